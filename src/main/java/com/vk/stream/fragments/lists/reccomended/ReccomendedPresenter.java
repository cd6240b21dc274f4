/*
 * Drives a stream list filled from getRecommendedStreams, keeps only LIVE and STARTED streams, and
 * tracks a bell flag alongside it. The constructor either seeds the state controller with the flag
 * or reads it back from restored state, and in both cases sets the limit to 10000. start runs the
 * shared list start, then loadBell fetches the bell status for the main app user and pushes it to
 * the view through setBell. hookFirst appends one ANY element to the adapter.
 */
package com.vk.stream.fragments.lists.reccomended;

import android.content.Context;
import android.os.Bundle;

import com.orhanobut.logger.Logger;
import com.vk.stream.fragments.lists.common.StreamListElementModel;
import com.vk.stream.fragments.lists.common.StreamListPresenter;
import com.vk.stream.models.ResponseHolder;
import com.vk.stream.models.StreamModel;

import java.util.EnumSet;

import rx.Observable;
import rx.Subscriber;

public class ReccomendedPresenter extends StreamListPresenter {

    public static String TAG = "STREAMS_LIST_PRESENTER";

    /**
     * Last known bell status. On a fresh start it is still false when written into state; each
     * value loadBell receives replaces it.
     */
    private boolean mBellActive;

    /**
     * The same object as the view passed to super, kept with the narrower type so that setBell can
     * be called on it.
     */
    private ReccomendedContract.View mView;

    public ReccomendedPresenter(ReccomendedContract.View view, Context context, Bundle bundle) {

        super(view, context, bundle);

        this.mView = view;


        // A null bundle means a fresh start, so the state controller is seeded here; otherwise the
        // value saved in it is read back.
        if (bundle == null) {

            Logger.t(TAG).d("euin bundle==null mBellActive="+mBellActive);



            // mBellActive has not been loaded yet, so this stores false.
            mStateController.setMainModelBool(mBellActive);

            // Inherited flag that start reads to tell loadBell whether this presenter was rebuilt
            // from saved state.
            mFromBundle = false;

        } else {

            mBellActive = mStateController.isMainModelBool();

            mFromBundle = true;

        }


        // Set after the branch, so a restored limit is overwritten too. getModels passes it with
        // the offset to getRecommendedStreams.
        mStateController.setLimit(10000);

    }

    @Override
    public void start() {

        super.start();


        // Forwards mFromBundle unchanged; loadBell passes it on to getBellStatus.
        if (mFromBundle)
            loadBell(true);
        else
            loadBell(false);

    }

    @Override
    public EnumSet<StreamModel.Status> getAllowedStatuses() {
        // Only these two statuses are allowed in this list, while UserStreamsPresenter allows
        // every status.
        EnumSet<StreamModel.Status> ss = EnumSet.of(StreamModel.Status.LIVE, StreamModel.Status.STARTED);

        return ss;
    }

    @Override
    public boolean isNeedRefreshStatuses() {
        return true;
    }

    @Override
    public Observable<ResponseHolder<StreamModel>> getModels() {

        // Offset and limit come from the state controller, and the constructor sets the limit to
        // 10000.
        return mStreamsService.getRecommendedStreams(getStateController().getOffcet(), getStateController().getLimit());

    }


    @Override
    public void hookFirst() {

        addAny();

    }

    /**
     * Appends one ANY-typed element at the end of the adapter and reports its position.
     */
    private void addAny() {
        Logger.t(TAG).d("adddd any");
        StreamListElementModel any = new StreamListElementModel();

        any.setType(StreamListElementModel.Type.ANY);

        mStreamListAdapter.addElement(any);

        // Runs after addElement so the count includes the new element. With 3 items before the
        // add, the count is 4 and position 3 is reported.
        mStreamListAdapter.notifyItemInserted(mStreamListAdapter.getItemCount() - 1);

    }


    @Override
    public void setUserChangesHandler() {

        mUserChangesSubscription = mUserService.activeUserChanged().subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer integer) {

            }
        });

    }


    /**
     * Asks getBellStatus about the main app user and applies each emitted value; errors are only
     * logged.
     */
    public void loadBell(boolean fromBundle) {

        Logger.t(TAG).d("sytra loadBell");

         mStreamsService.getBellStatus(fromBundle, mUserService.getMainAppUser().getId()).subscribe(new Subscriber<Boolean>() {

             @Override
             public void onCompleted() {


             }

             @Override
             public void onError(Throwable e) {

                 Logger.t(TAG).d("sytra onCompleted");
             }

             @Override
             public void onNext(Boolean bell) {

                 Logger.t(TAG).d("sytra onNext bellActive=" + bell);

                 // Stored before the view call so the field and the bell icon agree.
                 // ReccomendedView ignores the value until its toolbar is set.
                 mBellActive = bell;

                 mView.setBell(mBellActive);


             }

         });

    }

}
