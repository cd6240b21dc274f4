/*
 * Runs the app's main screen. It builds and injects the activity's dependency component, then
 * hands fragment navigation inside the mainActivityTop container to SceneService. Each resume
 * re-binds SceneService to this activity and reads the current intent. A recognized command in the
 * intent's URI drives navigation directly; otherwise only a fresh first launch calls handleStart.
 * EventBus subscriptions opened in onCreate turn ToastEvents into toasts and log ErrorEvents, and
 * onDestroy closes them. Back presses go to SceneService, and window insets go to each visited
 * view that fits system windows.
 */
package com.vk.stream;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.my.tracker.MyTracker;
import com.orhanobut.logger.Logger;
import com.vk.stream.fragments.lists.reccomended.ReccomendedView;
import com.vk.stream.fragments.start.StartView;
import com.vk.stream.fragments.translate.TranslateView;
import com.vk.stream.fragments.tutorial.TutorialView;
import com.vk.stream.helpers.LayoutTraverser;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.events.ErrorEvent;
import com.vk.stream.models.events.ToastEvent;
import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;

import java.util.ArrayList;

import javax.inject.Inject;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.UpdateManager;

import rx.Subscription;
import rx.functions.Action1;

public class MainActivity extends AppCompatActivity {

    public static final String TAG = "MAIN_ACTIVITY";
    /**
     * Subscription to ToastEvent on the EventBus; released in onDestroy.
     */
    private Subscription mToastSubscription;
    /**
     * Root container for all fragment scenes. It is also the view that deferred navigation is
     * posted to and the root for inset dispatch.
     */
    private FrameLayout mTop;
    /**
     * The bundle given to onCreate, kept so onResumeFragments can tell a fresh start (null) from a
     * re-creation.
     */
    private Bundle mSavedInstanceState;
    /**
     * True from onCreate until the end of the first onResumeFragments, so the default start and
     * the launched-from-history check apply only to the first resume after creation.
     */
    private boolean firstTimeStart;

    /**
     * These fields are package-private rather than private so the injector in this package can
     * assign them. They are set during onCreate and are null before it.
     */
    @Inject
    SceneService mSceneService;
    @Inject
    GiftsService mGiftsService;
    @Inject
    SettingsService mSettingsService;
    @Inject
    EventBus mEventBus;
    @Inject
    StatService mStatService;

    private Subscription mErrorsSubscription;
    /**
     * The toast now on screen, kept so a new ToastEvent can cancel it first.
     */
    private Toast mToast;

    @Override
    protected void onRestoreInstanceState (Bundle savedInstanceState) {
        Logger.t("LIFECYCLE" + TAG).d("onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.t("LIFECYCLE" + TAG).d("onCreate");
        // Layout and injection run before super.onCreate, so the container and injected services
        // already exist when super.onCreate re-creates any fragments saved in savedInstanceState.
        setContentView(R.layout.activity_main);
        mTop =  (FrameLayout) findViewById(R.id.mainActivityTop);
        // Builds the activity component from the fragment manager, container id and container
        // view; this must happen before getActivityComponent() on the next line.
        Live.plusActivityComponent(getSupportFragmentManager(), R.id.mainActivityTop, mTop, this);
        Live.getActivityComponent().inject(this);
        super.onCreate(savedInstanceState);



        // Lollipop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Sets only the recents-screen color to colorAccent; label and icon are null, so their
            // defaults stay.
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(null, null, ContextCompat.getColor(this, R.color.colorAccent));
            setTaskDescription(taskDescription);

        }
        Logger.t("LIFECYCLETRANSLATOR_SERVICE").d("");

        // The returned Subscription is kept so onDestroy can unsubscribe it; ErrorEvents are only
        // logged here.
        mErrorsSubscription = mEventBus.getEventsPipe(ErrorEvent.class, new Action1<ErrorEvent>() {
            @Override
            public void call(ErrorEvent errorEvent) {
                Logger.t(TAG).d("buaula ErrorEvent");
            }
        });

        mToastSubscription = mEventBus.getEventsPipe(ToastEvent.class, new Action1<ToastEvent>() {
            @Override
            public void call(final ToastEvent toastEvent) {
                // The event may arrive off the main thread, so the toast work is posted to the
                // main looper, where Toast must be created and shown.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cancelling the previous toast first means a burst of events shows only
                        // the latest message instead of queueing each one.
                        if (mToast !=null){
                            mToast.cancel();
                            mToast = null;
                        }
                        mToast = Toast.makeText(MainActivity.this, toastEvent.getMessage(), Toast.LENGTH_SHORT);
                        mToast.show();
                    }
                });

            }
        });
        // Insets reaching mTop are handed to every view LayoutTraverser visits from mTop whose
        // fitsSystemWindows flag is set, so several fitting views can each receive the same
        // insets.
        ViewCompat.setOnApplyWindowInsetsListener(mTop, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, final WindowInsetsCompat insets) {
                Logger.d("iuuasdasdcx main activity onApplyWindowInsets");
                LayoutTraverser.build(new LayoutTraverser.Processor() {
                    @Override
                    @SuppressLint("NewApi")
                    public void process(View view) {
                        if (view != null && view.getFitsSystemWindows()) {
                            Logger.d("iuuasdasdcx OK view=" + view);
                            ViewCompat.onApplyWindowInsets(view, insets);
                        }
                    }
                }).traverse(mTop);
                // Returns the insets as received, without consuming them.
                return insets;
            }
        });



        mSavedInstanceState = savedInstanceState;
        mSceneService.fullScreenSystemUI();
        firstTimeStart = true;
        checkForUpdates();

    }

    @Override
    public void onResumeFragments() {
        Logger.t("LIFECYCLE" + TAG).d("iooasaf onResumeFragments  savedInstanceState=" + mSavedInstanceState + " firstTimeStart=" + firstTimeStart);
        super.onResumeFragments();
        mSceneService.updateScene(this, getSupportFragmentManager(), R.id.mainActivityTop, mTop);
        mSceneService.addVideo();
        mSceneService.resetClick();

        mSceneService.setPrevCount(getSupportFragmentManager().getBackStackEntryCount());
        Intent intent = getIntent();
        // True means a notification command already chose the scene, so the default start must not
        // also run.
        boolean directPath = handleTranslationIntent(intent);
        if (directPath){
            Logger.t(TAG).d("iooasaf directPath = true");
        }else {
            Logger.t(TAG).d("iooasaf directPath != true savedInstanceState=" + mSavedInstanceState + " firstTimeStart=" + firstTimeStart);
            // handleStart runs only on a fresh creation's first resume. For example, after a
            // rotation mSavedInstanceState is non-null, and on any later resume firstTimeStart is
            // false, so neither case repeats it.
            if (mSavedInstanceState == null && firstTimeStart){
                mSceneService.handleStart(true);
            }
        }
        // Cleared after every resume, whichever branch ran.
        firstTimeStart = false;
    }

    /**
     * Called with getIntent(). It returns true only when SceneService's preconditions hold and the
     * URI carries one of five known commands. Each handled command clears the intent's data, so
     * the same command is not replayed on the next resume.
     */
    private boolean handleTranslationIntent(Intent intent) {
        Logger.t(TAG).d("moobbvv handleTranslationIntent intent=" + intent);
        if (mSceneService.checkPreConditions()){
            int flags = getIntent().getFlags();
            // A task relaunched from recents replays its old intent; on the first resume such an
            // intent is ignored, so an old notification command does not run again.
            if ((flags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0 && firstTimeStart){
                Logger.t(TAG).d("iooasaf FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY OK");
            }else {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Cancels the notification whose id came in the NOTIFICATION_ID extra; with no
                // extra the id is -1.
                int notificationId =  intent.getIntExtra("NOTIFICATION_ID", -1);
                Logger.t(TAG).d("moobbvv handleTranslationIntent intent id=" + notificationId);
                notificationManager.cancel(notificationId);
                final Uri uri = intent.getData();
                if (uri == null)
                    return false;
                if (uri.getQuery() == null)
                    return false;
                Logger.t(TAG).d("moobbvv uri.getQuery()=" + uri.getQuery());
                // Example: a data URI with query command=show_live&videoid=12&ownerid=34 takes the
                // first branch below with videoId 12 and userId 34.
                String command = uri.getQueryParameter("command");
                Logger.t(TAG).d("moobbvv command=" + command);
                if (command == null)
                    return false;
                if (command.equals("show_live")){
                    Logger.t(TAG).d("moobbvv show_live");
                    mStatService.trackGAEvent("Notifications", "Live Started notification clicked", "", 0);
                    intent.setData(null);
                    // While SceneService reports translating, the command is dropped with a toast
                    // but still counts as handled, so the default start screen is not shown
                    // either.
                    if (mSceneService.isTranslating()) {
                        mEventBus.post(ToastEvent.build(getString(R.string.you_are_translating)));
                        return true;
                    }

                    final int videoId = Integer.parseInt(uri.getQueryParameter("videoid"));
                    final int userId = Integer.parseInt(uri.getQueryParameter("ownerid"));
                    Logger.t(TAG).d("moobbvv show_live videoid=" + videoId);
                    Logger.t(TAG).d("moobbvv show_live ownerid=" + userId);
                    // The scene change is posted to the container's queue, so it runs after
                    // onResumeFragments has returned rather than in the middle of it.
                    mTop.post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.t(TAG).d("moobbvv GOTO_STREAM_ videoId=" + videoId + " userId= " + userId);
                            mSceneService.setToStart();
                            mSceneService.showSee(StreamModel.combineId(videoId, userId), new ArrayList<>(), false, false, null, new int[] {0,0,0,0});

                        }
                    });
                    return true;
                }else if (command.equals("goto_app")){
                    mStatService.trackGAEvent("Notifications", "Live go to app notification clicked", "", 0);
                    Logger.t(TAG).d("moobbvv GOTO_APP");
                    intent.setData(null);
                    if (mSceneService.isTranslating()) {
                        mEventBus.post(ToastEvent.build(getString(R.string.you_are_translating)));
                        return true;
                    }
                    mTop.post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.t(TAG).d("moobbvv GOTO_APP 2");
                            mSceneService.setToStart();

                        }
                    });
                    return true;
                }else if (command.equals("goto_translation")){
                    Logger.t(TAG).d("iooasaf GOTO_TRANSLATION");
                    intent.setData(null);
                    mTop.post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.t(TAG).d("moobbvv GOTO_APP 2");
                            mSceneService.showTranslate(false);

                        }
                    });
                    return true;
                }else if (command.equals("goto_stoptranslation")){
                    Logger.t(TAG).d("iooasaf STOP_TRANSLATION");
                    intent.setData(null);
                    mTop.post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.t(TAG).d("moobbvv GOTO_APP 2");
                            mSceneService.showTranslate(true);

                        }
                    });
                    return true;
                }else if (command.equals("start_translation")){
                    Logger.t(TAG).d("iooasaf START_TRANSLATION");
                    intent.setData(null);
                    if (mSceneService.isTranslating()) {
                        mEventBus.post(ToastEvent.build(getString(R.string.you_are_translating)));
                        return true;
                    }

                    mTop.post(new Runnable() {
                        @Override
                        public void run() {
                            mSceneService.setToStart();
                            mSceneService.showTranslate(false);

                        }
                    });
                    return true;
                }
            }
        }
        // Also reached when the preconditions fail or the intent was replayed from history, so
        // onResumeFragments falls back to its normal start logic.
        return false;
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.t(TAG).d("moobbvv onNewIntent intent=" + intent);
        // Replaces the stored intent, so the onResumeFragments that follows reads the new command
        // rather than the launch intent.
        setIntent(intent);
    }


    /**
     * Adds the fragment under its tag and back-stack name only when no fragment with that tag
     * exists, so repeated calls do not stack duplicates. commitAllowingStateLoss lets the commit
     * go through even after state has been saved.
     */
    private void showTranslation() {
        final FragmentManager manager = getSupportFragmentManager();
        if (manager.findFragmentByTag(TranslateView.TAG) == null) {
            final FragmentTransaction transaction = manager.beginTransaction();
            TranslateView f = new TranslateView();
            transaction.add(R.id.mainActivityTop, f, TranslateView.TAG).addToBackStack(TranslateView.TAG);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Same pattern as showTranslation, for StartView.
     */
    private void showStart() {
        final FragmentManager manager = getSupportFragmentManager();
        if (manager.findFragmentByTag(StartView.TAG) == null) {
            final FragmentTransaction transaction = manager.beginTransaction();
            StartView f = new StartView();
            transaction.add(R.id.mainActivityTop, f, StartView.TAG).addToBackStack(StartView.TAG);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Same pattern as showTranslation, for ReccomendedView.
     */
    private void showStreams() {
        final FragmentManager manager = getSupportFragmentManager();
        if (manager.findFragmentByTag(ReccomendedView.TAG) == null) {
            final FragmentTransaction transaction = manager.beginTransaction();
            ReccomendedView f = new ReccomendedView();
            transaction.add(R.id.mainActivityTop, f, ReccomendedView.TAG).addToBackStack(ReccomendedView.TAG);
            transaction.commitAllowingStateLoss();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStopActivity in onStop.
        MyTracker.onStartActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MyTracker.onStopActivity(this);
    }

    @Override
    public void onResume() {
        Logger.t("LIFECYCLE" + TAG).d("onResume");
        super.onResume();
        // Registers the HockeyApp crash manager on every resume.
        checkForCrashes();
    }

    @Override
    public void onPause() {
        Logger.t("LIFECYCLE" + TAG).d("onPause");
        super.onPause();
        // Unregisters the HockeyApp managers whenever the activity leaves the foreground;
        // onDestroy does the same.
        unregisterManagers();
        if (mSceneService != null){
            mSceneService.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        Logger.t("LIFECYCLE").d("myasd ccc  isFinishing()=" + isFinishing());
        super.onDestroy();
        if (isFinishing()) {
        }
        // Cancels any visible toast and closes both EventBus subscriptions, so their callbacks no
        // longer reach this activity. Each field is nulled, so a repeated call skips it.
        if (mToast != null){
            mToast.cancel();
            mToast = null;
        }
        if (mErrorsSubscription != null){
            mErrorsSubscription.unsubscribe();
            mErrorsSubscription = null;
        }
        if (mToastSubscription != null){
            mToastSubscription.unsubscribe();
            mToastSubscription = null;
        }
        unregisterManagers();
        mSceneService.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.t(TAG).d("mewaadp onActivityResult resultCode=" + resultCode + " data=" + (data));
        // Passes the result explicitly to the fragment tagged TutorialView, if one is attached,
        // before the default handling.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TutorialView.TAG);
        Logger.t(TAG).d("mewaadp fragment =" + fragment);
        if (fragment != null){
            Logger.t(TAG).d("mewaadp fragment onActivityResult");
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * Asks for confirmation in a dialog. Only the positive button finishes the activity; the
     * negative one just dismisses the dialog.
     */
    public void preFinish() {
        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);

        alert.setTitle("Закрыть приложение?");


        alert.setPositiveButton("Да!", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                MainActivity.this.finish();
            }
        });

        alert.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });

        alert.show();
    }

    @Override
    public void onBackPressed () {
        Logger.t(TAG).d("Backk onBackPressed");
        mSceneService.handleBack();

    }


    private void checkForCrashes() {
        CrashManager.register(this);
    }

    private void checkForUpdates() {
    }

    /**
     * Method that unregisters any of the previously registered HockeyApp managers.
     */
    private void unregisterManagers() {
        UpdateManager.unregister();
    }

}
