/*
 * Shows a full-screen panel inflated from the about_fun layout, whose top area works as a dismiss
 * zone: a press there asks the injected SceneService to handle a back step. The SceneService
 * reference is filled in during onCreate, before onCreateView installs the touch listener that
 * uses it. Every other lifecycle callback just calls through to its superclass and writes a
 * LIFECYCLE log entry; onActivityResult logs under this class's TAG instead.
 */
package com.vk.stream.fragments.aboutfan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.sevices.SceneService;

import javax.inject.Inject;

public class AboutFanView extends LiveFragment {
    /**
     * Log tag for this screen's own messages; the lifecycle callbacks log under LIFECYCLE instead.
     */
    public static final String TAG = "ABOUT_FAN_VIEW";
    /**
     * Touch target for dismissal; set in onCreateView and used only to attach the listener.
     */
    private FrameLayout mTop;

    /**
     * Filled by Live.getActivityComponent().inject in onCreate, so it is null until then.
     */
    @Inject
    SceneService mSceneService;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);



        Logger.t("LIFECYCLE", 1).d("");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must run before onCreateView, whose touch listener dereferences mSceneService.
        Live.getActivityComponent().inject(this);

        Logger.t("LIFECYCLE", 1).d(savedInstanceState == null ? "" : savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Logger.t("LIFECYCLE", 1).d("savedInstanceState=" + savedInstanceState);
        View view = inflater.inflate(R.layout.about_fun, container, false);
        mTop = (FrameLayout) view.findViewById(R.id.aboutFanTop);

        // Any touch on the top area closes the screen
        mTop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getActionMasked drops the pointer index bits, so only the first finger's press
                // matches and handleBack runs once per gesture, not on every move or up event.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mSceneService.handleBack();
                }
                // Returning true for every action consumes the whole gesture, so touches on the
                // top area never reach views beneath it.
                return true;
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Logger.t("LIFECYCLE", 1).d("savedInstanceState=" + savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();

        Logger.t("LIFECYCLE", 1).d("");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.t(TAG).d("bopl onFragment Result resultCode=" + resultCode + " data=" + data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.t("LIFECYCLE", 1).d("");

    }

    @Override
    public void onPause() {
        super.onPause();

        Logger.t("LIFECYCLE", 1).d("");

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.t("LIFECYCLE", 1).d("");

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        Logger.t("LIFECYCLE", 1).d("");


        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();

        Logger.t("LIFECYCLE", 1).d("");

    }

    @Override
    public void onDestroyView() {
        Logger.t("LIFECYCLE", 1).d("");


        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.t("LIFECYCLE", 1).d("");

    }

    @Override
    public void onDetach() {
        super.onDetach();

        Logger.t("LIFECYCLE", 1).d("");

    }
}
