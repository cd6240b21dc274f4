package com.vk.stream.sevices.mocks;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.vk.stream.sevices.NetworkService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.StatService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Analytics. There is no GA library, so GA screens and events are only logged. VK events are sent
 * with stats.trackEvents through the NetworkService; their failures are logged and dropped. The
 * constructor makes no network call.
 */
public class StatServiceMock implements StatService {
    public static final String TAG = "STAT_SERVICE";

    private RepoService mRepoService;
    private NetworkService mNetworkService;
    private Context mContext;

    public StatServiceMock(RepoService repoService, NetworkService networkService, Context context) {
        this.mRepoService = repoService;
        this.mNetworkService = networkService;
        this.mContext = context;
    }

    /**
     * The event for a video opened in the app: action is what happened to it ("start"), autoplay
     * is 1 when it started by itself.
     */
    public static JSONObject getVKVideoOpenEvent(int videoId, String action, int autoplay) {
        JSONObject event = new JSONObject();
        try {
            event.put("e", "video_open");
            event.put("video_id", videoId);
            event.put("action", action);
            event.put("autoplay", autoplay);
            event.put("ts", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            Logger.t(TAG).e(e, "getVKVideoOpenEvent");
        }
        return event;
    }

    @Override
    public void trackGAScreen(String screenName) {
        Logger.t(TAG).d("trackGAScreen " + screenName);
    }

    @Override
    public void trackGAEvent(String category, String action, String label, int value) {
        Logger.t(TAG).d("trackGAEvent " + category + " " + action + " " + label + " " + value);
    }

    @Override
    public void trackVKEvents(JSONArray events) {
        Logger.t(TAG).d("trackVKEvents " + events);
        mNetworkService.trackVKEvent(events).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.t(TAG).d("trackVKEvents failed " + e);
            }

            @Override
            public void onNext(Void aVoid) {
            }
        });
    }

    @Override
    public void trackVKEvent(JSONObject event) {
        JSONArray events = new JSONArray();
        events.put(event);
        trackVKEvents(events);
    }
}
