/*
 * Holds one stream or video record that Realm persists: each column is a private field, and every
 * public getter and setter goes through a matching realmGet$/realmSet$ method from
 * StreamModelRealmProxyInterface instead of touching the field directly. The enum-valued columns
 * (status, statusPrefer, videoType) are stored as the constant's name() string and turned back
 * into an enum on read. Reading status or statusPrefer maps null to UNKNOWN, while reading
 * videoType maps null to null. Static helpers build and parse composite "userId_videoId" stream
 * ids and format a second count for display.
 */
package com.vk.stream.models;

import android.text.format.DateUtils;

import com.vk.stream.nums.VideoType;

import io.realm.RealmObject;
import io.realm.StreamModelRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.util.EnumSet;

public class StreamModel extends RealmObject implements StreamModelRealmProxyInterface {


    /**
     * Primary key, so Realm keeps at most one StreamModel per id. combineId builds ids in the
     * "userId_videoId" form, but nothing in this class forces id to use that form.
     */
    @PrimaryKey
    private String id;

    private String title;
    private String description;
    private String photoBig;
    private String photoMedium;
    private String photoSmall;
    /**
     * Holds VideoType.name(), not the enum itself. Read and write it through getVideoType and
     * setVideoType so the string always matches a constant.
     */
    private String videoType;
    private String primaryVideoUrl;
    private String primaryVideoUrlPath;
    private String videoUrlLiveRTMP;
    private String videoUrlLiveHLS;

    private String videoUrlLiveMP360;
    private String videoUrlLiveMP480;
    private String videoUrlLiveMP720;

    private int videoId;
    private boolean converted;
    private int userId;
    private int duration;
    private int durationLive;
    /**
     * Stored as an int, like every other numeric column here except the two location doubles.
     */
    private int date;
    private int postId;
    private int views;
    private int comments;
    private int likes;
    private int userLikes;
    /**
     * Holds Status.name(); getStatus and setStatus handle the conversion. statusPrefer below is a
     * separate column with the same encoding, and the two can hold different values.
     */
    private String status;
    private String statusPrefer;
    private String streamUrl;
    private String streamKey;
    private String thumbUploadUrl;
    private String accessKey;
    private boolean live;
    private int balance;
    private boolean friendPrivacy;
    private boolean canComment;
    private boolean canEdit;
    private boolean canRepost;
    private boolean imTranslating;
    private boolean realLive;
    /**
     * Kept as doubles so coordinates keep their fractional part. Both values read as 0.0 until
     * they are set.
     */
    private double locationLon;
    private double locationLat;
    private boolean balanceAvailable;
    private String firstFrame;

    /**
     * A null column reads as UNKNOWN, so a freshly created record falls into G_FINISHED. A
     * non-null string that is not a Status constant, such as "live" in lower case, makes valueOf
     * throw IllegalArgumentException instead of falling back.
     */
    public Status getStatus()
    {
        return realmGet$status() != null ? Status.valueOf(realmGet$status()) : Status.UNKNOWN;
    }

    /**
     * Stores the constant's name, for example "LIVE". Passing null throws NullPointerException at
     * status.name() before anything is written.
     */
    public void setStatus(Status status)
    {
        realmSet$status(status.name());
    }

    /**
     * The constant names are what gets persisted, so renaming or removing one makes previously
     * stored rows throw in getStatus and getStatusPrefer. Adding a constant is harmless to
     * existing rows.
     */
    public enum Status
    {
        FINISHED,
        ENDED,
        LIVE,
        NO_VIDEO,
        UNKNOWN,
        WAITING,
        STARTED,
        UPCOMING,
        FAILED,
        DELETED
    }

    /**
     * Statuses treated as over. UNKNOWN is included, so a record whose status column is null
     * counts as finished. NO_VIDEO and UPCOMING belong to neither this set nor G_LIVE, so a caller
     * that checks only these two sets treats them as neither.
     */
    public static EnumSet<Status> G_FINISHED = EnumSet.of(Status.FINISHED, Status.FAILED, Status.ENDED, Status.UNKNOWN, Status.DELETED);
    /**
     * Statuses treated as in progress. This set and G_FINISHED share no members.
     */
    public static EnumSet<Status> G_LIVE = EnumSet.of(Status.LIVE, Status.STARTED, Status.WAITING);

    /**
     * Unlike getStatus, a null column returns null here and not a default, so callers must
     * null-check. An unrecognised stored name throws IllegalArgumentException.
     */
    public VideoType getVideoType()
    {
        return realmGet$videoType() != null ? VideoType.valueOf(realmGet$videoType()) : null;
    }

    /**
     * A null argument throws NullPointerException, so this setter cannot clear the column back to
     * null.
     */
    public void setVideoType(VideoType videoType)
    {
        this.realmSet$videoType(videoType.name());
    }

    /**
     * This getter and the plain accessors after it delegate to realmGet$/realmSet$ instead of the
     * field. On a managed object, Realm's generated proxy overrides those methods to read and
     * write the database, so the private field would be stale there.
     */
    public String getAccessKey() {
        return realmGet$accessKey();
    }

    public void setAccessKey(String accessKey) {
        this.realmSet$accessKey(accessKey);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        this.realmSet$id(id);
    }

    public String getPrimaryVideoUrl() {
        return realmGet$primaryVideoUrl();
    }

    public void setPrimaryVideoUrl(String primaryVideoUrl) {
        this.realmSet$primaryVideoUrl(primaryVideoUrl);
    }

    public boolean isRealLive() {
        return realmGet$realLive();
    }

    public void setRealLive(boolean realLive) {
        this.realmSet$realLive(realLive);
    }

    public int getDurationLive() {
        return realmGet$durationLive();
    }

    public void setDurationLive(int durationLive) {
        this.realmSet$durationLive(durationLive);
    }

    public boolean isImTranslating() {
        return realmGet$imTranslating();
    }

    public void setImTranslating(boolean imTranslating) {
        this.realmSet$imTranslating(imTranslating);
    }

    public int getVideoId() {
        return realmGet$videoId();
    }

    public void setVideoId(int videoId) {
        this.realmSet$videoId(videoId);
    }

    public int getPostId() {
        return realmGet$postId();
    }

    public void setPostId(int postId) {
        this.realmSet$postId(postId);
    }

    public String getPrimaryVideoUrlPath() {
        return realmGet$primaryVideoUrlPath();
    }

    public void setPrimaryVideoUrlPath(String primaryVideoUrlPath) {
        this.realmSet$primaryVideoUrlPath(primaryVideoUrlPath);
    }

    public String getVideoUrlLiveHLS() {
        return realmGet$videoUrlLiveHLS();
    }

    public void setVideoUrlLiveHLS(String videoUrlLiveHLS) {
        this.realmSet$videoUrlLiveHLS(videoUrlLiveHLS);
    }

    public String getVideoUrlLiveRTMP() {
        return realmGet$videoUrlLiveRTMP();
    }

    public void setVideoUrlLiveRTMP(String videoUrlLiveRTMP) {
        this.realmSet$videoUrlLiveRTMP(videoUrlLiveRTMP);
    }

    public String getVideoUrlLiveMP360() {
        return realmGet$videoUrlLiveMP360();
    }

    public void setVideoUrlLiveMP360(String videoUrlLiveMP360) {
        this.realmSet$videoUrlLiveMP360(videoUrlLiveMP360);
    }

    public String getVideoUrlLiveMP480() {
        return realmGet$videoUrlLiveMP480();
    }

    public void setVideoUrlLiveMP480(String videoUrlLiveMP480) {
        this.realmSet$videoUrlLiveMP480(videoUrlLiveMP480);
    }

    public String getVideoUrlLiveMP720() {
        return realmGet$videoUrlLiveMP720();
    }

    public void setVideoUrlLiveMP720(String videoUrlLiveMP720) {
        this.realmSet$videoUrlLiveMP720(videoUrlLiveMP720);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        this.realmSet$description(description);
    }

    public int getDate() {
        return realmGet$date();
    }

    public void setDate(int date) {
        this.realmSet$date(date);
    }

    public int getViews() {
        return realmGet$views();
    }

    public void setViews(int views) {
        this.realmSet$views(views);
    }

    public int getComments() {
        return realmGet$comments();
    }

    public void setComments(int comments) {
        this.realmSet$comments(comments);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        this.realmSet$title(title);
    }

    public int getDuration() {
        return realmGet$duration();
    }

    public void setDuration(int duration) {
        this.realmSet$duration(duration);
    }

    public String getPhotoBig() {
        return realmGet$photoBig();
    }

    public void setPhotoBig(String photoBig) {
        this.realmSet$photoBig(photoBig);
    }

    public String getPhotoSmall() {
        return realmGet$photoSmall();
    }

    public void setPhotoSmall(String photoSmall) {
        this.realmSet$photoSmall(photoSmall);
    }

    public String getPhotoMedium() {
        return realmGet$photoMedium();
    }

    public void setPhotoMedium(String photoMedium) {
        this.realmSet$photoMedium(photoMedium);
    }

    public int getUserId() {
        return realmGet$userId();
    }

    public void setUserId(int userId) {
        this.realmSet$userId(userId);
    }

    /**
     * Decoded the same way as getStatus: null gives UNKNOWN and an unknown name throws. It reads a
     * separate column, so it can differ from getStatus on the same object.
     */
    public Status getStatusPrefer() {
        return realmGet$statusPrefer() != null ? Status.valueOf(realmGet$statusPrefer()) : Status.UNKNOWN;
    }

    /**
     * Writes Status.name() into the statusPrefer column. Passing null throws NullPointerException
     * at status.name().
     */
    public void setStatusPrefer(Status status) {
        this.realmSet$statusPrefer(status.name());
    }

    public String getStreamUrl() {
        return realmGet$streamUrl();
    }

    public void setStreamUrl(String streamUrl) {
        this.realmSet$streamUrl(streamUrl);
    }

    public String getStreamKey() {
        return realmGet$streamKey();
    }

    public void setStreamKey(String streamKey) {
        this.realmSet$streamKey(streamKey);
    }

    public String getThumbUploadUrl() {
        return realmGet$thumbUploadUrl();
    }

    public void setThumbUploadUrl(String thumbUploadUrl) {
        this.realmSet$thumbUploadUrl(thumbUploadUrl);
    }

    public boolean isLive() {
        return realmGet$live();
    }

    public void setLive(boolean live) {
        this.realmSet$live(live);
    }

    public int getLikes() {
        return realmGet$likes();
    }

    public void setLikes(int likes) {
        this.realmSet$likes(likes);
    }

    public int getUserLikes() {
        return realmGet$userLikes();
    }

    public void setUserLikes(int userLikes) {
        this.realmSet$userLikes(userLikes);
    }

    public int getBalance() {
        return realmGet$balance();
    }

    public void setBalance(int balance) {
        this.realmSet$balance(balance);
    }

    public boolean isFriendPrivacy() {
        return realmGet$friendPrivacy();
    }

    public void setFriendPrivacy(boolean friendPrivacy) {
        this.realmSet$friendPrivacy(friendPrivacy);
    }

    public boolean isCanComment() {
        return realmGet$canComment();
    }

    public void setCanComment(boolean canComment) {
        this.realmSet$canComment(canComment);
    }

    public double getLocationLon() {
        return realmGet$locationLon();
    }

    public void setLocationLon(double locationLon) {
        this.realmSet$locationLon(locationLon);
    }

    public double getLocationLat() {
        return realmGet$locationLat();
    }

    public void setLocationLat(double locationLat) {
        this.realmSet$locationLat(locationLat);
    }

    /**
     * Static and independent of this object's duration fields, so the caller passes the seconds.
     * formatElapsedTime gives minutes and seconds under an hour and adds hours after that: 75
     * gives "01:15" and 3725 gives "1:02:05".
     */
    public static String getDurationText(int duration)
    {
        return DateUtils.formatElapsedTime(duration);
    }

    public boolean isBalanceAvailable() {
        return realmGet$balanceAvailable();
    }

    public void setBalanceAvailable(boolean balanceAvailable) {
        this.realmSet$balanceAvailable(balanceAvailable);
    }

    public String getFirstFrame() {
        return realmGet$firstFrame();
    }

    public void setFirstFrame(String firstFrame) {
        this.realmSet$firstFrame(firstFrame);
    }

    public boolean isCanEdit() {
        return realmGet$canEdit();
    }

    public void setCanEdit(boolean canEdit) {
        this.realmSet$canEdit(canEdit);
    }

    public boolean isCanRepost() {
        return realmGet$canRepost();
    }

    public void setCanRepost(boolean canRepost) {
        this.realmSet$canRepost(canRepost);
    }

    public boolean isConverted() {
        return realmGet$converted();
    }

    public void setConverted(boolean converted) {
        this.realmSet$converted(converted);
    }

    /**
     * The argument order is videoId then userId, but the result puts userId first: combineId(5,
     * 42) gives "42_5". getUserIdFromStreamId and getVideoIdFromStreamId read the two parts back
     * in that order. A negative user id gives "-42_5", which still parses back to -42 and 5.
     */
    public static String combineId(int videoId, int userId)
    {
        return userId + "_" + videoId;
    }

    /**
     * Returns the number before the first "_", or 0 when there is none. For example, "42_5" gives
     * 42 and "42" gives 42. Null, "", "_5" (empty first part) and "abc_5" all give 0. Because 0
     * also marks failure, a real user id of 0 cannot be told apart from bad input.
     */
    public static int getUserIdFromStreamId(String streamId)
    {
        int result = 0;
        if(streamId!=null && streamId.length()>0)
        {
            // split takes a regular expression, but "_" has no special meaning in one, so this
            // splits on the literal underscore. Trailing empty parts are dropped, so "_" alone
            // yields a zero-length array.
            String[] idSplitted = streamId.split("_");
            // Needed for input such as "_", whose split result is empty. Without this check,
            // idSplitted[0] would throw ArrayIndexOutOfBoundsException.
            if(idSplitted.length>0)
            {
                String userStr = idSplitted[0];
                // parseInt throws NumberFormatException for non-digits, an empty part, or a value
                // outside int range. For example, "99999999999_1" overflows, and each of these
                // cases leaves result at 0.
                try
                {
                    result = Integer.parseInt(userStr);
                }catch (Exception ex)
                {
                    // not a number, fall back to 0
                }
            }
        }
        return result;
    }

    /**
     * Returns the number between the first and second "_", or 0 when there is none. For example,
     * "42_5" gives 5, and "42_5_7" gives 5 because parts after the second are ignored. "42" and
     * "42_" both give 0, since split drops the trailing empty part and leaves one element.
     */
    public static int getVideoIdFromStreamId(String streamId)
    {
        int result = 0;
        if(streamId!=null && streamId.length()>0)
        {
            String[] idSplitted = streamId.split("_");
            // Requires a second element, which split produces only when an underscore is followed
            // by a non-empty part.
            if(idSplitted.length>1)
            {
                String videoStr = idSplitted[1];
                // Same fallback as in getUserIdFromStreamId: a non-numeric or out-of-range second
                // part leaves result at 0.
                try
                {
                    result = Integer.parseInt(videoStr);
                }catch (Exception ex)
                {
                    // not a number, fall back to 0
                }
            }
        }
        return result;
    }

    /**
     * The realmGet$ methods that follow only return their backing field. They exist to satisfy the
     * proxy interface, and Realm's generated subclass overrides them on managed objects.
     */
    @Override
    public String realmGet$accessKey() {
        return accessKey;
    }

    @Override
    public int realmGet$balance() {
        return balance;
    }

    @Override
    public boolean realmGet$balanceAvailable() {
        return balanceAvailable;
    }

    @Override
    public boolean realmGet$canComment() {
        return canComment;
    }

    @Override
    public boolean realmGet$canEdit() {
        return canEdit;
    }

    @Override
    public boolean realmGet$canRepost() {
        return canRepost;
    }

    @Override
    public int realmGet$comments() {
        return comments;
    }

    @Override
    public boolean realmGet$converted() {
        return converted;
    }

    @Override
    public int realmGet$date() {
        return date;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public int realmGet$duration() {
        return duration;
    }

    @Override
    public int realmGet$durationLive() {
        return durationLive;
    }

    @Override
    public String realmGet$firstFrame() {
        return firstFrame;
    }

    @Override
    public boolean realmGet$friendPrivacy() {
        return friendPrivacy;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$imTranslating() {
        return imTranslating;
    }

    @Override
    public int realmGet$likes() {
        return likes;
    }

    @Override
    public boolean realmGet$live() {
        return live;
    }

    @Override
    public double realmGet$locationLat() {
        return locationLat;
    }

    @Override
    public double realmGet$locationLon() {
        return locationLon;
    }

    @Override
    public String realmGet$photoBig() {
        return photoBig;
    }

    @Override
    public String realmGet$photoMedium() {
        return photoMedium;
    }

    @Override
    public String realmGet$photoSmall() {
        return photoSmall;
    }

    @Override
    public int realmGet$postId() {
        return postId;
    }

    @Override
    public String realmGet$primaryVideoUrl() {
        return primaryVideoUrl;
    }

    @Override
    public String realmGet$primaryVideoUrlPath() {
        return primaryVideoUrlPath;
    }

    @Override
    public boolean realmGet$realLive() {
        return realLive;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public String realmGet$statusPrefer() {
        return statusPrefer;
    }

    @Override
    public String realmGet$streamKey() {
        return streamKey;
    }

    @Override
    public String realmGet$streamUrl() {
        return streamUrl;
    }

    @Override
    public String realmGet$thumbUploadUrl() {
        return thumbUploadUrl;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public int realmGet$userId() {
        return userId;
    }

    @Override
    public int realmGet$userLikes() {
        return userLikes;
    }

    @Override
    public int realmGet$videoId() {
        return videoId;
    }

    @Override
    public String realmGet$videoType() {
        return videoType;
    }

    @Override
    public String realmGet$videoUrlLiveHLS() {
        return videoUrlLiveHLS;
    }

    @Override
    public String realmGet$videoUrlLiveMP360() {
        return videoUrlLiveMP360;
    }

    @Override
    public String realmGet$videoUrlLiveMP480() {
        return videoUrlLiveMP480;
    }

    @Override
    public String realmGet$videoUrlLiveMP720() {
        return videoUrlLiveMP720;
    }

    @Override
    public String realmGet$videoUrlLiveRTMP() {
        return videoUrlLiveRTMP;
    }

    @Override
    public int realmGet$views() {
        return views;
    }

    /**
     * The realmSet$ methods that follow only assign their field. On a managed object, Realm's
     * proxy overrides them, and Realm requires such writes to run inside a write transaction.
     */
    @Override
    public void realmSet$accessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    @Override
    public void realmSet$balance(int balance) {
        this.balance = balance;
    }

    @Override
    public void realmSet$balanceAvailable(boolean balanceAvailable) {
        this.balanceAvailable = balanceAvailable;
    }

    @Override
    public void realmSet$canComment(boolean canComment) {
        this.canComment = canComment;
    }

    @Override
    public void realmSet$canEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    @Override
    public void realmSet$canRepost(boolean canRepost) {
        this.canRepost = canRepost;
    }

    @Override
    public void realmSet$comments(int comments) {
        this.comments = comments;
    }

    @Override
    public void realmSet$converted(boolean converted) {
        this.converted = converted;
    }

    @Override
    public void realmSet$date(int date) {
        this.date = date;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$duration(int duration) {
        this.duration = duration;
    }

    @Override
    public void realmSet$durationLive(int durationLive) {
        this.durationLive = durationLive;
    }

    @Override
    public void realmSet$firstFrame(String firstFrame) {
        this.firstFrame = firstFrame;
    }

    @Override
    public void realmSet$friendPrivacy(boolean friendPrivacy) {
        this.friendPrivacy = friendPrivacy;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$imTranslating(boolean imTranslating) {
        this.imTranslating = imTranslating;
    }

    @Override
    public void realmSet$likes(int likes) {
        this.likes = likes;
    }

    @Override
    public void realmSet$live(boolean live) {
        this.live = live;
    }

    @Override
    public void realmSet$locationLat(double locationLat) {
        this.locationLat = locationLat;
    }

    @Override
    public void realmSet$locationLon(double locationLon) {
        this.locationLon = locationLon;
    }

    @Override
    public void realmSet$photoBig(String photoBig) {
        this.photoBig = photoBig;
    }

    @Override
    public void realmSet$photoMedium(String photoMedium) {
        this.photoMedium = photoMedium;
    }

    @Override
    public void realmSet$photoSmall(String photoSmall) {
        this.photoSmall = photoSmall;
    }

    @Override
    public void realmSet$postId(int postId) {
        this.postId = postId;
    }

    @Override
    public void realmSet$primaryVideoUrl(String primaryVideoUrl) {
        this.primaryVideoUrl = primaryVideoUrl;
    }

    @Override
    public void realmSet$primaryVideoUrlPath(String primaryVideoUrlPath) {
        this.primaryVideoUrlPath = primaryVideoUrlPath;
    }

    @Override
    public void realmSet$realLive(boolean realLive) {
        this.realLive = realLive;
    }

    @Override
    public void realmSet$status(String status) {
        this.status = status;
    }

    @Override
    public void realmSet$statusPrefer(String statusPrefer) {
        this.statusPrefer = statusPrefer;
    }

    @Override
    public void realmSet$streamKey(String streamKey) {
        this.streamKey = streamKey;
    }

    @Override
    public void realmSet$streamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    @Override
    public void realmSet$thumbUploadUrl(String thumbUploadUrl) {
        this.thumbUploadUrl = thumbUploadUrl;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$userId(int userId) {
        this.userId = userId;
    }

    @Override
    public void realmSet$userLikes(int userLikes) {
        this.userLikes = userLikes;
    }

    @Override
    public void realmSet$videoId(int videoId) {
        this.videoId = videoId;
    }

    @Override
    public void realmSet$videoType(String videoType) {
        this.videoType = videoType;
    }

    @Override
    public void realmSet$videoUrlLiveHLS(String videoUrlLiveHLS) {
        this.videoUrlLiveHLS = videoUrlLiveHLS;
    }

    @Override
    public void realmSet$videoUrlLiveMP360(String videoUrlLiveMP360) {
        this.videoUrlLiveMP360 = videoUrlLiveMP360;
    }

    @Override
    public void realmSet$videoUrlLiveMP480(String videoUrlLiveMP480) {
        this.videoUrlLiveMP480 = videoUrlLiveMP480;
    }

    @Override
    public void realmSet$videoUrlLiveMP720(String videoUrlLiveMP720) {
        this.videoUrlLiveMP720 = videoUrlLiveMP720;
    }

    @Override
    public void realmSet$videoUrlLiveRTMP(String videoUrlLiveRTMP) {
        this.videoUrlLiveRTMP = videoUrlLiveRTMP;
    }

    @Override
    public void realmSet$views(int views) {
        this.views = views;
    }
}
