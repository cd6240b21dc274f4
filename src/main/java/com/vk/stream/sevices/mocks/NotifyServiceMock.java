/*
 * Implements the NotifyService contract against the Android and Google Play APIs. It obtains a GCM
 * push token, stores it through RepoService, and registers it with NetworkService together with a
 * persisted device id, settings and model. Live-stream and generic alerts are posted as status-bar
 * notifications whose large icon Picasso loads asynchronously, so each notification is built only
 * inside the image callback; targets wait in a shared set until that callback runs. A separate
 * ongoing notification with Return and Stop actions puts a caller-supplied Service into the
 * foreground, and the matching stop call removes it.
 */
package com.vk.stream.sevices.mocks;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.iid.InstanceID;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.vk.stream.MainActivity;
import com.vk.stream.R;
import com.vk.stream.helpers.CircleTransform;
import com.vk.stream.helpers.DeviceRegisterModelHelper;
import com.vk.stream.models.DeviceRegisterModel;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.TokenModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.sevices.NetworkService;
import com.vk.stream.sevices.NotifyService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.UserService;

import io.realm.Realm;

import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NotifyServiceMock implements NotifyService {
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String TAG = "NOTIFY_SERVICE";
    private RepoService mRepoService;
    private NetworkService mNetworkService;
    private Context mContext;
    private SettingsService mSettingsService;
    private StreamsService mStreamsService;
    private UserService mUserService;
    private StatService mStatService;
    // Keeps image targets reachable until their load finishes.
    private final Set<Target> mPendingTargets = new HashSet<>();

    /**
     * All collaborators are injected and only stored here; no network, storage or Play services
     * work starts until one of the interface methods is called.
     */
    public NotifyServiceMock(NetworkService networkService, RepoService repoService, SettingsService settingsService,
                             StreamsService streamsService, UserService userService, Context context, StatService statService) {
        Logger.t(TAG).d("iiioanm");
        this.mNetworkService = networkService;
        this.mRepoService = repoService;
        this.mSettingsService = settingsService;
        this.mStreamsService = streamsService;
        this.mUserService = userService;
        this.mContext = context;
        this.mStatService = statService;
    }

    /**
     * Does nothing when Play services are unavailable. Otherwise the token is fetched on an io
     * thread once the subscription starts, and its result or failure is delivered on the main
     * thread, where the branches below decide whether the stored token must be replaced before
     * registering.
     */
    @Override
    public void registerDevice() {
        Logger.t(TAG).d("iiioanm registerDevice");
        if (checkPlayServices()) {
            Logger.t(TAG).d("iiioanm checkPlayServices OK");
            Observable<String> newTokenObservable = Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    Logger.t(TAG).d("iiioanm registerPushes call");
                    try {
                        // getToken blocks on the network, which is why the whole call runs under
                        // subscribeOn(io); an IOException is turned into onError, and then nothing
                        // is stored or sent.
                        InstanceID instanceID = InstanceID.getInstance(mContext);
                        String token = instanceID.getToken(mContext
                                        .getString(R.string.gcm_defaultSenderId),
                                "GCM", null);
                        Logger.t(TAG).d("iiioanm registerPushes token received");
                        subscriber.onNext(token);
                        subscriber.onCompleted();
                    } catch (IOException e) {
                        Logger.t(TAG).d("iiioanm IOException e=" + e.getMessage());
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
            });
            // token is requested with a delay on the io thread and handled on the main thread
            newTokenObservable.delay(8000, TimeUnit.MILLISECONDS).onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                            Logger.t(TAG).d("iiioanm registerPushes onCompleted");
                        }

                        // Failures, including the IOException from getToken, are only logged;
                        // nothing here retries the request.
                        @Override
                        public void onError(Throwable e) {
                            Logger.t(TAG).d("iiioanm registerPushes onError e=" + e.toString());
                        }

                        @Override
                        public void onNext(String token) {
                            Logger.t(TAG).d("iiioanm onNext token received");
                            // Each of the three branches ends in sendToVk, so the server is told
                            // about the token on every run; the stored TokenModel is written only
                            // when none exists or its value differs from the new token, and both
                            // writes use id 0.
                            if (mRepoService.getGCMToken() != null) {
                                Logger.t(TAG).d("iiioanm registerPushes have OLD TOKEN");
                                TokenModel oldTokenModel = mRepoService.getGCMToken();
                                if (!oldTokenModel.getToken().equals(token)) {
                                    Logger.t(TAG).d("iiioanm tokens not equal");
                                    TokenModel tokenModel = new TokenModel();
                                    tokenModel.setId(0);
                                    tokenModel.setToken(token);
                                    mRepoService.setGCMToken(tokenModel);
                                    sendToVk(token, mContext);
                                } else {
                                    Logger.t(TAG).d("iiioanm tokens equal");
                                    sendToVk(token, mContext);
                                }
                            } else {
                                Logger.t(TAG).d("iiioanm NEW TOKEN");
                                TokenModel tokenModel = new TokenModel();
                                tokenModel.setId(0);
                                tokenModel.setToken(token);
                                mRepoService.setGCMToken(tokenModel);
                                sendToVk(token, mContext);
                            }
                        }
                    });
        }
    }

    /**
     * Sends the same device model that registration uses, creating and persisting one first if
     * none is stored. Completion is only logged and errors are ignored.
     */
    @Override
    public void unRegisterDevice() {
        Logger.t(TAG).d("iiioanm unRegisterDevice");
        final DeviceRegisterModel deviceRegisterModel = getDeviceRegisterModel();

        mNetworkService.unRegisterDevice(deviceRegisterModel).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                Logger.t(TAG).d("iiioanm unRegisterDevice onCompleted");
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }

    /**
     * The analytics event is sent before anything is loaded, so it is counted even when the stream
     * load or avatar download fails and no notification appears. The avatar comes from the user
     * named by the stream's userId, while userModel is looked up by ownerId.
     */
    @Override
    public void liveStarted(String title, String text, final int videoId, final int ownerId) {
        Logger.t(TAG).d("startForegroundTranslation");
        mStatService.trackGAEvent("Notifications", "Live Started notification displayed", "" , 0);
        mStreamsService.loadStream(StreamModel.combineId(videoId, ownerId)).subscribe(new Subscriber<StreamModel>() {
            @Override
            public void onCompleted() {

            }

            // A failed stream load ends silently and no notification is posted.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(StreamModel streamModel) {
                final UserModel userModel = mUserService.getUser(ownerId);
                Target loadtarget = (new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // The target is dropped from the set first, so the reference held in
                        // mPendingTargets is released even if building the notification throws.
                        mPendingTargets.remove(this);
                        // A fresh id per notification lets several live alerts coexist instead of
                        // replacing each other.
                        int notificationId = idProvider();
                        // The deep link carries both ids so MainActivity can open this stream;
                        // integers need no encoding, e.g. videoId 456 and ownerId -123 give
                        // videoid=456&ownerid=-123.
                        String url = "vklive://live/?command=show_live&videoid=" + videoId + "&ownerid=" + ownerId;
                        Intent notificationIntent = new Intent(mContext, MainActivity.class); // intent for our main activity
                        notificationIntent.setData(Uri.parse(url));
                        notificationIntent.putExtra("NOTIFICATION_ID", notificationId);
                        notificationIntent.setPackage(mContext.getPackageName());
                        // If MainActivity is already on top of its task, it receives this intent
                        // through onNewIntent instead of a new instance being created.
                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // Appending the id makes each Intent differ under Intent.filterEquals.
                        // Together with the id as request code and FLAG_CANCEL_CURRENT, this keeps
                        // each notification's PendingIntent and its extras separate from earlier
                        // ones.
                        notificationIntent.setAction("GOTO_STREAM" + notificationId);

                        PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
                                notificationId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                        Bitmap icon = bitmap;
                        Logger.d("iiioanm start notif userModel=" + String.valueOf(userModel));
                        if (userModel != null) {
                        }
                        Notification notification = new NotificationCompat.Builder(mContext)
                                .setContentTitle(title)
                                .setTicker("VK Live")
                                .setContentText(text)
                                .setSmallIcon(R.drawable.ic_status_bar)
                                .setColor(0xf2685a)
                                .setLargeIcon(icon)
                                .setContentIntent(pendingIntent)
                                .setOngoing(false)
                                .setPriority(Notification.PRIORITY_DEFAULT)
                                .build();
                        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.notify(notificationId, notification);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        mPendingTargets.remove(this);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
                // Picasso holds a Target only weakly, so without this entry the anonymous target
                // could be collected before either callback runs.
                mPendingTargets.add(loadtarget);
                // CircleTransform runs before onBitmapLoaded is called, so the large icon shown is
                // the circular version of the avatar.
                Picasso.with(mContext).load(mUserService.getUser(streamModel.getUserId()).getPhotoBig()).transform(new CircleTransform()).into(loadtarget);
            }
        });
        mNetworkService.loadUser(ownerId).subscribe(new Subscriber<UserModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UserModel userModel) {
            }
        });
    }

    /**
     * This method follows the same flow as liveStarted but without a stream lookup. The app
     * launcher icon goes through Picasso so the circle transform can be applied, and a tap opens
     * the app through the goto_app link.
     */
    @Override
    public void liveNotify(String title, String text) {
        mStatService.trackGAEvent("Notifications", "Live notify notification displayed", "" , 0);

        Target loadtarget = (new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                mPendingTargets.remove(this);
                int notificationId = idProvider();
                String url = "vklive://live/?command=goto_app";
                Intent notificationIntent = new Intent(mContext, MainActivity.class); // intent for our main activity
                notificationIntent.setData(Uri.parse(url));
                notificationIntent.putExtra("NOTIFICATION_ID", notificationId);
                notificationIntent.setPackage(mContext.getPackageName());
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The GOTO_APP prefix plus the id keeps this PendingIntent separate from stream
                // notifications and from earlier app notifications.
                notificationIntent.setAction("GOTO_APP" + notificationId);

                PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
                        notificationId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                Bitmap icon = bitmap;
                Notification notification = new NotificationCompat.Builder(mContext)
                        .setContentTitle(title)
                        .setTicker("VK Live")
                        .setContentText(text)
                        .setSmallIcon(R.drawable.ic_status_bar)
                        .setColor(0xf2685a)
                        .setLargeIcon(icon)
                        .setContentIntent(pendingIntent)
                        .setOngoing(false)
                        .setPriority(Notification.PRIORITY_DEFAULT)
                        .build();
                NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(notificationId, notification);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // If loading the launcher icon fails, no notification is posted.
                mPendingTargets.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
        mPendingTargets.add(loadtarget);
        Picasso.with(mContext).load(R.mipmap.ic_launcher).transform(new CircleTransform()).into(loadtarget);
    }

    /**
     * Builds the notification from the passed service's resources and puts that service in the
     * foreground under notification id 99, so stopForegroundTranslation must be given the same
     * service to remove it. The notification is ongoing and uses maximum priority.
     */
    @Override
    public void startForegroundTranslation(Service service) {
        String urlGoto = "vklive://live/?command=goto_translation";
        Intent notificationIntent = new Intent(service, MainActivity.class);
        notificationIntent.setData(Uri.parse(urlGoto));
        notificationIntent.setAction("GOTO_TRANSLATION");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // All three PendingIntents use request code 0 and no flags; the stop intent differs from
        // the others in both data and action, so it resolves to its own PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, notificationIntent, 0);

        String urlReturn = "vklive://live/?command=goto_translation";
        Intent returnIntent = new Intent(service, MainActivity.class);
        returnIntent.setData(Uri.parse(urlReturn));
        returnIntent.setAction("GOTO_TRANSLATION");
        PendingIntent preturnIntent = PendingIntent.getActivity(service, 0, returnIntent, 0);

        String urlStop = "vklive://live/?command=goto_stoptranslation";
        Intent stopIntent = new Intent(service, MainActivity.class);
        stopIntent.setData(Uri.parse(urlStop));
        stopIntent.setAction("STOP_TRANSLATION");
        PendingIntent pstopIntent = PendingIntent.getActivity(service, 0, stopIntent, 0);
        // The launcher bitmap is decoded synchronously on the calling thread and scaled to 128x128
        // without filtering before it is used as the large icon.
        Bitmap icon = BitmapFactory.decodeResource(service.getResources(), R.mipmap.ic_launcher);

        Notification notification = new NotificationCompat.Builder(mContext)
                .setContentTitle(service.getString(R.string.vk_live_translation))
                .setTicker(service.getString(R.string.vk_live_ticker))
                .setContentText(service.getString(R.string.vk_live_text))
                .setSmallIcon(R.drawable.ic_status_bar)
                .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .addAction(R.drawable.ic_keyboard_return_black_24dp, service.getString(R.string.vk_live_return), preturnIntent)
                .addAction(R.drawable.ic_stop_black_24dp, service.getString(R.string.vk_live_stop), pstopIntent)
                .setPriority(Notification.PRIORITY_MAX)
                .build();

        service.startForeground(99,
                notification);
    }

    @Override
    public void stopForegroundTranslation(Service service) {
        // Passing true also removes the notification that startForeground posted.
        service.stopForeground(true);
    }

    /**
     * Cancels the notifications this app posted through NotificationManager, which reaches live
     * alerts even though their ids were random and are not kept anywhere.
     */
    @Override
    public void clearAllNotifications() {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Returns the stored device model. When nothing is stored or its device id is null, it creates
     * one through DeviceRegisterModelHelper and persists it, so later registration and
     * unregistration calls reuse the same device id.
     */
    private DeviceRegisterModel getDeviceRegisterModel() {
        DeviceRegisterModel deviceRegisterModel = mRepoService.getDeviceRegisterModel();
        Logger.t(TAG).d("iiioanm getDeviceId 1 deviceRegisterModel" + deviceRegisterModel);

        if (deviceRegisterModel == null || deviceRegisterModel.getDeviceId() == null) {
            Logger.t(TAG).d("iiioanm getDeviceId 1 deviceRegisterModel. NEEW");
            deviceRegisterModel = DeviceRegisterModelHelper.getDeviceRegisterModel();
            mRepoService.setDeviceRegisterModel(deviceRegisterModel);
        }
        Logger.t(TAG).d("iiioanm getDeviceId deviceRegisterModel.getDeviceId()=" + deviceRegisterModel.getDeviceId());
        return deviceRegisterModel;
    }

    /**
     * Writes the token onto the device model inside a synchronous Realm transaction, so the write
     * finishes before the fields are read for the request. It then sends token, device id,
     * settings and model to NetworkService; the result is only logged.
     */
    private void sendToVk(final String token, Context context) {
        Logger.t(TAG).d("iiioanm sendToVk 1");
        final DeviceRegisterModel deviceRegisterModel = getDeviceRegisterModel();
        Logger.t(TAG).d("iiioanm sendToVk 2");
        mRepoService.transactionSync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                deviceRegisterModel.setToken(token);
            }
        });

        Logger.t(TAG).d("iiioanm sendToVk 3");

        // The values are read back from the model after the transaction, so the token sent is the
        // one just written.
        mNetworkService.registerDevice(deviceRegisterModel.getToken(), deviceRegisterModel.getDeviceId(),
                deviceRegisterModel.getSettings(), deviceRegisterModel.getDeviceModel()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                Logger.t(TAG).d("iiioanm registerDevice onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Logger.t(TAG).d("iiioanm registerDevice onError e=" + e.toString());
            }

            @Override
            public void onNext(Void aVoid) {
                Logger.t(TAG).d("iiioanm registerDevice onNext");
            }
        });
    }


    /**
     * Returns true only when Play services report SUCCESS. Resolvable and unresolvable errors both
     * just log and return false, with no resolution dialog shown, and registerDevice then does
     * nothing.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(mContext);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                Logger.t(TAG).d("iiioanm "+"This device is not supported. UserResolvableError.");
            } else {
                Logger.t(TAG).d("iiioanm "+"This device is not supported.");
            }
            return false;
        }
        return true;
    }


    /**
     * Adds whole seconds since the epoch, truncated to int, to a random value from 0 to 9999. For
     * example, getTime() 5,000,000 ms gives 5000, and with a random part of 4321 the id is 9321.
     * Two calls can still produce the same id when their second counts and random parts add up to
     * the same value.
     */
    private int idProvider() {
        Date d = new Date();
        return ((int) (d.getTime() / 1000)) + ((int) (Math.random() * 10000));
    }


}
