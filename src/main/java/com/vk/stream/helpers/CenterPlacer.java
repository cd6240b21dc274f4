/*
 * Adds a view centred in a FrameLayout, RelativeLayout or CoordinatorLayout, optionally hiding the
 * existing children by setting their alpha to 0. Later it removes every child of an exact class,
 * optionally restoring alpha 1 on the rest. Hiding uses alpha only, so hidden children keep their
 * layout space, and removeView's unhide step undoes addView's hide step.
 */
package com.vk.stream.helpers;

import android.support.design.widget.CoordinatorLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.orhanobut.logger.Logger;

import java.util.HashSet;
import java.util.Set;

public class CenterPlacer {


    /**
     * When non-null, m must hold at least four pixel margins, in the order left, top, right,
     * bottom; width and height may be pixel sizes or ViewGroup.LayoutParams constants such as
     * MATCH_PARENT.
     */
    public static void addView(View viewToPlace, ViewGroup viewGroupToAdd, int[] m, int widhtParam, int heightParam, boolean hideOthers){

        Logger.d("kikopz CenterPlacer addView viewToPlace = "+(viewToPlace != null ? viewToPlace.getClass() : null));

        if(viewToPlace != null && viewGroupToAdd != null && viewGroupToAdd.getContext() != null) {

                // Children are hidden before the new view is added, so the new view keeps its own
                // alpha.
                if (hideOthers){

                    for (int i=0; i< viewGroupToAdd.getChildCount(); i++){
                        final View child = viewGroupToAdd.getChildAt(i);
                        Logger.d("kikopz CenterPlacer addView hide view  = "+ child);

                        child.setAlpha(0);
                    }

                }

                // A parent of any other type gets no new layout params, so addView uses the view's
                // existing params or the parent's defaults.
                if(viewGroupToAdd instanceof FrameLayout) {

                    FrameLayout.LayoutParams paramsProgress = new FrameLayout.LayoutParams(widhtParam, heightParam);
                    paramsProgress.gravity = Gravity.CENTER;

                    if(m != null)
                    paramsProgress.setMargins(m[0], m[1], m[2], m[3]);

                    viewToPlace.setLayoutParams(paramsProgress);

                } else if(viewGroupToAdd instanceof RelativeLayout){

                    RelativeLayout.LayoutParams paramsProgress = new RelativeLayout.LayoutParams(widhtParam, heightParam);
                    // -1 is the value of RelativeLayout.TRUE, which turns the CENTER_IN_PARENT
                    // rule on.
                    paramsProgress.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

                    if(m != null)
                        paramsProgress.setMargins(m[0], m[1], m[2], m[3]);

                    viewToPlace.setLayoutParams(paramsProgress);

                } else if(viewGroupToAdd instanceof CoordinatorLayout){

                    CoordinatorLayout.LayoutParams paramsProgress = new CoordinatorLayout.LayoutParams(widhtParam, heightParam);
                    paramsProgress.gravity = Gravity.CENTER;

                    if(m != null)
                        paramsProgress.setMargins(m[0], m[1], m[2], m[3]);

                    viewToPlace.setLayoutParams(paramsProgress);

                }

                viewGroupToAdd.addView(viewToPlace);


        }

    }

    public static void removeView(Class claz, ViewGroup viewGroup, boolean unhideOthers){

        if(claz != null && viewGroup != null && viewGroup.getContext() != null){

            Logger.d("kikopz CenterPlacer removeView Class claz = "+ claz);

            // Matches are collected first and removed afterwards, because removing by index inside
            // the loop shifts later children down: with matches at 0 and 1, removing index 0 moves
            // the second match to 0, and the loop, now at 1, would skip it.
            Set<View> viewsToDel = new HashSet<View>();

            for (int i=0; i< viewGroup.getChildCount(); i++){

                Logger.d("kikopz CenterPlacer i="+i+"  viewGroup.getChildAt(i) = "+viewGroup.getChildAt(i).getClass());

                // Exact class match, subclasses are kept
                if (viewGroup.getChildAt(i).getClass() == claz) {

                    viewsToDel.add(viewGroup.getChildAt(i));

                    Logger.d("kikopz ADD remove Class claz = "+ claz);

                }

            }

            for (View viewToDel : viewsToDel) {
                Logger.d("kikopz REMOVEVV viewToDel = "+ viewToDel);
                viewGroup.removeView(viewToDel);
            }

            // Alpha is restored only when something was removed, and it is set to 1 on every
            // remaining child, including children hidden by other code.
            if(unhideOthers && viewsToDel.size() > 0){

                for (int i=0; i< viewGroup.getChildCount(); i++){
                    viewGroup.getChildAt(i).setAlpha(1);
                }

            }

            viewsToDel.clear();

        }

    }

}
