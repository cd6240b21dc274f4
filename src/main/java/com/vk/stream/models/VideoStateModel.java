/*
 * Holds the description of one video and the player for it. This covers the type enums, four URL
 * variants, a stream id, pixel dimensions, two PlaybackState values, a fit mode and two long
 * positions. It is a plain mutable object with no logic or persistence. Until a setter runs, enums
 * and strings stay null and numbers stay 0, so readers must handle unset values.
 */
package com.vk.stream.models;

import com.vk.stream.nums.PlaybackState;
import com.vk.stream.nums.PlayerType;
import com.vk.stream.nums.VideoFitType;
import com.vk.stream.nums.VideoType;

public class VideoStateModel {
    private VideoType videoType;
    private PlayerType playerType;
    /**
     * The url, urlPath, urlHls and urlRtmp fields are independent. Nothing here keeps them
     * consistent or chooses which one playback uses.
     */
    private String url;
    private String urlPath;
    private String urlHls;
    private String urlRtmp;
    private String streamId;
    private int videoWidth;
    private int videoHeight;
    /**
     * playerState and desiredState share the PlaybackState type but are separate fields, so a
     * caller can compare them. This class never copies one into the other.
     */
    private PlaybackState playerState;
    private PlaybackState desiredState;
    private String imageUrl;
    private VideoFitType videoFitType;
    /**
     * curPos and failPos are separate longs whose units this class does not fix. Setting one never
     * changes the other.
     */
    private long curPos;
    private long failPos;

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public VideoType getVideoType() {
        return videoType;
    }

    public void setVideoType(VideoType videoType) {
        this.videoType = videoType;
    }

    public PlayerType getPlayerType() {
        return playerType;
    }

    public void setPlayerType(PlayerType playerType) {
        this.playerType = playerType;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public PlaybackState getPlayerState() {
        return playerState;
    }

    public void setPlayerState(PlaybackState playerState) {
        this.playerState = playerState;
    }

    public PlaybackState getDesiredState() {
        return desiredState;
    }

    public void setDesiredState(PlaybackState desiredState) {
        this.desiredState = desiredState;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public VideoFitType getVideoFitType() {
        return videoFitType;
    }

    public void setVideoFitType(VideoFitType videoFitType) {
        this.videoFitType = videoFitType;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    public String getUrlHls() {
        return urlHls;
    }

    public void setUrlHls(String urlHls) {
        this.urlHls = urlHls;
    }

    public String getUrlRtmp() {
        return urlRtmp;
    }

    public void setUrlRtmp(String urlRtmp) {
        this.urlRtmp = urlRtmp;
    }

    public long getCurPos() {
        return curPos;
    }

    public void setCurPos(long curPos) {
        this.curPos = curPos;
    }

    public long getFailPos() {
        return failPos;
    }

    public void setFailPos(long failPos) {
        this.failPos = failPos;
    }
}
