/*
 * Shows one page of a gift grid for a stream. The owner calls setModel before the view exists to
 * pass in the presenter, the page's index range, the grid shape and the cell width. onViewCreated
 * then either records those values in a StateController or, after recreation, reads them back from
 * it. It then injects services, looks up the stream, loads its gift list and cuts out this page's
 * slice, which renderModels lays into the GridLayout. Each cell is a GiftGift view registered with
 * the presenter, and a tap reports the gift id to it.
 */
package com.vk.stream.fragments.gifts.elements;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.fragments.gifts.GiftsContract;
import com.vk.stream.models.GiftModel;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.UserService;

import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;

public class GiftPageFragment extends Fragment {
    public static final String TAG = "GIFT_PAGE_FRAGMENT";

    @Inject
    GiftsService mGiftsService;
    @Inject
    StreamsService mStreamsService;
    @Inject
    UserService mUserService;

    private StateController mStateController;

    private GridLayout mGrid;

    private GiftsContract.Presenter mPresenter;

    /**
     * First index of this page in the full gift list, inclusive; mEndPos is the exclusive end, so
     * 8 and 16 select eight gifts.
     */
    private int mStartPos;

    private int mEndPos;

    private String mStreamId;

    /**
     * Grid height in cells; with mColumns it caps the page at mRows * mColumns gifts, and further
     * models in the slice are not drawn.
     */
    private int mRows;

    private int mColumns;

    /**
     * Width handed to every GiftGift; unlike the positions and grid shape it is not written to the
     * StateController.
     */
    private int mElementWidth;

    private StreamModel mStreamModel;

    private List<GiftModel> mAllGiftModels;

    private List<GiftModel> mPageModels;

    public GiftPageFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.t("LIFECYCLE", 1).d(savedInstanceState == null? "" : savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("");
        View view = inflater.inflate(R.layout.gifts_page, container, false);
        mGrid = (GridLayout) view.findViewById(R.id.giftPageGrid);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no saved state, the values from setModel are copied into a new StateController so
        // onSaveInstanceState can persist them; otherwise the fields are refilled from the saved
        // controller, while the presenter and element width keep whatever setModel last gave.
        if (savedInstanceState == null) {
            mStateController = new StateController();
            mStateController.setEndPos(mEndPos);
            mStateController.setStartPos(mStartPos);
            mStateController.setMainModelSrt(mStreamId);
            mStateController.setRows(mRows);
            mStateController.setColumns(mColumns);
        }else{
            mStateController = StateController.get(savedInstanceState);
            mEndPos = mStateController.getEndPos();
            mStartPos = mStateController.getStartPos();
            mStreamId = mStateController.getMainModelSrt();
            mColumns = mStateController.getColumns();
            mRows = mStateController.getRows();
        }

        // Injection happens here, so the three service fields are null before this line and must
        // not be used earlier in the lifecycle.
        Live.getActivityComponent().inject(this);
        mStreamModel = mStreamsService.getStream(mStreamId);
        mGiftsService.loadGifts(mStreamModel.getVideoId(), mStreamModel.getUserId(),
                mUserService.getMainAppUser().getId(), false)
            .subscribe(new Subscriber<List<GiftModel>>() {
                @Override
                public void onCompleted() {}

                // Errors are logged; a failed load leaves the page empty.
                @Override
                public void onError(Throwable e) {
                    Logger.t(TAG).e(e, "Failed to load gifts for page %d-%d", mStartPos, mEndPos);
                }

                @Override
                public void onNext(List<GiftModel> giftModels) {
                    mAllGiftModels = giftModels;
                    // subList keeps indices from mStartPos up to but not including mEndPos, and
                    // throws IndexOutOfBoundsException when mEndPos exceeds the list size or
                    // mStartPos exceeds mEndPos.
                    mPageModels = mAllGiftModels
                            .subList(mStartPos, mEndPos);
                    renderModels();
                }
            });

    }

    public void renderModels(){
        // The load answers asynchronously, so the fragment may already be detached with no
        // activity, or may never have been given a presenter; in either case nothing is drawn.
        if (mPresenter == null || getActivity() == null)    return;

        mGrid.setRowCount(mRows);
        mGrid.setColumnCount(mColumns);

        // counter walks cells in row-major order: with 2 rows and 4 columns, cell (1,2) takes
        // model 6, and if the slice has only 6 models then cells (1,2) and (1,3) stay empty.
        int counter = 0;
        for (int row = 0; row < mRows; row++) {
            for (int col = 0; col < mColumns; col++) {
                if(counter < mPageModels.size()) {

                    // Declared final so the click listener can capture the model of its own cell.
                    final GiftModel giftModel = mPageModels.get(counter);
                    GiftGift giftGift = new GiftGift(getActivity(), mElementWidth);
                    GridLayout.Spec titleTxtSpecColumn = GridLayout.spec(col);
                    GridLayout.Spec titleRowSpec = GridLayout.spec(row);
                    mGrid.addView(giftGift, new GridLayout.LayoutParams(titleRowSpec, titleTxtSpecColumn));

                    giftGift.bindModel(giftModel, mStreamModel);

                    giftGift.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPresenter.setSelectedGift(giftModel.getId());

                        }
                    });

                    mPresenter.addGiftView(giftGift);
                }

                counter++;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onSaveInstanceState(Bundle toSave) {
        Logger.t("LIFECYCLE", 1).d("");
        // State is written before the superclass call so the page range and grid shape survive
        // recreation.
        StateController.save(toSave, mStateController);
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
        super.onDestroy();
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.t("LIFECYCLE", 1).d("");
    }

    /**
     * Must run before onViewCreated on a fresh start, because that is when these values are copied
     * into the StateController.
     */
    public void setModel(GiftsContract.Presenter presenter, int startPos, int endPos,
                         String streamId, int columns, int rows, int elementWidth,
                         List<GiftModel> allGiftModels){
        this.mPresenter = presenter;
        this.mStartPos = startPos;
        this.mEndPos = endPos;
        this.mStreamId = streamId;
        this.mElementWidth = elementWidth;
        this.mRows = rows;
        this.mColumns = columns;
        this.mAllGiftModels = allGiftModels;
    }

}
