/*
 * Loads one user's extended profile and shows their level on a LevelContract.View. The user id
 * comes from the constructor on a first creation, or from the StateController restored from the
 * bundle. start calls refresh, which resets the view to a loading state and subscribes to
 * UserService.getUserExtended. Results set the level, the user's name, whether it is the signed-in
 * user, and money visibility; completion shows content, and an error shows an error message.
 * release drops the view, and the subscriber callbacks check that it is still there.
 */
package com.vk.stream.fragments.level;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.UserService;

import javax.inject.Inject;

import rx.Subscriber;

public class LevelPresenter implements LevelContract.Presenter{
	
	public static String TAG = "LEVEL_PRESENTER";
	
	@Inject
	UserService mUserService;

	@Inject
	SettingsService mSettingsService;

	@Inject
	GiftsService mGiftsService;

	@Inject
	SceneService mSceneService;

	@Inject
	AppCompatActivity mActivity;
	
	private LevelContract.View mView;
	private Context mContext;
	private StateController mStateController;
	private UserModel mUserModel;
	private int mUserId;

	public LevelPresenter(LevelContract.View view, Context context, Bundle savedInstanceState, int userId) {
		Logger.t("LIFECYCLE", 1).d("");
		mView = view;
		mContext = context;
		// Injection fills the @Inject fields, which are null until this line, so it must come
		// before any service use.
		Live.getActivityComponent().inject(this);
		mStateController = StateController.get(savedInstanceState);

		// A fresh start stores userId in the state controller so that it is saved; after
		// recreation the passed userId is ignored, and the stored id is used and pushed back to
		// the view.
		if (savedInstanceState == null) {
			Logger.t(TAG).d("euin bundle==null userId=" + userId);
			mStateController.setMainModelInt(userId);
			mUserId = userId;
		} else {
			Logger.t(TAG).d("euin bundle!=null  mStateController.getMainModel()=" + mStateController.getMainModelInt());
			mUserId = mStateController.getMainModelInt();
			mView.setModel(mUserId);
		}
	}

	@Override
	public void start() {
		refresh();
	}

	@Override
	public void release() {
		mView = null;
	}

	@Override
	public void goBack() {
		Logger.d("bvvaaqq GOGOG presenter goBack");
		mSceneService.handleBack();
	}

	@Override
	public void refresh() {
		// Does nothing once release has cleared the view.
		if (mView != null) {
			mView.setContent( false );
			mView.setProgress( true );
			mView.setErrorState( false, null );
			loadUserExtended();
		}
	}

	@Override
	public StateController getStateController() {
		return mStateController;
	}

	private void loadUserExtended() {
		mUserService.getUserExtended(mUserId).subscribe(new Subscriber<UserModel>() {
			@Override
			public void onCompleted() {
				Logger.t(TAG).d("irasdf loadUserExtended onCompleted");
				// Content is shown on completion even if onNext delivered no user.
				if (mView != null) {
					mView.setContent( true );
					mView.setProgress( false );
					mView.setErrorState( false, null );
				}
			}

			@Override
			public void onError(Throwable e) {
				Logger.t(TAG).d("earad loadUserExtended exception e=" + e.getMessage());
				e.printStackTrace();

				if (mView != null) {
					mView.setContent( false );
					mView.setProgress( false );
					mView.setErrorState( true, mContext.getString(R.string.error_view_text) );
				}
			}

			@Override
			public void onNext(UserModel userModel) {
				if (userModel != null && mView != null) {
					mUserModel = userModel;
					// True when the loaded user is the active app user: ids 42 and 42 give true,
					// 42 and 7 give false.
					boolean isOwn = mUserModel.getId() == mUserService.getActiveAppUser().getId();
					mView.setLevel(mUserModel.getVideoLiveLevel(), UserModel.combineNameGen(mUserModel), isOwn );
					// Money is shown unless the setting hides it.
					mView.moneyVisibility(!mSettingsService.isHideMoney());
				}
			}
		});
	}

}
