/*
 * Holds the state of one flying heart animation: the bitmap and Matrix to draw, timing values,
 * container size, previous and current coordinates, scale, random parameters and a removal flag.
 * It is a mutable holder with no logic, so whatever drives the animation reads and writes these
 * fields on each step. Nothing here is validated or derived. Fields that are never set keep Java
 * defaults: zero or false, and null for the Matrix, Bitmap, Paint, Rect and ImageView.
 */
package com.vk.stream.models;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

public class HeartAnimationModel {

    /**
     * The getter returns this same Matrix instance, so changes made through it alter this model's
     * transform.
     */
    private Matrix matrix;
    private Bitmap bitmap;
    private float speed;
    /**
     * All three times are longs; the class does not compute elapsed time or check that timeNow is
     * at or after timeStarted.
     */
    private long timeStarted;
    private long timeNow;
    private long timeToFly;
    /**
     * Removal marker; this class only stores it and never acts on it.
     */
    private boolean flagRemove;
    private int containerWidth;
    private int containerHeight;
    /**
     * Previous and current positions are separate fields, and the setters never copy cur into
     * prev, so the caller must shift them on each step.
     */
    private float prevY;
    private float curY;
    private float prevX;
    private float curX;
    /**
     * Vertical increment per step, stored without any link to speed.
     */
    private float stepY;
    private Paint paint;
    /**
     * Only the previous scale is stored here; there is no current-scale field.
     */
    private float prevScale;

    /**
     * Random offsets, count and duration are held as ints that the caller supplies; this class
     * generates no random values itself.
     */
    private int randomWidthConcat;
    private int randomHeightConcat;
    private int randomCount;
    private int randomDuration;


    /**
     * The initial translation is kept as floats apart from the Matrix, so later changes to the
     * Matrix do not change these values.
     */
    private float initTransX;
    private float initTransY;


    /**
     * Width and height are not derived from rectDst, so they may differ from its size unless the
     * caller keeps them in step.
     */
    private Rect rectDst;
    private int width;
    private int height;

    /**
     * Holding this reference keeps the view reachable for as long as this model is reachable.
     */
    private ImageView imageView;
    private boolean needDraw;

    /**
     * Integer target coordinates, unlike the float current and previous positions.
     */
    private int toX;
    private int toY;


    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public long getTimeStarted() {
        return timeStarted;
    }

    public void setTimeStarted(long timeStarted) {
        this.timeStarted = timeStarted;
    }

    public long getTimeNow() {
        return timeNow;
    }

    public void setTimeNow(long timeNow) {
        this.timeNow = timeNow;
    }

    public long getTimeToFly() {
        return timeToFly;
    }

    public void setTimeToFly(long timeToFly) {
        this.timeToFly = timeToFly;
    }

    public boolean isFlagRemove() {
        return flagRemove;
    }

    public void setFlagRemove(boolean flagRemove) {
        this.flagRemove = flagRemove;
    }

    public int getContainerWidth() {
        return containerWidth;
    }

    public void setContainerWidth(int containerWidth) {
        this.containerWidth = containerWidth;
    }

    public int getContainerHeight() {
        return containerHeight;
    }

    public void setContainerHeight(int containerHeight) {
        this.containerHeight = containerHeight;
    }

    public float getStepY() {
        return stepY;
    }

    public void setStepY(float stepY) {
        this.stepY = stepY;
    }

    public float getPrevY() {
        return prevY;
    }

    public void setPrevY(float prevY) {
        this.prevY = prevY;
    }

    public float getCurY() {
        return curY;
    }

    public void setCurY(float curY) {
        this.curY = curY;
    }

    public float getPrevX() {
        return prevX;
    }

    public void setPrevX(float prevX) {
        this.prevX = prevX;
    }

    public float getCurX() {
        return curX;
    }

    public void setCurX(float curX) {
        this.curX = curX;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public float getPrevScale() {
        return prevScale;
    }

    public void setPrevScale(float prevScale) {
        this.prevScale = prevScale;
    }

    public int getRandomWidthConcat() {
        return randomWidthConcat;
    }

    public void setRandomWidthConcat(int randomWidthConcat) {
        this.randomWidthConcat = randomWidthConcat;
    }

    public int getRandomHeightConcat() {
        return randomHeightConcat;
    }

    public void setRandomHeightConcat(int randomHeightConcat) {
        this.randomHeightConcat = randomHeightConcat;
    }

    public int getRandomCount() {
        return randomCount;
    }

    public void setRandomCount(int randomCount) {
        this.randomCount = randomCount;
    }

    public int getRandomDuration() {
        return randomDuration;
    }

    public void setRandomDuration(int randomDuration) {
        this.randomDuration = randomDuration;
    }

    public float getInitTransX() {
        return initTransX;
    }

    public void setInitTransX(float initTransX) {
        this.initTransX = initTransX;
    }

    public float getInitTransY() {
        return initTransY;
    }

    public void setInitTransY(float initTransY) {
        this.initTransY = initTransY;
    }

    public Rect getRectDst() {
        return rectDst;
    }

    public void setRectDst(Rect rectDst) {
        this.rectDst = rectDst;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public boolean isNeedDraw() {
        return needDraw;
    }

    public void setNeedDraw(boolean needDraw) {
        this.needDraw = needDraw;
    }

    public int getToY() {
        return toY;
    }

    public void setToY(int toY) {
        this.toY = toY;
    }

    public int getToX() {
        return toX;
    }

    public void setToX(int toX) {
        this.toX = toX;
    }
}
