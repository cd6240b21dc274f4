/*
 * Renders one donator row in the streamer sheet: bindModel looks up the user, loads the photo,
 * name and donation total, sets the friend button and shows a crown for list positions 0 to 2.
 * Tapping the top area asks the presenter to show that donator, and tapping the add button toggles
 * friendship through addFriend or removeFriend. At most one friendship request is tracked in
 * mFriendShipSubscription; each new request replaces it, and release drops it. Both taps are
 * ignored until bindModel has run and while SceneService reports clicks paused.
 */
package com.vk.stream.fragments.streamersheet.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.fragments.streamersheet.StreamerSheetContract;
import com.vk.stream.fragments.streamersheet.StreamerSheetElement;
import com.vk.stream.helpers.Sklonyator;
import com.vk.stream.models.UserModel;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.UserService;

import de.hdodenhof.circleimageview.CircleImageView;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;

public class StreamerSheetUserDonatorView extends FrameLayout implements Releasable {

    private FrameLayout mTop;
    private CircleImageView mImage;
    private ImageButton mAdd;
    private TextView mName;
    private TextView mMoney;
    private ImageView mCrown;

    /**
     * Holds the current add or unfollow request, so an older response can be cancelled and cannot
     * overwrite the result of a newer one.
     */
    private Subscription mFriendShipSubscription;
    /**
     * Null until bindModel runs, which is why the click handlers and handleFriendshipResult check
     * it first.
     */
    private UserModel mUserModel;

    @Inject
    UserService mUserService;

    @Inject
    SceneService mSceneService;

    private StreamerSheetContract.Presenter mPresenter;

    public static float ITEM_SIZE = 58;

    public StreamerSheetUserDonatorView(Context context) {
        super(context);
        initView(context);
    }

    public StreamerSheetUserDonatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StreamerSheetUserDonatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public StreamerSheetUserDonatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Services are injected before the layout is inflated, so they are in place before
        // bindModel or any click uses mUserService.
        Live.getActivityComponent().inject(this);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.streamer_sheet_user_donator, this, true);

        mTop = (FrameLayout) findViewById(R.id.sheetDonatorTop);
        mImage = (CircleImageView) findViewById(R.id.sheetDonatorImage);
        mAdd = (ImageButton) findViewById(R.id.sheetDonatorAdd);
        mName = (TextView) findViewById(R.id.sheetDonatorName);
        mMoney = (TextView) findViewById(R.id.sheetDonatorMoney);
        mCrown = (ImageView) findViewById(R.id.sheetDonatorCrown);

        mTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.d("oooaaamz don click");
                // Taps before the first bindModel are ignored because there is no presenter or
                // user to act on yet.
                if(mPresenter != null && mUserModel != null){
                    // pauseClick sets the flag before the presenter call, so a double tap opens
                    // the donator only once.
                    if(!mSceneService.isClickPaused()){
                        mSceneService.pauseClick();
                        Logger.d("oooaaamz don click GO");
                        mPresenter.showDonator(mUserModel.getId());


                    }
                }
            }
        });

        mAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mPresenter != null && mUserModel != null){

                    if(!mSceneService.isClickPaused()){
                        mSceneService.pauseClick();
                        handleFriendship();
                    }
                }
            }
        });


        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }


    @Override
    public void release() {
        // Unsubscribing keeps a late response from calling handleFriendshipResult on this view
        // after it has been released.
        if(mFriendShipSubscription != null){
            mFriendShipSubscription.unsubscribe();
            mFriendShipSubscription = null;
        }
    }




    /**
     * The button state comes from two UserService checks. If isAppUser is true the button is
     * hidden; otherwise canAddFriend picks the icon. For example, isAppUser false and canAddFriend
     * false shows the visible "done" icon.
     */
    private void handleFriendshipResult(){
        if(getContext() != null && mPresenter != null && mUserModel != null && mAdd != null){
            boolean canAdd = mUserService.canAddFriend(mUserModel.getId());
            boolean isFriend = mUserService.isAppUser(mUserModel.getId());
            if(isFriend){
                mAdd.setVisibility(View.GONE);
            } else {
                if(canAdd) {
                    mAdd.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_add_user));
                    mAdd.setVisibility(View.VISIBLE);
                } else {
                    mAdd.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_add_user_done));
                    mAdd.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    public void bindModel(final StreamerSheetElement model, StreamerSheetContract.Presenter presenter){

        // Stops any running animation on the button and restores full alpha, so leftover animation
        // state does not carry into this binding.
        mAdd.animate().cancel();
        mAdd.setAlpha(1f);

        mPresenter = presenter;
        // The row shows the cached user looked up by the donator's id; the code assumes getUser
        // returns a model here, since it is used at once.
        mUserModel = mUserService.getUser(model.getDonatorModel().getUserId());
        Picasso.with(getContext()).load(mUserModel.getPhotoSmall()).into(mImage);
        mName.setText(UserModel.combineName(mUserModel));
        // The text is the sum, a space, then a word form that Sklonyator picks for that number, so
        // for example a sum of 5 yields "5 " followed by the form chosen for 5.
        mMoney.setText(model.getDonatorModel().getDonationSum() + " " + Sklonyator.getGolos(model.getDonatorModel().getDonationSum(), getContext()));
        handleFriendshipResult();

        // crown for the top three donators
        mCrown.post(new Runnable() {
            @Override
            public void run() {
                // This runs in a posted Runnable, after the current message, so the crown is set
                // after bindModel has returned.
                if(model != null && mCrown != null){
                    // Position 0 maps to gold, 1 to silver and 2 to bronze. Any other value,
                    // including negatives, hides the crown, so a row rebound from position 1 to
                    // position 7 loses its crown.
                    if(model.getPos() == 0){
                        mCrown.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_crown_gold));
                        mCrown.setVisibility(View.VISIBLE);
                    } else if(model.getPos() == 1){
                        mCrown.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_crown_silver));
                        mCrown.setVisibility(View.VISIBLE);
                    } else if(model.getPos() == 2){
                        mCrown.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_crown_bronze));
                        mCrown.setVisibility(View.VISIBLE);
                    } else {
                        mCrown.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * The same canAddFriend check that picked the icon also picks the action: when an add is
     * possible it adds, otherwise it unfollows, so tapping the "done" icon removes the friend.
     */
    public void handleFriendship(){
        if(getContext() != null && mUserModel != null) {
            boolean canAdd = mUserService.canAddFriend(mUserModel.getId());
            if(canAdd){
                addFriend();
            } else {
                removeFriend();
            }
        }
    }


    /**
     * Requires bindModel to have set mUserModel, because its id is read without a null check.
     */
    public void addFriend(){

        // Cancels any earlier request first, so only the newest request can update the button.
        if(mFriendShipSubscription != null){
            mFriendShipSubscription.unsubscribe();
            mFriendShipSubscription = null;
        }

        mFriendShipSubscription = mUserService.addFriend(mUserModel.getId(), null).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                // The button is refreshed only on completion. On error the failure is just logged
                // and the button keeps its previous icon.
                handleFriendshipResult();
            }

            @Override
            public void onError(Throwable e) {
                Logger.d("nbaha addFriend onError");
            }

            @Override
            public void onNext(Void aVoid) {

            }
        });

    }

    public void removeFriend(){

        if(mFriendShipSubscription != null){
            mFriendShipSubscription.unsubscribe();
            mFriendShipSubscription = null;
        }

        // Mirrors addFriend but calls unfollow. It has the same precondition on mUserModel and the
        // same behaviour on completion and on error.
        mFriendShipSubscription = mUserService.unfollow(mUserModel.getId()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                handleFriendshipResult();
            }

            @Override
            public void onError(Throwable e) {
                Logger.d("nbaha removeFriend onError");
            }

            @Override
            public void onNext(Void aVoid) {

            }
        });

    }


}
