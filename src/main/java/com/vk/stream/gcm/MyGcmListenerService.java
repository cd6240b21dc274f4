/*
 * Receives push messages from Google Cloud Messaging, reads the collapse_key, owner_id, video_id,
 * text and title fields from the payload, and hands them to the injected NotifyService. The
 * collapse key picks the action: live_start parses both ids to int and calls liveStarted,
 * live_notify calls liveNotify, and any other key is ignored. Each NotifyService call is posted to
 * the main looper rather than made on the thread that delivers the message. A private helper
 * builds a plain notification that opens MainActivity.
 */
package com.vk.stream.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.MainActivity;
import com.vk.stream.R;
import com.vk.stream.sevices.NotifyService;

import javax.inject.Inject;

public class MyGcmListenerService extends GcmListenerService {

    /**
     * Both constants are compared with the collapse_key value of an incoming message; a key equal
     * to neither is dropped.
     */
    public static final String LIVE_START = "live_start";
    public static final String LIVE_NOTIFY = "live_notify";

    private static final String TAG = "MyGcmListenerService";

    @Inject
    NotifyService mNotifyService;

    /**
     * Injection is requested in the constructor through the component from Live.getServices(), so
     * it happens before any message is handled.
     */
    public MyGcmListenerService() {
        Live.getServices().inject(this);
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {

        Logger.t(TAG).d("iiioanmgcm onMessageReceived from="+from+" data="+data);

        try {

            // Declared final so the anonymous Runnables below can capture them.
            final String collapseKey;
            final String ownerIdS;
            final String videoIdS;
            final String text;
            final String title;

            collapseKey = data.getString("collapse_key");
            ownerIdS = data.getString("owner_id");
            videoIdS = data.getString("video_id");
            text = data.getString("text");
            title = data.getString("title");

            Logger.t(TAG).d("iiioanmgcm collapseKey=" + collapseKey);


            // The null check also keeps the String switch from throwing, since switching on a null
            // String raises NullPointerException.
            if(collapseKey != null && !collapseKey.isEmpty()){

                switch (collapseKey) {

                    case LIVE_START:

                        // A live_start message lacking either id is ignored without further
                        // logging.
                        if(ownerIdS != null && !ownerIdS.isEmpty() && videoIdS != null && !videoIdS.isEmpty()){

                            // Integer.valueOf throws NumberFormatException for text such as "12a"
                            // or "3000000000", which is beyond int range; the outer catch logs it
                            // and nothing is posted, while "-5" parses to -5.
                            final int ownerId = Integer.valueOf(ownerIdS) ;
                            final int videoId = Integer.valueOf(videoIdS) ;

                            Logger.t(TAG).d("iiioanmgcm videoId=" + videoId);
                            Logger.t(TAG).d("iiioanmgcm ownerId=" + ownerId);

                            // Posting to the main looper runs the NotifyService call on the main
                            // thread; an exception thrown inside the Runnable happens later and is
                            // not caught by the catch below.
                            Handler mainHandler = new Handler(getApplicationContext().getMainLooper());
                            Runnable myRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    Logger.t(TAG).d("iiioanm LIVE_START");
                                    mNotifyService.liveStarted(title, text, videoId, ownerId);
                                }
                            };
                            mainHandler.post(myRunnable);

                        }

                        break;

                    case LIVE_NOTIFY:

                        // Unlike live_start, this branch has no precondition: title and text are
                        // passed on even when null.
                        Handler mainHandlerNotify = new Handler(getApplicationContext().getMainLooper());
                        Runnable myRunnableNotify = new Runnable() {
                            @Override
                            public void run() {
                                Logger.t(TAG).d("iiioanm LIVE_NOTIFY ");
                                mNotifyService.liveNotify(title, text);
                            }
                        };
                        mainHandlerNotify.post(myRunnableNotify);

                        break;

                    default:
                        break;

                }

            }

        }catch (Exception e){
            // Any failure while reading or parsing, including a null data Bundle, is logged and
            // swallowed, so the message is dropped.
            Logger.d("iiioanm e="+e);
        }

    }

    /**
     * Create and show a simple notification containing the received GCM message.
     *
     * @param message GCM message received.
     */
    private void sendNotification(String message) {
        // CLEAR_TOP reuses an existing MainActivity in the task and finishes activities above it;
        // request code 0 with FLAG_ONE_SHOT lets the PendingIntent be sent only once.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher_icon)
                .setContentTitle("GCM Message")
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // With the fixed id 0, each call replaces the notification from the previous call instead
        // of adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
