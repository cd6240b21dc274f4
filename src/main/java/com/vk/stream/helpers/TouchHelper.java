/*
 * Tests whether a screen point falls on a view, or on one of its descendants, that satisfies a
 * ViewChecker. findChild walks the hierarchy depth first and enters only views whose on-screen
 * bounds contain the point. The two convenience methods pair it with the clickable or the
 * horizontally scrollable checker. Bounds come from getLocationOnScreen, so the point must be
 * given in absolute screen coordinates.
 */
package com.vk.stream.helpers;

import android.view.View;
import android.view.ViewGroup;

public final class TouchHelper {

    // ============================================================================================
    // ======================== PRIVATE CONSTRUCTOR ===============================================
    // ============================================================================================

    private TouchHelper() {

    }


    // ============================================================================================
    // ======================== PUBLIC GETTERS ====================================================
    // ============================================================================================

    public static ViewChecker getClickableViewChecker(){
        // A view qualifies when it has a click listener or is marked clickable, and only while it
        // is VISIBLE; each call builds a new checker.
        return new ViewChecker(){
            @Override
            public boolean isNeededView(View viewInput) {
                return (viewInput.hasOnClickListeners() || viewInput.isClickable())
                        && viewInput.getVisibility() == View.VISIBLE;
            }
        };
    }

    public static ViewChecker getHorizontalScrollableViewChecker(){
        return new ViewChecker(){
            @Override
            public boolean isNeededView(View viewInput) {
                // Direction 1 tests scrolling toward the right and -1 toward the left, so a view
                // that can move either way qualifies and one that can move neither way does not.
                return (viewInput.canScrollHorizontally(1) || viewInput.canScrollHorizontally(-1))
                        && viewInput.getVisibility() == View.VISIBLE;
            }
        };
    }


    // ============================================================================================
    // ======================== PUBLIC  ===========================================================
    // ============================================================================================

    public static final boolean findClickableChild(float xPos, float yPos, View viewInput){
        return findChild(xPos, yPos, viewInput, getClickableViewChecker());
    }

    public static final boolean findHorizontalScrollableChild(float xPos, float yPos, View viewInput){
        return findChild(xPos, yPos, viewInput, getHorizontalScrollableViewChecker());
    }


    // ============================================================================================
    // ======================== PUBLIC STATIC =====================================================
    // ============================================================================================

    public static final boolean findChild(float xPos, float yPos, View viewInput, ViewChecker viewChecker){
        int[] locationOnScreen = new int[2];
        viewInput.getLocationOnScreen(locationOnScreen);

        final int xLocation = locationOnScreen[0];
        final int yLocation = locationOnScreen[1];
        // The bounds test is strict on every side. A view at (100, 200) that is 50 wide and 30
        // high accepts x between 100 and 150 and y between 200 and 230, exclusive, so a point
        // exactly on an edge misses.
        if (xPos > xLocation && xPos <  xLocation + viewInput.getWidth()){
            if (yPos > yLocation && yPos < yLocation + viewInput.getHeight()){
                // A matching view wins before its children are examined, so a clickable container
                // answers true without looking deeper.
                if (viewChecker.isNeededView(viewInput)){
                    return true;
                }
                else if (viewInput instanceof ViewGroup){
                    boolean hasOnClickLikeChild = false;
                    ViewGroup viewGroupInput = (ViewGroup) viewInput;
                    // Children are checked in index order and the loop stops at the first one that
                    // reports a hit. A group with no hit, or a plain view that fails the checker,
                    // yields false.
                    for (int i = 0; i < viewGroupInput.getChildCount(); i++) {
                        final boolean childResponse = findChild(xPos, yPos, viewGroupInput.getChildAt(i), viewChecker);
                        if (!hasOnClickLikeChild && childResponse){
                            hasOnClickLikeChild = childResponse;
                            break;
                        }
                    }
                    return hasOnClickLikeChild;
                }
            }
        }
        return false;
    }

    // ============================================================================================
    // ======================== INNER =============================================================
    // ============================================================================================

    public interface ViewChecker {
        /**
         * Return true for a view that should count as a hit; findChild calls this once for each
         * view whose bounds contain the point.
         */
        boolean isNeededView(View viewInput);
    }

}
