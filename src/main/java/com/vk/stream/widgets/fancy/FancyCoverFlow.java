package com.vk.stream.widgets.fancy;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A Gallery whose side items are faded, desaturated, scaled down and rotated around the vertical
 * axis. Each effect grows with the item's distance from the centre, up to one item width, where
 * the unselected values are reached. Items are laid out with FancyCoverFlow.LayoutParams, which is
 * Gallery's.
 */
public class FancyCoverFlow extends Gallery {

    /**
     * No initializer: Gallery's constructor already sets it through setUnselectedAlpha.
     */
    private float mUnselectedAlpha;
    private float mUnselectedSaturation = 1f;
    private float mUnselectedScale = 1f;
    private int mMaxRotation = 0;
    /**
     * Where on the item's height the scaling is anchored: 0 top, 0.5 centre, 1 bottom.
     */
    private float mScaleDownGravity = 0.5f;

    private final Camera mCamera = new Camera();
    /**
     * Saturation last given to each child's layer, so a layer is only changed when the value does.
     */
    private final Map<View, Float> mSaturations = new WeakHashMap<>();

    public FancyCoverFlow(Context context) {
        super(context);
        init();
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Children are transformed in getChildStaticTransformation.
        setStaticTransformationsEnabled(true);
    }

    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        super.setUnselectedAlpha(unselectedAlpha);
        mUnselectedAlpha = unselectedAlpha;
    }

    /**
     * 1 keeps the colours, 0 turns side items grey.
     */
    public void setUnselectedSaturation(float unselectedSaturation) {
        mUnselectedSaturation = unselectedSaturation;
    }

    public void setUnselectedScale(float unselectedScale) {
        mUnselectedScale = unselectedScale;
    }

    /**
     * In degrees; 0 turns rotation off.
     */
    public void setMaxRotation(int maxRotation) {
        mMaxRotation = maxRotation;
    }

    public void setScaleDownGravity(float scaleDownGravity) {
        mScaleDownGravity = scaleDownGravity;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int width = child.getWidth();
        int height = child.getHeight();
        if (width == 0) {
            return false;
        }

        int flowCenter = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        int childCenter = child.getLeft() + width / 2;
        // -1 for an item one width or more to the left, 1 to the right, 0 in the centre.
        float effects = Math.max(-1f, Math.min(1f, (float) (childCenter - flowCenter) / width));
        float amount = Math.abs(effects);

        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);

        t.setAlpha(1f - (1f - mUnselectedAlpha) * amount);

        Matrix matrix = t.getMatrix();
        if (mMaxRotation != 0) {
            mCamera.save();
            mCamera.rotateY(-effects * mMaxRotation);
            mCamera.getMatrix(matrix);
            mCamera.restore();
            matrix.preTranslate(-width / 2f, -height / 2f);
            matrix.postTranslate(width / 2f, height / 2f);
        }

        float scale = 1f - (1f - mUnselectedScale) * amount;
        if (scale != 1f) {
            matrix.postScale(scale, scale, width / 2f, height * mScaleDownGravity);
        }

        applySaturation(child, 1f - (1f - mUnselectedSaturation) * amount);
        return true;
    }

    private void applySaturation(View child, float saturation) {
        Float last = mSaturations.get(child);
        if (last != null && last == saturation) {
            return;
        }
        if (last == null && saturation == 1f) {
            return;
        }
        mSaturations.put(child, saturation);
        if (saturation == 1f) {
            child.setLayerType(View.LAYER_TYPE_NONE, null);
        } else {
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(saturation);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            child.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
    }
}
