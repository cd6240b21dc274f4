/*
 * Host contract for fragments: place a fragment under a tag, set the toolbar title and show the
 * toolbar, and expose the container view, its id and its fragment manager.
 */
package com.vk.stream.fragments;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

public interface MainArea {
    void setFragment(Fragment fragment, String tag);

    void setToolbarTitle(String title);

    ViewGroup getContainerView();

    FragmentManager getMainAreaFragmentManager();

    @IdRes
    int getContainerId();

    void showToolbar();
}
