/*
 * Declares accessor pairs for a translation event record: stream, video, owner and user ids,
 * comment fields, linked sticker and user objects, and flags and ids for event kinds. Most fields
 * are int, String or boolean; two are references to other model objects and one, timestamp, is a
 * long.
 */
package io.realm;

import com.vk.stream.models.StickerModel;
import com.vk.stream.models.UserModel;

public interface TranslationEventModelRealmProxyInterface {
    public String realmGet$streamId();
    public void realmSet$streamId(String value);
    public int realmGet$videoId();
    public void realmSet$videoId(int value);
    public int realmGet$ownerId();
    public void realmSet$ownerId(int value);
    public int realmGet$commentId();
    public void realmSet$commentId(int value);
    public int realmGet$commentDate();
    public void realmSet$commentDate(int value);
    public int realmGet$userId();
    public void realmSet$userId(int value);
    public String realmGet$commentText();
    public void realmSet$commentText(String value);
    public String realmGet$commentTextHtml();
    public void realmSet$commentTextHtml(String value);
    /**
     * stickerModel and userModel take whole StickerModel and UserModel objects, so an event links
     * to at most one sticker and one user object.
     */
    public StickerModel realmGet$stickerModel();
    public void realmSet$stickerModel(StickerModel value);
    public UserModel realmGet$userModel();
    public void realmSet$userModel(UserModel value);
    public int realmGet$viewCount();
    public void realmSet$viewCount(int value);
    public boolean realmGet$imTranslating();
    public void realmSet$imTranslating(boolean value);
    public int realmGet$mainAppUserId();
    public void realmSet$mainAppUserId(int value);
    public boolean realmGet$emittedByApp();
    public void realmSet$emittedByApp(boolean value);
    /**
     * type is a plain int with no declared set of values, followed by the gifId, presentUrl and
     * presentId fields.
     */
    public int realmGet$type();
    public void realmSet$type(int value);
    public int realmGet$gifId();
    public void realmSet$gifId(int value);
    public String realmGet$presentUrl();
    public void realmSet$presentUrl(String value);
    public int realmGet$presentId();
    public void realmSet$presentId(int value);
    public boolean realmGet$liked();
    public void realmSet$liked(boolean value);
    /**
     * timestamp is the only long here, while commentDate above is an int, so the two time values
     * do not share a type.
     */
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
}
