/*
 * Chat screen fragment: a bottom-anchored RecyclerView of comments whose rows fade out near the
 * top edge, plus a queue of gift and special-comment overlays shown one at a time. setModel must
 * run before onViewCreated, because onViewCreated builds the presenter from the stream id and flag
 * it stores, unless setPresenter already supplied one. Scroll listeners track whether the user has
 * left the bottom, so that a forced scrollToLast shows the "new comments" button instead of
 * jumping. addGift and addCommentSpecial queue overlays (paid ones first); handleQuery shows the
 * head, and a 7-second Handler timer removes it and shows the next.
 */
package com.vk.stream.fragments.chat;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.orhanobut.logger.Logger;
import com.vk.stream.R;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.fragments.chat.elements.CommentChat;
import com.vk.stream.fragments.chat.elements.SupCommentDisplay;
import com.vk.stream.helpers.Helper;
import com.vk.stream.models.GiftModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.viewstates.StateController;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * Отображение чата
 */
public class ChatView extends LiveFragment implements ChatContract.View {

    public static String TAG = "CHAT_VIEW";
    /**
     * Set by setModel and handed to the presenter; the gift methods use their own parameters of
     * the same name instead.
     */
    private boolean mImTranslating;
    private String mStreamId;
    private RecyclerView mRecycle;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * True while the user is scrolled away from the last item or is touching the list; a forced
     * scrollToLast then only reveals the new comments button.
     */
    private boolean mSkipScrollToLast = false;
    /**
     * Guards scrollToLast against re-entry while it is running; it is cleared again before that
     * method returns.
     */
    private boolean mScrollingToLast;
    /**
     * Height in pixels (100dp) of the band at the top of the list where idle rows are faded out.
     */
    private int mFadeArea;
    private ChatContract.Presenter mPresenter;
    /**
     * Queue of free gifts, capped at 5 entries by the private addGift; extra free gifts are
     * dropped.
     */
    private LinkedList<SupCommentDisplay> mGiftsFree = new LinkedList<>();
    /**
     * Queue of paid gifts and of special comments without a gift; it is never capped and always
     * wins over the free queue.
     */
    private LinkedList<SupCommentDisplay> mGiftsPaid = new LinkedList<>();
    private RelativeLayout mGiftsHolder;
    private boolean mGiftDisplayed;
    /**
     * Overlay currently shown in mGiftsHolder; it stays at the head of its queue until removeGift
     * takes it out.
     */
    private SupCommentDisplay mCurrentGift;
    /**
     * Pending "hide current gift and show the next" task, posted on mHandler by handleTimer.
     */
    private Runnable mTimerRunnable;
    private Handler mHandler;
    private FrameLayout mNewComments;
    /**
     * Row contents whose fade-out has already started, so that repeated elementsHider calls don't
     * restart the same animation.
     */
    private Set<View> mAnimatedViews = new HashSet<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.t("LIFECYCLE",1).d("");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.t("LIFECYCLE",1).d(savedInstanceState==null?"":savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.t("LIFECYCLE",1).d("");
        View view = inflater.inflate(R.layout.chat, container, false);

        mRecycle = (RecyclerView) view.findViewById(R.id.chatRecycle);
        mFadeArea = Helper.convertDpToPixel(100, getActivity());
        mGiftsHolder = (RelativeLayout) view.findViewById(R.id.chatGiftsHolder);
        mNewComments = (FrameLayout) view.findViewById(R.id.chatNewComments);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        // Anchors the content to the bottom, so a short chat sits at the bottom like a message
        // list.
        mLinearLayoutManager.setStackFromEnd(true);

        mRecycle.setHasFixedSize(true);
        mRecycle.setLayoutManager(mLinearLayoutManager);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.t("LIFECYCLE",1).d("");

        // Fixes the list height before the first layout; the formula depends on orientation.
        setCoomentsSize();

        // Starts hidden and fully transparent so that showNewCommentsButt(true) fades it in from
        // zero.
        mNewComments.setVisibility(View.GONE);
        mNewComments.setAlpha(0);
        mNewComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetNewComment();
            }
        });

        // This animator reports item moves; rows shift without any scroll event then, so the
        // fading is recomputed.
        final DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        mRecycle.setItemAnimator(defaultItemAnimator);
        defaultItemAnimator.setItemAnimationMovingListener(new DefaultItemAnimator.ItemAnimationMovingListener() {
            @Override
            public void onMove() {

                Logger.d("vqqwer onMove");
                elementsHider(0,0);
            }
        });
        mRecycle.getItemAnimator().setAddDuration(200);
        mRecycle.getItemAnimator().setMoveDuration(200);
        mRecycle.getItemAnimator().setRemoveDuration(200);
        mRecycle.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                 // When the list's bottom edge moves up (the view got shorter), the view drops
                 // back to the last comment.
                 if(bottom < oldBottom) {
                     resetNewComment();
                 }
            }
        });
        mRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When the list comes to rest, it counts as being at the bottom only if the last
                // adapter item is fully visible; e.g. count 20 and last fully visible 19 hides the
                // button and re-enables auto-scroll.
                int lastCompleteVisible = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
                int firstCompleteVisible = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
                int count = mRecycle.getAdapter().getItemCount();
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Logger.t(TAG).d("oeepnx SCROLL_STATE_IDLE last=" + lastCompleteVisible + " first=" + firstCompleteVisible + " count=" + count);
                        if (lastCompleteVisible == count - 1) {

                            showNewCommentsButt(false);
                            mSkipScrollToLast = false;
                        } else {
                            mSkipScrollToLast = true;
                        }
                        break;

                    // Any drag or fling marks the user as away, so comments arriving mid-gesture
                    // don't yank the list.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        mSkipScrollToLast = true;
                        break;
                }

            }
        });
        // Registers a callback for when the item animations now running end, or for right away if
        // none are running, so the first layout gets faded too.
        mRecycle.getItemAnimator().isRunning(new RecyclerView.ItemAnimator.ItemAnimatorFinishedListener() {
            @Override
            public void onAnimationsFinished() {
                Logger.t(TAG).d("vqqwer onAnimationsFinished");
                elementsHider(0,0);
            }
        });
        // Fading is recomputed on every scroll step, with the step's delta.
        mRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                elementsHider(dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Logger.t(TAG).d("vqqwer onScrollStateChanged newState=" + newState);
            }

        });

        // Created only when setPresenter didn't supply one; the saved state is passed on so the
        // presenter can restore itself.
        if (mPresenter == null) {
            mPresenter = new ChatPresenter(this, mStreamId, mImTranslating, savedInstanceState);
        }
        mPresenter.start();
    }

    /**
     * Sets the alpha of each visible row's first child (not the row itself, so the layout keeps
     * its place) depending on where the row sits.
     */
    private void elementsHider(int dx, int dy){
        if(mRecycle==null){
            return;
        }
        int recHeight = mRecycle.getMeasuredHeight();
        int mFadeArea = this.mFadeArea;
        Logger.t(TAG).d("vqqwer mRecycle.getChildCount()=" + mRecycle.getChildCount());
        Logger.t(TAG).d("vqqwer recHeight=" + recHeight);
        // If the fade band is taller than half the list, fading is turned off and all rows are
        // shown; e.g. a 300px band over a 500px list gives 300 > 250.
        if (this.mFadeArea > recHeight / 2) {
            for(int i =0; i < mRecycle.getChildCount(); i++ ){
                ViewGroup viewGroup = (ViewGroup)mRecycle.getChildAt(i);
                View viewToAnimate = viewGroup.getChildAt(0);
                mAnimatedViews.remove(viewToAnimate);
                viewToAnimate.animate().cancel();
                viewToAnimate.setAlpha(1f);
            }
        } else {
            for(int i =0; i < mRecycle.getChildCount(); i++ ){
                ViewGroup viewGroup = (ViewGroup)mRecycle.getChildAt(i);
                View viewToAnimate = viewGroup.getChildAt(0);
                // lowerEdge is only used in the log line below.
                int lowerEdge = ((int)viewGroup.getY());
                lowerEdge=lowerEdge + viewGroup.getMeasuredHeight();
                Logger.d("vqqwer i=" + i + " mRecycle.getScrollState()" + mRecycle.getScrollState() + " dy="+dy + " viewGroup.getTop()" + viewGroup.getTop() + " viewGroup.getX()" + viewGroup.getX() + " viewGroup.getY()=" + viewGroup.getY() + " lowerEdge" + lowerEdge + " mFadeArea=" + mFadeArea);
                // When the list is at rest, rows whose top lies inside the band fade out over
                // 100ms and the others become opaque; e.g. with a 300px band, a row at y=120 fades
                // and one at y=400 shows.
                if(dy==0 && mRecycle.getScrollState()==RecyclerView.SCROLL_STATE_IDLE){
                    //показываем/скрываем в зависимости от того где элемент
                    if(((int) viewGroup.getY())<mFadeArea) {
                        if(!mAnimatedViews.contains(viewToAnimate)) {
                            mAnimatedViews.add(viewToAnimate);
                            viewToAnimate.animate().cancel();
                            viewToAnimate.animate().alpha(0).setDuration(100).start();
                        }

                    }else{
                        mAnimatedViews.remove(viewToAnimate);
                        viewToAnimate.animate().cancel();
                        viewToAnimate.setAlpha(1f);
                    }

                }else{
                    // While scrolling, the alpha is set at once without animating: only rows cut
                    // off by the top edge (y < 0) are hidden.
                    if(((int) viewGroup.getY())<0){
                        mAnimatedViews.remove(viewToAnimate);
                        viewToAnimate.animate().cancel();
                        viewToAnimate.setAlpha(0f);
                    }else{
                        mAnimatedViews.remove(viewToAnimate);
                        viewToAnimate.animate().cancel();
                        viewToAnimate.setAlpha(1f);
                    }
                }

            }


        }
    }

    /**
     * Used by the button click, by layout shrinks and by rotation; clearing the skip flag first
     * makes scrollToLast(true) really scroll.
     */
    private void resetNewComment() {
        showNewCommentsButt(false);
        mSkipScrollToLast = false;
        scrollToLast(true);
    }

    private void showNewCommentsButt(boolean show) {
        // The listener is cleared first, because the hide branch's listener would otherwise stay
        // on the animator and set GONE when this fade-in ends.
        if(show) {
            mNewComments.clearAnimation();
            mNewComments.setVisibility(View.VISIBLE);
            mNewComments.animate().setListener(null).alpha(1).setDuration(300).start();
        }else{
            mNewComments.clearAnimation();
            // After fading out, the button is set to GONE so it no longer takes clicks, and its
            // vertical offset is reset.
            mNewComments.animate().alpha(0).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mNewComments.setVisibility(View.GONE);
                    mNewComments.animate().translationY(0).setListener(null).start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.t("LIFECYCLE").d("rgand ");
        // After rotation, the list is resized for the new orientation, jumps to the last comment
        // and has its fading recomputed.
        resetNewComment();
        setCoomentsSize();

        elementsHider(0,0);

    }

    /**
     * In portrait the list takes 55% of the screen height, e.g. 1920px gives 1056px; in landscape
     * it takes the full height minus 82dp, e.g. 1080px at density 3 gives 834px. The cast requires
     * the list's parent to be a FrameLayout.
     */
    private void setCoomentsSize() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        int rHeight;
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rHeight = (int)(height*0.55f);
        }else{
            rHeight = height - Helper.convertDpToPixel(82, getActivity());
        }
        FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) mRecycle.getLayoutParams();
        lParams.height = rHeight;
        mRecycle.setLayoutParams(lParams);
    }

    @Override
    public void setAdapter(ChatListAdapter chatListAdapter) {
        mRecycle.setAdapter(chatListAdapter);
        mRecycle.getAdapter().notifyDataSetChanged();
    }

    /**
     * Every queued overlay with the same user id and gift id, in either queue, has its factor
     * increased; a new overlay is queued only if none matched. Because the shown overlay stays in
     * its queue, a repeat of it gets both plusFactor and doComboGift, and its 7-second timer
     * starts over.
     */
    @Override
    public synchronized void addGift(GiftModel giftModel, UserModel user, boolean mImTranslating, boolean mIsOwnChannel){
        boolean foundInOld = false;
        if(mGiftsPaid.size()>0){
            for(SupCommentDisplay supCommentDisplay: mGiftsPaid){
                if(supCommentDisplay.getUserModel()!=null && supCommentDisplay.getGiftModel()!=null&&supCommentDisplay.getUserModel().getId() == user.getId() &&  supCommentDisplay.getGiftModel().getId() == giftModel .getId() ){
                    Logger.d("tuioplll addGift plusFactor in OLD PAID");
                    foundInOld = true;
                    supCommentDisplay.plusFactor();
                }
            }
        }
        if(mGiftsFree.size()>0){
            for(SupCommentDisplay supCommentDisplay: mGiftsFree){
                if(supCommentDisplay.getUserModel()!=null && supCommentDisplay.getGiftModel()!=null&&supCommentDisplay.getUserModel().getId() == user.getId() &&  supCommentDisplay.getGiftModel().getId() == giftModel .getId()){
                    Logger.d("tuioplll addGift plusFactor in OLD FREE");
                    foundInOld = true;
                    supCommentDisplay.plusFactor();
                }
            }
        }
        Logger.d("tuioplll addGift foundInOld="+foundInOld);
        if(!foundInOld){
            SupCommentDisplay supCommentDisplay = new SupCommentDisplay(getActivity());
            supCommentDisplay.bindModel(null,giftModel, user,mImTranslating, mIsOwnChannel);
            addGift(supCommentDisplay);
        }

        boolean comboCurrent = false;
        if( mCurrentGift!=null && mCurrentGift.getUserModel()!= null && mCurrentGift.getGiftModel()!= null && mCurrentGift.getUserModel().getId()==user.getId() && mCurrentGift.getGiftModel().getId()==giftModel.getId()){
            comboCurrent = true;
            Logger.d("tuioplll addGift mCurrentGift DO COMBO");
            mCurrentGift.doComboGift();
            handleTimer();
        }
        Logger.d("tuioplll addGift comboCurrent="+comboCurrent);

        // When something else is on screen, handleQuery does nothing and the new entry waits for
        // the timer.
        if(!comboCurrent) {
            handleQuery();
        }
    }


    @Override
    public synchronized void addCommentSpecial(String comment, UserModel user, boolean mImTranslating, boolean mIsOwnChannel){
        SupCommentDisplay supCommentDisplay = new SupCommentDisplay(getActivity());
        supCommentDisplay.bindModel(comment, null, user,mImTranslating, mIsOwnChannel);
        addGift(supCommentDisplay);
        handleQuery();
    }

    /**
     * Sorts by price: price above zero or no gift model goes to the paid queue; free gifts go to
     * the free queue only while it holds fewer than 5 entries. A null argument is ignored.
     */
    private synchronized void addGift(SupCommentDisplay supCommentDisplay){

        if(supCommentDisplay!=null){
            if(supCommentDisplay.getGiftModel()!=null) {

                GiftModel giftModel = supCommentDisplay.getGiftModel();

                if(giftModel.getPrice()>0){
                    Logger.d("tuioplll addGift PAID");
                    mGiftsPaid.add(supCommentDisplay);
                }else {
                    Logger.d("tuioplll addGift FREE");
                    if(mGiftsFree.size() < 5) {
                        mGiftsFree.add(supCommentDisplay);
                    }
                }
            }else{
                mGiftsPaid.add(supCommentDisplay);
            }
        }

    }

    /**
     * Does nothing while an overlay is shown. Otherwise it peeks (without removing) at the paid
     * head, or at the free head if no paid one waits, attaches it, shows it with its combo effect
     * and starts the timer.
     */
    private synchronized void handleQuery(){
        Logger.d("tuioplll handleQuery mCurrentGift="+mCurrentGift);

        if(mCurrentGift == null){
            boolean paiddFounded = false;
            if(mGiftsPaid.size()>0){
                paiddFounded = true;

                Logger.d("tuioplll handleQuery PAID");
                mCurrentGift = mGiftsPaid.peek();
            }
            if(!paiddFounded && mGiftsFree.size()>0){
                Logger.d("tuioplll handleQuery FREE");
                mCurrentGift = mGiftsFree.peek();
            }
            if(mCurrentGift != null) {
                mGiftDisplayed = true;
                mGiftsHolder.addView(mCurrentGift);
                mCurrentGift.show();
                mCurrentGift.doComboGift();
                handleTimer();
            }
        }
    }

    /**
     * The shown overlay lives in only one queue, so removing it from both is enough; clearing
     * mCurrentGift lets the next handleQuery pick a new one.
     */
    private synchronized void removeGift(){
        if(mCurrentGift!=null) {
            mCurrentGift.hide();

            mGiftsFree.remove(mCurrentGift);
            mGiftsPaid.remove(mCurrentGift);
            mCurrentGift = null;
        }
        mGiftDisplayed = false;
    }

    @Override
    public void setModel(String streamId, boolean imTranslating) {
        mStreamId = streamId;
        mImTranslating = imTranslating;
    }

    @Override
    public void scrollToLast(final boolean forceScroll) {
        if(!mScrollingToLast && mRecycle!=null){
            mScrollingToLast = true;
            // The forced path either reveals the button (user scrolled away) or jumps to the last
            // item, then jumps again after 100ms to catch items laid out after the first jump.
            if(forceScroll){
                if(mSkipScrollToLast) {

                    showNewCommentsButt(true);

                }else{
                    mRecycle.scrollToPosition(mRecycle.getAdapter().getItemCount()-1);
                    mRecycle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(mRecycle.getAdapter().getItemCount()>0) {
                                mRecycle.scrollToPosition(mRecycle.getAdapter().getItemCount() - 1);
                            }
                        }
                    },100);


                }
            }else{
                // Unforced path: with 1 or 2 items it smooth-scrolls; otherwise it jumps only if
                // the visible window already reaches the last two items. E.g. total 30, first 22,
                // visible 7 gives 29 > 28 and jumps; first 20 gives 27 and stays put.
                int visibleItemsCount = mLinearLayoutManager.getChildCount();
                int totalItemsCount = mLinearLayoutManager.getItemCount();
                int firstVisiblesItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                Logger.t(TAG).d("scrollToLast visibleItemsCount="+visibleItemsCount);
                Logger.t(TAG).d("scrollToLast totalItemsCount="+totalItemsCount);
                Logger.t(TAG).d("scrollToLast firstVisiblesItem="+firstVisiblesItem);
                if(totalItemsCount<3&&totalItemsCount>0){
                    mRecycle.smoothScrollToPosition(mRecycle.getAdapter().getItemCount()-1);
                }else if((firstVisiblesItem + visibleItemsCount)>(totalItemsCount-2)) {
                    Logger.t(TAG).d("scrollToLast scrollToPosition");
                    mRecycle.scrollToPosition(mRecycle.getAdapter().getItemCount()-1);
                }
            }
            mScrollingToLast = false;
        }
    }

    /**
     * Cancels any pending task and schedules a new one, so every combo extends the display to 7
     * seconds from now. new Handler() binds to the calling thread's Looper, so this must run on a
     * thread that has one, such as the main thread.
     */
    private void handleTimer(){
        if(mHandler != null){
            mHandler.removeCallbacks(mTimerRunnable);
            mHandler = null;
            mTimerRunnable = null;
        }

        mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.t(TAG).d("timer run");
                // Removal comes first so that handleQuery sees no current overlay and shows the
                // next queued one.
                removeGift();
                handleQuery();
            }
        };
        mHandler = new Handler();
        mHandler.postDelayed(mTimerRunnable, 7000);
    }

    @Override
    public void setPresenter(ChatContract.Presenter presenter) {
        Logger.t("LIFECYCLE",1).d("");
        mPresenter = presenter;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.t("LIFECYCLE",1).d("");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.t("LIFECYCLE",1).d("");
    }

    @Override
    public void onPause() {
        super.onPause();
        clearPopups();
        Logger.t("LIFECYCLE",1).d("");
    }

    /**
     * Called on pause: it releases every visible comment row within the layout manager's visible
     * range; rows without a holder or of another view type are skipped.
     */
    private void clearPopups() {
        int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
        for(int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++){
            RecyclerView.ViewHolder vh = mRecycle.findViewHolderForAdapterPosition(i);
            if(vh!=null && vh.itemView!= null && vh.itemView instanceof CommentChat){
                CommentChat commentChat = (CommentChat) vh.itemView;
                commentChat.release();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.t("LIFECYCLE",1).d("");

        if(mPresenter!= null) {
            // The presenter's state is written before the superclass saves the view state; this
            // step is skipped if no presenter exists yet.
            StateController.save(outState, mPresenter.getStateController());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        Logger.t("LIFECYCLE",1).d("");

        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.t("LIFECYCLE",1).d("");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The presenter is released and the gift timer cancelled so that no overlay task runs
        // after the fragment is destroyed.
        if(mPresenter!=null) {
            mPresenter.release();
        }
        if(mHandler != null){
            mHandler.removeCallbacks(mTimerRunnable);
            mHandler = null;
            mTimerRunnable = null;
        }
        Logger.t("LIFECYCLE",1).d("");
        super.onDestroy();
        Logger.t("LIFECYCLE",1).d("");

    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.t("LIFECYCLE",1).d("");
    }



}
