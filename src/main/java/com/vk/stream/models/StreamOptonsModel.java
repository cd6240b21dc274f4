package com.vk.stream.models;

/**
 * The server's streaming options for the camera. disabled != 0 means streaming is refused;
 * width and height cap the encoder size. Not persisted.
 */
public class StreamOptonsModel {

    private int bitrate;
    private int width;
    private int height;
    private int rotation;
    private int disabled;

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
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

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getDisabled() {
        return disabled;
    }

    public void setDisabled(int disabled) {
        this.disabled = disabled;
    }
}
