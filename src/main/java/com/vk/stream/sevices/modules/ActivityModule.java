/*
 * Keeps the activity handed to its constructor and returns that same object whenever the component
 * asks for the activity-scoped AppCompatActivity, so no activity is built here.
 */
package com.vk.stream.sevices.modules;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.vk.stream.ActivityScope;

import dagger.Provides;

@dagger.Module
public class ActivityModule {

    private AppCompatActivity mActivity;

    public ActivityModule(@NonNull AppCompatActivity activity){
        mActivity = activity;
    }


    @Provides
    @ActivityScope
    @NonNull
    public AppCompatActivity provideAppCompatActivity() {
        return mActivity;
    }




}
