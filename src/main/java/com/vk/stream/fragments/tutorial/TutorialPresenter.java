/*
 * Drives the tutorial screen's sign-in. showVkAuthorization starts VK login, and the outcome must
 * be passed to onVkAuthResult or onVkAuthError. A successful login records a stats event and loads
 * the app's users: a non-empty list hands control to the scene service, while an empty or failed
 * load shows a toast and resets the view. release cancels the pending load and drops the view, and
 * the callbacks that check mView then skip their work.
 */
package com.vk.stream.fragments.tutorial;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.helpers.TosHelper;
import com.vk.stream.models.UserModel;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StatService;
import com.vk.stream.sevices.UserService;

import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;

public class TutorialPresenter implements TutorialContract.Presenter {
    public static final String TAG = "TUTORIAL_PRESENTER";
    private Context mContext;
    private TutorialContract.View mView;
    private boolean mMainActionExec;
    /**
     * The pending user load. Each loadUsers call replaces it, and release cancels it.
     */
    private Subscription mLoadUsersSubscription;
    @Inject StatService mStatService;
    @Inject UserService mUserService;
    @Inject SceneService mSceneService;


    public TutorialPresenter(TutorialContract.View view, Context context) {
        this.mView = view;
        this.mContext = context;
        // The view gets this presenter before injection runs, so the service fields are still null
        // at this point.
        mView.setPresenter(this);
        Live.getActivityComponent().inject(this);
    }

    @Override
    public void showVkAuthorization(Activity activity) {
        mView.setLoading(true);
        // Opens VK login with this list of permission scopes. Nothing is returned here; the result
        // has to reach onVkAuthResult or onVkAuthError.
        VKSdk.login(activity, "offline", "groups", "friends", "wall", "video", "messages", "notifications", "notify");
    }

    private void loadUsers(){
        Logger.t(TAG).d("mewaadp loadUsers");
        mView.setLoading(true);
        Logger.t(TAG).d("mewaadp loadUsers 2");
        // Cancels any earlier load, so only the newest subscription's callbacks can reach the
        // view.
        if (mLoadUsersSubscription != null){
            mLoadUsersSubscription.unsubscribe();
            mLoadUsersSubscription = null;
        }
        mLoadUsersSubscription = mUserService.loadAppUsers().subscribe(new Subscriber<List<UserModel>>() {

            // Keeps only the latest list from onNext; each emission overwrites the one before.
            List<UserModel> mUserModels;

            @Override
            public void onCompleted() {
                Logger.t(TAG).d("mewaadp loadUsers onCompleted mView=" +  mView);
                if (mView != null) {
                    Logger.t(TAG).d("mewaadp loadUsers onCompleted 2 mView=" + mView);
                    Logger.t(TAG).d("mewaadp loadUsers mUserModels=" + mUserModels);
                    // Example: one emission of three users followed by completion calls
                    // handleStart(false). Completion with no emission leaves the list null, and an
                    // emitted empty list has size 0; both take the error branch.
                    if (mUserModels != null && mUserModels.size() > 0) {
                        Logger.t(TAG).d("mewaadp loadUsers SceneManager goto APPP!!!");
                        mSceneService.handleStart(false);
                    } else {
                        Logger.t(TAG).d("mewaadp SceneManager goto ERROR!!!");
                        showToast(mContext.getString(R.string.welcome_user_error), true);
                        mView.resetState();
                    }
                    Logger.t(TAG).d("onCompleted");
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.t(TAG).d("onError e=" + e);
                e.printStackTrace();
                Logger.t(TAG).d("mewaadp loadUsers onError");
                showToast(mContext.getString(R.string.welcome_auth_error), true);
                mView.resetState();
            }

            @Override
            public void onNext(List<UserModel> userModels) {
                Logger.t(TAG).d("mewaadp loadUsers onNext userModel=" + userModels.size());
                this.mUserModels = userModels;
            }
        });
    }




    @Override
    public void onVkAuthResult(VKAccessToken accessToken) {
        // Records a login stats event, then starts the user load, which keeps the loading state
        // on.
        mStatService.trackGAEvent("Application", "Login", "", 0);
        Logger.t(TAG).d("mewaadp Упешная авторизация");
        loadUsers();
    }

    @Override
    public void onVkAuthError(VKError error) {
        if (mView != null) {
            Logger.t(TAG).d("mewaadp Ошибка авторизации");
            mView.resetState();
            showToast(mContext.getString(R.string.welcome_auth_error), true);
        }
    }

    @Override
    public void showTermsOfUse() {
        Logger.t(TAG).d("Пользовательское соглашение");
        mSceneService.showBrowser(TosHelper.getTosLink(), mContext.getString(R.string.live_tos));

    }

    @Override
    public void setView(TutorialContract.View view) {
    this.mView = view;
    }

    @Override
    public void release() {
        if (mLoadUsersSubscription != null){
            mLoadUsersSubscription.unsubscribe();
        }
        // Once mView is null, onCompleted and onVkAuthError do nothing further.
        mView = null;
    }

    protected void showToast(String message, boolean necessarily){
        // Every call in this class passes true, so the toast is always shown from these call
        // sites.
        if (necessarily) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void start() {
        mView.setLoading(false);
    }
}
