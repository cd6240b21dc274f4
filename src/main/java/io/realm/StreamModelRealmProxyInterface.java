/*
 * Declares the accessor pairs for a stream record, the largest set among these interfaces: a
 * String id with an int postId beside it, stream key and URL strings, descriptive text, counters,
 * video and photo strings, coordinates and a run of boolean flags. Each field has exactly one
 * realmGet$ and one realmSet$ method of the same type, so adding a field means adding both.
 */
package io.realm;

public interface StreamModelRealmProxyInterface {
    /**
     * The id here is a String while postId below is an int, so a stream carries two identifiers of
     * different types.
     */
    public String realmGet$id();
    public void realmSet$id(String value);
    public int realmGet$postId();
    public void realmSet$postId(int value);
    public String realmGet$streamKey();
    public void realmSet$streamKey(String value);
    public String realmGet$streamUrl();
    public void realmSet$streamUrl(String value);
    public String realmGet$accessKey();
    public void realmSet$accessKey(String value);
    /**
     * imTranslating is a boolean; TranslationEventModelRealmProxyInterface declares a pair with
     * the same name and type.
     */
    public boolean realmGet$imTranslating();
    public void realmSet$imTranslating(boolean value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public int realmGet$userId();
    public void realmSet$userId(int value);
    public int realmGet$videoId();
    public void realmSet$videoId(int value);
    public int realmGet$date();
    public void realmSet$date(int value);
    public int realmGet$duration();
    public void realmSet$duration(int value);
    /**
     * Five video string fields follow, one per suffix HLS, MP360, MP480, MP720 and RTMP; each is a
     * separate field, not an entry in a list.
     */
    public String realmGet$videoUrlLiveHLS();
    public void realmSet$videoUrlLiveHLS(String value);
    public String realmGet$videoUrlLiveMP360();
    public void realmSet$videoUrlLiveMP360(String value);
    public String realmGet$videoUrlLiveMP480();
    public void realmSet$videoUrlLiveMP480(String value);
    public String realmGet$videoUrlLiveMP720();
    public void realmSet$videoUrlLiveMP720(String value);
    public String realmGet$videoUrlLiveRTMP();
    public void realmSet$videoUrlLiveRTMP(String value);
    /**
     * photoSmall, photoMedium and photoBig repeat the same three names and String type declared in
     * UserModelRealmProxyInterface.
     */
    public String realmGet$photoSmall();
    public void realmSet$photoSmall(String value);
    public String realmGet$photoMedium();
    public void realmSet$photoMedium(String value);
    public String realmGet$photoBig();
    public void realmSet$photoBig(String value);
    public String realmGet$thumbUploadUrl();
    public void realmSet$thumbUploadUrl(String value);
    public boolean realmGet$converted();
    public void realmSet$converted(boolean value);
    public boolean realmGet$live();
    public void realmSet$live(boolean value);
    public boolean realmGet$realLive();
    public void realmSet$realLive(boolean value);
    public int realmGet$views();
    public void realmSet$views(int value);
    public int realmGet$likes();
    public void realmSet$likes(int value);
    public int realmGet$comments();
    public void realmSet$comments(int value);
    /**
     * Latitude and longitude are the only double members in this interface; every other numeric
     * field is an int.
     */
    public double realmGet$locationLat();
    public void realmSet$locationLat(double value);
    public double realmGet$locationLon();
    public void realmSet$locationLon(double value);
    /**
     * canEdit, canComment and canRepost are three independent boolean pairs, each set on its own.
     */
    public boolean realmGet$canEdit();
    public void realmSet$canEdit(boolean value);
    public boolean realmGet$canComment();
    public void realmSet$canComment(boolean value);
    public boolean realmGet$canRepost();
    public void realmSet$canRepost(boolean value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public int realmGet$durationLive();
    public void realmSet$durationLive(int value);
    public int realmGet$userLikes();
    public void realmSet$userLikes(int value);
    /**
     * primaryVideoUrl and primaryVideoUrlPath are separate String fields; nothing in this
     * interface ties one to the other.
     */
    public String realmGet$primaryVideoUrl();
    public void realmSet$primaryVideoUrl(String value);
    public String realmGet$primaryVideoUrlPath();
    public void realmSet$primaryVideoUrlPath(String value);
    public String realmGet$videoType();
    public void realmSet$videoType(String value);
    public boolean realmGet$friendPrivacy();
    public void realmSet$friendPrivacy(boolean value);
    /**
     * balance is an int paired with its own boolean balanceAvailable field rather than a nullable
     * value.
     */
    public int realmGet$balance();
    public void realmSet$balance(int value);
    public boolean realmGet$balanceAvailable();
    public void realmSet$balanceAvailable(boolean value);
    public String realmGet$firstFrame();
    public void realmSet$firstFrame(String value);
    /**
     * statusPrefer is a String kept apart from status above; both are free text, not enum values.
     */
    public String realmGet$statusPrefer();
    public void realmSet$statusPrefer(String value);
}
