/*
 * Runs the reply bar of a live stream as a fragment that acts as the view for a ReplyContract
 * presenter. The bar holds the comment input, sticker and gift panels, a follow/report popup menu
 * and a super-comment toggle. onCreateView inflates the layout, collapses both panels, schedules
 * the sticker and gift child fragments and watches window insets to learn when the keyboard
 * appears and how tall it is. onViewCreated wires the listeners, creates the presenter if none was
 * injected and starts it. The panel code shares the display flags (keyboard, stickers, sticker
 * holder, gifts, open state) and one height animator. onDestroy releases the presenter and every
 * subscription.
 */
package com.vk.stream.fragments.reply;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.fragments.gifts.GiftsView;
import com.vk.stream.fragments.stickers.StickersView;
import com.vk.stream.helpers.Helper;
import com.vk.stream.helpers.ResizeAnimation;
import com.vk.stream.helpers.Sklonyator;
import com.vk.stream.helpers.TextHelper;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.events.HideKeyBoardEvent;
import com.vk.stream.models.events.ToastEvent;
import com.vk.stream.models.events.UnselectGiftEvent;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;
import com.vk.stream.widgets.tooltip.LiveToolTip;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ReplyView extends LiveFragment implements ReplyContract.View{
	public static String TAG = "REPLY_VIEW";
	/**
	 * Duration in milliseconds for panel height and button resize animations; passing 0 instead to
	 * the panel helpers sets heights at once.
	 */
	private static final int REGULAR_DUR = 350;
	private static final int FAST_DUR = 50;

	private ReplyContract.Presenter mPresenter;
	private FrameLayout mStickersHodler;
	private FrameLayout mGiftsHolder;
	private FrameLayout mSuperHolder;
	private FrameLayout mHolder;
	private ImageButton mSticker;
	private StickersView mStickers;
	private GiftsView mGifts;
	/**
	 * Whether the sticker grid is the active input; on API 21+ this also drives the toggle icon
	 * while the holder stays at keyboard height.
	 */
	private boolean mStickersDisplayed = false;
	private boolean mGiftsDisplayed = false;

	private EditText mCommentEdit;
	private static final int ICONS_DUR = 350;
	/**
	 * One animator shared by the sticker and gift holders, so starting any panel animation cancels
	 * whichever one is running, even on the other holder.
	 */
	private ValueAnimator mAnimStickers;

	private ImageButton mGift;


	@Inject
	EventBus mEventBus;
	@Inject
	SceneService mSceneService;
	@Inject
	SettingsService mSettingsService;
	@Inject
	StatService mStatService;

	private CircleImageView mActiveUserPic;
	private FrameLayout mGiftButtHolder;
	private FrameLayout mMoreButtHolder;
	private FrameLayout mSuperButtHolder;
	private ImageButton mMore;
	private ImageButton mMore2;
	private PopupMenu mPopup;
	private UserModel mUserModel;
	/**
	 * True shows the Follow menu item, false shows Unfollow instead; set by bindStreamUser.
	 */
	private boolean mCanAdd;
	private boolean mCanComment;
	private AlertDialog mAlertUnfollowDialog;
	/**
	 * Guards setStateOpen and setStateClosed so their resize animations only run on a real change
	 * of state.
	 */
	private boolean mStateOpen = false;
	private FrameLayout mCommentsHolderOff;
	private LinearLayout mCommentsHolderOn;
	private ImageButton mSuperCommButt;
	/**
	 * Sent with each comment as the super flag; toggled by the super button and reflected in its
	 * icon by handleSuperComm.
	 */
	private boolean mSuperComm;
	private Subscription mHideEventSubscription;
	private Subscription mTutorSubscription;
	private LiveToolTip mLiveToolTip;
	private boolean mKeyboardDisplayed = false;
	/**
	 * API 21+ path only: whether the sticker holder is expanded to keyboard height, whether it
	 * shows stickers or just sits behind the keyboard.
	 */
	private boolean mStickersHolderDisplayed = false;
	private LinearLayout mBubble;
	/**
	 * Set when the user swaps from keyboard to stickers, so the next keyboard-hidden inset keeps
	 * the holder open instead of collapsing it; consumed once.
	 */
	private boolean mSkipKeyboardHideHandler;
	/**
	 * Must be set through setModel before the view is created, since it goes to the presenter and
	 * to the delayed sticker and gift fragments.
	 */
	private String mStreamId;
	private boolean mCanSendGifts;
	private Subscription mAddGiftsSubscription;
	private Subscription mAddStickersSubscription;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Injection must come before the event bus, services and settings fields are used below.
		Live.getActivityComponent().inject(this);

		final View view  = inflater.inflate(R.layout.reply, container, false);

		mHolder = (FrameLayout) view.findViewById(R.id.replyTopView);
		mActiveUserPic = (CircleImageView) view.findViewById(R.id.replyViewActiveUserPic);
		mCommentEdit = (EditText) view.findViewById(R.id.replyViewCommentEdit);
		mBubble = (LinearLayout) view.findViewById(R.id.replyViewBubble);

		mGift = (ImageButton) view.findViewById(R.id.replyGifts);
		mSticker = (ImageButton) view.findViewById(R.id.replyStickers);

		mMore = (ImageButton) view.findViewById(R.id.replyMore);
		mMore2 = (ImageButton) view.findViewById(R.id.replyMore2);

		mGiftButtHolder = (FrameLayout) view.findViewById(R.id.replyGiftsButtHolder);
		mMoreButtHolder = (FrameLayout) view.findViewById(R.id.replyMoreButtHolder);
		mSuperButtHolder = (FrameLayout) view.findViewById(R.id.replySuperButtHolder);

		mCommentsHolderOff = (FrameLayout) view.findViewById(R.id.replyCommentOff);
		mCommentsHolderOn = (LinearLayout) view.findViewById(R.id.replyCommentOn);

		// Neither the input nor its disabled placeholder shows until the presenter calls
		// setCanComment.
		mCommentsHolderOn.setVisibility(View.GONE);
		mCommentsHolderOff.setVisibility(View.GONE);

		mSuperCommButt = (ImageButton) view.findViewById(R.id.replySuperCommButt);

		mGiftsHolder = (FrameLayout) view.findViewById(R.id.giftsReplyHodler);
		mStickersHodler = (FrameLayout) view.findViewById(R.id.stickersReplyHodler);

		// Duration 0 collapses each holder to zero height immediately; hideGifts also posts
		// UnselectGiftEvent on this first call.
		hideStickers(0);
		addStickers();

		hideGifts(0);
		addGifts();


		// a bottom inset above a quarter of the view height means the soft keyboard is shown
		ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
			@Override
			public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
				if (insets.getSystemWindowInsetBottom() > view.getHeight() / 4) {
					// Heights are stored per orientation so the sticker holder can later match the
					// keyboard for the current orientation.
					if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						mPresenter.setKeyboardHeightLandscape(insets.getSystemWindowInsetBottom());
					} else if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						mPresenter.setKeyboardHeightPortrait(insets.getSystemWindowInsetBottom());
					}
					// The flag makes the shown and hidden handlers run only on a change, not on
					// every inset pass.
					if (!mKeyboardDisplayed){
						keyboardShownLolilop();
					}
				}else {
					if (mKeyboardDisplayed){
						keyboardHiddenLolilop();
					}
				}
				// Insets are returned unconsumed so the rest of the view tree still receives them.
				return insets;
			}
		});

		// The super button holder starts at zero size; setStateOpen grows it when the bar opens.
		mSuperButtHolder.getLayoutParams().height = 0;
		mSuperButtHolder.getLayoutParams().width = 0;
		mSuperButtHolder.invalidate();

		// Drops a subscription left from an earlier view of this fragment, so only one
		// HideKeyBoardEvent handler stays live.
		if (mHideEventSubscription != null) {
			mHideEventSubscription.unsubscribe();
		}
		mHideEventSubscription = mEventBus.getEventsPipe(HideKeyBoardEvent.class, new Action1<HideKeyBoardEvent>() {
			@Override
			public void call(HideKeyBoardEvent hideKeyBoardEvent) {
				// An external hide request is treated exactly like a back press.
				catchBack();
			}
		});

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Logger.t("LIFECYCLE", 1).d("");

		mMore2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				displayPopup(mMore2);
			}
		});
		mMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				displayPopup(mMore);
			}
		});

		// Only switching the super mode on shows the tooltip; switching it off hides it through
		// handleSuperComm.
		mSuperCommButt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Logger.t(TAG).d("opadsif mSuperComm="+mSuperComm);
				if (mSuperComm){
					mSuperComm = false;
				}else{
					mSuperComm = true;
					showTutorTooltiop("\u0412\u044b \u0432\u043a\u043b\u044e\u0447\u0438\u043b\u0438 \u0441\u0443\u043f\u0435\u0440 \u043a\u043e\u043c\u0435\u043d\u0442\u0438\u043a\u0438! \u041e\u043d\u0438 \u043e\u0442\u043e\u0431\u0440\u0430\u0436\u0430\u044e\u0442\u0441\u044f \u0432 \u0446\u0435\u043d\u0442\u0440\u0435 \u044d\u043a\u0440\u0430\u043d\u0430, \u043e\u0442\u043f\u0440\u0430\u0432\u043a\u0430 \u0441\u0442\u043e\u0438\u0442 3 \u0433\u043e\u043b\u043e\u0441\u0430!", mSuperCommButt);
				}
				handleSuperComm();
			}
		});

		mSticker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// isClickPaused/pauseClick form a shared debounce, so a quick second tap on the
				// sticker or gift button is ignored.
				if (!mSceneService.isClickPaused()){
					mSceneService.pauseClick();
					// API 21+ keeps a keyboard-sized sticker holder and swaps keyboard and
					// stickers inside it; older versions open and close the sticker panel
					// directly.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						switchClickLolilop();
					}else {
						switchClick();
					}
				}
			}
		});
		mGift.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!mSceneService.isClickPaused()){
					mSceneService.pauseClick();
					if (mGiftsDisplayed) {
						hideGifts(REGULAR_DUR);
					} else {
						showGifts(REGULAR_DUR);
					}
				}
			}
		});

		mCommentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false for other actions, or for blank text, leaves the editor's
				// default handling in place.
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					if (mCommentEdit.getText().toString().trim().length()>0) {
						String comment = mCommentEdit.getText().toString().trim();

						// Text that clearText reduces to nothing, or a missing presenter, produces
						// the bad_comment toast, while input that is blank after trim is ignored
						// silently.
						comment = TextHelper.clearText(comment);
						Logger.d("miioabb comment=" + comment);

						if (mPresenter != null && comment.length()>0) {
							mStatService.trackGAEvent("Live Player3", "Send comment", "", 0);
							boolean sent = mPresenter.sendComment(comment, mSuperComm);
							// The field is cleared only when the presenter reports the comment as
							// sent, so a refused comment stays for editing.
							if (sent) {
								mCommentEdit.setText("");
							}
							handled = true;
						} else {
							if (getActivity() != null) {
								mEventBus.post(ToastEvent.build(getActivity().getString(R.string.bad_comment)));
							}
						}
					}
				}
				return handled;
			}
		});
		mCommentEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		mCommentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Fires whenever the length becomes exactly 100, e.g. typing the hundredth
				// character, or deleting back down from 101.
				if (s.length() == 100) {
					Toast.makeText(getActivity(), getActivity().getString(R.string.no_more_than_100) + " ", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mCommentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				setBubble(hasFocus);
			}
		});

		// After recreation the child FragmentManager may already hold the panels, so they are
		// picked up by tag rather than added twice.
		if (getChildFragmentManager().findFragmentByTag(GiftsView.TAG) != null) {
			mGifts = (GiftsView) getChildFragmentManager().findFragmentByTag(GiftsView.TAG);
		}
		if (getChildFragmentManager().findFragmentByTag(StickersView.TAG) != null) {
			mStickers = (StickersView) getChildFragmentManager().findFragmentByTag(StickersView.TAG);
		}
		// A presenter set earlier through setPresenter is kept; otherwise one is built from the
		// stream id and any saved state.
		if (mPresenter == null) {
			mPresenter = new ReplyPresenter(this, mStreamId, savedInstanceState);
		}
		// Sets the initial keyboard-hidden state before the presenter starts pushing data.
		keyboardHidden();
		mPresenter.start();
	}

	/**
	 * Asks for confirmation before the first super comment; the message joins two strings around
	 * Sklonyator.getGolos for the given price.
	 */
	@Override
	public void showFirstSupComment(final String comment, int price){
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle(getActivity().getString(R.string.send_supcomment_alert_title));

		String message = getActivity().getString(R.string.send_supcomment_alert_text1)+" "+
				 Sklonyator.getGolos(price, getActivity())+getActivity().getString(R.string.send_supcomment_alert_text2);
		alert.setMessage(message);

		alert.setPositiveButton(getActivity().getString(R.string.send_supcomment_alert_send), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (mPresenter != null){
					// The presenter is told the first confirmation was accepted, then the comment
					// is sent with the super flag forced true, whatever mSuperComm holds.
					mPresenter.setFirtsSupCommentSent();
					boolean sent = mPresenter.sendComment(comment, true);
					if (sent) {
						mCommentEdit.setText("");
					}
				}
			}
		});

		// Cancel does nothing, so the typed comment stays in the field.
		alert.setNegativeButton(getActivity().getString(R.string.send_supcomment_alert_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});

		alert.show();
	}

	private void setBubble(boolean active){
		if (active){
			mBubble.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bubble));
		}else {
			mBubble.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bubble_trans));
		}
	}

	/**
	 * Needs a presenter, an attached activity and the stream user from bindStreamUser; if any is
	 * missing no dialog appears.
	 */
	private void handleUnfollow(){
		if (mPresenter != null) {
			if (getActivity() != null) {
				if (mUserModel != null) {
					String title;
					String text;
					// Any earlier dialog is dismissed first so only one confirmation is ever on
					// screen.
					if (mAlertUnfollowDialog != null) {
						mAlertUnfollowDialog.dismiss();
						mAlertUnfollowDialog = null;
					}

					// A positive id gets the user wording; zero or a negative id gets the group
					// wording.
					if (mUserModel.getId() > 0) {
						title = getActivity().getString(R.string.delete_user_title);
						text = getActivity().getString(R.string.delete_user_text);
					}else{
						title = getActivity().getString(R.string.delete_group_title);
						text = getActivity().getString(R.string.delete_group_text);
					}

					AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
					alertBuilder.setTitle(title);
					alertBuilder.setMessage(text);
					alertBuilder.setPositiveButton(getActivity().getString(R.string.delete_yes), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							// Checked again because the dialog can be answered after onDestroy has
							// released the presenter.
							if (mPresenter != null){
								mPresenter.unfollow();
							}
						}
					});

					alertBuilder.setNegativeButton(getActivity().getString(R.string.delete_cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					});

					mAlertUnfollowDialog = alertBuilder.create();
					mAlertUnfollowDialog.show();
				}
			}
		}
	}

	/**
	 * The popup is rebuilt on every open so the follow and repost items reflect the current
	 * mCanAdd and presenter state.
	 */
	private void displayPopup(View view){
		if (mPopup != null){
			mPopup.dismiss();
			mPopup = null;
		}

		mPopup = new PopupMenu(getActivity(), view);
		mPopup.getMenuInflater().inflate(R.menu.reply_menu, mPopup.getMenu());
		mPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				boolean handled = true;
				// Report items pass codes 0 to 6 together with their localized reason text.
				switch (item.getItemId()) {
					case R.id.replyMenuFollow:
						if (mPresenter != null){
							mPresenter.follow();
						}
						break;
					case R.id.replyMenuUnfollow:
						if (mPresenter != null){
							handleUnfollow();
						}
						break;
					case R.id.replyMenuShare:
						if (mPresenter != null){
							mPresenter.share();
						}
						break;
					case R.id.replyRepost:
						if (mPresenter != null){
							mPresenter.repost();
						}
						break;
					case R.id.replyMenuNextStream:
						if (mPresenter != null){
							mPresenter.nextStream();
						}
						break;
					case R.id.replyMenuReport0:
						if (mPresenter != null &&  getActivity() != null){
							mPresenter.report(0,  getActivity().getString(R.string.live_reply_spam));
						}
						break;
					case R.id.replyMenuReport1:
						if (mPresenter != null && getActivity() != null){
							mPresenter.report(1,  getActivity().getString(R.string.live_reply_chld));
						}
						break;
					case R.id.replyMenuReport2:
						if (mPresenter != null && getActivity() != null){
							mPresenter.report(2,  getActivity().getString(R.string.live_reply_extreme));
						}
						break;
					case R.id.replyMenuReport3:
						if (mPresenter != null && getActivity() != null){
							mPresenter.report(3,  getActivity().getString(R.string.live_reply_violence));
						}
						break;
					case R.id.replyMenuReport4:
						if (mPresenter != null && getActivity() != null){
							mPresenter.report(4,  getActivity().getString(R.string.live_reply_drugs));
						}
						break;
					case R.id.replyMenuReport5:
						if (mPresenter != null && getActivity() != null){
							mPresenter.report(5,  getActivity().getString(R.string.live_reply_adult));
						}
						break;
					case R.id.replyMenuReport6:
						if (mPresenter != null && getActivity() != null){
							mPresenter.report(6,  getActivity().getString(R.string.live_reply_harsh));
						}
						break;
					// Returning false for unknown items lets other handlers process them.
					default:
						handled = false;
						break;
				}
				return handled;
			}
		});

		if (mCanAdd) {
			mPopup.getMenu().findItem(R.id.replyMenuFollow).setVisible(true);
			mPopup.getMenu().findItem(R.id.replyMenuUnfollow).setVisible(false);
		}else{
			mPopup.getMenu().findItem(R.id.replyMenuFollow).setVisible(false);
			mPopup.getMenu().findItem(R.id.replyMenuUnfollow).setVisible(true);
		}

		if (mPresenter.canRepost()){
			mPopup.getMenu().findItem(R.id.replyRepost).setVisible(true);
		}else{
			mPopup.getMenu().findItem(R.id.replyRepost).setVisible(false);
		}

		mPopup.show();
	}

	/**
	 * A tooltip would stay anchored to old positions, so it is dismissed; open panels are reopened
	 * to pick up the new orientation's height.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		hideTutorTooltiop();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			if (mStickersHolderDisplayed) {
				showStickersHolder();
			}
			if (mGiftsDisplayed){
				showGifts();
			}
		}else {
			if (mStickersDisplayed) {
				showStickers(0);
			}
			if (mGiftsDisplayed){
				showGifts();
			}
		}
	}

	/**
	 * Turning the mode off also dismisses the tooltip that explained it.
	 */
	public void handleSuperComm(){
		if (mSuperComm){
			mSuperCommButt.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_stream_super_message_on));
		}else{
			mSuperCommButt.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_stream_super_message_off));
			hideTutorTooltiop();
		}
	}

	/**
	 * A restored gifts fragment is reused; otherwise one is added after 1500 ms, rechecking the
	 * tag then so a fragment restored meanwhile is not duplicated.
	 */
	private void addGifts() {
		Logger.t(TAG).d("maawwa addGifts");
		FragmentManager fragmentManager = getChildFragmentManager();
		if (fragmentManager.findFragmentByTag(GiftsView.TAG) != null) {
			mGifts = (GiftsView) fragmentManager.findFragmentByTag(GiftsView.TAG);
		} else {
			mAddGiftsSubscription = Observable.timer(1500, TimeUnit.MILLISECONDS)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<Long>() {
						@Override
						public void onCompleted() {
						}

						@Override
						public void onError(Throwable e) {
						}

						@Override
						public void onNext(Long tick) {
							Logger.t(TAG).d("maawwa addGifts onNext");
							FragmentManager fragmentManager = getChildFragmentManager();
							if (fragmentManager.findFragmentByTag(GiftsView.TAG) != null) {
								mGifts = (GiftsView) fragmentManager.findFragmentByTag(GiftsView.TAG);
							} else {
								FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
								mGifts = new GiftsView();
								mGifts.setModel(mStreamId);
								fragmentTransaction.add(R.id.giftsReplyHodler, mGifts, GiftsView.TAG);
								// commitAllowingStateLoss lets the delayed add go through even if
								// instance state has already been saved.
								fragmentTransaction.commitAllowingStateLoss();
							}
						}
					});
		}
	}

	/**
	 * Needs a context. Each holder gets its current layout width, a target width and the 34 dp
	 * holder size: gift and more go to width 0 and super goes to 42 dp; setStateClosed swaps those
	 * targets.
	 */
	void setStateOpen(){
		if (getContext() != null && !mStateOpen) {
			mStateOpen = true;
			int collapsedWidth = Helper.convertDpToPixel(42, getContext());
			int holderSize = Helper.convertDpToPixel(34, getContext());

			ResizeAnimation aGift = new ResizeAnimation(mGiftButtHolder);
			aGift.setDuration(REGULAR_DUR);
			aGift.setInterpolator(new DecelerateInterpolator());
			aGift.setParams(mGiftButtHolder.getLayoutParams().width, 0, holderSize, holderSize);
			mGiftButtHolder.startAnimation(aGift);

			ResizeAnimation aMore = new ResizeAnimation(mMoreButtHolder);
			aMore.setDuration(REGULAR_DUR);
			aMore.setInterpolator(new DecelerateInterpolator());
			aMore.setParams(mMoreButtHolder.getLayoutParams().width, 0, holderSize, holderSize);
			mMoreButtHolder.startAnimation(aMore);

			ResizeAnimation aSup = new ResizeAnimation(mSuperButtHolder);
			aSup.setDuration(REGULAR_DUR);
			aSup.setInterpolator(new DecelerateInterpolator());
			aSup.setParams(mSuperButtHolder.getLayoutParams().width, collapsedWidth, holderSize, holderSize);
			mSuperButtHolder.startAnimation(aSup);

			handleSuperComm();
		}
	}

	/**
	 * Runs only when the bar is open: gift and more return to 42 dp wide and the super holder goes
	 * back to width 0.
	 */
	void setStateClosed(){
		Logger.t(TAG).d("opasddd setStateClosed mStateOpen="+mStateOpen);
		if (mStateOpen && getContext() != null) {
			mStateOpen = false;

			Logger.t(TAG).d("opasddd setStateClosed DO");

			int collapsedWidth = Helper.convertDpToPixel(42, getContext());
			int holderSize = Helper.convertDpToPixel(34, getContext());

			ResizeAnimation aGift = new ResizeAnimation(mGiftButtHolder);
			aGift.setDuration(REGULAR_DUR);
			aGift.setInterpolator(new DecelerateInterpolator());
			aGift.setParams(mGiftButtHolder.getLayoutParams().width, collapsedWidth, holderSize, holderSize);
			mGiftButtHolder.startAnimation(aGift);

			ResizeAnimation aMore = new ResizeAnimation(mMoreButtHolder);
			aMore.setDuration(REGULAR_DUR);
			aMore.setInterpolator(new DecelerateInterpolator());
			aMore.setParams(mMoreButtHolder.getLayoutParams().width, collapsedWidth, holderSize, holderSize);
			mMoreButtHolder.startAnimation(aMore);

			ResizeAnimation aSup = new ResizeAnimation(mSuperButtHolder);
			aSup.setDuration(REGULAR_DUR);
			aSup.setInterpolator(new DecelerateInterpolator());
			aSup.setParams(mSuperButtHolder.getLayoutParams().width, 0, holderSize, holderSize);
			mSuperButtHolder.startAnimation(aSup);
		}
	}

	/**
	 * Same reuse-or-delayed-add pattern as addGifts, for the sticker fragment in its own holder.
	 */
	private void addStickers() {
		FragmentManager fragmentManager = getChildFragmentManager();
		if (fragmentManager.findFragmentByTag(StickersView.TAG) != null) {
			mStickers = (StickersView) fragmentManager.findFragmentByTag(StickersView.TAG);
			Logger.t(TAG).d("rika addStickers old");
		} else {
			mAddStickersSubscription = Observable.timer(1500, TimeUnit.MILLISECONDS)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<Long>() {
						@Override
						public void onCompleted() {
						}

						@Override
						public void onError(Throwable e) {
						}

						@Override
						public void onNext(Long tick) {
							FragmentManager fragmentManager = getChildFragmentManager();
							if (fragmentManager.findFragmentByTag(StickersView.TAG) != null) {
								mStickers = (StickersView) fragmentManager.findFragmentByTag(StickersView.TAG);
								Logger.t(TAG).d("rika addStickers old");
							} else {
								Logger.t(TAG).d("rika addStickers new");
								FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
								mStickers = new StickersView();
								mStickers.setModel(mStreamId);
								fragmentTransaction.add(R.id.stickersReplyHodler, mStickers, StickersView.TAG);
								fragmentTransaction.commitAllowingStateLoss();
							}
						}
					});
		}
	}

	/**
	 * Changes only the height and reassigns the params so the view lays itself out again.
	 */
	private void setViewHeight(final ViewGroup viewGroup, int height) {
		ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
		params.height = height;
		viewGroup.setLayoutParams(params);
	}

	@Override
	public void bindActiveUser(UserModel userModel) {
		Picasso.with(getContext()).load(userModel.getPhotoBig()).into(mActiveUserPic);
	}

	/**
	 * Kept for later use: the user decides the unfollow wording, canAdd decides which follow item
	 * the popup shows.
	 */
	@Override
	public void bindStreamUser(UserModel userModel, boolean canAdd) {
		mUserModel = userModel;
		mCanAdd = canAdd;
	}

	/**
	 * The open state is closed only when stickers were showing, since the gift panel alone does
	 * not change it.
	 */
	@Override
	public void hideGiftsAndStickers() {
		if (mGiftsDisplayed) {
			hideGifts(REGULAR_DUR);
		}
		if (mStickersDisplayed) {
			hideStickers(REGULAR_DUR);
			setStateClosed();
		}
	}

	@Override
	public void hideKeyboard() {
	}

	/**
	 * Hiding money in the settings hides the gift and super buttons even when sending is allowed.
	 */
	@Override
	public void setCanSendGifts(boolean can) {
		mCanSendGifts = can;
		if (can && !mSettingsService.isHideMoney()) {
			mGiftButtHolder.setVisibility(View.VISIBLE);
			mSuperButtHolder.setVisibility(View.VISIBLE);
		}else{
			mGiftButtHolder.setVisibility(View.GONE);
			mSuperButtHolder.setVisibility(View.GONE);
		}
	}

	/**
	 * When commenting is allowed the input shows; otherwise the disabled placeholder replaces it.
	 */
	@Override
	public void setCanComment(boolean can) {
			mCanComment = can;
			mCommentsHolderOn.setVisibility(View.VISIBLE);
		if (can){
			mCommentsHolderOn.setVisibility(View.VISIBLE);
			mCommentsHolderOff.setVisibility(View.GONE);
		}else{
			mCommentsHolderOn.setVisibility(View.GONE);
			mCommentsHolderOff.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setModel(String streamId) {
		mStreamId = streamId;
	}

	/**
	 * Switching focusability off and back on drops focus from the field; done only when neither
	 * keyboard nor stickers are showing.
	 */
	@Override
	public void removeFocus() {
		if (mCommentEdit != null && !mKeyboardDisplayed && !mStickersDisplayed && mCommentEdit.isFocused()) {
			mCommentEdit.setFocusableInTouchMode(false);
			mCommentEdit.setFocusable(false);
			mCommentEdit.setFocusableInTouchMode(true);
			mCommentEdit.setFocusable(true);
		}
	}

	@Override
	public void setPresenter(ReplyContract.Presenter presenter) {
		Logger.t("LIFECYCLE", 1).d("");
		mPresenter = presenter;
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.t("LIFECYCLE", 1).d("");
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.d("nuauad onResume  mPopup="+mPopup);
		// A popup left from before the pause is dropped, so it never reappears over a resumed
		// screen.
		if (mPopup != null){
			mPopup.dismiss();
			mPopup = null;
		}

		Logger.t("LIFECYCLE", 1).d("");
	}

	@Override
	public void onPause() {
		super.onPause();

		Logger.d("nuauad onPause  mPopup="+mPopup);
		if (mPopup != null){
			mPopup.dismiss();
			mPopup = null;
		}

		// Focus is dropped here as in removeFocus, but without the keyboard and sticker checks.
		if (mCommentEdit != null) {
			mCommentEdit.setFocusableInTouchMode(false);
			mCommentEdit.setFocusable(false);
			mCommentEdit.setFocusableInTouchMode(true);
			mCommentEdit.setFocusable(true);
		}

		if (mAlertUnfollowDialog != null){
			mAlertUnfollowDialog.dismiss();
			mAlertUnfollowDialog = null;
		}

		hideTutorTooltiop();
		hideKeyBoard();
		Logger.t("LIFECYCLE", 1).d("");

	}

	@Override
	public void onSaveInstanceState(Bundle toSave) {
		Logger.t("LIFECYCLE", 1).d("");
		// Presenter state is written before super so the bundle later reaches the presenter
		// constructor in onViewCreated.
		if (mPresenter != null){
			StateController.save(toSave, mPresenter.getStateController());
		}
		super.onSaveInstanceState(toSave);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		Logger.t("LIFECYCLE", 1).d("");
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.t("LIFECYCLE", 1).d("");
	}

	@Override
	public void onDestroyView() {
		Logger.t("LIFECYCLE", 1).d("");

		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		if (mPresenter != null) {
			mPresenter.release();
			mPresenter = null;
		}

		if (mTutorSubscription != null){
			mTutorSubscription.unsubscribe();
			mTutorSubscription = null;
		}

		if (mHideEventSubscription != null) {
			mHideEventSubscription.unsubscribe();
			mHideEventSubscription = null;
		}

		// Cancels pending panel timers so no child fragment is added after destruction.
		if (mAddGiftsSubscription != null) {
			mAddGiftsSubscription.unsubscribe();
			mAddGiftsSubscription = null;
		}

		if (mAddStickersSubscription != null) {
			mAddStickersSubscription.unsubscribe();
			mAddStickersSubscription = null;
		}
		super.onDestroy();
		Logger.t("LIFECYCLE", 1).d("");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Logger.t("LIFECYCLE", 1).d("");
	}

	/**
	 * Returns true when the press was consumed. Gifts close first; on API 21+ an open holder then
	 * closes both stickers and keyboard; on older versions stickers close, otherwise the keyboard
	 * hides but the press is left unconsumed.
	 */
	@Override
	public boolean catchBack() {
		boolean handled = false;
		if (getContext() == null || getActivity() == null){
			return handled;
		}
		hideTutorTooltiop();
		if (mGiftsDisplayed) {
			hideGifts(REGULAR_DUR);
			handled = true;
		}else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Logger.t("LIFECYCLE", 1).d("rika handleBack");
				hideTutorTooltiop();
				Logger.t(TAG).d("opasddd catchBack mStickersHolderDisplayed=" + mStickersHolderDisplayed+" mStickersDisplayed="+mStickersDisplayed+" mKeyboardDisplayed="+mKeyboardDisplayed);
				// With the holder collapsed and gifts closed, nothing is consumed and handled
				// stays false.
				if (mStickersHolderDisplayed) {
					if (mStickersDisplayed) {
						mStickersDisplayed = false;
						mSticker.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_stickers_stream_input2));
						hideStickersHolderAnimated();
						handled = true;
					}else if (mKeyboardDisplayed){
						mStickersDisplayed = false;
						mSticker.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_stickers_stream_input2));
						hideKeyBoard();
						hideStickersHolderAnimated();
						handled = true;
					}
				}
			} else {
				Logger.t("LIFECYCLE", 1).d("rika handleBack");
				hideTutorTooltiop();
				if (mGiftsDisplayed) {
					hideGifts(REGULAR_DUR);
					handled = true;
				} else if (mStickersDisplayed) {
					hideStickers(REGULAR_DUR);
					setStateClosed();
					handled = true;
				} else {
					hideKeyBoard();
				}
			}
		}
		return handled;
	}


	/**
	 * Acts only when the inset tracking says the keyboard is up; the flag changes later, when the
	 * insets report the hide.
	 */
	private void hideKeyBoard(){
		Logger.t(TAG).d("opasddd hideKeyBoard");
		if (mKeyboardDisplayed) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mCommentEdit.getWindowToken(), 0);
		}
	}

	private void showKeyBoard(){
		Logger.t(TAG).d("opasddd showKeyBoard");
		((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		mCommentEdit.requestFocus();
	}

	private void hideTutorTooltiop(){
		if (mLiveToolTip != null){
			mLiveToolTip.dismiss();
			mLiveToolTip = null;
		}
	}

	/**
	 * Shown 5 ms later on the main thread, and only if the fragment is still attached; it replaces
	 * any tooltip already shown.
	 */
	private void showTutorTooltiop(final String text, final View anchorView){
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getActivity() != null  && getContext() != null) {
					hideTutorTooltiop();
					View toolTipView = getActivity().getLayoutInflater().inflate(R.layout.tooltip_super_on, null);

					int pxMove = Helper.convertDpToPixel(10, getContext());

					mLiveToolTip = new LiveToolTip(getActivity(), LiveToolTip.Type.EXTERNALHOLDER)
							.setLayout(toolTipView)
							.setBackgroundColor(0xAA000000)
							.setLocationByAttachedView(anchorView)
							.setGravity(0)
							.setAnimationTranslationShow(1, 200, -pxMove, 0.0f)
							.setAnimationAlphaShow(200, 0.0f, 1.0f)
							.setAnimationAlphaDismiss(200, 1.0f, 0.0f)
							.setTouchOutsideDismiss(true)
							.setMatchParentWidth(false)
							.setMatchParentHeight(false)
							.setMarginLeftAndRight(24, 24)
							.setOutsideColor(0)
							.show();
				}
			}
		}, 5);
	}

	/**
	 * Pre-API 21 toggle. Stickers showing: switch to the keyboard. Keyboard showing: hide it and
	 * open stickers 200 ms later if still attached. Neither: open stickers at once.
	 */
	private void switchClick() {
		Logger.t(TAG).d("opasddd clicked switch mStickersDisplayed="+mStickersDisplayed+" mKeyboardDisplayed="+mKeyboardDisplayed);
			if (mStickersDisplayed) {
				showKeyBoard();
				hideStickers(REGULAR_DUR);
			}else {
				if (mKeyboardDisplayed) {
					hideKeyBoard();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (getContext() != null) {
								showStickers(REGULAR_DUR);
								setStateOpen();
							}
						}
					}, 200);
				}else{
					showStickers(REGULAR_DUR);
					setStateOpen();
				}
			}
	}

	@Override
	public void keyboardShown() {
		mKeyboardDisplayed = true;
		Logger.t(TAG).d("opasddd keyboardShown mStickersDisplayed="+mStickersDisplayed);
		hideStickers(0);
		if (mStickersDisplayed){
		}
		setStateOpen();
		hideGifts(0);
	}

	@Override
	public void keyboardHidden() {
		mKeyboardDisplayed = false;
		Logger.t(TAG).d("opasddd keyboardHidden mStickersDisplayed="+mStickersDisplayed);
		// While stickers fill the keyboard's place the bar stays open.
		if (!mStickersDisplayed) {
			setStateClosed();
		}
	}

	/**
	 * Does nothing, leaving the flag false, until the child fragment's view exists, for example in
	 * the first 1500 ms after creation.
	 */
	private void showStickers(int duration) {
		if (mStickers != null && mStickers.getView() != null && mStickers.getView().getLayoutParams() != null
								&& getContext() != null && mSticker != null){
			mSticker.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_sticker_keyboard));
			mStatService.trackGAEvent("Live Player3", "Open stickers", "", 0);
			ViewGroup.LayoutParams layoutParams = mStickers.getView().getLayoutParams();
			// The grid and its holder both take the keyboard height, so switching between them
			// keeps the same input area height.
			layoutParams.height = getKeyboardHeightInternal();
			mStickers.getView().setLayoutParams(layoutParams);


			doAnimation(mStickersHodler, mStickersHodler.getHeight(), getKeyboardHeightInternal(), duration);
			mStickersDisplayed = true;
		}
	}

	private void hideStickers(int duration) {
		if (mSticker != null  && mStickersHodler != null && getContext() != null) {
			mSticker.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_stickers_stream_input2));
			doAnimation(mStickersHodler, mStickersHodler.getHeight(), 0, duration);
			mStickersDisplayed = false;
		}
	}

	@Override
	public void showGifts() {
		showGifts(REGULAR_DUR);
	}

	/**
	 * Height is 300 dp in portrait and 300 - 90 = 210 dp in landscape; any other orientation keeps
	 * 300 dp. The keyboard is hidden afterwards.
	 */
	private void showGifts(int duration) {
		mStatService.trackGAEvent("Live Player3", "Open gifts", "", 0);

		int keyBoardHeight = Helper.convertDpToPixel(300, getActivity());
		if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			keyBoardHeight = Helper.convertDpToPixel(300, getActivity()) - Helper.convertDpToPixel(90, getActivity());
		} else if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			keyBoardHeight = Helper.convertDpToPixel(300, getActivity());
		}


		doAnimation(mGiftsHolder, mGiftsHolder.getHeight(), keyBoardHeight, duration);

		mGiftsDisplayed = true;
		hideKeyBoard();
	}

	private void hideGifts(int duration) {
		Logger.t(TAG).d("olaka hideGifts");
		doAnimation(mGiftsHolder, mGiftsHolder.getHeight(), 0, duration);

		mGiftsDisplayed = false;

		// Posted on every call, including the instant collapses at creation and when the keyboard
		// appears.
		mEventBus.post(new UnselectGiftEvent());
	}

	private void doAnimation(final ViewGroup viewGroup, final int from, final int to, int duration) {
		Logger.t(TAG).d("olaka from=" + from + " to="+ to+" mAnimStickers = "+mAnimStickers);

		// Listeners are removed before cancel so the old end callback cannot null the field or
		// keep setting heights.
		if (mAnimStickers != null) {
			mAnimStickers.removeAllUpdateListeners();
			mAnimStickers.removeAllListeners();
			mAnimStickers.cancel();
		}

		// Zero duration sets the height directly; e.g. from 0 to 720 px at 350 ms instead steps
		// the height through decelerating values.
		if (duration == 0) {
			setViewHeight(viewGroup, to);
		} else {
			mAnimStickers  = ValueAnimator.ofInt(from, to);
			mAnimStickers.setInterpolator(new DecelerateInterpolator());
			mAnimStickers.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {
				}

				@Override
				public void onAnimationEnd(Animator animator) {
					mAnimStickers.removeAllUpdateListeners();
					mAnimStickers = null;
				}

				@Override
				public void onAnimationCancel(Animator animator) {
				}

				@Override
				public void onAnimationRepeat(Animator animator) {
				}
			});
			mAnimStickers.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					int cur = (Integer) valueAnimator.getAnimatedValue();
					setViewHeight(viewGroup, cur);
				}
			});
			mAnimStickers.setDuration(duration);
			mAnimStickers.start();
		}
	}

	/**
	 * API 21+ toggle inside the keyboard-sized holder. With the keyboard up, stickers are marked
	 * shown and the skip flag keeps the holder open when it hides. With stickers up, the keyboard
	 * returns; otherwise the holder animates open.
	 */
	private void switchClickLolilop(){
		Logger.t(TAG).d("opasddd switchClickLolilop");
		if (mKeyboardDisplayed){
			mSkipKeyboardHideHandler = true;
			mSticker.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_sticker_keyboard));
			mStickersDisplayed = true;
			hideKeyBoard();
		}else{
			if (mStickersDisplayed){
				mSticker.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_stickers_stream_input2));
				mStickersDisplayed = false;
				showKeyBoard();
			}else {
				mSticker.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_sticker_keyboard));
				mStickersDisplayed = true;
				showStickersHolderAnimated();
			}
		}
	}

	/**
	 * Called from the inset listener when the keyboard appears: the holder jumps to keyboard
	 * height behind it and sticker mode resets.
	 */
	public void keyboardShownLolilop(){
		Logger.t(TAG).d("opasddd keyboardShownLolilop");
		mSticker.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_stickers_stream_input2));
		mStickersDisplayed = false;
		showStickersHolder();
		mKeyboardDisplayed = true;
		hideGifts(0);
	}

	public void keyboardHiddenLolilop(){
		mKeyboardDisplayed = false;
		Logger.t(TAG).d("opasddd keyboardHidden mStickersDisplayed="+mStickersDisplayed+" mSkipKeyboardHideHandler="+mSkipKeyboardHideHandler);
		// After a swap to stickers the skip flag is cleared once and the holder stays; any other
		// keyboard hide collapses it.
		if (mSkipKeyboardHideHandler){
			mSkipKeyboardHideHandler = false;
		}else {
			hideStickersHolder();
		}
	}


	/**
	 * The instant variant follows keyboard inset changes; the animated pair below serves user
	 * toggles and back presses.
	 */
	private void hideStickersHolder(){
		Logger.t(TAG).d("opasddd hideStickersHolder");
		doAnimation(mStickersHodler, mStickersHodler.getHeight(), 0, 0);
		mStickersHolderDisplayed = false;
		setStateClosed();
		hideTutorTooltiop();
		setBubble(false);
	}

	private void showStickersHolder(){
		Logger.t(TAG).d("opasddd showStickersHolder");
		mStatService.trackGAEvent("Live Player3", "Open stickers", "", 0);
		doAnimation(mStickersHodler, mStickersHodler.getHeight(), getKeyboardHeightInternal(), 0);
		mStickersHolderDisplayed = true;
		setStateOpen();
		hideTutorTooltiop();
		setBubble(true);
	}

	private void hideStickersHolderAnimated(){
		Logger.t(TAG).d("opasddd hideStickersHolderAnimated");
		doAnimation(mStickersHodler, mStickersHodler.getHeight(), 0, REGULAR_DUR);
		mStickersHolderDisplayed = false;
		setStateClosed();
		hideTutorTooltiop();
		setBubble(false);
	}

	private void showStickersHolderAnimated(){
		doAnimation(mStickersHodler, mStickersHodler.getHeight(), getKeyboardHeightInternal(), REGULAR_DUR);
		mStickersHolderDisplayed = true;
		setStateOpen();
		hideTutorTooltiop();
		setBubble(true);
	}

	/**
	 * Returns the height stored for the current orientation, falling back to 250 dp before any
	 * keyboard was measured, e.g. stickers first opened in landscape. Returns 0 when the fragment
	 * is detached.
	 */
	private int getKeyboardHeightInternal(){
		int keyBoardHeight = 0;
		if (getActivity() != null) {
			if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				keyBoardHeight = mPresenter.getKeyboardHeightLandscape();
			} else if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				keyBoardHeight = mPresenter.getKeyboardHeightPortrait();
			}
			if (keyBoardHeight == 0) {
				keyBoardHeight = Helper.convertDpToPixel(250, getContext());
			}
		}
		return keyBoardHeight;
	}
}
