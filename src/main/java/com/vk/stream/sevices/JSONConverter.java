/*
 * Turns JSON from the streaming service's API into the app's model objects: streams, users and
 * groups, gifts, stickers and sticker packs, vote packs, balances, donators, long-poll events and
 * live statuses. Every method is static and the class holds no state apart from the TAG constant.
 * Single-object parsers read only the keys that are present, so a missing key leaves the model's
 * default, and list parsers call the matching single-object parser for each element. Failures are
 * handled per method: some catch JSONException, print it and return null, a partly filled model or
 * a partial list, while getUser, getGroup, getUsers, getGroups and getUrl let the exception reach
 * the caller. getUserStreams and getNotifyStreams parse streams and status records separately,
 * then statusUpdater copies statuses onto streams whose combined ids match.
 */
package com.vk.stream.sevices;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.orhanobut.logger.Logger;
import com.vk.stream.models.AccountInfoModel;
import com.vk.stream.models.DonatorModel;
import com.vk.stream.models.GiftModel;
import com.vk.stream.models.LiveBalanceModel;
import com.vk.stream.models.PayResponse;
import com.vk.stream.models.SpectatorsModel;
import com.vk.stream.models.StickerModel;
import com.vk.stream.models.StickerPackModel;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.StreamOptonsModel;
import com.vk.stream.models.StreamStatusModel;
import com.vk.stream.models.TranslationEventModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.VideoLongPollModel;
import com.vk.stream.models.VotePack;
import com.vk.stream.nums.VideoType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class JSONConverter {

    /**
     * Used as the Logger tag in getStream and statusUpdater; getAccountInfoModel logs without it.
     */
    public static final String TAG = "JSON_CONVERTER";

    /**
     * Parses each element with getStream and drops elements for which getStream returns null. A
     * JSONException from getJSONObject, for example when an element is a number rather than an
     * object, ends the loop and returns what was parsed so far: for [obj, 5, obj] only the first
     * stream comes back.
     */
    public static List<StreamModel> getStreams(JSONArray streamsArrayJson) {
        List<StreamModel> streamModels = new ArrayList<>();
        try {
            for (int i = 0; i < streamsArrayJson.length(); i++) {
                JSONObject streamJson = streamsArrayJson.getJSONObject(i);
                StreamModel streamModel = getStream(streamJson);
                if(streamModel != null) {
                    streamModels.add(streamModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return streamModels;
    }

    /**
     * Fills a StreamModel from one video object, then derives the primary playback URL, its type,
     * the URL path, the real-live flag and the combined id. Several keys write the same field, and
     * the later write wins: video_id over id, name over title, first_frame_320/800 over
     * photo_320/800, hls over live. Returns null only when the outer catch sees a JSONException,
     * for example a present key whose value cannot be read as the requested type, or a "files"
     * value that is not an object.
     */
    @Nullable
    public static StreamModel getStream(JSONObject streamJson) {
        StreamModel streamModel = null;
        try {
            streamModel = new StreamModel();
            // If both id and video_id are present, video_id is kept because it is written second.
            if(streamJson.has("id")) {
                streamModel.setVideoId(streamJson.getInt("id"));
            }
            if(streamJson.has("video_id")) {
                streamModel.setVideoId(streamJson.getInt("video_id"));
            }
            if(streamJson.has("title")) {
                streamModel.setTitle(streamJson.getString("title"));
            }
            // name is read after title, so a video carrying both ends up with the name value as
            // its title.
            if(streamJson.has("name")) {
                streamModel.setTitle(streamJson.getString("name"));
            }
            if(streamJson.has("owner_id")) {
                streamModel.setUserId(streamJson.getInt("owner_id"));
            }
            if(streamJson.has("duration")) {
                streamModel.setDuration(streamJson.getInt("duration"));
            }
            if(streamJson.has("date")) {
                streamModel.setDate(streamJson.getInt("date"));
            }
            if(streamJson.has("views")) {
                streamModel.setViews(streamJson.getInt("views"));
            }
            if(streamJson.has("comments")) {
                streamModel.setComments(streamJson.getInt("comments"));
            }
            if(streamJson.has("photo_130")) {
                streamModel.setPhotoSmall(streamJson.getString("photo_130"));
            }
            if(streamJson.has("photo_320")) {
                streamModel.setPhotoMedium(streamJson.getString("photo_320"));
            }
            if(streamJson.has("photo_800")) {
                streamModel.setPhotoBig(streamJson.getString("photo_800"));
            }
            // The first-frame images replace photo_320 and photo_800 in the medium and big slots
            // when both kinds are present.
            if(streamJson.has("first_frame_320")) {
                streamModel.setPhotoMedium(streamJson.getString("first_frame_320"));
            }
            if(streamJson.has("first_frame_800")) {
                streamModel.setPhotoBig(streamJson.getString("first_frame_800"));
            }
            // Inside files, hls is read after live, so hls wins when both are present. The mp4
            // sizes each go to their own field.
            if(streamJson.has("files")) {
                if(streamJson.getJSONObject("files").has("live")) {
                    streamModel.setVideoUrlLiveHLS(streamJson.getJSONObject("files").getString("live"));
                }
                if(streamJson.getJSONObject("files").has("hls")) {
                    streamModel.setVideoUrlLiveHLS(streamJson.getJSONObject("files").getString("hls"));
                }
                if(streamJson.getJSONObject("files").has("rtmp")) {
                    streamModel.setVideoUrlLiveRTMP(streamJson.getJSONObject("files").getString("rtmp"));
                }
                if(streamJson.getJSONObject("files").has("mp4_360")) {
                    streamModel.setVideoUrlLiveMP360(streamJson.getJSONObject("files").getString("mp4_360"));
                }
                if(streamJson.getJSONObject("files").has("mp4_480")) {
                    streamModel.setVideoUrlLiveMP480(streamJson.getJSONObject("files").getString("mp4_480"));
                }
                if(streamJson.getJSONObject("files").has("mp4_720")) {
                    streamModel.setVideoUrlLiveMP720(streamJson.getJSONObject("files").getString("mp4_720"));
                }
            }
            if(streamJson.has("access_key")) {
                streamModel.setAccessKey(streamJson.getString("access_key"));
            }
            if(streamJson.has("post_id")) {
                streamModel.setPostId(streamJson.getInt("post_id"));
            }
            if(streamJson.has("stream")) {
                if(streamJson.getJSONObject("stream").has("url")) {
                    streamModel.setStreamUrl(streamJson.getJSONObject("stream").getString("url"));
                }
                if(streamJson.getJSONObject("stream").has("key")) {
                    streamModel.setStreamKey(streamJson.getJSONObject("stream").getString("key"));
                }
            }
            if(streamJson.has("thumb_upload_url")) {
                streamModel.setThumbUploadUrl(streamJson.getString("thumb_upload_url"));
            }
            // Only the integer 1 gives true; 0, 2 or any other number gives false.
            if(streamJson.has("live")) {
                streamModel.setLive(streamJson.getInt("live") == 1);
            }
            if(streamJson.has("likes")) {
                if(streamJson.getJSONObject("likes").has("count")) {
                    streamModel.setLikes(streamJson.getJSONObject("likes").getInt("count"));
                }
                if(streamJson.getJSONObject("likes").has("user_likes")) {
                    streamModel.setUserLikes(streamJson.getJSONObject("likes").getInt("user_likes"));
                }
            }
            if(streamJson.has("comments")) {
                streamModel.setComments(streamJson.getInt("comments"));
            }
            if(streamJson.has("can_comment")) {
                streamModel.setCanComment(streamJson.getInt("can_comment") == 1);
            }
            if(streamJson.has("can_repost")) {
                streamModel.setCanRepost(streamJson.getInt("can_repost") == 1);
            }
            if(streamJson.has("can_edit")) {
                streamModel.setCanEdit(streamJson.getInt("can_edit") == 1);
            }
            if(streamJson.has("converted")) {
                streamModel.setConverted(streamJson.getInt("converted") == 1);
            }
            if(streamJson.has("comments")) {
                streamModel.setComments(streamJson.getInt("comments"));
            }
            if(streamJson.has("views")) {
                streamModel.setViews(streamJson.getInt("views"));
            }
            if(streamJson.has("duration")) {
                streamModel.setDuration(streamJson.getInt("duration"));
            }
            // balanceAvailable keeps a missing balance apart from a balance of zero, which
            // setBalance alone could not show.
            if(streamJson.has("balance")) {
                streamModel.setBalance(streamJson.getInt("balance"));
                streamModel.setBalanceAvailable(true);
            }
            else{
                streamModel.setBalanceAvailable(false);
            }

            // The status string is upper-cased and looked up as an enum constant name. The inner
            // catch takes both JSONException and the IllegalArgumentException that valueOf throws
            // for a name with no matching constant. Such input sets UNKNOWN instead of reaching
            // the outer catch and nulling the whole stream.
            if(streamJson.has("live_status")) {
                try{
                    String statusStr = streamJson.getString("live_status");
                    StreamModel.Status status = StreamModel.Status.valueOf(statusStr.toUpperCase());
                    streamModel.setStatus(status);
                }
                catch(Exception e){
                    e.printStackTrace();
                    streamModel.setStatus(StreamModel.Status.UNKNOWN);
                }
            }
            else{
                streamModel.setStatus(StreamModel.Status.UNKNOWN);
            }
            if(streamJson.has("balance")) {
                streamModel.setBalance(streamJson.getInt("balance"));
            }

            // Primary URL selection: RTMP wins outright. Otherwise HLS is taken first and then
            // replaced by mp4_480 when that is present. With files {hls, mp4_480} the result is
            // the mp4_480 URL with type MP4. mp4_360 and mp4_720 are never chosen. With none of
            // these keys, neither the primary URL nor the video type is set here.
            if(streamModel.getVideoUrlLiveRTMP()!=null){
                String primaryVideoUrl = streamModel.getVideoUrlLiveRTMP();
                streamModel.setPrimaryVideoUrl(primaryVideoUrl);
                VideoType videoType = VideoType.RTMP;
                streamModel.setVideoType(videoType);

            }
            else {
                if(streamModel.getVideoUrlLiveHLS()!=null){
                    String primaryVideoUrl = streamModel.getVideoUrlLiveHLS();
                    streamModel.setPrimaryVideoUrl(primaryVideoUrl);
                    // contains("mp4") checks the whole URL string, host and query included, so any
                    // HLS URL with "mp4" anywhere in it is typed MP4.
                    VideoType videoType = primaryVideoUrl.contains("mp4")? VideoType.MP4:VideoType.HLS;
                    streamModel.setVideoType(videoType);

                }
                if(streamModel.getVideoUrlLiveMP480()!=null){
                    String primaryVideoUrl = streamModel.getVideoUrlLiveMP480();
                    streamModel.setPrimaryVideoUrl(primaryVideoUrl);
                    VideoType videoType = VideoType.MP4;
                    streamModel.setVideoType(videoType);
                }
            }

            if(streamModel.getPrimaryVideoUrl()!=null) {
                Uri uri = Uri.parse(streamModel.getPrimaryVideoUrl());
                String filename = uri.getPath();


                Logger.t(TAG).d("muaad streamModel.getPrimaryVideoUrl()=" + streamModel.getPrimaryVideoUrl());
                Logger.t(TAG).d("muaad uri.getPath()=" + uri.getPath());
                Logger.t(TAG).d("muaad uri.getQuery()=" + uri.getQuery());
                String primaryUrlPathCombined = "";
                if(uri.getPath()!=null){
                    primaryUrlPathCombined+=uri.getPath();
                }
                if(uri.getQuery() != null){
                    primaryUrlPathCombined+="?"+uri.getQuery();
                }


                streamModel.setPrimaryVideoUrlPath(primaryUrlPathCombined);
            }

            // Must follow the status assignment above, since realLive is true only when that
            // status is in the StreamModel.G_LIVE collection.
            streamModel.setRealLive(StreamModel.G_LIVE.contains(streamModel.getStatus()));
            // Builds the id with the same StreamModel.combineId that getStreamStatusModel uses,
            // which lets statusUpdater match status records to streams by this value.
            streamModel.setId(StreamModel.combineId(streamModel.getVideoId(), streamModel.getUserId()));
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSONException not caught by the inner status block discards the partly filled
            // model.
            streamModel = null;
        }

        return streamModel;
    }

    /**
     * Unlike getStreams, nothing is caught: the first element that is not an object, or a user
     * field with a bad type, throws out of the method and no list is returned. getUser never
     * returns null, so every element yields one model.
     */
    public static List<UserModel> getUsers(JSONArray usersArray) throws JSONException {
        List<UserModel> userModels = new ArrayList<>();


        for (int i = 0; i < usersArray.length(); i++) {
            final JSONObject userJson = usersArray.getJSONObject(i);
            UserModel userModel = getUser(userJson);
            userModels.add(userModel);
        }

        return userModels;
    }

    public static Observable<UserModel> getUserOb(JSONObject userJson) {

           return Observable.create(new Observable.OnSubscribe<UserModel>() {
            @Override
            public void call(Subscriber<? super UserModel> subscriber) {
                subscriber.onNext(new UserModel());
            }
        });
    }

    /**
     * Maps a user object to UserModel with the group flag false, which is how these models are
     * told apart from those made by getGroup. Later keys overwrite earlier ones for the same
     * field: video_live_count replaces counters.streams_count, followers_count replaces
     * counters.followers, photo_100 replaces photo_50, and photo_max replaces photo_big. Any
     * JSONException, for example city present but not an object, goes to the caller.
     */
    public static UserModel getUser(JSONObject userJson) throws JSONException {
        UserModel userModel = new UserModel();
        userModel.setGroup(false);
        if(userJson.has("id")) {
            userModel.setId(userJson.getInt("id"));
        }
        // The nested title is read only when the key holds an object that has a title; an object
        // without one leaves city or country unset.
        if(userJson.has("city") && userJson.getJSONObject("city").has("title")) {
            userModel.setCity(userJson.getJSONObject("city").getString("title"));
        }
        if(userJson.has("country") && userJson.getJSONObject("country").has("title")) {
            userModel.setCountry(userJson.getJSONObject("country").getString("title"));
        }
        if(userJson.has("counters")) {
            if(userJson.getJSONObject("counters").has("followers")) {
                userModel.setFollowersCount(userJson.getJSONObject("counters").getInt("followers"));
            }
            if(userJson.getJSONObject("counters").has("subscriptions")) {
                userModel.setSubscriptionsCount(userJson.getJSONObject("counters").getInt("subscriptions"));
            }
            if(userJson.getJSONObject("counters").has("friends")) {
                userModel.setFriendsCount(userJson.getJSONObject("counters").getInt("friends"));
            }
            if(userJson.getJSONObject("counters").has("friends_outgoing_requests_count")) {
                userModel.setFriendsOutgoingRequestsCount(userJson.getJSONObject("counters").getInt("friends_outgoing_requests_count"));
            }
            if(userJson.getJSONObject("counters").has("streams_count")) {
                userModel.setStreamsCount(userJson.getJSONObject("counters").getInt("streams_count"));
            }
        }
        if(userJson.has("video_live_count")) {
            userModel.setStreamsCount(userJson.getInt("video_live_count"));
        }
        if(userJson.has("followers_count")) {
            userModel.setFollowersCount(userJson.getInt("followers_count"));
        }
        if(userJson.has("first_name")) {
            userModel.setFirstName(userJson.getString("first_name"));
        }
        if(userJson.has("first_name_gen")) {
            userModel.setFirstNameGen(userJson.getString("first_name_gen"));
        }
        if(userJson.has("last_name")) {
            userModel.setLastName(userJson.getString("last_name"));
        }
        if(userJson.has("bdate")) {
            userModel.setBdate(userJson.getString("bdate"));
        }
        if(userJson.has("nickname")) {
            userModel.setNickname(userJson.getString("nickname"));
        }
        if(userJson.has("photo_50")) {
            userModel.setPhotoSmall(userJson.getString("photo_50"));
        }
        if(userJson.has("photo_100")) {
            userModel.setPhotoSmall(userJson.getString("photo_100"));
        }
        if(userJson.has("photo_medium")) {
            userModel.setPhotoMedium(userJson.getString("photo_medium"));
        }
        if(userJson.has("photo_big")) {
            userModel.setPhotoBig(userJson.getString("photo_big"));
        }
        if(userJson.has("photo_max")) {
            userModel.setPhotoBig(userJson.getString("photo_max"));
        }
        if(userJson.has("video_live_level")) {
            userModel.setVideoLiveLevel(userJson.getInt("video_live_level"));
        }
        if(userJson.has("domain")) {
            userModel.setDomain(userJson.getString("domain"));
        }
        // Friendship is true only for friend_status 1 or 3. The raw value is also stored through
        // setFriendStatus so other codes remain available.
        if(userJson.has("friend_status")) {
            userModel.setFriendship(userJson.getInt("friend_status") == 1 || userJson.getInt("friend_status") == 3);
        }
        if(userJson.has("friend_status")) {
            userModel.setFriendStatus(userJson.getInt("friend_status"));
        }
        if(userJson.has("sex")) {
            userModel.setSex(userJson.getInt("sex"));
        }
        // Only the value 1 marks notifications as blocked; any other number clears the flag.
        if(userJson.has("is_video_live_notifications_blocked")) {
            userModel.setNotificationsBlocked(userJson.getInt("is_video_live_notifications_blocked") == 1);
        }

        return userModel;
    }


    /**
     * Same pattern as getUsers, using getGroup: no catch, so one bad element throws out and no
     * list is returned.
     */
    public static List<UserModel> getGroups(JSONArray groupsArray) throws JSONException {
        List<UserModel> userModels = new ArrayList<>();
        for (int i = 0; i < groupsArray.length(); i++) {
            final JSONObject groupJson = groupsArray.getJSONObject(i);
            UserModel userModel = getGroup(groupJson);
            userModels.add(userModel);
        }

        return userModels;
    }

    /**
     * Stores a group as a UserModel with the group flag true. The id is negated, so group 42
     * becomes -42, and getTopOwners relies on that sign to tell groups from users. The group name
     * goes into firstName, and photo_200, when present, fills the small, medium and big slots,
     * replacing photo_100 in the small one. JSONException goes to the caller.
     */
    public static UserModel getGroup(JSONObject groupObject) throws JSONException {
        UserModel userModel = new UserModel();
        userModel.setGroup(true);
        if(groupObject.has("id")) {
            userModel.setId(-1 * groupObject.getInt("id"));
        }
        if(groupObject.has("members_count")) {
            userModel.setMembersCount(groupObject.getInt("members_count"));
        }
        if(groupObject.has("name")) {
            userModel.setFirstName(groupObject.getString("name"));
        }
        // lastName is always set to an empty string for groups rather than left at the model
        // default.
        userModel.setLastName("");
        if(groupObject.has("photo_100")) {
            userModel.setPhotoSmall(groupObject.getString("photo_100"));
        }
        if(groupObject.has("photo_200")) {
            userModel.setPhotoSmall(groupObject.getString("photo_200"));
        }
        if(groupObject.has("photo_200")) {
            userModel.setPhotoMedium(groupObject.getString("photo_200"));
        }
        if(groupObject.has("photo_200")) {
            userModel.setPhotoBig(groupObject.getString("photo_200"));
        }
        if(groupObject.has("city") && groupObject.getJSONObject("city").has("title")) {
            userModel.setCity(groupObject.getJSONObject("city").getString("title"));
        }
        if(groupObject.has("country") && groupObject.getJSONObject("country").has("title")) {
            userModel.setCountry(groupObject.getJSONObject("country").getString("title"));
        }
        if(groupObject.has("screen_name")) {
            userModel.setDomain(groupObject.getString("screen_name"));
        }
        // Group membership is stored in the same friendship flag that getUser fills from
        // friend_status, true only for is_member 1.
        if(groupObject.has("is_member")) {
            userModel.setFriendship(groupObject.getInt("is_member") == 1);
        }
        if(groupObject.has("video_live_level")) {
            userModel.setVideoLiveLevel(groupObject.getInt("video_live_level"));
        }
        if(groupObject.has("is_video_live_notifications_blocked")) {
            userModel.setNotificationsBlocked(groupObject.getInt("is_video_live_notifications_blocked") == 1);
        }
        if(groupObject.has("counters") && groupObject.getJSONObject("counters").has("streams_count")) {
            userModel.setStreamsCount(groupObject.getJSONObject("counters").getInt("streams_count"));
        }
        // video_live_count is read after counters.streams_count, so it wins when both are present.
        if(groupObject.has("video_live_count")) {
            userModel.setStreamsCount(groupObject.getInt("video_live_count"));
        }
        // Only the key's presence matters; any value, even 0, marks the group deactivated.
        if(groupObject.has("deactivated")){
            userModel.setDeactivated(true);
        }

        return userModel;
    }

    /**
     * Returns the "url" value, or null when the key is absent.
     */
    @Nullable
    public static String getUrl(JSONObject urlObject) throws JSONException {
        String queueServer = null;
        if(urlObject.has("url")) {
            queueServer = urlObject.getString("url");
        }
        return queueServer;
    }

    /**
     * Copies sticker id, product id, the four image URLs and the size. Returns null only when a
     * present key has a value that cannot be read as the requested type.
     */
    @Nullable
    public static StickerModel getStickerModel(JSONObject jsonObjectSticker) {

        StickerModel model = null;
        try{
            model = new StickerModel();

            if(jsonObjectSticker.has("id")) {
                model.setId(jsonObjectSticker.getInt("id"));
            }

            if(jsonObjectSticker.has("product_id")) {
                model.setProductId(jsonObjectSticker.getInt("product_id"));
            }

            if(jsonObjectSticker.has("photo_64")) {
                model.setPhoto64(jsonObjectSticker.getString("photo_64"));
            }

            if(jsonObjectSticker.has("photo_128")) {
                model.setPhoto128(jsonObjectSticker.getString("photo_128"));
            }

            if(jsonObjectSticker.has("photo_256")) {
                model.setPhoto256(jsonObjectSticker.getString("photo_256"));
            }

            if(jsonObjectSticker.has("photo_512")) {
                model.setPhoto512(jsonObjectSticker.getString("photo_512"));
            }

            if(jsonObjectSticker.has("width")) {
                model.setWidth(jsonObjectSticker.getInt("width"));
            }

            if(jsonObjectSticker.has("height")) {
                model.setHeight(jsonObjectSticker.getInt("height"));
            }



        }
        catch (JSONException e){
            e.printStackTrace();
            model = null;
        }

        return model;
    }

    /**
     * Parses a raw long-poll response string. Returns null only when result is not valid JSON,
     * because the model does not yet exist when the constructor throws. Once the model exists, a
     * JSONException stops processing and returns the model with the events appended so far. Each
     * event is tagged with the caller's videoId, streamId and ownerId.
     */
    @Nullable
    public static VideoLongPollModel getVideoLongPoll(String result, String streamId, int videoId, int ownerId) {
        VideoLongPollModel videoLongPollModel = null;
        try {
            JSONObject resJSON = new JSONObject(result);

            videoLongPollModel = new VideoLongPollModel();
            // Only the presence of "failed" matters; its value is not read.
            if(resJSON.has("failed")) {
                videoLongPollModel.setFailed(true);
            }
            if(resJSON.has("ts")) {
                // ts is read as a string and converted with Integer.parseInt, so both "123" and
                // 123 become 123. A non-numeric value raises NumberFormatException, which the
                // JSONException catch at the end of this method does not take.
                String tsStr = resJSON.getString("ts");
                int tsInt = Integer.parseInt(tsStr);
                videoLongPollModel.setTs(tsInt);
            }

            if(resJSON.has("events")){
                JSONArray eventsArray = resJSON.getJSONArray("events");
                for(int i=0; i<eventsArray.length(); i++){
                    // Each element of "events" is itself a JSON string, so it is cleaned and
                    // parsed a second time into an object.
                    String eventString =  eventsArray.getString(i);
                    // события приходят с вставками "<!>0", которые ломают JSON
                    eventString = eventString.replace("<!>0", "");
                    JSONObject eventObject = new JSONObject((eventString));
                    TranslationEventModel translationEventModel = new TranslationEventModel();
                    translationEventModel.setVideoId(videoId);
                    translationEventModel.setStreamId(streamId);
                    translationEventModel.setOwnerId(ownerId);
                    if(eventObject.has("type")) {
                        String typeStr = eventObject.getString("type");
                        // Maps the event type string to an integer code stored on the event. A
                        // type not listed here, or a missing "type", leaves the model's default
                        // type, but the event is still added.
                        switch(typeStr){
                            case "video_view":
                                //просмотр
                                translationEventModel.setType(4);
                                // Only video_view events copy a viewer count.
                                if(eventObject.has("count")){
                                    translationEventModel.setViewCount(eventObject.getInt("count"));
                                }
                                break;
                            case "friend_enter":
                                //друг зашел
                                translationEventModel.setType(1);
                                break;
                            // This event type keeps only the comment text and date; no comment id
                            // or author is read from the comment.
                            case "video_special_comment_new":
                                if(eventObject.has("comment")){

                                    if(eventObject.getJSONObject("comment").has("text")){
                                        translationEventModel.setCommentText(eventObject.getJSONObject("comment").getString("text"));
                                    }
                                    if(eventObject.getJSONObject("comment").has("date")){
                                        translationEventModel.setCommentDate(eventObject.getJSONObject("comment").getInt("date"));
                                    }
                                }
                                translationEventModel.setType(3);
                                break;
                            case "video_comment_new":
                                //комментарий
                                if(eventObject.has("comment")) {
                                    // from_id sets the author here, but a top-level user_id read
                                    // after the switch replaces it.
                                    if (eventObject.getJSONObject("comment").has("id")) {
                                        translationEventModel.setCommentId(eventObject.getJSONObject("comment").getInt("id"));
                                    }
                                    if (eventObject.getJSONObject("comment").has("from_id")) {
                                        translationEventModel.setUserId(eventObject.getJSONObject("comment").getInt("from_id"));
                                    }
                                    if (eventObject.getJSONObject("comment").has("text")) {
                                        translationEventModel.setCommentText(eventObject.getJSONObject("comment").getString("text"));
                                    }
                                    if (eventObject.getJSONObject("comment").has("date")) {
                                        translationEventModel.setCommentDate(eventObject.getJSONObject("comment").getInt("date"));
                                    }
                                    // Only the first attachment is looked at, and only for a
                                    // sticker. getStickerModel returns null on a bad sticker, and
                                    // that null is stored as the event's sticker.
                                    if (eventObject.getJSONObject("comment").has("attachments")) {
                                        JSONArray attachmentsArray = eventObject.getJSONObject("comment").getJSONArray("attachments");
                                        if(attachmentsArray.length()>0){
                                            if (attachmentsArray.getJSONObject(0).has("sticker")) {
                                                //sticker com
                                                JSONObject stickerObj = attachmentsArray.getJSONObject(0).getJSONObject("sticker");
                                                StickerModel stickerModel = getStickerModel(stickerObj);
                                                translationEventModel.setStickerModel(stickerModel);
                                            }
                                        }
                                    }
                                }

                                translationEventModel.setType(2);
                                break;
                            case "video_like":
                                translationEventModel.setType(7);
                                break;
                            case "gift":
                                // The gift id is read from the event's top level, not from a
                                // nested object.
                                if(eventObject.has("gift_id")) {
                                    translationEventModel.setGifId(eventObject.getInt("gift_id"));
                                }
                                translationEventModel.setType(5);
                                break;
                            case "follow":
                                translationEventModel.setType(11);
                                break;
                        }
                    }

                    // Runs for every event whatever its type, after the switch, so a top-level
                    // user_id overrides a comment's from_id.
                    if(eventObject.has("user")){
                        JSONObject userJson = eventObject.getJSONObject("user");
                        UserModel userModel = getUser(userJson);
                        translationEventModel.setUserModel(userModel);
                    }
                    if(eventObject.has("user_id")){
                        translationEventModel.setUserId(eventObject.getInt("user_id"));
                    }
                    // Events are appended in the order they arrive in the array.
                    videoLongPollModel.getTranslationEventModels().add(translationEventModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return videoLongPollModel;
    }
    // прогруз информации о онлайн

    @Nullable
    public static SpectatorsModel getSpeatators(JSONObject responseObject) {
        // Always returns a model: on a JSONException it keeps whatever was set before the failure.
        // For example, a profiles array whose third element is not an object keeps the first two
        // users. Unlike getStream, a status string that matches no enum constant leaves the status
        // unset instead of setting UNKNOWN.
        SpectatorsModel spectatorsModel = new SpectatorsModel();
        try {



            if(responseObject.has("status")) {
                try{
                    StreamModel.Status status = StreamModel.Status.valueOf(responseObject.getString("status").toUpperCase());
                    spectatorsModel.setStatus(status);
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
            // Balance, viewer count and profiles are independent; each is filled only when its key
            // is present.
            if(responseObject.has("balance")) {
                spectatorsModel.setBalance(responseObject.getInt("balance"));
            }

            if(responseObject.has("spectators")) {
                final JSONObject spectatorsObj = responseObject.getJSONObject("spectators");
                if(spectatorsObj.has("count")) {
                    spectatorsModel.setCount(spectatorsObj.getInt("count"));
                }
            }

            if(responseObject.has("profiles")) {
                final JSONArray profilesArr = responseObject.getJSONArray("profiles");
                for (int i = 0; i < profilesArr.length(); i++) {
                    final JSONObject userJSON = profilesArr.getJSONObject(i);
                    UserModel userModel = getUser(userJSON);
                    spectatorsModel.getUsers().add(userModel);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return spectatorsModel;
    }


    /**
     * The catch covers only getJSONObject, so a non-object element is skipped. getGift catches its
     * own errors and returns null, and that null is added, so the list can contain null entries.
     */
    public static List<GiftModel> getGifts(JSONArray giftsArray) {
        List<GiftModel> giftModels = new ArrayList<>();
        for (int i = 0; i < giftsArray.length(); i++) {
            try {
                giftModels.add(getGift(giftsArray.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return giftModels;
    }

    /**
     * Id and thumbnails come from the nested "gift" object; price, price string, remaining count
     * and real price come from the outer object. thumb_256, thumb_96 and thumb_48 fill the big,
     * mid and small thumbnails. A JSONException discards the model and returns null.
     */
    @Nullable
    public static GiftModel getGift(JSONObject giftObject) {
        GiftModel giftModel = new GiftModel();
        try {
            if (giftObject.has("gift")) {
                final JSONObject gftObj = giftObject.getJSONObject("gift");
                if (gftObj.has("id")) {
                    giftModel.setId(gftObj.getInt("id"));
                }
                if (gftObj.has("thumb_256")) {
                    giftModel.setThumbBig(gftObj.getString("thumb_256"));
                }
                if (gftObj.has("thumb_96")) {
                    giftModel.setThumbMid(gftObj.getString("thumb_96"));
                }
                if (gftObj.has("thumb_48")) {
                    giftModel.setThumbSmall(gftObj.getString("thumb_48"));
                }
            }
            if(giftObject.has("price")) {
                giftModel.setPrice(giftObject.getInt("price"));
            }
            if(giftObject.has("price_str")) {
                giftModel.setPriceStr(giftObject.getString("price_str"));
            }
            if(giftObject.has("gifts_left")) {
                giftModel.setGiftsLeft(giftObject.getInt("gifts_left"));
            }
            if(giftObject.has("real_price")) {
                giftModel.setRealPrice(giftObject.getInt("real_price"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            giftModel = null;
        }

        return giftModel;
    }

    /**
     * success is true only for the value 1. gifts_left is stored as the free-left count. A
     * JSONException returns null.
     */
    @Nullable
    public static PayResponse getPayResponse(JSONObject responseObject) {
        PayResponse response = null;
        try {
            response = new PayResponse();
            if(responseObject.has("success")) {
                response.setSuccess(responseObject.getInt("success") == 1);
            }
            if(responseObject.has("withdrawn_votes")) {
                response.setWithdrawnVotes(responseObject.getInt("withdrawn_votes"));
            }
            if(responseObject.has("gifts_left")) {
                response.setFreeLeft(responseObject.getInt("gifts_left"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            response = null;
        }

        return response;
    }

    /**
     * Returns 0 both when "votes" is missing and when it cannot be read as an int, so callers
     * cannot tell those cases from a real zero.
     */
    public static int getVotes(JSONObject responseObject) {
        int votes = 0;
        try {
            if (responseObject.has("votes")) {
                votes = responseObject.getInt("votes");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            votes = 0;
        }
        return votes;
    }


    /**
     * Never returns null; on a JSONException the balance fields not yet set keep their defaults.
     */
    public static LiveBalanceModel getLiveBalance(JSONObject responseObject) {
        LiveBalanceModel liveBalanceModel = new LiveBalanceModel();
        try {
            if (responseObject.has("balance")) {
                liveBalanceModel.setBalance(responseObject.getInt("balance"));
            }
            if (responseObject.has("available_balance")) {
                liveBalanceModel.setAvailableBalance(responseObject.getInt("available_balance"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return liveBalanceModel;
    }


    /**
     * The catch covers only getJSONObject. A null from getDonatorModel is still added, so the list
     * can hold nulls.
     */
    public static List<DonatorModel> getDonatorModels(JSONArray donatorsArray) {
        List<DonatorModel> donatorModels = new ArrayList<>();
        for(int i=0; i<donatorsArray.length(); i++){
            try{
                DonatorModel donatorModel = getDonatorModel(donatorsArray.getJSONObject(i));
                donatorModels.add(donatorModel);
            }
            catch(JSONException e){
                e.printStackTrace();
            }
        }
        return donatorModels;
    }

    /**
     * The "score" value is stored as the donation sum. A JSONException returns null.
     */
    @Nullable
    public static DonatorModel getDonatorModel(JSONObject donatorObject) {
        DonatorModel model = null;
        try {
            model = new DonatorModel();
            if(donatorObject.has("user_id")){
                model.setUserId(donatorObject.getInt("user_id"));
            }
            if(donatorObject.has("score")){
                model.setDonationSum(donatorObject.getInt("score"));
            }
        }
        catch (JSONException e){
            e.printStackTrace();
            model = null;
        }

        return model;
    }

    /***
     * Разбирает любые стикеры
     */
    public static List<StickerPackModel> getStickerPacks(JSONArray stickerPacksArr) {
        // The catch covers only getJSONObject, so a non-object element is skipped. A null returned
        // by getStickerPack is still added to the list.
        List<StickerPackModel> stickerPackModels = new ArrayList<>();
        for(int i=0; i<stickerPacksArr.length(); i++){
            try {
                JSONObject stickerObj = stickerPacksArr.getJSONObject(i);
                StickerPackModel stickerPackModel = getStickerPack(stickerObj);
                stickerPackModels.add(stickerPackModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return stickerPackModels;
    }

    @Nullable
    public static StickerPackModel getStickerPack(JSONObject stickerPackObj) {
        StickerPackModel model = null;
        try{
        model = new StickerPackModel();

        if(stickerPackObj.has("id")){
            model.setId(stickerPackObj.getInt("id"));
        }

        if(stickerPackObj.has("purchased")){
            model.setPurchased(stickerPackObj.getInt("purchased"));
        }

        if(stickerPackObj.has("active")){
            model.setActive(stickerPackObj.getInt("active"));
        }

        if(stickerPackObj.has("promoted")){
            model.setPromoted(stickerPackObj.getInt("promoted"));
        }

        if(stickerPackObj.has("title")){
            model.setTitle(stickerPackObj.getString("title"));
        }

        if(stickerPackObj.has("stickers")){
            // getStickerModels catches its own errors, so a malformed stickers object adds no
            // stickers or only some, without failing the pack.
            List<StickerModel> stickerModels = getStickerModels(stickerPackObj.getJSONObject("stickers"));
            model.getStickerModels().addAll(stickerModels);
        }

        String baseUrl = "";
        if(stickerPackObj.has("base_url")){
            baseUrl = stickerPackObj.getString("base_url");
        }

        // The file name is appended without a separator, so base_url is expected to end with one.
        model.setPhoto70(baseUrl+"thumb_102.png");
        model.setBackground(baseUrl + "background.png");


        }
        catch(JSONException e){
            e.printStackTrace();
            model = null;
        }

        return model;
    }

    /**
     * Needs both base_url and sticker_ids; if either is missing the list stays empty. A bad id
     * stops the loop and returns the stickers built so far. Each URL is base, id and size file
     * joined directly: base "B/" and id 9 give "B/9/64b.png" through "B/9/512b.png".
     */
    public static List<StickerModel> getStickerModels(JSONObject stickersObj) {
        List<StickerModel> stickerModels = new ArrayList<>();
        try{
            String baseUrl = stickersObj.getString("base_url");

            JSONArray stickerIds = stickersObj.getJSONArray("sticker_ids");
            for(int i=0; i<stickerIds.length(); i++){
                int stickerId = stickerIds.getInt(i);
                StickerModel stickerModel = new StickerModel();
                stickerModel.setId(stickerId);
                stickerModel.setPhoto64(baseUrl+stickerId+"/64b.png");
                stickerModel.setPhoto128(baseUrl+stickerId+"/128b.png");
                stickerModel.setPhoto256(baseUrl+stickerId+"/256b.png");
                stickerModel.setPhoto512(baseUrl+stickerId+"/512b.png");

                stickerModels.add(stickerModel);
            }

        }
        catch (JSONException e){
            e.printStackTrace();
        }

        return stickerModels;
    }

    /**
     * Collects streams from every feed item whose video.items array is non-empty, parsing each
     * entry with getStream and skipping nulls. A JSONException anywhere ends the whole scan and
     * returns the streams gathered so far.
     */
    public static List<StreamModel> getStreamsFromFeedItems(JSONArray feedArray) {
        List<StreamModel> streamModels = new ArrayList<>();
        try {
            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedItem = feedArray.getJSONObject(i);
                if (feedItem.has("video") && feedItem.getJSONObject("video").has("items")
                        && feedItem.getJSONObject("video").getJSONArray("items").length() > 0) {
                    JSONArray videoItems = feedItem.getJSONObject("video").getJSONArray("items");

                    //в новостях может быть много видео
                    StreamModel streamModel;
                    for (int ii = 0; ii < videoItems.length(); ii++) {
                        streamModel = getStream(videoItems.getJSONObject(ii));
                        if (streamModel == null) {
                            continue;
                        }
                        streamModels.add(streamModel);
                        // Overwrites the userId that getStream set from owner_id. This happens
                        // after getStream computed the combined id, so the id keeps the video's
                        // own owner_id while userId takes source_id.
                        if (feedItem.has("source_id")) {
                            streamModel.setUserId(feedItem.getInt("source_id"));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return streamModels;
    }

    /**
     * Null packs are left out. A non-object element throws, ends the loop and returns the packs
     * gathered so far.
     */
    public static List<VotePack> getVotePacks(JSONArray votePacksArray) {
        List<VotePack> votePacks = new ArrayList<>();
        try{
            for(int i=0; i<votePacksArray.length(); i++){
                VotePack votePack = getVotePack(votePacksArray.getJSONObject(i));
                if(votePack!=null){
                    votePacks.add(votePack);
                }
            }
        }
        catch(JSONException e){
            e.printStackTrace();
        }

        return votePacks;
    }

    /**
     * Id, title and vote count come from the nested "product" object. can_purchase is true only
     * for the value 1. A JSONException returns null.
     */
    @Nullable
    public static VotePack getVotePack(JSONObject votePackObj) {
        VotePack pack = null;
        try{
            pack = new VotePack();
            if(votePackObj.has("product")){
                JSONObject productObj = votePackObj.getJSONObject("product");
                if(productObj.has("id")){
                    pack.setId(productObj.getInt("id"));
                }
                if(productObj.has("title")){
                    pack.setTitle(productObj.getString("title"));
                }
                if(productObj.has("votes")){
                    pack.setVotes(productObj.getInt("votes"));
                }
            }

            if(votePackObj.has("can_purchase")){
                pack.setCanPurchase(votePackObj.getInt("can_purchase")==1);
            }
        }
        catch(JSONException e){
            e.printStackTrace();
            pack = null;
        }

        return pack;
    }

    /**
     * When both keys are present, "user" is used and "group" is ignored. Returns null when neither
     * key is present or parsing throws.
     */
    @Nullable
    public static UserModel getUserExtended(JSONObject response) {
        UserModel model = null;
        try{

            if(response.has("user")){
               UserModel userModel = getUser(response.getJSONObject("user"));
               model = userModel;
            }
            else if(response.has("group")){
              UserModel groupModel = getGroup(response.getJSONObject("group"));
                model = groupModel;
            }
        }
        catch(JSONException e){
            e.printStackTrace();

        }

        return model;
    }

    /**
     * Parses "profiles" and "groups" first; if either key is missing or malformed, the result is
     * an empty list. Output order follows "items". A negative owner_id is looked up among groups,
     * whose ids getGroup negated, and any other value among users. The first match gets "score" as
     * its live level and is added; items with no match are skipped. For example items [{-5, 3},
     * {7, 1}] give group 5 at level 3, then user 7 at level 1. A JSONException during the items
     * loop returns the models matched so far.
     */
    public static List<UserModel> getTopOwners(JSONObject response) {
        List<UserModel> userModelsSorted = new ArrayList<>();
        try{

            List<UserModel> userModels = getUsers(response.getJSONArray("profiles"));
            List<UserModel> groupModels = getGroups(response.getJSONArray("groups"));
            if(response.has("items")){
                JSONArray itemsArray = response.getJSONArray("items");
                for(int i=0; i<itemsArray.length(); i++){
                    JSONObject itemObject =  itemsArray.getJSONObject(i);
                    int ownerId = itemObject.getInt("owner_id");
                    int level = itemObject.getInt("score");
                    if(ownerId<0){
                        for(UserModel groupModel : groupModels){
                            if(groupModel.getId() == ownerId){
                                groupModel.setVideoLiveLevel(level);
                                userModelsSorted.add(groupModel);
                                break;
                            }
                        }
                    }
                    else{
                        for(UserModel userModel: userModels){
                            if(userModel.getId() == ownerId){
                                userModel.setVideoLiveLevel(level);
                                userModelsSorted.add(userModel);
                                break;
                            }
                        }
                    }
                }
            }


        }
        catch(JSONException e){
            e.printStackTrace();
        }

        return userModelsSorted;
    }

    /**
     * Never returns null; on a JSONException the fields set before the failure are kept and the
     * rest keep their defaults.
     */
    public static StreamOptonsModel getStreamOptionsModel(JSONObject jsonObject) {
        StreamOptonsModel streamOptonsModel = new StreamOptonsModel();
        try{
            if(jsonObject.has("bitrate")) {
                streamOptonsModel.setBitrate(jsonObject.getInt("bitrate"));
            }
            if(jsonObject.has("width")) {
                streamOptonsModel.setWidth(jsonObject.getInt("width"));
            }
            if(jsonObject.has("height")) {
                streamOptonsModel.setHeight(jsonObject.getInt("height"));
            }
            if(jsonObject.has("rotation")) {
                streamOptonsModel.setRotation(jsonObject.getInt("rotation"));
            }
            if(jsonObject.has("disabled")) {
                streamOptonsModel.setDisabled(jsonObject.getInt("disabled"));
            }

        }
        catch(JSONException e){
            e.printStackTrace();
        }

        return streamOptonsModel;
    }

    /**
     * A non-object element is skipped. getStreamStatusModel never returns null, so every object
     * element adds one model.
     */
    public static List<StreamStatusModel> getStreamStatusModels(JSONArray statusArray) {
        List<StreamStatusModel> streamStatusModels = new ArrayList<>();
        for(int i=0; i<statusArray.length(); i++){
            try{
                JSONObject statusObject = statusArray.getJSONObject(i);
                StreamStatusModel streamStatusModel = getStreamStatusModel(statusObject);
                streamStatusModels.add(streamStatusModel);
            }
            catch (JSONException e){
                e.printStackTrace();
            }
        }
        return streamStatusModels;
    }

    /**
     * Stores the inverse of the flag: is_live_streaming_enabled true gives disabled false. When
     * the key is missing, or its value cannot be read as a boolean, the model default is kept.
     */
    public static AccountInfoModel getAccountInfoModel(JSONObject accountInfoObject) {
        AccountInfoModel accountInfoModel = new AccountInfoModel();
        if(accountInfoObject.has("is_live_streaming_enabled")) {
            try {
                accountInfoModel.setLiveStreamingDisabled(!accountInfoObject.getBoolean("is_live_streaming_enabled"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Logger.d("muaaqed JSONConverter accountInfoModel="+accountInfoModel);
        return accountInfoModel;
    }
    /**
     * A missing owner_id or id defaults to 0 and is still passed to combineId, so the record
     * always gets a stream id built the same way getStream builds its ids. Status mapping follows
     * getStream: an absent or unknown live_status becomes UNKNOWN.
     */
    public static StreamStatusModel getStreamStatusModel(JSONObject statusObject) {
        StreamStatusModel streamStatusModel = new StreamStatusModel();
        try{
            int ownerId = 0;
            int videoId = 0;
            if(statusObject.has("owner_id")) {
                ownerId = statusObject.getInt("owner_id");
            }
            if(statusObject.has("id")) {
                videoId = statusObject.getInt("id");
            }
            String streamId = StreamModel.combineId(videoId, ownerId);
            streamStatusModel.setStreamId(streamId);
            streamStatusModel.setOwnerId(ownerId);
            streamStatusModel.setVideoId(videoId);
            if(statusObject.has("live_status")) {
                try{
                    String statusStr = statusObject.getString("live_status");
                    StreamModel.Status status = StreamModel.Status.valueOf(statusStr.toUpperCase());
                    streamStatusModel.setStatus(status);
                }
                catch(Exception e){
                    e.printStackTrace();
                    streamStatusModel.setStatus(StreamModel.Status.UNKNOWN);
                }
            }
            else{
                streamStatusModel.setStatus(StreamModel.Status.UNKNOWN);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return streamStatusModel;
    }

    //прогруз информации о онлайн в getUserStreams
    public static List<StreamModel> getUserStreams(JSONArray itemsArray, JSONArray statusesArray) {
        // Parses the stream objects and the separate status array, then overwrites each stream's
        // status with the matching status record.
        List<StreamModel> streamModels = getStreams(itemsArray);
        List<StreamStatusModel> streamStatusModels = getStreamStatusModels(statusesArray);
        if(streamModels!=null){
            statusUpdater(streamModels, streamStatusModels);
        }
        return streamModels;
    }

    public static List<StreamModel> getNotifyStreams(JSONArray itemsArray, JSONArray statusesArray) {
        // Same steps as getUserStreams: parse streams, parse status records, then copy matching
        // statuses onto the streams.
        List<StreamModel> streamModels = getStreams(itemsArray);
        List<StreamStatusModel> streamStatusModels = getStreamStatusModels(statusesArray);
        if(streamModels!=null){
            statusUpdater(streamModels, streamStatusModels);
        }
        return streamModels;
    }

    /**
     * Changes the given streams in place. First it indexes status records by stream id, skipping
     * records whose id or status is null; when two records share an id, the later one wins. Then
     * each stream whose combined id is in the index takes that status, and the rest keep the
     * status getStream gave them. For example a record with id "5_10" and status UNKNOWN replaces
     * the status of the stream whose id is "5_10". The stored realLive flag is not recomputed.
     */
    public static void statusUpdater(List<StreamModel> streamModels, List<StreamStatusModel> streamStatusModels) {
        Map<String, StreamModel.Status> stringStreamStatusModelMap = new HashMap<>();
        for(StreamStatusModel streamStatusModel : streamStatusModels) {
            if((streamStatusModel.getStreamId()!=null)&&(streamStatusModel.getStatus()!=null)) {
                stringStreamStatusModelMap.put(streamStatusModel.getStreamId(), streamStatusModel.getStatus());
                Logger.t(TAG).d("mitradf put=" + streamStatusModel.getStreamId() + " streamStatusModel.getStatus()=" + streamStatusModel.getStatus());
            }
        }
        // переносим статусы на стримы с совпадающим id
        for(StreamModel streamModel : streamModels) {
            Logger.t(TAG).d("mitradf iterate="+streamModel.getId());
            if(stringStreamStatusModelMap.containsKey(streamModel.getId())) {
                Logger.t(TAG).d("mitradf SET STATUS="+streamModel.getId());
                streamModel.setStatus(stringStreamStatusModelMap.get(streamModel.getId()));
            }
        }
    }
}
