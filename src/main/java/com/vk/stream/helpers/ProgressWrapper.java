/*
 * Shows an indeterminate white MaterialProgressBar centred in a ViewGroup while hiding the other
 * children, and later removes it and restores them; both steps go through CenterPlacer.
 */
package com.vk.stream.helpers;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class ProgressWrapper {

    public static void setProgress(ViewGroup viewGroup) {

        Logger.d("kikopz ProgressWrapper setProgress");

        if(viewGroup != null && viewGroup.getContext() != null) {
            MaterialProgressBar mProgress = new MaterialProgressBar(viewGroup.getContext());
            mProgress.setIndeterminate(true);
            mProgress.setVisibility(View.VISIBLE);

            // All four colours are the same, so the order in which ColorStateList matches these
            // states makes no difference.
            int states[][] = {{android.R.attr.state_enabled}, {-android.R.attr.state_enabled}, {-android.R.attr.state_checked}, {android.R.attr.state_pressed}};
            // White in every state
            int colors[] = {-1, -1, -1, -1};

            ColorStateList myList = new ColorStateList(states, colors);

            mProgress.setProgressTintList(myList);

            // Both sides are 32 dp through Helper.convertDpToPixel; calling setProgress twice adds
            // a second bar and hides the first, since hideOthers is true.
            CenterPlacer.addView(mProgress, viewGroup, null, Helper.convertDpToPixel(32.0f, viewGroup.getContext()), Helper.convertDpToPixel(32.0f, viewGroup.getContext()), true);
        }


    }

    public static void removeProgress(ViewGroup viewGroup){

        Logger.d("kikopz ProgressWrapper removeProgress");

        if(viewGroup != null && viewGroup.getContext() != null) {

            // Removes every child whose class is exactly MaterialProgressBar, so one call clears
            // all bars added by repeated setProgress calls.
            CenterPlacer.removeView(MaterialProgressBar.class, viewGroup, true);

        }

    }

}
