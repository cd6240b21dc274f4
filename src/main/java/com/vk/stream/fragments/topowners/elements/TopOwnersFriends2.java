/*
 * Alternative carousel row that shows users in a FeatureCoverFlow fed by a CoverFlowAdapter.
 * initView inflates the layout into this FrameLayout, finds the carousel and injects the two
 * services. setModel then swaps in a new adapter built from the given list.
 */
package com.vk.stream.fragments.topowners.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.models.UserModel;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.UserService;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import java.util.List;

import javax.inject.Inject;

public class TopOwnersFriends2 extends FrameLayout {

    @Inject SceneService mSceneService;
    @Inject UserService mUserService;

    private FeatureCoverFlow mFlow;
    private CoverFlowAdapter mCoverAdapter;

    public TopOwnersFriends2(Context context) {
        super(context);
        initView(context);
    }

    public TopOwnersFriends2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopOwnersFriends2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TopOwnersFriends2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // RecyclerView.LayoutParams let this view be placed straight into a list, at full width
        // with the height of its content.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.top_owners_friends2,this,true);

        mFlow = (FeatureCoverFlow)findViewById(R.id.topOwnersFriends2Coverflow);

        Live.getActivityComponent().inject(this);
    }

    /**
     * Each call builds and installs a fresh CoverFlowAdapter, so the previous data is dropped. The
     * list is passed on without a null or empty check.
     */
    public void setModel(List<UserModel> userModels,FragmentManager fragmentManager){
        mCoverAdapter = new CoverFlowAdapter(getContext());
        mCoverAdapter.setData(userModels);
        mFlow.setAdapter(mCoverAdapter);
    }

}
