/*
 * Checks how JSONConverter turns JSON answers from a local ApiServer into stream, group, status
 * and long-poll models. Each test gets its own server, started before it and stopped after it.
 * Answers come through Host.api, and the call helpers unwrap their "response" member. They are
 * then fed to JSONConverter either as they are or after being edited to probe edge cases:
 * wrong-typed fields, non-object entries, overriding statuses and damaged long-poll events. The
 * expected counts and ids are those of the data the server answers with.
 */
package com.vk.stream.sevices;

import android.app.Application;

import com.vk.stream.Host;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.StreamStatusModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.VideoLongPollModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import vkapi.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules JSONConverter applies to the answers of the VK API replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JSONConverterTest {

    /**
     * Replaced for every test by startServer, so no test sees calls another one made.
     */
    private ApiServer mServer;

    @Before
    public void startServer() {
        mServer = ApiServer.start(0);
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    @Test
    public void streamsAreTypedAndGroupIdsNegated() throws Exception {
        JSONObject answer = call(1, "video.getRecommendedLiveVideos", "extended", "1",
                "fields", "photo_100,photo_200,city,country");
        JSONArray items = answer.getJSONArray("items");

        List<StreamModel> streams = JSONConverter.getStreams(items);
        assertEquals(3, streams.size());
        StreamModel concert = null;
        for (StreamModel s : streams) {
            assertTrue(s.isRealLive());
            // Video 1003 belongs to group 102, so its owner id and stream id should come out
            // negated.
            if (s.getVideoId() == 1003) concert = s;
        }
        assertEquals("Street concert", concert.getTitle());
        assertEquals(-102, concert.getUserId());
        assertEquals("-102_1003", concert.getId());

        UserModel group = JSONConverter.getGroups(answer.getJSONArray("groups")).get(0);
        assertEquals(-102, group.getId());
        assertTrue(group.isGroup());
        // trim() keeps the check independent of any spacing combineName puts between name parts.
        assertEquals("City Music", UserModel.combineName(group).trim());

        // A value of the wrong type drops that stream only; a non-object ends the list there.
        JSONObject bad = new JSONObject(items.getJSONObject(0).toString()).put("views", "many");
        assertNull(JSONConverter.getStream(bad));
        // The edit and repost permissions are kept apart.
        StreamModel editable = JSONConverter.getStream(new JSONObject(items.getJSONObject(0).toString())
                .put("can_repost", 0).put("can_edit", 1));
        assertFalse(editable.isCanRepost());
        assertTrue(editable.isCanEdit());
        // The list holds good, bad, good, "x", good. The bad item is dropped and the two goods
        // before "x" are kept. "x" ends the walk, so the last good is never read, which gives 2.
        JSONArray mixed = new JSONArray().put(items.get(0)).put(bad).put(items.get(1)).put("x").put(items.get(2));
        assertEquals(2, JSONConverter.getStreams(mixed).size());

        // In a feed item, a video that fails to parse is skipped; the others take its source_id.
        JSONObject feedItem = new JSONObject().put("source_id", -101)
                .put("video", new JSONObject().put("items", new JSONArray().put(bad).put(items.get(0))));
        // The feed video list holds bad, then good. Only the good one survives, and it takes the
        // item's source_id -101 instead of its own owner.
        List<StreamModel> fromFeed = JSONConverter.getStreamsFromFeedItems(new JSONArray().put(feedItem));
        assertEquals(1, fromFeed.size());
        assertEquals(-101, fromFeed.get(0).getUserId());
    }

    @Test
    public void statusesMapToLiveAndFinishedGroups() throws Exception {
        // Owner 2's answer carries both its videos and a separate "statuses" array, which
        // getUserStreams joins by owner and video id.
        JSONObject answer = call(1, "execute.getUserVideos", "owner_id", "2", "extended", "1");
        List<StreamModel> streams = JSONConverter.getUserStreams(answer.getJSONArray("items"), answer.getJSONArray("statuses"));
        assertEquals(2, streams.size());
        for (StreamModel s : streams) {
            // 1001 is expected to be live and every other video finished.
            boolean live = s.getVideoId() == 1001;
            assertEquals(live, StreamModel.G_LIVE.contains(s.getStatus()));
            assertEquals(!live, StreamModel.G_FINISHED.contains(s.getStatus()));
        }

        // The statuses array wins over an item's own status, matched by owner_video id.
        JSONArray statuses = new JSONArray()
                .put(new JSONObject().put("owner_id", 2).put("id", 1001).put("live_status", "finished"))
                .put(new JSONObject().put("owner_id", 2).put("id", 1004).put("live_status", "no_such_status"));
        streams = JSONConverter.getUserStreams(answer.getJSONArray("items"), statuses);
        for (StreamModel s : streams) {
            assertTrue(StreamModel.G_FINISHED.contains(s.getStatus()));
        }
        // A live_status string the converter doesn't know maps to UNKNOWN rather than failing.
        assertEquals(StreamModel.Status.UNKNOWN, JSONConverter.getStreamStatusModel(statuses.getJSONObject(1)).getStatus());

        // video.getLiveStatus answers with the same ids the streams carry.
        JSONArray live = callArray(1, "video.getLiveStatus", "video_ids", "2_1001,-102_1003,4_1006");
        // The test expects the models in the order the ids were requested: index 1 is the group's
        // stream and index 2 is owner 4's.
        List<StreamStatusModel> models = JSONConverter.getStreamStatusModels(live);
        assertEquals("-102_1003", models.get(1).getStreamId());
        assertEquals(StreamModel.Status.LIVE, models.get(1).getStatus());
        assertEquals(StreamModel.Status.FINISHED, models.get(2).getStatus());
    }

    @Test
    public void longPollEventsAreCleanedAndABadEventStopsTheBatch() throws Exception {
        String lpUrl = call(1, "video.getLongPollServer", "owner_id", "4", "video_id", "1002").getString("url");
        Host.api(mServer, 1, "video.createComment", "owner_id", "4", "video_id", "1002", "message", "Hello there");
        Host.api(mServer, 3, "likes.add", "type", "video", "owner_id", "4", "item_id", "1002");
        // Asks for events from ts 0, the start, rather than from the ts the server handed out.
        String poll = lpUrl.replaceAll("ts=\\d+", "ts=0");
        JSONObject answer = new JSONObject(get(poll));
        JSONArray events = answer.getJSONArray("events");
        // At least two, since the server may hold other events for this video; the answer text is
        // the failure message.
        assertTrue(answer.toString(), events.length() >= 2);

        VideoLongPollModel model = JSONConverter.getVideoLongPoll(answer.toString(), "4_1002", 1002, 4);
        assertEquals(answer.getInt("ts"), model.getTs());
        assertEquals(events.length(), model.getTranslationEventModels().size());
        // Event 0 is the comment by user 1 (type 2) and event 1 the like by user 3 (type 7).
        assertEquals(2, model.getTranslationEventModels().get(0).getType());
        assertEquals("Hello there", model.getTranslationEventModels().get(0).getCommentText());
        assertEquals(1, model.getTranslationEventModels().get(0).getUserId());
        assertEquals("4_1002", model.getTranslationEventModels().get(0).getStreamId());
        assertEquals(7, model.getTranslationEventModels().get(1).getType());
        assertEquals(3, model.getTranslationEventModels().get(1).getUserId());

        // "<!>0" insertions are removed before parsing; an unreadable event ends the batch.
        String comment = events.getString(0);
        // The first event has "<!>0" spliced before its "type" key and should still parse once
        // cleaned. "{oops" can't be read, so the third, valid copy is never reached and one event
        // results. ts is given as the string "7" here.
        JSONArray dirty = new JSONArray().put(comment.replace("\"type\"", "<!>0\"type\"")).put("{oops").put(comment);
        VideoLongPollModel cleaned = JSONConverter.getVideoLongPoll(
                new JSONObject().put("ts", "7").put("events", dirty).toString(), "4_1002", 1002, 4);
        assertEquals(1, cleaned.getTranslationEventModels().size());
        assertEquals("Hello there", cleaned.getTranslationEventModels().get(0).getCommentText());
        // A broken event doesn't mark the poll failed; only a "failed" member does, as the next
        // line shows.
        assertFalse(cleaned.isFailed());
        assertTrue(JSONConverter.getVideoLongPoll("{\"failed\":2}", "4_1002", 1002, 4).isFailed());
    }

    // ------------------------------------------------------------------ helpers

    private JSONObject call(int userId, String method, String... params) throws Exception {
        // Throws if "response" is missing or not an object, for example on an error answer.
        return new JSONObject(Host.api(mServer, userId, method, params)).getJSONObject("response");
    }

    private JSONArray callArray(int userId, String method, String... params) throws Exception {
        // For methods whose "response" is an array, such as video.getLiveStatus.
        return new JSONObject(Host.api(mServer, userId, method, params)).getJSONArray("response");
    }

    private static String get(String url) throws Exception {
        // The long-poll URL is a full address from the server, so it is fetched directly and not
        // through Host.api; try-with-resources closes the stream even when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(Host.readAll(in), "UTF-8");
        }
    }
}
