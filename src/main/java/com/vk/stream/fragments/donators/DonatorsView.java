/*
 * Fragment hosting the donators list: it inflates a RecyclerView with an empty-label TextView,
 * creates the DonatorsPresenter once the view exists, starts it, and shows the adapter the
 * presenter hands back. Stream id, user id and scope are held in fields set through setModel,
 * which the presenter calls when restoring. When the view is destroyed, the presenter's state is
 * copied into a bundle and the presenter is released and dropped. A later onViewCreated then
 * builds a new presenter, and onSaveInstanceState can still write that copied state.
 */
package com.vk.stream.fragments.donators;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.vk.stream.R;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.models.viewstates.StateController;

public class DonatorsView extends LiveFragment implements DonatorsContract.View {

    public static String TAG = "DONATORS_VIEW";

    private LinearLayoutManager mLinearLayoutManager;
    private DonatorsContract.Presenter mPresenter;
    private RecyclerView mRecycle;
    private TextView mDonatorsEmpty;

    private String mStreamId;
    private int mUserId;
    private boolean mVideoScope;
    /**
     * Snapshot of the presenter's state taken in onDestroyView, written out by onSaveInstanceState
     * while no presenter exists.
     */
    private Bundle mDestroyedViewState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.t("LIFECYCLE", 1).d(savedInstanceState == null ? "" : savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("");

        View view = inflater.inflate(R.layout.donators, container, false);

        mRecycle = (RecyclerView) view.findViewById(R.id.donatorsRecycle);
        mDonatorsEmpty = (TextView) view.findViewById(R.id.donatorsEmpty);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecycle.setLayoutManager(mLinearLayoutManager);
        // The empty label starts hidden and is only shown by setDonatorsEmpty.
        mDonatorsEmpty.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("erio mStreamId="+mStreamId);

        // The constructor already stores itself through setPresenter, so the assignment here sets
        // the same object again.
        if(mPresenter == null) {
            // savedInstanceState is passed through so that after a recreate the presenter takes
            // its ids from the saved StateController rather than from these unset fields.
            mPresenter = new DonatorsPresenter(this, getActivity(), mStreamId, mUserId, mVideoScope, savedInstanceState);
        }
        // start runs on every view creation, clearing and reloading the list.
        mPresenter.start();
    }

    @Override
    public void setAdapter(DonatorsListAdapter adapter){
        mRecycle.setAdapter(adapter);
        // Redraws with whatever rows the adapter already holds.
        mRecycle.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void setModel(String streamId, int userId, boolean videoScope){
        mStreamId = streamId;
        mUserId = userId;
        mVideoScope = videoScope;
    }

    @Override
    public void hide() {

    }

    @Override
    public void setDonatorsEmpty() {
        mDonatorsEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPresenter(DonatorsContract.Presenter presenter) {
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
        // The presenter is null after onDestroyView; then the state kept at that point is saved.
        // This happens before super so the bundle has it when written.
        if(mPresenter != null)
            StateController.save(toSave, mPresenter.getStateController());
        else if(mDestroyedViewState != null)
            toSave.putAll(mDestroyedViewState);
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

    /**
     * State is saved before release so the snapshot holds the current ids; nulling the presenter
     * makes onSaveInstanceState fall back to mDestroyedViewState and onViewCreated build a new
     * presenter.
     */
    @Override
    public void onDestroyView() {
        mDestroyedViewState = new Bundle();
        StateController.save(mDestroyedViewState, mPresenter.getStateController());
        mPresenter.release();
        mPresenter = null;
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
     * Cancels the donator load on back and returns false.
     */
    @Override
    public boolean handleBack() {
        Logger.t("LIFECYCLE", 1).d("mopl handleBack");
        if (mPresenter != null) {
            mPresenter.release();
        }
        return false;
    }
}
