/*
 * Application class that builds the app-wide Dagger graph and configures libraries once per
 * process. onCreate sets up crash reporting and logging, stores LiveServicesComponent in a static
 * field and injects its own service fields. It then sets up the tracker, a Picasso singleton whose
 * memory cache size depends on the API level, and the VK SDK. Static helpers create, return and
 * clear the per-activity ActivityComponent, which is derived from that static graph, so onCreate
 * must have run before plusActivityComponent is called.
 */
package com.vk.stream;

import android.content.res.Configuration;
import android.os.Build;
import android.os.StrictMode;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.crashlytics.android.Crashlytics;
import com.my.tracker.MyTracker;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Cache;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.vk.sdk.VKSdk;
import com.vk.sdk.util.VKUtil;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.UserService;
import com.vk.stream.sevices.modules.ActivityModule;
import com.vk.stream.sevices.modules.AppModule;
import com.vk.stream.sevices.modules.SceneModule;
import com.vk.stream.sevices.modules.StreamsModule;
import com.vk.stream.sevices.modules.UserModule;

import io.fabric.sdk.android.Fabric;

import javax.inject.Inject;

public class Live extends MultiDexApplication {
    public static final String TAG = "LIVE_APP";
    public static LiveServicesComponent liveServicesComponent;
    private AppCompatActivity mActivity;
    public static ActivityComponent mActivityComponent;
    @Inject
    UserService mUserService;
    @Inject
    SettingsService mSettingsService;

    @Override
    public void onCreate() {
        super.onCreate();
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Fabric.with(this, new Crashlytics());
        Logger.init().logLevel(LogLevel.NONE);
        // initComponents must come first, because getServices returns the static field it fills.
        // Without it, the inject call would hit a null component.
        initComponents();
        getServices().inject(this);

        MyTracker.createTracker("YOUR_MYTRACKER_SDK_KEY", this);
        MyTracker.getTrackerParams();
        MyTracker.initTracker();

        int PICASSO_MEMORY_CACHE_SIZE;

        // API 21 and up get 1024*1024*30 = 31,457,280 bytes of image memory cache; older versions
        // get 10*1024*1024 = 10,485,760 bytes.
        if (Build.VERSION.SDK_INT >= 21) {
            PICASSO_MEMORY_CACHE_SIZE = 1024 * 1024 * 30;
        } else {
            PICASSO_MEMORY_CACHE_SIZE = 10 * 1024 * 1024;
        }

        final Cache memoryCache = new LruCache(PICASSO_MEMORY_CACHE_SIZE);

        final Picasso mPicasso = new Picasso.Builder(getApplicationContext())
                .memoryCache(memoryCache)
                .build();
        // setSingletonInstance makes Picasso.with return this configured instance. Picasso accepts
        // it only once, before a default instance has been created.
        Picasso.setSingletonInstance(mPicasso);

        // Logger was set to LogLevel.NONE above, so these fingerprint lines print nothing as
        // configured.
        String[] fingerprints = VKUtil.getCertificateFingerprint(this, this.getPackageName());
        for (String fingerprint : fingerprints) {
            Logger.t("LIVE_APP VKAPI").d("fingerprint = " + fingerprint);
        }
        // placeholder VK application id
        VKSdk.customInitialize(this, 1234567, "5.63");

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.d("zooopmaa onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @NonNull
    public static LiveServicesComponent getServices() {
        return liveServicesComponent;
    }

    /**
     * Each call builds a new ActivityComponent from the singleton graph and overwrites the static
     * reference. Only the most recent activity's component stays reachable here, and an older one
     * lives on only while something else holds it.
     */
    public static ActivityComponent plusActivityComponent(FragmentManager fragmentManager, @IdRes int resource, FrameLayout mToolbarWrapper, AppCompatActivity activity) {
        mActivityComponent = liveServicesComponent.plusActivityComponent(new SceneModule(activity, fragmentManager, resource, mToolbarWrapper), new ActivityModule(activity));
        return mActivityComponent;
    }

    public static void clearActivityComponent() {
        if (mActivityComponent != null) {
            mActivityComponent = null;
        }
    }

    @NonNull
    public static ActivityComponent getActivityComponent() {
        // With no component the process is killed instead of returning null, so callers must run
        // between plusActivityComponent and clearActivityComponent.
        if(mActivityComponent == null){
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        return mActivityComponent;
    }
    private void initComponents() {
        liveServicesComponent = DaggerLiveServicesComponent
                .builder()
                .appModule(new AppModule(getApplicationContext()))
                .streamsModule(new StreamsModule())
                .userModule(new UserModule())
                .build();
    }

    @Override
    public void onTerminate() {
        Logger.t(TAG).d("");
        super.onTerminate();
    }
}
