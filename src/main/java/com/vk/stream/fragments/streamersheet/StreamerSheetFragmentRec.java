/*
 * Shows a streamer's user or group card in a bottom sheet over the current scene and animates the
 * toolbar, first list row, action button and backdrop as the sheet moves. The host calls setModel
 * before the view is built; onCreateView passes those values to a new StreamerSheetPresenter,
 * picks a HeightState, sizes the peek and posts a collapse so the sheet rises from hidden. The
 * presenter then drives the screen through the contract methods (adapter, progress, error, friend
 * and mute status, exit state). Slide and state changes from the BottomSheetBehavior feed the
 * set*Props helpers, and reaching the hidden state runs onExit and asks SceneService to go back.
 * Every click path first checks and sets SceneService's click pause, so a second tap during a
 * transition is dropped.
 */
package com.vk.stream.fragments.streamersheet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.fragments.streamersheet.elements.StreamerSheetDelimiterView;
import com.vk.stream.fragments.streamersheet.elements.StreamerSheetDonatorsTitleView;
import com.vk.stream.fragments.streamersheet.elements.StreamerSheetUserDonatorView;
import com.vk.stream.fragments.streamersheet.elements.StreamerSheetUserMainView;
import com.vk.stream.fragments.streamersheet.elements.StreamerSheetUserSubsView;
import com.vk.stream.helpers.Helper;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.events.HideKeyBoardEvent;
import com.vk.stream.models.events.StopHeartsEvent;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.SceneService;

import javax.inject.Inject;

public class StreamerSheetFragmentRec extends LiveFragment implements StreamerSheetContract.View {
    public static final String TAG = "STREAMER_SHEET_VIEW";
    @Inject
    SceneService mSceneService;
    @Inject
    EventBus mEventBus;
    private RecyclerView mRecyclerView;
    private FloatingActionButton mFab;
    private FrameLayout mSheetBack;
    private FrameLayout mSheetBackFade;
    private AppBarLayout mAppBarLayout;
    private FrameLayout mHeader;

    private FrameLayout mError;
    private FrameLayout mProgress;

    private StreamerSheetContract.Presenter mPresenter;
    private StreamerSheetListAdapter mAdapter;

    private LinearLayoutManager mLinearLayoutManager;
    private CoordinatorLayout mTop;
    private Toolbar mToolbar;

    /**
     * Pixel equivalents of 16 dp and 56 dp for the current display, filled in onViewCreated.
     */
    private int m16dp;
    private int m56dp;

    /**
     * The five model fields below are written only by setModel and read once, when onCreateView
     * builds the presenter, so setModel must come first or the presenter gets null, 0 and false.
     */
    private boolean mMini;
    private String mStreamId;
    /**
     * A value above 0 selects the user variants (title texts, USER height states); 0 or below
     * selects the group variants.
     */
    private int mUserToShowId;
    private boolean mVideoScope;
    private boolean mImTranslating;
    private BottomSheetBehavior mBottomSheetBehavior;
    /**
     * Selects the peek formula in setPeekProps; while it is null setPeekProps does nothing.
     */
    private HeightState mHeightState;
    /**
     * Set by setPeekProps: true for both MAXI states, and for MINI states only when the desired
     * peek did not fit.
     */
    private boolean mCanExtend;
    private RelativeLayout mSheet;
    /**
     * Pixel heights the first list row moves between in setHeaderProps: collapsed at slide 1,
     * expanded at slide 0.
     */
    private int mHeaderCollapsedHeight;
    private int mHeaderExpandedHeight;
    /**
     * Set once the sheet reaches hidden; from then on catchBack lets the back press through
     * instead of hiding again.
     */
    private boolean mForceExit;
    /**
     * Latched on the first backdrop touch that hides the sheet, so later touches during the
     * slide-out do nothing.
     */
    private boolean mImQiuting = false;
    /**
     * Stays false until the first collapsed state, so setHeaderProps leaves the first row alone
     * during the opening rise from hidden.
     */
    private boolean mInitedState = false;
    /**
     * Chosen by the presenter through setExitState and read only by onExit when the sheet is
     * hidden.
     */
    private ExitState mExitState;
    private boolean inCloseState = false;

    /**
     * Leaves mPresenter untouched; this view builds its own presenter in onCreateView.
     */
    @Override
    public void setPresenter(StreamerSheetContract.Presenter presenter) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills mSceneService and mEventBus; this must run before onCreateView, which posts on the
        // event bus.
        Live.getActivityComponent().inject(this);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The window height changes on rotation, so the peek height and the 75 % fit test are
        // recomputed.
        setPeekProps();
        hideMenu();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false; the fragment manager attaches the returned view.
        final View view = inflater.inflate(R.layout.streamer_sheet_fragment_rec, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.sheetShhetRec);
        mFab = (FloatingActionButton) view.findViewById(R.id.sheetFab);
        mSheetBack = (FrameLayout) view.findViewById(R.id.sheetBack);

        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.sheetAppBar);
        mHeader = (FrameLayout) view.findViewById(R.id.sheetHeader);

        mError = (FrameLayout) view.findViewById(R.id.sheetSheetError);
        mProgress = (FrameLayout) view.findViewById(R.id.sheetSheetProgress);
        mTop = (CoordinatorLayout) view.findViewById(R.id.sheetTop);
        mToolbar = (Toolbar) view.findViewById(R.id.sheetToolbar);
        mSheetBackFade = (FrameLayout) view.findViewById(R.id.sheetBackFade);
        mSheet = ((RelativeLayout) view.findViewById(R.id.sheetSheetHolder));

        mEventBus.post(new HideKeyBoardEvent());

        // From API 21 the collapsed header also spans the status bar, so its height is added;
        // below that the corrector stays 0.
        int corrector = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //StatusBar Height
            corrector = Helper.getStatusBarHeight(getActivity());
        }

        // Example: at density 2 with a 48 px status bar, 26 dp gives 52 px and the collapsed
        // height is 100 px.
        mHeaderCollapsedHeight = Helper.convertDpToPixel(26, getActivity()) + corrector;
        mHeaderExpandedHeight = Helper.convertDpToPixel(StreamerSheetUserMainView.SIZE, getActivity());

        // Whether this adds or asks to remove is decided inside handleFriendShip by the presenter.
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mSceneService.isClickPaused()) {
                    mSceneService.pauseClick();
                    handleFriendShip();
                }
            }
        });

        // catchBack posts the matching StopHeartsEvent(false) when the sheet finally lets the back
        // press through.
        mEventBus.post(new StopHeartsEvent(true));

        // The behaviour must exist before setPeekProps and before the toolbar and backdrop
        // listeners, which all use it.
        mBottomSheetBehavior = BottomSheetBehavior.from(mSheet);
        // savedInstanceState is handed to the presenter, which pairs with the StateController
        // saved in onSaveInstanceState.
        mPresenter = new StreamerSheetPresenter(this, getActivity(), savedInstanceState, mStreamId, mUserToShowId, mMini, mVideoScope, mImTranslating);

        // Starting hidden means the posted collapse below animates the sheet up from off screen.
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // Stops ancestors, including the sheet's drag handling, from taking touches that start on
        // the toolbar; returning false still lets the toolbar process them.
        mToolbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.d("reqqwer mToolbar ");
                if (mToolbar.getParent() != null) {
                    mToolbar.getParent().requestDisallowInterceptTouchEvent(true);
                }

                return false;
            }
        });

        // Example: user id 42 with mini true gives MINI_USER; id 0 with mini false gives
        // MAXI_GROUP.
        if (mUserToShowId > 0) {
            if (mMini) {
                setHeightState(HeightState.MINI_USER);
            } else {
                setHeightState(HeightState.MAXI_USER);
            }
        } else {
            if (mMini) {
                setHeightState(HeightState.MINI_GROUP);
            } else {
                setHeightState(HeightState.MAXI_GROUP);
            }
        }

        // Runs only after mHeightState is set, because setPeekProps returns early while it is
        // null.
        setPeekProps();

        // Posted so the collapse happens after layout; by then onViewCreated has installed the
        // callback, whose collapsed branch sets mInitedState.
        mSheet.post(new Runnable() {
            @Override
            public void run() {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        mPresenter.start();
        return view;
    }

    /**
     * If the presenter reports the friend can be added it adds at once; otherwise removal needs a
     * confirmation dialog. Nothing happens without a presenter or activity.
     */
    private void handleFriendShip() {
        if (mPresenter != null && getActivity() != null) {
            if (mPresenter.canAddFriend()) {
                mPresenter.addFriend();
            } else {
                String title;
                if (mUserToShowId > 0) {
                    title = getActivity().getString(R.string.delete_user_title);
                } else {
                    title = getActivity().getString(R.string.delete_group_title);
                }
                String text;
                if (mUserToShowId > 0) {
                    text = getActivity().getString(R.string.delete_user_text);
                } else {
                    text = getActivity().getString(R.string.delete_group_text);
                }

                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(title);
                alert.setMessage(text);

                alert.setPositiveButton(getActivity().getString(R.string.delete_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The dialog can outlive the view; onDestroyView nulls mPresenter, so it
                        // is checked again here.
                        if (mPresenter != null) {
                            mPresenter.removeFriend();
                        }
                    }
                });

                alert.setNegativeButton(getActivity().getString(R.string.delete_cancel), new DialogInterface.OnClickListener() {
                    // Cancel only dismisses the dialog.
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

                alert.show();
            }
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewCompat.requestApplyInsets(view);
        m16dp = Helper.convertDpToPixel(16, getActivity());
        m56dp = Helper.convertDpToPixel(56, getActivity());

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        // Views are recycled when the list detaches, returning rows to the pool rather than
        // dropping them.
        mLinearLayoutManager.setRecycleChildrenOnDetach(true);

        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mToolbar.inflateMenu(R.menu.streamer_sheet_menu);
        // Each branch returns true whether or not the click pause swallowed the tap, except
        // profile, which returns false when paused.
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                boolean result = false;
                switch (menuItem.getItemId()) {
                    // Add and remove both go through handleFriendShip, which picks the action from
                    // canAddFriend rather than from the item id.
                    case R.id.streamer_sheet_user_add:
                        if (!mSceneService.isClickPaused()) {
                            mSceneService.pauseClick();
                            handleFriendShip();
                        }
                        result = true;
                        break;
                    case R.id.streamer_sheet_user_remove:
                        if (!mSceneService.isClickPaused()) {
                            mSceneService.pauseClick();
                            handleFriendShip();
                        }
                        result = true;
                        break;
                    case R.id.streamer_sheet_user_more:
                        if (!mSceneService.isClickPaused()) {
                        }
                        result = true;
                        break;
                    case R.id.streamer_sheet_user_profile:
                        if (!mSceneService.isClickPaused()) {
                            mSceneService.pauseClick();
                            mPresenter.gotoVk();
                        } else {
                            result = false;
                            break;
                        }
                        result = true;
                        break;
                    // Mute and unmute both call handleMute; setMuteStatusToolbar shows at most one
                    // of the two.
                    case R.id.streamer_sheet_user_mute:
                        if (!mSceneService.isClickPaused()) {
                            mSceneService.pauseClick();
                            mPresenter.handleMute();
                        }
                        result = true;
                        break;
                    case R.id.streamer_sheet_user_unmute:
                        if (!mSceneService.isClickPaused()) {
                            mSceneService.pauseClick();
                            mPresenter.handleMute();
                        }
                        result = true;
                        break;
                }
                return result;
            }
        });
        mToolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);

        // Closing hides the sheet; the hidden state in stateController then performs the exit.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mSceneService.isClickPaused()) {
                    mSceneService.pauseClick();
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            }
        });

        // Any touch on the backdrop hides the sheet once; the event is turned into a cancel and
        // always consumed so nothing underneath reacts.
        mSheetBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mImQiuting && !mSceneService.isClickPaused()) {
                    mSceneService.pauseClick();
                    mImQiuting = true;
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                return true;
            }
        });


        // onSlide gets -1 at hidden, 0 at collapsed and 1 at expanded; the app bar and first row
        // react only above collapsed, the button and backdrop over the whole range.
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                stateController();
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                if (slideOffset > 0) {
                    setAppBarProps(slideOffset);
                    setHeaderProps(slideOffset);
                }
                setFabProps(slideOffset);
                setFadeProps(slideOffset);
            }

        });
    }

    @Override
    public void setPeekProps() {
        // Needs the behaviour, both overlays and a height state; before onCreateView has set them
        // this is a no-op.
        if (getContext() != null && mBottomSheetBehavior != null && mError != null && mProgress != null && mHeightState != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            int windowWidth = displayMetrics.widthPixels;
            int windowHeight = displayMetrics.heightPixels;

            Logger.d("washjkasset PeekProps windowWidth=" + windowWidth);
            Logger.d("washjkasset PeekProps windowHeight=" + windowHeight);
            Logger.d("washjkasset PeekProps mHeightState=" + mHeightState);

            int peekHeightIfNeedSmall = 0;
            int peekHeightDesirable = 0;
            float peekHeightFloat = 0;

            int heightToFit = 0;

            // Fallback peek when the full layout is too tall: the main row plus 32 dp.
            int bottomTopOffset = Helper.convertDpToPixel(StreamerSheetUserMainView.SIZE + 32, getActivity());

            // Sums row heights in dp: main row, three subs rows for a user or two for a group, and
            // 32 dp; MAXI states add the delimiter, donators title and one donator row.
            switch (mHeightState) {
                case MINI_USER:
                    peekHeightFloat = 0;
                    peekHeightFloat = peekHeightFloat + StreamerSheetUserMainView.SIZE;
                    peekHeightFloat = peekHeightFloat + StreamerSheetUserSubsView.ITEM_SIZE * 3;
                    peekHeightFloat = peekHeightFloat + 32;
                    break;
                case MINI_GROUP:
                    peekHeightFloat = 0;
                    peekHeightFloat = peekHeightFloat + StreamerSheetUserMainView.SIZE;
                    peekHeightFloat = peekHeightFloat + StreamerSheetUserSubsView.ITEM_SIZE * 2;
                    peekHeightFloat = peekHeightFloat + 32;
                    break;
                case MAXI_USER:
                    peekHeightFloat = 0;
                    peekHeightFloat = peekHeightFloat + StreamerSheetUserMainView.SIZE;
                    peekHeightFloat = peekHeightFloat + StreamerSheetUserSubsView.ITEM_SIZE * 3;
                    peekHeightFloat = peekHeightFloat + StreamerSheetDelimiterView.ITEM_SIZE;
                    peekHeightFloat = peekHeightFloat + StreamerSheetDonatorsTitleView.ITEM_SIZE;
                    peekHeightFloat = peekHeightFloat + StreamerSheetUserDonatorView.ITEM_SIZE;
                    peekHeightFloat = peekHeightFloat + 32;
                    break;
                case MAXI_GROUP:
                    peekHeightFloat = 0;
                    peekHeightFloat = peekHeightFloat + StreamerSheetUserMainView.SIZE;
                    peekHeightFloat = peekHeightFloat + StreamerSheetUserSubsView.ITEM_SIZE * 2;
                    peekHeightFloat = peekHeightFloat + StreamerSheetDelimiterView.ITEM_SIZE;
                    peekHeightFloat = peekHeightFloat + StreamerSheetDonatorsTitleView.ITEM_SIZE;
                    peekHeightFloat = peekHeightFloat + StreamerSheetUserDonatorView.ITEM_SIZE;
                    peekHeightFloat = peekHeightFloat + 32;
                    break;
            }

            peekHeightDesirable = Helper.convertDpToPixel(peekHeightFloat, getContext());

            peekHeightIfNeedSmall = bottomTopOffset;

            Logger.d("washjkasset PeekProps peekHeightDesirable=" + peekHeightDesirable);
            Logger.d("washjkasset PeekProps peekHeightIfNeedSmall=" + peekHeightIfNeedSmall);

            boolean fittedFully = false;

            // Example: a 1920 px window gives a 1440 px limit, so a desired 1200 px peek is used
            // while 1600 px falls back to bottomTopOffset.
            if (windowHeight * 0.75f > peekHeightDesirable) {
                Logger.d("washjkasset PeekProps YES I can FIT");
                fittedFully = true;
                heightToFit = peekHeightDesirable;
            } else {
                Logger.d("washjkasset PeekProps NOO I cant FIT");
                fittedFully = false;
                heightToFit = peekHeightIfNeedSmall;
            }

            // MAXI states may always extend; MINI states may extend only when their full content
            // did not fit in the peek.
            if (mHeightState == HeightState.MAXI_GROUP || mHeightState == HeightState.MAXI_USER) {
                fittedFully = true;
                mCanExtend = fittedFully;
                Logger.d("washjkasset MAXI mCanExtend=" + mCanExtend);
            } else {
                if (fittedFully) {
                    mCanExtend = false;
                } else {
                    mCanExtend = true;
                }
                Logger.d("washjkasset MINI fittedFully=" + fittedFully + " mCanExtend=" + mCanExtend);
            }

            mBottomSheetBehavior.setPeekHeight(heightToFit);

            // The error and progress overlays always take the desired height, even when the peek
            // itself uses the fallback.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mError.getLayoutParams();
            params.height = peekHeightDesirable;
            mError.setLayoutParams(params);

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mProgress.getLayoutParams();
            params2.height = peekHeightDesirable;
            mProgress.setLayoutParams(params2);
        }
    }

    @Override
    public void stateControllerPost() {
        // Defers stateController to the list's message queue, so it runs after pending layout, and
        // only while a view exists.
        if (getContext() != null && mRecyclerView != null) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // A hidden sheet is either still waiting to rise or already left through the
                    // behaviour's callback; only the callback ends the scene.
                    if (mBottomSheetBehavior != null && mBottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                        stateController();
                    }
                }
            });
        }
    }

    /**
     * Applies fixed slide values for settled states: 1 when expanded, 0 when collapsed, and -1 for
     * the button and backdrop when hidden. Dragging and settling are left to onSlide.
     */
    public void stateController() {
        if (mBottomSheetBehavior != null) {
            switch (mBottomSheetBehavior.getState()) {
                case BottomSheetBehavior.STATE_DRAGGING:
                    Logger.d("xxx onStateChanged STATE_EXPANDED");
                    break;
                case BottomSheetBehavior.STATE_SETTLING:
                    break;
                case BottomSheetBehavior.STATE_EXPANDED:
                    Logger.d("xxx onStateChanged STATE_EXPANDED");
                    setAppBarProps(1);
                    setFabProps(1);
                    setFadeProps(1);
                    setHeaderProps(1);
                    break;
                case BottomSheetBehavior.STATE_COLLAPSED:
                    Logger.d("xxx onStateChanged STATE_COLLAPSED");
                    setAppBarProps(0);
                    setFabProps(0);
                    setFadeProps(0);
                    setHeaderProps(0);
                    // The first collapse marks the opening rise as finished and enables header
                    // resizing.
                    mInitedState = true;
                    break;
                case BottomSheetBehavior.STATE_HIDDEN:
                    Logger.d("xxx onStateChanged STATE_HIDDEN");
                    setAppBarProps(0);
                    setFadeProps(-1);
                    setFabProps(-1);
                    setHeaderProps(0);
                    if (getView() != null) {
                        // Moves the whole view off screen at once while the scene change runs.
                        getView().setTranslationX(6000);
                    }
                    // Set before handleBack so any catchBack it triggers returns false instead of
                    // hiding the sheet again.
                    mForceExit = true;
                    // Runs before handleBack, while the presenter still exists, so a GO_DONATOR
                    // exit can still reach it.
                    onExit();
                    // The click pause is cleared before and after handleBack so the next scene
                    // accepts clicks at once.
                    mSceneService.resetClick();
                    mSceneService.handleBack();
                    mSceneService.resetClick();
                    break;
            }
        }
    }


    /**
     * Shrinks the first list row from expanded to collapsed height as the slide goes from 0 to 1,
     * and only while that row is the first visible item.
     */
    private void setHeaderProps(float slide) {

        Logger.d("miiaiadz setHeaderProps = mInitedState=" + mInitedState);
        if (mInitedState && getContext() != null && mRecyclerView != null) {
            Logger.d("miiaiadz setHeaderProps DO");
            int neededHeight = 0;
            int minusHeight = 0;

            if (mLinearLayoutManager.findFirstVisibleItemPosition() == 0) {
                if (mRecyclerView.getChildAt(0) != null) {
                    // mHeader is replaced by the list's first child here, so the row resized is
                    // the current top row.
                    mHeader = (FrameLayout) mRecyclerView.getChildAt(0);
                    Logger.d("miiaiadz setHeaderProps mHeader=" + mHeader);

                    Logger.d("miiaiadz setHeaderProps slide=" + slide);

                    // Example: expanded 200 px, collapsed 100 px, slide 0.5 gives minusHeight 50
                    // and neededHeight 150, and the row's content moves up 50 px inside it.
                    minusHeight = mHeaderExpandedHeight - mHeaderCollapsedHeight;

                    float mHeaderParamsFloat = minusHeight * Math.abs(slide);

                    minusHeight = (int) mHeaderParamsFloat;

                    neededHeight = mHeaderExpandedHeight - minusHeight;

                    Logger.d("miiaiadz setHeaderProps neededHeight=" + neededHeight);
                    Logger.d("miiaiadz setHeaderProps minusHeight=" + minusHeight);

                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mHeader.getLayoutParams();
                    params.height = neededHeight;
                    mHeader.setLayoutParams(params);

                    if (mHeader.getChildCount() > 0) {
                        if (mHeader.getChildAt(0) instanceof ViewGroup) {
                            ViewGroup mHeaderChild = (ViewGroup) mHeader.getChildAt(0);
                            mHeaderChild.setTranslationY(-minusHeight);
                        }
                    }
                    if (slide > 0) {
                        // Example: slide 0.25 gives alpha 0.5 and slide 0.5 gives 0, so the row
                        // fades out in the first half of the expansion.
                        float alphaSet = (1 - Math.abs(2 * slide));
                        if (alphaSet > 1) alphaSet = 1;
                        mHeader.setAlpha(alphaSet);
                    } else {
                        mHeader.setAlpha(1);
                    }
                }
            }
        }
    }

    /**
     * Alpha follows the slide, capped at 1; at exactly 0 the bar is removed from layout so it
     * takes no touches while collapsed.
     */
    private void setAppBarProps(float slide) {
        if (getContext() != null && mAppBarLayout != null) {
            if (slide > 1) slide = 1;
            mAppBarLayout.setAlpha(slide);

            if (slide == 0) {
                mAppBarLayout.setVisibility(View.GONE);
            } else {
                mAppBarLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The button disappears past half way in either direction, expanding or hiding.
     */
    private void setFabProps(float slide) {
        if (getContext() != null && mFab != null) {
            if (Math.abs(slide) > 0.5) {
                mFab.setVisibility(View.GONE);
            } else {
                mFab.setVisibility(View.VISIBLE);
            }
            // Example: slide 0.25 or -0.25 scales it to 0.5; at 0 it stays at full size.
            float alphaSet = (1 - Math.abs(2 * slide));
            if (alphaSet > 1) alphaSet = 1;
            mFab.setScaleX(alphaSet);
            mFab.setScaleY(alphaSet);
        }
    }

    /**
     * Only the slide toward hidden fades the backdrop: -0.3 gives alpha 0.7 and -1 gives 0;
     * collapsed and above keep it opaque.
     */
    private void setFadeProps(float slide) {
        if (getContext() != null && mSheetBack != null && mSheetBackFade != null) {
            if (slide < 0) {
                mSheetBack.setAlpha((1 - Math.abs(slide)));
                mSheetBackFade.setAlpha((1 - Math.abs(slide)));
            } else {
                mSheetBack.setAlpha(1);
                mSheetBackFade.setAlpha(1);
            }
        }
    }

    @Override
    public void hideFab() {
        if (getContext() != null && mFab != null) {
            // Pushed off screen by translation rather than visibility, because setFabProps keeps
            // resetting visibility as the sheet moves.
            mFab.setTranslationX(2000);
        }
    }

    @Override
    public void setFriendStatus(boolean canAdd, boolean appUser) {
        if (getContext() != null && mFab != null) {
            if (appUser) {
                mFab.setTranslationX(2000);
            } else if (canAdd) {
                mFab.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_add_user2_fubbutton));
            } else {
                mFab.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_add_user_done2));
            }
        }
    }

    @Override
    public void setFriendStatusToolbar(boolean canAdd, boolean appUser) {
        // More and profile are always shown; add and remove are exclusive, and neither appears for
        // an app user.
        if (getContext() != null && mToolbar != null) {
            mToolbar.getMenu().findItem(R.id.streamer_sheet_user_more).setVisible(true);
            mToolbar.getMenu().findItem(R.id.streamer_sheet_user_profile).setVisible(true);
            if (appUser) {
                mToolbar.getMenu().findItem(R.id.streamer_sheet_user_add).setVisible(false);
                mToolbar.getMenu().findItem(R.id.streamer_sheet_user_remove).setVisible(false);
            } else if (canAdd) {
                mToolbar.getMenu().findItem(R.id.streamer_sheet_user_add).setVisible(true);
                mToolbar.getMenu().findItem(R.id.streamer_sheet_user_remove).setVisible(false);
            } else {
                mToolbar.getMenu().findItem(R.id.streamer_sheet_user_add).setVisible(false);
                mToolbar.getMenu().findItem(R.id.streamer_sheet_user_remove).setVisible(true);
            }
        }
    }

    @Override
    public void setMuteStatusToolbar(boolean muted, boolean canAdd, boolean appUser) {
        if (getContext() != null && mToolbar != null) {
            if (appUser) {
                mToolbar.getMenu().findItem(R.id.streamer_sheet_user_mute).setVisible(false);
                mToolbar.getMenu().findItem(R.id.streamer_sheet_user_unmute).setVisible(false);

            } else if (canAdd) {
                mToolbar.getMenu().findItem(R.id.streamer_sheet_user_mute).setVisible(false);
                mToolbar.getMenu().findItem(R.id.streamer_sheet_user_unmute).setVisible(false);
            } else if (muted) {
                mToolbar.getMenu().findItem(R.id.streamer_sheet_user_mute).setVisible(false);
                mToolbar.getMenu().findItem(R.id.streamer_sheet_user_unmute).setVisible(true);
            } else {
                mToolbar.getMenu().findItem(R.id.streamer_sheet_user_mute).setVisible(true);
                mToolbar.getMenu().findItem(R.id.streamer_sheet_user_unmute).setVisible(false);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void hideMenu() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideMenu();
    }

    @Override
    public void onSaveInstanceState(final Bundle toSave) {
        // Saved before super so the presenter's state is in the bundle that onCreateView later
        // passes back to a new presenter.
        if (mPresenter != null) {
            StateController.save(toSave, mPresenter.getStateController());
        }
        super.onSaveInstanceState(toSave);
    }

    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Logger.d("oooaaamz onDestroyView");
        // Releasing and nulling the presenter makes the dialog and onExit checks skip it after the
        // view is gone.
        if (mPresenter != null) {
            mPresenter.release();
            mPresenter = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean catchBack() {
        Logger.d("mmnn catchBack mBottomSheetBehavior=" + mBottomSheetBehavior + " mForceExit=" + mForceExit);
        boolean result = false;
        if (mForceExit) {
            result = false;
            mEventBus.post(new StopHeartsEvent(false));
        } else if (mBottomSheetBehavior != null) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            result = true;
        }
        return result;
    }

    @Override
    public void setModel(String streamId, int userToShowId, boolean mini, boolean videoScope, boolean imTranslating) {
        mStreamId = streamId;
        mUserToShowId = userToShowId;
        mMini = mini;
        mImTranslating = imTranslating;
        mVideoScope = videoScope;
    }

    @Override
    public void hideIt() {
        if (mBottomSheetBehavior != null) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    @Override
    public void setAdapter(final StreamerSheetListAdapter adapter) {
        if (getContext() != null && mRecyclerView != null) {
            mAdapter = adapter;
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void setContent(final boolean content) {
        mRecyclerView.setAlpha(content ? 1 : 0);

    }

    @Override
    public void setErrorState(final boolean error, final String text) {
        mError.setAlpha(error ? 1 : 0);
    }

    @Override
    public void setProgress(final boolean progress) {
        mProgress.setAlpha(progress ? 1 : 0);
    }

    @Override
    public void setHeightState(HeightState heightState) {
        mHeightState = heightState;
    }

    /**
     * MINI or MAXI follows the mini flag and USER or GROUP follows the sign of the user id, as
     * chosen in onCreateView.
     */
    public enum HeightState {
        MINI_USER, MINI_GROUP, MAXI_GROUP, MAXI_USER
    }

    public enum ExitState {
        GO_VK, GO_USER_STREAMS, GO_DONATOR
    }


    @Override
    public void setExitState(ExitState exitState) {
        mExitState = exitState;
    }

    /**
     * Called from the hidden state just before the back navigation; only GO_DONATOR triggers an
     * action, asking the presenter to show the donator.
     */
    private void onExit() {
        Logger.d("oooaaamz onExit mExitState=" + mExitState + " mPresenter=" + mPresenter);
        if (mExitState != null && mPresenter != null) {
            switch (mExitState) {
                case GO_VK:
                    break;
                case GO_USER_STREAMS:
                    break;
                case GO_DONATOR:
                    Logger.d("oooaaamz onExit GO_DONATOR");
                    mPresenter.showDonator2();
                    break;
            }
        }
    }

    @Override
    public void bindUser(UserModel userModel) {
        if (getContext() != null && mToolbar != null) {
            mToolbar.setTitle("" + UserModel.combineNameTrimmed(userModel));
        }
    }

}
