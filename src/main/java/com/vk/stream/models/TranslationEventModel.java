/*
 * Holds one live-stream event as a Realm object that works both unmanaged and as a stored row.
 * Each public getter and setter delegates to its realmGet$ or realmSet$ counterpart. On an
 * unmanaged instance those simply read or write the private field of the same name, so both paths
 * see one value. No method checks or links fields to one another; getStickerId is the only derived
 * value, taken from the linked sticker.
 */
package com.vk.stream.models;

import io.realm.RealmObject;
import io.realm.TranslationEventModelRealmProxyInterface;

/**
 * One live-stream event: from the long-poll, the local echo of the app's own comment, like or
 * sticker, or a chat placeholder. type codes: 1 friend enter, 2 comment (a sticker comment when
 * it carries a sticker), 3 special comment, 4 video view (viewCount), 5 gift (gifId), 7 like,
 * 8 announce, 9 empty placeholder, 10 subscribe prompt, 11 follow, 12 sticker; a new instance
 * has type 0.
 */
public class TranslationEventModel extends RealmObject implements TranslationEventModelRealmProxyInterface {

    /**
     * On a new instance this and every other String or object field is null, ints are 0 and
     * booleans false.
     */
    private String streamId;
    private int videoId;
    private int ownerId;
    private int commentId;
    private int commentDate;
    private int userId;
    /**
     * Stored apart from commentTextHtml; neither setter fills or clears the other, so they agree
     * only if a caller sets both.
     */
    private String commentText;
    private String commentTextHtml;
    /**
     * Link to a sticker object, null when the event has none; getStickerId reads its id from here.
     */
    private StickerModel stickerModel;
    /**
     * Independent of userId: setting one leaves the other unchanged.
     */
    private UserModel userModel;
    private int viewCount;
    private boolean imTranslating;
    private int mainAppUserId;
    /**
     * Plain flag, false until setEmittedByApp(true) is called; nothing in this class sets it.
     */
    private boolean emittedByApp;
    private int type;
    private int gifId;
    private String presentUrl;
    private int presentId;
    private boolean liked;
    /**
     * A long, unlike the int commentDate; neither is derived from the other here.
     */
    private long timestamp;

    /**
     * Every accessor goes through realmGet$ or realmSet$ rather than the field, so a getter that
     * read the field directly would miss the value held by a managed object.
     */
    public String getStreamId() {
        return realmGet$streamId();
    }

    public void setStreamId(String streamId) {
        // On a managed object Realm permits this write only inside a write transaction; on an
        // unmanaged one it is a plain field assignment.
        realmSet$streamId(streamId);
    }

    public int getVideoId() {
        return realmGet$videoId();
    }

    public void setVideoId(int videoId) {
        realmSet$videoId(videoId);
    }

    public int getOwnerId() {
        return realmGet$ownerId();
    }

    public void setOwnerId(int ownerId) {
        realmSet$ownerId(ownerId);
    }

    public int getCommentId() {
        return realmGet$commentId();
    }

    public void setCommentId(int commentId) {
        realmSet$commentId(commentId);
    }

    public int getCommentDate() {
        return realmGet$commentDate();
    }

    public void setCommentDate(int commentDate) {
        realmSet$commentDate(commentDate);
    }

    public int getUserId() {
        return realmGet$userId();
    }

    public void setUserId(int userId) {
        realmSet$userId(userId);
    }

    public String getCommentText() {
        return realmGet$commentText();
    }

    public void setCommentText(String commentText) {
        realmSet$commentText(commentText);
    }

    public String getCommentTextHtml() {
        return realmGet$commentTextHtml();
    }

    public void setCommentTextHtml(String commentTextHtml) {
        realmSet$commentTextHtml(commentTextHtml);
    }

    public StickerModel getStickerModel() {
        return realmGet$stickerModel();
    }

    public void setStickerModel(StickerModel stickerModel) {
        // Passing null makes getStickerId return 0.
        realmSet$stickerModel(stickerModel);
    }

    public UserModel getUserModel() {
        return realmGet$userModel();
    }

    public void setUserModel(UserModel userModel) {
        // Changes only the linked profile; userId keeps its old value.
        realmSet$userModel(userModel);
    }

    public int getViewCount() {
        return realmGet$viewCount();
    }

    public void setViewCount(int viewCount) {
        realmSet$viewCount(viewCount);
    }

    public boolean isImTranslating() {
        return realmGet$imTranslating();
    }

    public void setImTranslating(boolean imTranslating) {
        realmSet$imTranslating(imTranslating);
    }

    public int getMainAppUserId() {
        return realmGet$mainAppUserId();
    }

    public void setMainAppUserId(int mainAppUserId) {
        realmSet$mainAppUserId(mainAppUserId);
    }

    public boolean isEmittedByApp() {
        return realmGet$emittedByApp();
    }

    public void setEmittedByApp(boolean emittedByApp) {
        realmSet$emittedByApp(emittedByApp);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        // Any int is accepted, including values outside the listed type codes.
        realmSet$type(type);
    }

    public int getGifId() {
        return realmGet$gifId();
    }

    public void setGifId(int gifId) {
        realmSet$gifId(gifId);
    }

    public String getPresentUrl() {
        return realmGet$presentUrl();
    }

    public void setPresentUrl(String presentUrl) {
        realmSet$presentUrl(presentUrl);
    }

    public int getPresentId() {
        return realmGet$presentId();
    }

    public void setPresentId(int presentId) {
        realmSet$presentId(presentId);
    }

    public boolean isLiked() {
        return realmGet$liked();
    }

    public void setLiked(boolean liked) {
        realmSet$liked(liked);
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    /**
     * There is no sticker id field: it is the id of the linked sticker, or 0 when there is none.
     */
    public int getStickerId() {
        // Reads through getStickerModel, not the field, so a managed object yields its stored
        // link. Example: with a sticker whose getId() is 42 the result is 42; with no sticker it
        // is 0.
        StickerModel stickerModel = getStickerModel();
        return stickerModel != null ? stickerModel.getId() : 0;
    }

    /**
     * Accessors route through these methods so Realm's managed proxy can override them.
     */
    @Override
    public String realmGet$streamId() {
        // Unmanaged storage: the private field itself, reached by the public getter only through
        // this method.
        return streamId;
    }

    @Override
    public void realmSet$streamId(String streamId) {
        this.streamId = streamId;
    }

    @Override
    public int realmGet$videoId() {
        return videoId;
    }

    @Override
    public void realmSet$videoId(int videoId) {
        this.videoId = videoId;
    }

    @Override
    public int realmGet$ownerId() {
        return ownerId;
    }

    @Override
    public void realmSet$ownerId(int ownerId) {
        this.ownerId = ownerId;
    }

    @Override
    public int realmGet$commentId() {
        return commentId;
    }

    @Override
    public void realmSet$commentId(int commentId) {
        this.commentId = commentId;
    }

    @Override
    public int realmGet$commentDate() {
        return commentDate;
    }

    @Override
    public void realmSet$commentDate(int commentDate) {
        this.commentDate = commentDate;
    }

    @Override
    public int realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$userId(int userId) {
        this.userId = userId;
    }

    @Override
    public String realmGet$commentText() {
        return commentText;
    }

    @Override
    public void realmSet$commentText(String commentText) {
        this.commentText = commentText;
    }

    @Override
    public String realmGet$commentTextHtml() {
        return commentTextHtml;
    }

    @Override
    public void realmSet$commentTextHtml(String commentTextHtml) {
        this.commentTextHtml = commentTextHtml;
    }

    @Override
    public StickerModel realmGet$stickerModel() {
        // On an unmanaged instance this returns the same object that was set, so changes made
        // through it show on this event.
        return stickerModel;
    }

    @Override
    public void realmSet$stickerModel(StickerModel stickerModel) {
        this.stickerModel = stickerModel;
    }

    @Override
    public UserModel realmGet$userModel() {
        return userModel;
    }

    @Override
    public void realmSet$userModel(UserModel userModel) {
        // A null clears the profile without touching userId.
        this.userModel = userModel;
    }

    @Override
    public int realmGet$viewCount() {
        return viewCount;
    }

    @Override
    public void realmSet$viewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    @Override
    public boolean realmGet$imTranslating() {
        return imTranslating;
    }

    @Override
    public void realmSet$imTranslating(boolean imTranslating) {
        this.imTranslating = imTranslating;
    }

    @Override
    public int realmGet$mainAppUserId() {
        return mainAppUserId;
    }

    @Override
    public void realmSet$mainAppUserId(int mainAppUserId) {
        this.mainAppUserId = mainAppUserId;
    }

    @Override
    public boolean realmGet$emittedByApp() {
        return emittedByApp;
    }

    @Override
    public void realmSet$emittedByApp(boolean emittedByApp) {
        this.emittedByApp = emittedByApp;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(int type) {
        // No range check; whatever int arrives is stored.
        this.type = type;
    }

    @Override
    public int realmGet$gifId() {
        return gifId;
    }

    @Override
    public void realmSet$gifId(int gifId) {
        // Set independently of type; nothing here checks that a non-zero gifId goes with a gift
        // event.
        this.gifId = gifId;
    }

    @Override
    public String realmGet$presentUrl() {
        return presentUrl;
    }

    @Override
    public void realmSet$presentUrl(String presentUrl) {
        this.presentUrl = presentUrl;
    }

    @Override
    public int realmGet$presentId() {
        return presentId;
    }

    @Override
    public void realmSet$presentId(int presentId) {
        this.presentId = presentId;
    }

    @Override
    public boolean realmGet$liked() {
        return liked;
    }

    @Override
    public void realmSet$liked(boolean liked) {
        this.liked = liked;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        // Nothing in this class fills the timestamp on creation, so it stays 0 until a caller sets
        // it.
        this.timestamp = timestamp;
    }
}
