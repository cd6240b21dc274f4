/*
 * Captures the activity, its FragmentManager, a container view id and a top FrameLayout at
 * construction, then builds an activity-scoped SceneService, a SceneServiceMock, from those four
 * values whenever the component asks.
 */
package com.vk.stream.sevices.modules;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.vk.stream.ActivityScope;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.mocks.SceneServiceMock;

import dagger.Provides;

@dagger.Module
public class SceneModule {

    private int mContainerViewId;
    private AppCompatActivity mActivity;
    private FragmentManager mFragmentManager;
    private FrameLayout mTop;

    public SceneModule(@NonNull AppCompatActivity activity, @NonNull FragmentManager fragmentManager, @IdRes int containerViewId, FrameLayout top){
        mFragmentManager = fragmentManager;
        mContainerViewId = containerViewId;
        mActivity = activity;
        mTop = top;
    }

    @Provides
    @NonNull
    @ActivityScope
    public SceneService provideSceneService() {
        // Each call makes a new SceneServiceMock; reuse within an activity depends on the
        // @ActivityScope caching done by the component.
        return new SceneServiceMock(mActivity, mFragmentManager, mContainerViewId, mTop);
    }
}
