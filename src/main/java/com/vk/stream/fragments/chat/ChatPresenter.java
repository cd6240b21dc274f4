/*
 * Drives the chat list of one live stream: it restores or saves the stream id and broadcaster flag
 * through a StateController, loads the stream and its owner, and fills a ChatListAdapter shared
 * with the view. start() wires everything in order: a friendship listener, the opening stream row
 * with its placeholder, the stream event pipe, and a delayed subscribe prompt. Stream events are
 * sorted by type into comments, special comments, gifts, friend entries and follows; comments and
 * special comments may first need a user lookup before they reach the list. Each adapter change
 * runs in a synchronized method, and release() unsubscribes every subscription the presenter
 * keeps.
 */
package com.vk.stream.fragments.chat;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.helpers.TextHelper;
import com.vk.stream.helpers.UserNamesFinder;
import com.vk.stream.models.GiftModel;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.TranslationEventModel;
import com.vk.stream.models.UserModel;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatPresenter implements ChatContract.Presenter{

    /**
     * LOGS
     */
    public static String TAG="CHAT_PRESENTER";

    /**
     * SERVICES
     */

    @Inject
    UserService mUserService;

    @Inject
    TranslationService mTranslationService;

    @Inject
    StreamsService mStreamsService;

    @Inject
    SettingsService mSettingsService;

    @Inject
    AppCompatActivity mActivity;

    @Inject
    GiftsService mGiftsService;

    /**
     * MODELS
     */
    private StreamModel mStreamModel;
    /**
     * Owner of the stream, loaded in the constructor from the stream's user id; the friendship
     * listener compares incoming ids against it and the subscribe row carries it.
     */
    private UserModel mUserModel;

    /**
     * Adapter
     */
    private ChatListAdapter mAdapter;

    /**
     * View
     */
    private ChatContract.View mView;

    /**
     * Copied into every row this presenter adds, through setImTranslating, so rows can render
     * differently for the broadcaster.
     */
    private boolean mImTranslating;
    private String mStreamId;

    /**
     * Events
     */
    private Observable<TranslationEventModel> mEventsPipe;
    /**
     * Each subscription here is unsubscribed and set to null in release(); the subscribe and
     * remove-friend timers also cancel themselves after their first tick.
     */
    private Subscription mEventsPipeSubscription;
    private Subscription mFriendShipUpdatesSubscription;
    private Subscription mSubscribeElementSubscription;

    private Subscription mUserChangesSubscription;

    private Subscription mRemoveAddFriendSubscription;

    /**
     * Holds the stream id and broadcaster flag so they survive recreation from a saved Bundle.
     */
    private StateController mStateController;

    private boolean mFromBundle;

    private Subscription mIntervalSubscription;

    // last own comment added locally, used to skip its echo from the stream events
    private TranslationEventModel mEmittedByAppTranslationEventModel;

    // the "no comments yet" row, removed when the first comment is added
    private TranslationEventModel mEmptyTranslationEventModel;

    /**
     * Registers itself with the view, injects the services, hands the view a fresh adapter, then
     * settles the stream id and flag before loading the stream; nothing is shown until start() is
     * called.
     */
    public ChatPresenter(ChatContract.View view,String streamId,boolean imTranslating,Bundle savedInstanceState ) {

        Logger.t("LIFECYCLE", 1).d("");
        mView=view;
        mImTranslating=imTranslating;
        mView.setPresenter(this);

        mStreamId=streamId;
        // Injection must come before the getStream call below, which uses mStreamsService.
        Live.getActivityComponent().inject(this);

        mAdapter = new ChatListAdapter();
        mView.setAdapter(mAdapter);
        // With a saved Bundle the stored id and flag win over the constructor arguments; without
        // one the arguments are stored for later recreation.
        mStateController= StateController.get(savedInstanceState);

        if(savedInstanceState==null){
            Logger.t(TAG).d("mopl bundle==null streamId="+streamId);
            mStateController.setMainModelSrt(streamId);
            mStateController.setMainModelBool(imTranslating);
            mStreamId=streamId;
            mImTranslating=imTranslating;
            mFromBundle=false;
        }else{
            Logger.t(TAG).d("mopl bundle!=null  mStateController.getMainModel()="+mStateController.getMainModelSrt());
            mStreamId=mStateController.getMainModelSrt();
            mImTranslating=mStateController.isMainModelBool();

            mFromBundle=true;
        }

        // The user lookup below dereferences the result, so getStream must return a stream for
        // this id.
        mStreamModel = mStreamsService.getStream(mStreamId);
        mUserModel = mUserService.getUser(mStreamModel.getUserId());




        Logger.t(TAG).d("mopl mStreamModel="+mStreamModel);
        Logger.t(TAG).d("mopl mStreamModel="+mStreamModel.getUserId());


        Logger.t(TAG).d("mStateController.getOffcet = "+mStateController.getOffcet());

        // A repeating one-second timer, delivered on the main thread, that runs until release()
        // unsubscribes it.
        mIntervalSubscription = Observable.interval( 1000, 1000, TimeUnit.MILLISECONDS, Schedulers.io() )
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe( new Subscriber<Long>()
                {

                    @Override
                    public void onCompleted() {
                        Logger.t(TAG).d("oooospps onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.t(TAG).d("oooospps onError");
                    }

                    @Override
                    public void onNext(Long aLong) {


                    }
                } );

    }

    /**
     * Shows a gift only when money is not hidden in settings and the event has a user; the full
     * user is loaded first, then the gift is looked up by the event's gift id, and nothing is
     * added if either lookup gives null.
     */
    private void addGift(final TranslationEventModel translationEventModel){

        if(!mSettingsService.isHideMoney()&&translationEventModel!=null&&translationEventModel.getUserModel()!=null){
            mUserService.getUserExtended(translationEventModel.getUserModel().getId())

                    .subscribe(new Subscriber<UserModel>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(UserModel userModel) {

                    if(mView==null||translationEventModel==null){
                        return;
                    }
                    Logger.t(TAG).d("tuioplll addGift model onNext");
                    translationEventModel.setUserModel(userModel);
                    GiftModel giftModel = mGiftsService.getGift(translationEventModel.getGifId());

                    // Tells the gift row whether to offer adding this sender as a friend.
                    boolean canAdd=mUserService.canAddFriend(userModel.getId());

                    if(giftModel!=null&&userModel!=null){
                        mView.addGift(giftModel,userModel,mImTranslating,canAdd);
                    }

                }
            });

            Logger.t(TAG).d("tuioplll addGift model");
        }
    }

    /**
     * Same path as addGift but for a special comment: under the same settings and user checks, it
     * loads the extended user, stores it on the event, and passes the comment text to the view.
     */
    private void addCommentSpecial(final TranslationEventModel translationEventModel){

        Logger.t(TAG).d("tuioplll addCommentSpecial model");
        Logger.t(TAG).d("tuioplll addCommentSpecial translationEventModel.getUserModel()"+translationEventModel.getUserModel());
        if(!mSettingsService.isHideMoney()&&translationEventModel!=null&&translationEventModel.getUserModel()!=null){
            mUserService.getUserExtended(translationEventModel.getUserModel().getId())

                    .subscribe(new Subscriber<UserModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(UserModel userModel) {

                            Logger.t(TAG).d("tuioplll addCommentSpecial onNext"+userModel+" mView="+mView);

                            if(userModel==null||mView==null||translationEventModel==null){
                                return;
                            }
                            Logger.t(TAG).d("tuioplll addCommentSpecial onNext doo add");
                            translationEventModel.setUserModel(userModel);
                            boolean canAdd=mUserService.canAddFriend(userModel.getId());
                            mView.addCommentSpecial(translationEventModel.getCommentText(),translationEventModel.getUserModel(),mImTranslating,canAdd);


                        }
                    });

            Logger.t(TAG).d("tuio addGift model");
        }
    }

    /**
     * Finds the row by identity, not equals, counting its index so the adapter can animate the
     * removal at that position; only the first match is removed, and nothing happens if it is
     * absent.
     */
    private synchronized void removeElement(TranslationEventModel translationEventModelToDel){
        int pos=0;
        for(TranslationEventModel translationEventModel:mAdapter.getItems()){
            Logger.t(TAG).d("oooospps translationEventModel="+translationEventModel.getType());
            if(translationEventModel==translationEventModelToDel){
                mAdapter.removeItem(translationEventModel);
                mAdapter.notifyItemRemoved(pos);
                break;
            }
            pos++;
        }



    }
    /**
     * Adds the type 9 placeholder row at the end and remembers it, so addComment can remove it
     * when the first comment arrives.
     */
    private synchronized void addEmpty(){




        TranslationEventModel translationEventModel=new TranslationEventModel();
        translationEventModel.setType(9);
        translationEventModel.setStreamId(mStreamModel.getId());
        translationEventModel.setVideoId(mStreamModel.getVideoId());
        translationEventModel.setOwnerId(mStreamModel.getUserId());
        translationEventModel.setImTranslating(mImTranslating);
        translationEventModel.setTimestamp(System.currentTimeMillis()*2);
        mAdapter.addElement(translationEventModel);
        mAdapter.notifyItemInserted(mAdapter.getItemCount()-1);
        mView.scrollToLast(true);
        mEmptyTranslationEventModel=translationEventModel;


    }
    /**
     * The stream's own row (type 8) opens the chat, with the placeholder (type 9) under it until the
     * first comment comes.
     */
    private synchronized void addAnnounce(){
        TranslationEventModel translationEventModel=new TranslationEventModel();
        translationEventModel.setType(8);
        translationEventModel.setStreamId(mStreamModel.getId());
        translationEventModel.setImTranslating(mImTranslating);
        mAdapter.addElement(translationEventModel);
        mAdapter.notifyItemInserted(mAdapter.getItemCount()-1);
        addEmpty();
    }

    /**
     * Sets the broadcaster flag, cleans the text with TextHelper and stores it as HTML, tags the
     * row with the main app user id, drops the placeholder if still present, then appends and
     * scrolls; a null comment text becomes an empty string.
     */
    private synchronized void addComment(TranslationEventModel model){
        if(mView==null||mAdapter==null){
            return;
        }
        String commentClear="";
        model.setImTranslating(mImTranslating);

        if(model.getCommentText()!=null){
            commentClear = TextHelper.clearText(model.getCommentText());
        }


        // Only text starting with "[" goes through UserNamesFinder to bold names; any other text
        // is stored unchanged.
        if (commentClear.startsWith("[")){
            model.setCommentTextHtml(UserNamesFinder.doBoldNames(commentClear));
        }else{
            model.setCommentTextHtml(commentClear);
        }
        // getMainAppUser must return a user here, or this throws.
        model.setMainAppUserId(mUserService.getMainAppUser().getId());
        // The placeholder is removed at most once, since the field is cleared right after.
        if(mEmptyTranslationEventModel!=null){
            removeElement(mEmptyTranslationEventModel);
            mEmptyTranslationEventModel=null;
        }
        mAdapter.addElement(model);
        mAdapter.notifyItemInserted(mAdapter.getItemCount()-1);
        mView.scrollToLast(true);




    }

    /**
     * Removes the first type 10 subscribe row, if any, and tells the adapter its position.
     */
    private synchronized void removeSubscribe(){
        int pos=0;
        for (TranslationEventModel translationEventModel:mAdapter.getItems()){
            if(translationEventModel.getType()==10){

                mAdapter.removeItem(translationEventModel);
                mAdapter.notifyItemRemoved(pos);
                break;
            }
            pos++;
        }
    }

    /**
     * Appends the type 10 subscribe row carrying the stream owner and scrolls to it.
     */
    private synchronized void addSubscribe(){



        TranslationEventModel translationEventModel=new TranslationEventModel();
        translationEventModel.setImTranslating(mImTranslating);
        translationEventModel.setType(10);
        translationEventModel.setUserModel(mUserModel);

        mAdapter.addElement(translationEventModel);
        mAdapter.notifyItemInserted(mAdapter.getItemCount()-1);
        mView.scrollToLast(true);


    }

    /**
     * Appends the friend-entry event as received, only setting the broadcaster flag.
     */
    private synchronized void addFriendEnter(TranslationEventModel translationEventModel){

        translationEventModel.setImTranslating(mImTranslating);


        mAdapter.addElement(translationEventModel);
        mAdapter.notifyItemInserted(mAdapter.getItemCount()-1);
        mView.scrollToLast(true);


    }

    /**
     * Appends the follow event as received, only setting the broadcaster flag.
     */
    private synchronized void addFollow(TranslationEventModel translationEventModel){

        Logger.t(TAG).d("miauandx addFollow");
        translationEventModel.setImTranslating(mImTranslating);


        mAdapter.addElement(translationEventModel);
        mAdapter.notifyItemInserted(mAdapter.getItemCount()-1);
        mView.scrollToLast(true);


    }

    /**
     * Empties the adapter and redraws the whole list.
     */
    private synchronized void removeAll(){

        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Each subscription is checked, unsubscribed and nulled, so a second call finds nothing left
     * to cancel.
     */
    @Override
    public void release() {



        if(mRemoveAddFriendSubscription!=null){
            mRemoveAddFriendSubscription.unsubscribe();
            mRemoveAddFriendSubscription=null;
        }

        if(mIntervalSubscription!=null){
            mIntervalSubscription.unsubscribe();
            mIntervalSubscription=null;
        }

        if(mFriendShipUpdatesSubscription!=null){
            mFriendShipUpdatesSubscription.unsubscribe();
            mFriendShipUpdatesSubscription=null;
        }

        if(mUserChangesSubscription!=null){
            mUserChangesSubscription.unsubscribe();
            mUserChangesSubscription=null;
        }

        if(mEventsPipeSubscription!=null){
            mEventsPipeSubscription.unsubscribe();
            mEventsPipeSubscription=null;
        }

        if(mSubscribeElementSubscription!=null){
            mSubscribeElementSubscription.unsubscribe();
            mSubscribeElementSubscription=null;
        }


        // Clean up any RxJava subscriptions that you made in your activity / fragment here.
    }

    @Override
    public StateController getStateController() {
        return mStateController;
    }

    private void showError() {
        Snackbar.make(mActivity.findViewById(android.R.id.content), "Error occured", Snackbar.LENGTH_LONG)
                .setAction("Refresh" , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        })
                .setActionTextColor(Color.RED)
                .show();
    }

    /**
     * Order matters: the friendship listener is registered first, the opening rows are added
     * before the event pipe so events land below them, and the subscribe timer runs last.
     */
    @Override
    public void start() {
        Logger.t(TAG).d("");

        handleUserFriendship();
        addAnnounce();
        subsribeEvents();

        handleUserSubscribe();
    }

    /**
     * Watches friendship changes; when the change concerns the stream owner and adding the owner
     * is no longer possible, the subscribe row is removed two seconds later.
     */
    private void handleUserFriendship(){

        mFriendShipUpdatesSubscription = mUserService.userFriendshipUpdatedUpdatesPipe().subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer userId) {
                Logger.t(TAG).d("utakdf userId="+userId);
                // Ids for any other user are ignored.
                if(userId==mUserModel.getId()){


                    boolean canAdd=mUserService.canAddFriend(mUserModel.getId());

                    if(canAdd){
                        Logger.t(TAG).d("utakdf canAddFriend=true");
                    }else{
                        Logger.t(TAG).d("utakdf canAddFriend=false");
                        // remove the subscribe element after a short delay
                        if(mRemoveAddFriendSubscription!=null){
                            // A newer change replaces a pending removal, so only one timer is
                            // live.
                            mRemoveAddFriendSubscription.unsubscribe();
                        }
                        // A repeating 2000 ms interval used once: its first tick removes the row
                        // and then cancels itself.
                        mRemoveAddFriendSubscription=Observable.interval(2000,  TimeUnit.MILLISECONDS )
                                .onBackpressureDrop()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Long>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                        e.printStackTrace();

                                    }

                                    @Override
                                    public void onNext(Long aLong) {

                                        removeSubscribe();

                                        if(mRemoveAddFriendSubscription!=null){
                                            mRemoveAddFriendSubscription.unsubscribe();
                                            mRemoveAddFriendSubscription=null;
                                        }

                                    }
                                });
                    }




                }
            }
        });


    }


    /**
     * Runs once at start: if the stream owner can be added as a friend, a timer waits four seconds
     * and then shows the subscribe row.
     */
    private void handleUserSubscribe(){

        boolean canAdd=mUserService.canAddFriend(mStreamModel.getUserId());
        Logger.t(TAG).d("yuasdm handleUserSubscribe="+canAdd);

        if(canAdd){

            if(mSubscribeElementSubscription!=null){
                mSubscribeElementSubscription.unsubscribe();
                mSubscribeElementSubscription=null;
            }

            // Repeating 4000 ms interval that cancels itself in its first tick, so at most one row
            // is added per call.
            mSubscribeElementSubscription=Observable.interval(4000,  TimeUnit.MILLISECONDS )
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                            e.printStackTrace();

                        }

                        @Override
                        public void onNext(Long aLong) {
                            Logger.t(TAG).d("yuasdm onNext");

                            // Checked again at tick time, since the friendship may have changed
                            // during the wait.
                            boolean canAdd=mUserService.canAddFriend(mStreamModel.getUserId());

                            if(canAdd) {
                                addSubscribe();
                            }

                            if(mSubscribeElementSubscription!=null){
                                mSubscribeElementSubscription.unsubscribe();
                                mSubscribeElementSubscription=null;
                            }



                        }
                    });
        }
    }


    /**
     * Adds a comment that has text and a user; comments by other users are always added, while the
     * main app user's own comments go through de-duplication against the copy the app already
     * added locally.
     */
    private void handleCommentDo(TranslationEventModel translationEventModel){
        Logger.t(TAG).d("nmamma handleCommentDo");

        if(mView!=null&&translationEventModel!=null&&translationEventModel.getCommentText()!=null){
            Logger.t(TAG).d("nmamma handleCommentDo 2");
            if(translationEventModel.getUserModel()!=null){



                if(translationEventModel.getUserModel().getId()==mUserService.getMainAppUser().getId()){
                    Logger.t(TAG).d("nmamma onNext gonext MY COMMENT");


                    // A locally emitted copy is shown at once and remembered, so its echo from the
                    // pipe can be skipped.
                    if(translationEventModel.isEmittedByApp()){
                        addComment(translationEventModel);
                        mEmittedByAppTranslationEventModel=translationEventModel;

                    }else{
                        //Check - do we need to add event from API

                        boolean skipEmit=false;
                        if(mEmittedByAppTranslationEventModel!=null){

                            // Timestamp difference cast to int; for example a local copy at 1000
                            // and an echo at 3500 give 2500, below 5000, so with equal text the
                            // echo is skipped; a negative difference also passes this test.
                            int dd = (int) (translationEventModel.getTimestamp() - mEmittedByAppTranslationEventModel.getTimestamp());

                            // The stored local copy must have non-null comment text, since equals
                            // is called on it.
                            if(dd<5000&&mEmittedByAppTranslationEventModel.getCommentText().equals(translationEventModel.getCommentText())){
                                skipEmit=true;
                            }
                            // Cleared after one comparison, so only the first own comment from the
                            // pipe is checked against it.
                            mEmittedByAppTranslationEventModel=null;



                        }








                        Logger.t(TAG).d("nmamma skipEmit="+skipEmit);




                        if(!skipEmit){
                            addComment(translationEventModel);
                        }
                    }


                }else{

                    Logger.t(TAG).d("nmamma translationEventModel.getUserModel()!=null  varasdq onNext addEvent2");
                    addComment(translationEventModel);

                }




                // Own comments scroll to the end again, even when the echo was skipped.
                if(translationEventModel.getUserModel().getId()==mUserService.getMainAppUser().getId()){


                    mView.scrollToLast(true);
                }


            }
        }
    }

    /**
     * Comments without a user model get one from the cached user lookup before handleCommentDo
     * runs; if that lookup errors, the comment is dropped.
     */
    private void handleComment(final TranslationEventModel translationEventModel ){
        Logger.t(TAG).d("nmamma handleComment translationEventModel.getUserModel()="+translationEventModel.getUserModel());
        if(translationEventModel.getUserModel()==null ){
            // user model missing, load it first
            mUserService.loadUserCached(translationEventModel.getUserId()).subscribe(new Subscriber<UserModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(UserModel userModel) {

                            translationEventModel.setUserModel(userModel);
                            handleCommentDo(translationEventModel);

                        }
                    });
        }else{
            handleCommentDo(translationEventModel);
        }
    }

    private void subsribeEvents(){

        // The stream service builds the event pipe for this stream id; every event is dispatched
        // by type below.
        mEventsPipe = mStreamsService.startStreamEvents(mStreamId);
        Logger.t(TAG).d("tuio start");
        mEventsPipeSubscription=mEventsPipe.subscribe(new Subscriber<TranslationEventModel>() {
            @Override
            public void onCompleted() {
                Logger.t(TAG).d("tuio onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Logger.t(TAG).d("tuio onError");
            }

            @Override
            public void onNext(TranslationEventModel translationEventModel) {
                Logger.t(TAG).d("varasdq onNext translationEventModel="+translationEventModel.getType());
                // Type 2 is a plain comment only when it has no sticker; types 5, 3, 1 and 11 go
                // to gifts, special comments, friend entries and follows, and any other type is
                // ignored.
                if(translationEventModel.getType()==2&&translationEventModel.getStickerModel()==null){
                    Logger.t(TAG).d("varasdq onNext translationEventModel=COMMENT");

                    handleComment(translationEventModel);







                }else if(translationEventModel.getType()==5){
                    Logger.t(TAG).d("varasdq onNext translationEventModel=GIFT");
                    addGift(translationEventModel);


                }else if(translationEventModel.getType()==3){

                    addCommentSpecial(translationEventModel);

                }else if(translationEventModel.getType()==1){

                    addFriendEnter(translationEventModel)  ;

                }else if (translationEventModel.getType()==11){
                    Logger.t(TAG).d("miauandx translationEventModel follow translationEventModel"+ translationEventModel.getUserId()+translationEventModel.getUserModel());
                    addFollow(translationEventModel);
                }

            }
        });
    }

}
