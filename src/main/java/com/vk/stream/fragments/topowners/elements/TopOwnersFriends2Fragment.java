/*
 * Pager page that shows one user's large photo in a circular image loaded with Picasso. setModel
 * keeps the model and writes the photo address into the fragment's arguments. onCreateView reads
 * the address back from there and starts the load. The remaining lifecycle overrides only log.
 */
package com.vk.stream.fragments.topowners.elements;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.vk.stream.R;
import com.vk.stream.models.UserModel;

import de.hdodenhof.circleimageview.CircleImageView;

public class TopOwnersFriends2Fragment extends Fragment {

    public static final String TAG = "TOP_OWNERS_FRIENDS2_PAGE_FRAGMENT";
    /**
     * Argument key under which setModel stores the photo address.
     */
    private static final String PHOTO_BIG = "photoBig";

    private UserModel mUserModel;
    private ImageView mPic;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.t("LIFECYCLE",1).d("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.t("LIFECYCLE",1).d(savedInstanceState == null ? "" : savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.t("LIFECYCLE",1).d("");
        View view = inflater.inflate(R.layout.top_owners_friend2,container,false);

        // The layout's view must be a CircleImageView for this cast to succeed.
        mPic = (CircleImageView) view.findViewById(R.id.topOwnersFriend2Pic);

        // The picture's address comes from the arguments, so a fragment that the framework rebuilds
        // shows it too. With no model set, the image is left blank.
        if (getArguments() != null) Picasso.with(getContext()).load(getArguments().getString(PHOTO_BIG)).into(mPic);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * usermodel must be non-null. Call this before the fragment is added, since
     * Fragment.setArguments throws IllegalStateException once the fragment is active.
     */
    public void setModel(UserModel usermodel) {
        this.mUserModel = usermodel;
        // A new Bundle replaces any arguments set before.
        Bundle args = new Bundle();
        args.putString(PHOTO_BIG, usermodel.getPhotoBig());
        setArguments(args);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.t("LIFECYCLE",1).d("");

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.t("LIFECYCLE",1).d("");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.t("LIFECYCLE",1).d("");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.t("LIFECYCLE",1).d("");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        Logger.t("LIFECYCLE",1).d("");
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.t("LIFECYCLE",1).d("");
    }

    @Override
    public void onDestroyView() {
        Logger.t("LIFECYCLE",1).d("");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.t("LIFECYCLE",1).d("");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.t("LIFECYCLE",1).d("");

    }
}
