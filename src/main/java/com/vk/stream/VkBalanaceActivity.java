/*
 * Shows a single VkBalanceView fragment full-screen under a toolbar whose back arrow closes the
 * activity. onCreate reads the int extra packId from the launch intent, defaulting to 0, and
 * passes it to the fragment through showVKBalanceWindow. The other lifecycle callbacks only log,
 * apart from onStart and onStop, which report to MyTracker.
 */
package com.vk.stream;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import com.my.tracker.MyTracker;
import com.orhanobut.logger.Logger;
import com.vk.stream.fragments.vkbalance.VkBalanceView;

public class VkBalanaceActivity extends AppCompatActivity {
    /**
     * Also used as the fragment's tag, so findFragmentByTag(TAG) detects a balance fragment that
     * is already added.
     */
    public static final String TAG = "VK_BALANCE_ACTIVITY";
    private FrameLayout mTop;
    private Toolbar mToolbar;

    @Override
    protected void onRestoreInstanceState (Bundle savedInstanceState) {
        Logger.t("LIFECYCLE" + TAG).d("onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Lollipop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(null, null, ContextCompat.getColor(this, R.color.colorAccent));
            setTaskDescription(taskDescription);

        }
        Logger.t("LIFECYCLE" + TAG).d("mmmaaaz onCreate");
        setContentView(R.layout.activity_vk_balance);
        mTop =  (FrameLayout) findViewById(R.id.vkActivityTop);
        mToolbar = (Toolbar) findViewById(R.id.vkBalanceToolbar);
        DrawerArrowDrawable mDrawerArrowDrawable = new DrawerArrowDrawable(this);
        // Opaque white; progress 1.0 draws the drawable fully in its arrow state rather than as
        // the three-line icon.
        mDrawerArrowDrawable.setColor(0xffffffff);
        mDrawerArrowDrawable.setProgress(1.0f);
        mToolbar.setTitle(getString(R.string.live_add_balance));
        mToolbar.setNavigationIcon(mDrawerArrowDrawable);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Stays 0 when there is no intent or the intent has no packId extra.
        int packId = 0;
        if (getIntent() != null){
            packId = getIntent().getIntExtra("packId", 0);
            Logger.t("LIFECYCLE" + TAG).d("mmmaaaz onCreate packId=" + packId);
        }
        showVKBalanceWindow(packId);

    }

    public void showVKBalanceWindow(int packId) {
        Logger.t(TAG).d("showIncome");
        String wrapperTag = "WRAPPER_VIEWWRAPPER_VIEW" + System.currentTimeMillis();
        // On re-creation, super.onCreate has already restored the fragment under TAG, so this
        // check stops a second copy from being added.
        if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            VkBalanceView vkBalanceView = new VkBalanceView();
            vkBalanceView.setModel(packId);
            transaction.add(R.id.vkActivityTop, vkBalanceView, TAG);
            transaction.commitAllowingStateLoss();
            // Runs the add at once, so the fragment is attached by the time this method returns.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void onResumeFragments() {
        Logger.t("LIFECYCLE" + TAG).d("iooasaf onResumeFragments");
        super.onResumeFragments();

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.t(TAG).d("iiioanm onNewIntent intent=" + intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MyTracker.onStartActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MyTracker.onStopActivity(this);
    }

    @Override
    public void onResume() {
        Logger.t("LIFECYCLE" + TAG).d("mmmaaaz onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        Logger.t("LIFECYCLE" + TAG).d("mmmaaaz onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Logger.t("LIFECYCLE").d("myasd ccc  isFinishing()=" + isFinishing());
        super.onDestroy();

    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.t(TAG).d("mmmaaaz onActivityResult resultCode=" + resultCode + " data=" + (data));
        super.onActivityResult(requestCode, resultCode, data);
    }



}
