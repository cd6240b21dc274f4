/*
 * Shows the third welcome page. It inflates its layout, tags the image with page number 3, and
 * shows the caption only in portrait, hiding it in landscape.
 */
package com.vk.stream.fragments.tutorial;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.vk.stream.R;

public class FragmentWelcome3 extends Fragment {

    private TextView mText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_welcome_3, container, false);
        ImageView image = (ImageView) root.findViewById(R.id.iv_intro);
        // The caption field must exist before handleOrientations dereferences it on the next line.
        mText = (TextView) root.findViewById(R.id.iv_intro_text);
        handleOrientations();
        // Tag 3 identifies the third page; the other pages set 1, 2 and 4 on the same image id.
        image.setTag(3);
        return root;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d("mmmanadsc");
        // Re-evaluates caption visibility for the new configuration without re-inflating the
        // layout.
        handleOrientations();
    }

    /**
     * Uses getActivity for the configuration, so it is only valid while attached. Landscape hides
     * the caption, portrait shows it, and any other value keeps its current state.
     */
    private void handleOrientations() {
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            Logger.d("mmmanadsc ORIENTATION_LANDSCAPE");
            mText.setVisibility(View.GONE);
        } else if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            Logger.d("mmmanadsc ORIENTATION_PORTRAIT");
            mText.setVisibility(View.VISIBLE);

        }
    }
}
