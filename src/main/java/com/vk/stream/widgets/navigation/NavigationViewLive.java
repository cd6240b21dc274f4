/*
 * Builds a side navigation drawer whose menu is created in code, in four groups: group 1 holds
 * feed, my streams, top and settings; group 2 holds two balance entries; group 3 is a submenu of
 * donator rows; group 4 is a list of switchable accounts. A presenter drives the view through the
 * NavigationContract.View methods. Each click is passed back to the presenter only when
 * SceneService reports that clicks are not paused. The fixed items share the mMenuItems list,
 * which is used to reset the highlight, and mUserMode swaps groups 1–3 for group 4. setPresenter
 * and setDrawerLayout must be called before any item is clicked, because the click handlers use
 * both.
 */
package com.vk.stream.widgets.navigation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.helpers.ProgressWrapper;
import com.vk.stream.helpers.Sklonyator;
import com.vk.stream.models.UserModel;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.UserService;
import com.vk.stream.widgets.navigation.support.NavigationViewVK;
import com.vk.stream.widgets.tooltip.LiveToolTip;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NavigationViewLive extends NavigationViewVK implements NavigationContract.View {

    public static final String TAG = "NAVIGATION_VIEW";
    /**
     * Each constant maps to a fixed item id in setSelectedMenu: RECCOMENDED 101, MY 102, USERTOP
     * 103, SETTINGS 104, BALANCE 201, BALANCELIVE 202.
     */
    public enum MenuItemType{
        RECCOMENDED,
        MY,
        USERTOP,
        SETTINGS,
        BALANCE,
        BALANCELIVE
    }
    /**
     * Receives every navigation action. It is only assigned by setPresenter, and it is
     * dereferenced without a null check in all click handlers and in toggleState.
     */
    private NavigationContract.Presenter mPresenter;

    /**
     * mBalance and mLiveBalance are the title TextViews of the two group-2 action views, reused as
     * labels that setBalance and setLiveBalance rewrite.
     */
    private TextView mBalance;
    private TextView mLevel;
    private TextView mUserName;
    private TextView mLiveBalance;
    private CircleImageView mUserImage;
    /**
     * Count label of the My streams item. It starts as "0" and is updated only by setStreamsCount.
     */
    private TextView mStreamsCount;
    private ImageView mUserChevron;
    private TextView mUserCity;
    private RelativeLayout mUserTop;
    private LinearLayout mUserSubTop;
    private FrameLayout mUserHolder;

    private LiveToolTip mLiveToolTip;
    @Inject
    UserService mUserService;

    @Inject
    SceneService mSceneService;

    @Inject
    SettingsService mSettingsService;

    /**
     * Submenu of group 3 with id 300. addDonator fills it with rows whose ids are 300 + position.
     */
    private SubMenu mDonatorsSub;

    private DrawerLayout mDrawerLayout;

    /**
     * Counts header taps that each arrive within 500 ms of the previous one. It drops back to 0
     * when the timer fires or after the tenth tap toggles advanced settings.
     */
    private int mSettingsCounter = 0;

    /**
     * True while the account list (group 4) is shown in place of groups 1–3. Only toggleState
     * flips it.
     */
    private boolean mUserMode = false;

    /**
     * Holds the six fixed items built in initView. uncheckMenus resets exactly these, so donator
     * and account rows are never highlighted or un-highlighted.
     */
    private List<MenuItem> mMenuItems = new ArrayList<>();
    /**
     * Tracks donator rows so that clearDonators can remove each one by id from mDonatorsSub.
     */
    private List<MenuItem> mDonatorsMenuItems = new ArrayList<>();
    /**
     * Account rows in group 4, scanned by toggleState to hide the active account. It is rebuilt by
     * setUsers.
     */
    private List<MenuItem> mUsersMenuItems = new ArrayList<>();
    /**
     * Action views of the account rows, added in the same order as mUsersMenuItems and cleared
     * together with it in setUsers.
     */
    private List<NavigationUserView> navigationUserViews = new ArrayList<>();
    /**
     * Every constructor calls initView after the superclass setup, so the menu and header exist as
     * soon as construction returns.
     */
    public NavigationViewLive(Context context) {
        super(context);
        initView(context);
    }

    public NavigationViewLive(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NavigationViewLive(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Builds everything only when the activity component exists. If it is null, nothing is
     * injected and the menu items, header fields and services stay null. Each item uses its id as
     * its order value too, so items sort by id: 101–104, then 201–202, then submenu 300.
     */
    private void initView(Context context) {
        if(Live.getActivityComponent()!=null) {
            Live.getActivityComponent().inject(this);

            // Turns off the scroll bars of the inner RecyclerView. setScrollScrollBarsEnabled does
            // nothing if the first child is not a RecyclerView at this point.
            setScrollScrollBarsEnabled(false);


            // The title is null because the text is drawn by the NavigationActionView. The item is
            // made checkable so that setChecked in selectItem and unSelectItem takes effect.
            MenuItem navigationFeedItem = getMenu().add(1, 101, 101, null);
            navigationFeedItem.setCheckable(true);
            NavigationActionView feedNavigationActionView = new NavigationActionView(getContext());
            navigationFeedItem.setActionView(feedNavigationActionView);
            (feedNavigationActionView).getTitle().setText(getResources().getString(R.string.live_feed));
            (feedNavigationActionView).getIcon().setImageResource(R.drawable.ic_home);
            (feedNavigationActionView).getCountHolder().setVisibility(View.GONE);

            // Click pattern shared by the fixed items: if clicks aren't paused, pause them to
            // absorb quick repeat taps, reset all six fixed items, highlight this one, call the
            // presenter, then close the drawer. Returning true consumes the click; false means a
            // paused click did nothing.
            navigationFeedItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                 public boolean onMenuItemClick(MenuItem item) {
                    if (!mSceneService.isClickPaused()) {
                        mSceneService.pauseClick();
                        uncheckMenus();
                        selectItem(navigationFeedItem);
                        mPresenter.showFeed();
                        mDrawerLayout.closeDrawers();
                        return true;
                    }
                    return false;
                }
            });
            mMenuItems.add(navigationFeedItem);


            MenuItem navigationMyStreamsItem = getMenu().add(1, 102, 102, null);
            navigationMyStreamsItem.setCheckable(true);
            NavigationActionView myStreamsActionView = new NavigationActionView(getContext());
            navigationMyStreamsItem.setActionView(myStreamsActionView);
            (myStreamsActionView).getTitle().setText(getResources().getString(R.string.live_my_streams));
            (myStreamsActionView).getIcon().setImageResource(R.drawable.ic_account_circle_black_24dp);
            // Kept so that setStreamsCount can update the number shown on this item later.
            mStreamsCount = (myStreamsActionView).getCount();
            mStreamsCount.setText("0");

            navigationMyStreamsItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                 public boolean onMenuItemClick(MenuItem item) {
                    if (!mSceneService.isClickPaused()) {
                        mSceneService.pauseClick();
                        uncheckMenus();
                        selectItem(navigationMyStreamsItem);
                        mPresenter.showMy();
                        mDrawerLayout.closeDrawers();
                        return true;
                    }
                    return false;
                }
            });
            mMenuItems.add(navigationMyStreamsItem);


            MenuItem navigationTopUsersItem = getMenu().add(1, 103, 103, null);
            navigationTopUsersItem.setCheckable(true);
            NavigationActionView topUsersNavigationActionView = new NavigationActionView(getContext());
            navigationTopUsersItem.setActionView(topUsersNavigationActionView);
            (topUsersNavigationActionView).getTitle().setText(getResources().getString(R.string.live_top));
            (topUsersNavigationActionView).getIcon().setImageResource(R.drawable.ic_recommendations);
            (topUsersNavigationActionView).getCountHolder().setVisibility(View.GONE);

            navigationTopUsersItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                 public boolean onMenuItemClick(MenuItem item) {
                    if (!mSceneService.isClickPaused()) {
                        mSceneService.pauseClick();
                        uncheckMenus();
                        selectItem(navigationTopUsersItem);
                        mPresenter.showTop();
                        mDrawerLayout.closeDrawers();
                        return true;
                    }
                    return false;
                }
            });
            mMenuItems.add(navigationTopUsersItem);


            MenuItem navigationSettingsItem = getMenu().add(1, 104, 104, null);
            navigationSettingsItem.setCheckable(true);
            NavigationActionView settingNavigationActionView = new NavigationActionView(getContext());
            navigationSettingsItem.setActionView(settingNavigationActionView);
            (settingNavigationActionView).getTitle().setText(getResources().getString(R.string.live_settings));
            (settingNavigationActionView).getIcon().setImageResource(R.drawable.ic_settings_black_24dp);
            (settingNavigationActionView).getCountHolder().setVisibility(View.GONE);

            navigationSettingsItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                 public boolean onMenuItemClick(MenuItem item) {
                    if (!mSceneService.isClickPaused()) {
                        mSceneService.pauseClick();
                        uncheckMenus();
                        selectItem(navigationSettingsItem);
                        mPresenter.gotoSettings();
                        mDrawerLayout.closeDrawers();
                        return true;
                    }
                    return false;
                }
            });
            mMenuItems.add(navigationSettingsItem);


            // Group 2 holds the money items; its visibility follows SettingsService.isHideMoney
            // both here and in toggleState.
            MenuItem menuItemBalance = getMenu().add(2, 201, 201, null);
            menuItemBalance.setCheckable(true);
            // No text is set on this view directly. Its title TextView becomes mBalance, which
            // setBalance fills.
            NavigationActionView balanceNavigationActionView = new NavigationActionView(getContext());
            (balanceNavigationActionView).getCountHolder().setVisibility(View.GONE);
            menuItemBalance.setActionView(balanceNavigationActionView);
            (balanceNavigationActionView).getIcon().setImageResource(R.drawable.ic_balans_menu);
            mBalance = (balanceNavigationActionView).getTitle();
            mBalance.setText("");

            menuItemBalance.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                 public boolean onMenuItemClick(MenuItem item) {
                    if (!mSceneService.isClickPaused()) {
                        mSceneService.pauseClick();
                        uncheckMenus();
                        selectItem(menuItemBalance);
                        // Unlike the other fixed items, this one closes the drawer before calling
                        // the presenter.
                        mDrawerLayout.closeDrawers();
                        mPresenter.showBalance();
                        return true;
                    }
                    return false;
                }
            });
            mMenuItems.add(menuItemBalance);

            MenuItem menuItemLiveBalance = getMenu().add(2, 202, 202, null);
            menuItemLiveBalance.setCheckable(true);
            NavigationActionView balanceLiveNavigationActionView = new NavigationActionView(getContext());
            (balanceLiveNavigationActionView).getCountHolder().setVisibility(View.GONE);
            menuItemLiveBalance.setActionView(balanceLiveNavigationActionView);
            (balanceLiveNavigationActionView).getIcon().setImageResource(R.drawable.ic_money_menu);
            mLiveBalance = (balanceLiveNavigationActionView).getTitle();
            mLiveBalance.setText("");

            menuItemLiveBalance.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                 public boolean onMenuItemClick(MenuItem item) {
                    if (!mSceneService.isClickPaused()) {
                        mSceneService.pauseClick();
                        uncheckMenus();
                        selectItem(menuItemLiveBalance);
                        mPresenter.showIncome();
                        mDrawerLayout.closeDrawers();
                        return true;
                    }
                    return false;
                }
            });
            mMenuItems.add(menuItemLiveBalance);

            // The submenu header shows the donators title; addDonator adds its rows later into the
            // same group 3.
            mDonatorsSub = getMenu().addSubMenu(3, 300, 300, getResources().getString(R.string.live_donators_my));


            // Inflates the header layout; all user-related header fields below are looked up
            // inside it.
            View view = inflateHeaderView(R.layout.navigation_header_view);
            mLevel = (TextView) view.findViewById(R.id.navigationViewUserLevel);
            mUserName = (TextView) view.findViewById(R.id.navigationViewUserName);
            mUserImage = (CircleImageView) view.findViewById(R.id.navigationViewUserImage);
            mUserHolder = (FrameLayout) view.findViewById(R.id.navigationViewUser);
            mUserChevron = (ImageView) view.findViewById(R.id.navigationViewChevron);
            mUserCity = (TextView) view.findViewById(R.id.navigationViewUserCity);
            mUserTop = (RelativeLayout) view.findViewById(R.id.navigationViewTop);
            mUserSubTop = (LinearLayout) view.findViewById(R.id.navigationViewSubTop);

            // Ten quick taps on the header toggle the advanced settings; a 500 ms pause resets the count
            mUserTop.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels the pending reset so each tap restarts the 500 ms window. Example:
                    // ten taps, each within 500 ms of the last, raise the counter to 10, which
                    // passes the check below.
                    if(mExtendedSettingsSubscription!=null) {
                        mExtendedSettingsSubscription.unsubscribe();
                        mExtendedSettingsSubscription = null;
                    }
                    mSettingsCounter++;
                    Logger.d("ccaawwr onClick mSettingsCounter="+mSettingsCounter);
                    // The check first holds on the tenth tap (counter 10 > 9); the counter is then
                    // zeroed so the next toggle needs ten more taps.
                    if(mSettingsCounter>9){
                        mSettingsCounter = 0;
                        Logger.d("ccaawwr onClick DOOO");
                        mPresenter.toggleAdvancedSettings();
                    }else {

                        // The timer runs on the io scheduler, but the result is observed on the
                        // main thread, so the counter is reset on the same thread that the tap
                        // handler uses.
                        mExtendedSettingsSubscription = Observable.timer(500, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Long>() {
                                    @Override
                                    public void onCompleted() {
                                        // Drops the reference once the timer is done, so the next
                                        // tap finds null and simply starts a new window.
                                        mExtendedSettingsSubscription = null;
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Long aLong) {
                                        Logger.d("ccaawwr RESET");
                                        mSettingsCounter = 0;
                                    }
                                });
                    }

                }
            });

            // Below Lollipop, the margins of the sub-top block are set to zero on all four sides.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mUserSubTop.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                mUserSubTop.setLayoutParams(params);
            }


            // Tapping the user block switches between the navigation groups and the account list.
            // toggleState ignores this when there is at most one account.
            mUserHolder.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleState();
                }
            });

            // The avatar and the level label both open the level screen through the presenter,
            // behind the same click-pause check.
            mUserImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mSceneService.isClickPaused()) {
                        mSceneService.pauseClick();
                        mPresenter.showLevel();
                    }
                }
            });
            mLevel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mSceneService.isClickPaused()) {
                        mSceneService.pauseClick();
                        mPresenter.showLevel();
                    }
                }
            });

            // Initial visibility: groups 1 and 3 are shown and group 2 follows the hide-money
            // setting. This is the same rule toggleState restores when it leaves account mode.
            getMenu().setGroupVisible(1, true);
            if(mSettingsService.isHideMoney()) {
                getMenu().setGroupVisible(2, false);
            }else {
                getMenu().setGroupVisible(2, true);
            }
            getMenu().setGroupVisible(3, true);
        }
    }

    private Subscription mExtendedSettingsSubscription;

    private void showTutorTooltiop(final String text,View view){
        // A Handler created without arguments binds to the calling thread's Looper, so this method
        // needs a thread that has one, normally the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View viewToolTip = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.petuh_balans, null);
                TextView textView = (TextView)viewToolTip.findViewById(R.id.petuhBalanceVotes);
                textView.setText(text);
                // Dismisses any tooltip still held, so that mLiveToolTip refers to at most one
                // shown tooltip.
                if (mLiveToolTip != null) {
                    mLiveToolTip.dismiss();
                    mLiveToolTip = null;
                }
                // The tooltip is anchored at the horizontal centre and bottom edge of this view:
                // {getWidth()/2, getHeight()}.
                mLiveToolTip = new LiveToolTip(getContext(), LiveToolTip.Type.DIALOG)
                        .setLayout(viewToolTip)
                        .setBackgroundColor(0xaa000000)
                        .setLocation(new int[]{getWidth()/2, getHeight()})
                        .setGravity(0)
                        .setAnimationTranslationShow(1, 500, -300, 50, -20, 10, 0)
                        .setAnimationAlphaShow(500, 0.0f, 1.0f)
                        .setAnimationTranslationDismiss(0, 500, 0, 800)
                        .setAnimationAlphaDismiss(500, 1.0f, 0.0f)
                        .setTouchOutsideDismiss(true)
                        .setMatchParentHeight(true)
                        .setMatchParentWidth(true)
                        .setMarginLeftAndRight(0, 0)
                        .setMarginTopAndBottom(0, 0)
                        .setOutsideColor(0)
                        .show();

            }
        },5);
    }

    /**
     * Marks the item checked and, when its action view is a NavigationActionView, tints its title,
     * count and icon with colorAccent. Callers run uncheckMenus first, so at most one fixed item
     * stays highlighted.
     */
    private void selectItem(MenuItem menuItem){
        Logger.t(TAG).d("ilpa  selectItem menuItem.getItemId() = "+menuItem.getItemId());
        Logger.t(TAG).d("ilpa  selectItem  menuItem.getActionView() = "+menuItem.getActionView());
        menuItem.setChecked(true);
        if( menuItem.getActionView() instanceof NavigationActionView){
            NavigationActionView actionView = (NavigationActionView) menuItem.getActionView();
            (actionView).getTitle().setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            (actionView).getCount().setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            (actionView).getIcon().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
        }
    }

    /**
     * Reverse of selectItem: unchecks the item and tints the same three parts with live_grey_dark.
     */
    private void unSelectItem(MenuItem menuItem){
        Logger.t(TAG).d("ilpa unSelectItem  menuItem.getItemId() = "+menuItem.getItemId());
        Logger.t(TAG).d("ilpa  unSelectItem  menuItem.getActionView() = "+menuItem.getActionView());
        menuItem.setChecked(false);
        if( menuItem.getActionView() instanceof NavigationActionView){
            NavigationActionView actionView = (NavigationActionView) menuItem.getActionView();
            (actionView).getCount().setTextColor(ContextCompat.getColor(getContext(), R.color.live_grey_dark));
            (actionView).getTitle().setTextColor(ContextCompat.getColor(getContext(), R.color.live_grey_dark));
            (actionView).getIcon().setColorFilter(ContextCompat.getColor(getContext(), R.color.live_grey_dark));
        }
    }

    /**
     * Resets only the six fixed items in mMenuItems; donator and account rows are left as they
     * are.
     */
    private void uncheckMenus(){
        for (MenuItem menuItem : mMenuItems) {
            unSelectItem(menuItem);
        }
    }

    /**
     * Must be set before a fixed item is clicked, because each of those handlers calls
     * closeDrawers on it.
     */
    public void setDrawerLayout(DrawerLayout drawerLayout) {
        mDrawerLayout = drawerLayout;
    }

    @Override
    public void setPresenter(NavigationContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void bindActiveUser(UserModel userModel, boolean canSwitchUsers) {
        // A null model is ignored, and the header keeps whatever was bound before.
        if(userModel!=null) {
            // The chevron is shown only when account switching is allowed.
            if (canSwitchUsers) {
                mUserChevron.setVisibility(VISIBLE);
            } else {
                mUserChevron.setVisibility(GONE);
            }
            // For example, level 5 gives "5 " followed by the level_short string.
            mLevel.setText(userModel.getVideoLiveLevel() + " "+getContext().getString(R.string.level_short));
            mUserName.setText(UserModel.combineNameTrimmed(userModel));
            Picasso.with(getContext()).load(userModel.getPhotoMedium()).into(mUserImage);
            // Fades the sub-top block back to full opacity over 250 ms, undoing the fade to 0 that
            // addUser starts when the account switches.
            mUserSubTop.animate().alpha(1).setDuration(250).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
        }
    }

    @Override
    public void setFollowers(int follow, String text) {

    }

    @Override
    public void setSubs(int subs, String text) {

    }

    /**
     * Removes each tracked row from the submenu by id, then empties the list. Call it before
     * adding a new set, because addDonator does not check for an existing row at the same
     * position.
     */
    @Override
    public void clearDonators() {

        for (MenuItem menuItem : mDonatorsMenuItems) {
            mDonatorsSub.removeItem(menuItem.getItemId());
        }
        mDonatorsMenuItems.clear();
    }

    @Override
    public void addDonator(int pos, int sum, final UserModel userModel, boolean hideMoney) {
        // The id and order are 300 + pos, so pos 2 gives 302 and rows sort by position.
        MenuItem donatorItem = mDonatorsSub.add(3, pos+300, pos+300, null);
        NavigationDonatorView navigationDonatorView = new NavigationDonatorView(getContext());
        donatorItem.setActionView(navigationDonatorView);
        boolean canAdd = false;
        // canAdd comes from UserService for this donator's id. It is passed to the row view
        // together with the sum, the position and the hide-money flag.
        canAdd = mUserService.canAddFriend(userModel.getId());
        navigationDonatorView.bindModel(userModel, canAdd, sum, pos, hideMoney);

        donatorItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // A donator click opens that user through the presenter. It neither closes the
                // drawer nor changes the highlighted fixed item.
                if (!mSceneService.isClickPaused()) {
                    mSceneService.pauseClick();
                    mPresenter.showUser(userModel.getId());
                    return true;
                }
                return false;
            }
        });
        mDonatorsMenuItems.add(donatorItem);
    }

    @Override
    public void setLiveBalance(int balance) {
        // For example, balance 12 gives the live_income string, then ": 12 ", then the word from
        // Sklonyator.getGolos for 12.
        mLiveBalance.setText(getResources().getString(R.string.live_income)+": "+balance+" "+ Sklonyator.getGolos(balance,getContext()));
    }

    @Override
    public void setBalance(int balance) {
        mBalance.setText(getResources().getString(R.string.live_balance)+": "+balance+" "+ Sklonyator.getGolos(balance,getContext()));
    }

    @Override
    public void setStreamsCount(int count) {
        // Concatenating with "" turns the int into text, for example 7 becomes "7";
        // TextView.setText(int) would instead treat the number as a string resource id.
        mStreamsCount.setText(""+count);
    }

    @Override
    public void setSubUser(String subInfo) {
        mUserCity.setText(subInfo);
        // Makes the city line visible again; addUser sets its alpha to 0 during an account switch.
        mUserCity.setAlpha(1);
    }

    @Override
    public void toggleState() {
        if(mPresenter.getNumOfUsers()>1) {
            Logger.t(TAG).d("iuayas toggleState mUserMode="+mUserMode);
            if(mUserMode){
                mUserMode = false;
                mUserChevron.setRotation(0);

                getMenu().setGroupVisible(1, true);
                if(mSettingsService.isHideMoney()) {
                    getMenu().setGroupVisible(2, false);
                }else {
                    getMenu().setGroupVisible(2, true);
                }
                getMenu().setGroupVisible(3, true);
                getMenu().setGroupVisible(4, false);
            }else{
                mUserMode=true;
                mUserChevron.setRotation(180);

                getMenu().setGroupVisible(1, false);
                getMenu().setGroupVisible(2, false);
                getMenu().setGroupVisible(3, false);
                getMenu().setGroupVisible(4, true);

                // Hide the active user in the account list
                for (MenuItem menuItem : mUsersMenuItems) {
                    // The cast holds because addUser is the only place that fills mUsersMenuItems,
                    // always with a NavigationUserView. The active id is read on every toggle, so
                    // the list reflects the latest switch.
                    NavigationUserView actionView = (NavigationUserView) menuItem.getActionView();
                    int userId = actionView.getUserId();
                    if(mUserService.getActiveAppUser().getId()==userId){
                        menuItem.setVisible(false);
                    }else{
                        menuItem.setVisible(true);
                    }
                }
            }
        }
    }

    @Override
    public void setUsers(List<UserModel> userModels) {
        Logger.t(TAG).d("iuayas setUsers userModels="+userModels);
        getMenu().removeGroup(4);
        navigationUserViews.clear();
        mUsersMenuItems.clear();
        int pos=0;
        for (UserModel userModel : userModels) {
            addUser(userModel,pos);
            pos++;
        }
        getMenu().setGroupVisible(4, false);
    }

    @Override
    public void setSelected(LiveFragment liveFragment) {
        Logger.t(TAG).d("hyasyd setSelected fragment="+liveFragment.getTag());
    }

    @Override
    public void setLoading(boolean isLoading) {
        Logger.t(TAG).d("kikopz setLoading loading="+isLoading+" parent="+getParent());
        if(isLoading){
            Logger.t(TAG).d("kikopz setLoading do add");
            ProgressWrapper.setProgress(this);
        }else{
            if(getContext()!=null){
                Logger.t(TAG).d("kikopz setLoading do remove");
                ProgressWrapper.removeProgress(this);
            }
        }
    }

    private void addUser(final UserModel userModel, int pos){
        Logger.t(TAG).d("iuayas addUser userModel="+userModel);
        // The id and order are 400 + pos, so the third user (pos 2) gets 402.
        MenuItem userItem = getMenu().add(4, pos+400, pos+400, null);
        NavigationUserView navigationUserView = new NavigationUserView(getContext());
        userItem.setActionView(navigationUserView);
        // The row is bound as active when its id matches the active app user's id at the time
        // setUsers runs.
        navigationUserView.bindModel(userModel,mUserService.getActiveAppUser().getId()==userModel.getId(),pos);

        userItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (!mSceneService.isClickPaused()) {
                    mSceneService.pauseClick();
                    for (NavigationUserView view : navigationUserViews) {
                    }
                    // Scrolls the list to the top and fades the sub-top block out over 250 ms.
                    // Only when the fade ends are the city line hidden, the new active user sent
                    // to the presenter and the view switched back to navigation mode.
                    scrollToPos(0);
                    mUserSubTop.animate().alpha(0).setDuration(250).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(final Animator animation) {
                            mUserCity.setAlpha(0);
                            mPresenter.setActiveAppUser(userModel.getId());
                            toggleState();
                        }
                    });
                    return true;
                }
                return false;
            }
        });
        navigationUserViews.add(navigationUserView);
        mUsersMenuItems.add(userItem);
    }

    /**
     * Highlights the fixed item for the given type without calling the presenter or closing the
     * drawer, so the menu can follow a screen change made elsewhere.
     */
    public void setSelectedMenu(MenuItemType menuItemType){
        switch (menuItemType){
            case RECCOMENDED:
                uncheckMenus();
                selectItem(getMenu().findItem(101));
                break;
            case MY:
                uncheckMenus();
                selectItem(getMenu().findItem(102));
                break;
            case USERTOP:
                uncheckMenus();
                selectItem(getMenu().findItem(103));
                break;
            case SETTINGS:
                uncheckMenus();
                selectItem(getMenu().findItem(104));
                break;
            case BALANCE:
                uncheckMenus();
                selectItem(getMenu().findItem(201));
                break;
            case BALANCELIVE:
                uncheckMenus();
                selectItem(getMenu().findItem(202));
                break;

        }
    }

    /**
     * Scrolls only when the first child is a RecyclerView with a LinearLayoutManager; otherwise it
     * does nothing.
     */
    public void scrollToPos(int pos){
        Logger.t(TAG).d("mmmnbnas scrollToPos getChildAt(0)="+getChildAt(0));
        if(getChildAt(0)!=null && getChildAt(0) instanceof RecyclerView){
            RecyclerView recyclerView = (RecyclerView) getChildAt(0);
            Logger.t(TAG).d("mmmnbnas im recyclerView");
            if(recyclerView.getLayoutManager()!=null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                Logger.t(TAG).d("mmmnbnas im layoutManager");
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                layoutManager.scrollToPosition(pos);
            }
        }
    }

    /**
     * Uses the same first-child RecyclerView check and turns both vertical and horizontal scroll
     * bars on or off together; it does nothing if the check fails.
     */
    public void setScrollScrollBarsEnabled(boolean enable){
        Logger.t(TAG).d("mmmnbnas scrollToPos getChildAt(0)="+getChildAt(0));
        if(getChildAt(0)!=null && getChildAt(0) instanceof RecyclerView){
            RecyclerView recyclerView = (RecyclerView) getChildAt(0);
            Logger.t(TAG).d("mmmnbnas im recyclerView");
            recyclerView.setVerticalScrollBarEnabled(enable);
            recyclerView.setHorizontalScrollBarEnabled(enable);
        }
    }
}
