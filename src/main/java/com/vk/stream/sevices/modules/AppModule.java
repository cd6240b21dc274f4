package com.vk.stream.sevices.modules;

import android.content.Context;
import android.support.annotation.NonNull;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Hands out the application Context given at construction.
 */
@dagger.Module
public class AppModule {

    private Context mContext;

    public AppModule(@NonNull Context context){
        mContext = context;
    }

    /**
     * Singleton: every service built from this component gets the same application Context.
     */
    @Provides
    @NonNull
    @Singleton
    public Context providesContext() {
        return mContext;
    }
}
