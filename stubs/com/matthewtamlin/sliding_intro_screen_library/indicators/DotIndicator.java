// Stand-in for the sliding-intro-screen library's DotIndicator: a small view drawing one dot per
// page in a row, the selected page's dot larger and in another colour. The number of dots comes
// from setNumberOfItems, or from a "numberOfItems" attribute in the layout (default 1).
package com.matthewtamlin.sliding_intro_screen_library.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DotIndicator extends View {

    private static final int COLOR_UNSELECTED = 0xFF9E9E9E;
    private static final int COLOR_SELECTED = 0xFFF2685A;

    private final Paint mUnselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDotDiameter;
    private final float mSelectedDotDiameter;
    private final float mSpacing;

    private int mNumberOfItems = 1;
    private int mSelectedItem;

    public DotIndicator(Context context) {
        this(context, null);
    }

    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mDotDiameter = 6 * density;
        mSelectedDotDiameter = 9 * density;
        mSpacing = 7 * density;
        mUnselectedPaint.setStyle(Paint.Style.FILL);
        mUnselectedPaint.setColor(COLOR_UNSELECTED);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(COLOR_SELECTED);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("numberOfItems".equals(attrs.getAttributeName(i))) {
                    mNumberOfItems = Math.max(0, attrs.getAttributeIntValue(i, mNumberOfItems));
                }
            }
        }
    }

    public void setNumberOfItems(int numberOfItems) {
        mNumberOfItems = Math.max(0, numberOfItems);
        if (mSelectedItem >= mNumberOfItems) {
            mSelectedItem = Math.max(0, mNumberOfItems - 1);
        }
        requestLayout();
        invalidate();
    }

    /** Marks the dot at index; an index outside the dots leaves the selection as it is. */
    public void setSelectedItem(int index, boolean animate) {
        if (index < 0 || index >= mNumberOfItems) {
            return;
        }
        // The animate argument is ignored here, so this stub always switches the selected dot at
        // once, unlike the library's DotIndicator, which animates the change when animate is true.
        mSelectedItem = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = mNumberOfItems;
        float content = count == 0 ? 0
                : (count - 1) * (mDotDiameter + mSpacing) + mSelectedDotDiameter;
        int width = getPaddingLeft() + getPaddingRight() + (int) Math.ceil(content);
        int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(mSelectedDotDiameter);
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mNumberOfItems;
        if (count == 0) {
            return;
        }
        float content = (count - 1) * (mDotDiameter + mSpacing) + mSelectedDotDiameter;
        float innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float left = getPaddingLeft() + Math.max(0, (innerWidth - content) / 2);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x = left;
        for (int i = 0; i < count; i++) {
            boolean selected = i == mSelectedItem;
            float diameter = selected ? mSelectedDotDiameter : mDotDiameter;
            canvas.drawCircle(x + diameter / 2, centerY, diameter / 2,
                    selected ? mSelectedPaint : mUnselectedPaint);
            x += diameter + mSpacing;
        }
    }
}
