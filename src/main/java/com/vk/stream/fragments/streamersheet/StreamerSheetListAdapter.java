/*
 * Feeds a RecyclerView from an ordered list of StreamerSheetElement models, where each model's
 * Type decides both which row view is created and how it is bound. getItemViewType turns the Type
 * into its ordinal, onCreateViewHolder turns that int back into the Type to build the matching
 * view, and onBindViewHolder casts the holder's view to that class and passes it the model and the
 * shared presenter. addElement and clear change the list without any notify call, so the
 * RecyclerView sees changes only after its owner notifies it.
 */
package com.vk.stream.fragments.streamersheet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.vk.stream.fragments.streamersheet.elements.Releasable;
import com.vk.stream.fragments.streamersheet.elements.StreamerSheetDelimiterView;
import com.vk.stream.fragments.streamersheet.elements.StreamerSheetDonatorsEmptyView;
import com.vk.stream.fragments.streamersheet.elements.StreamerSheetDonatorsTitleView;
import com.vk.stream.fragments.streamersheet.elements.StreamerSheetUserDonatorView;
import com.vk.stream.fragments.streamersheet.elements.StreamerSheetUserMainView;
import com.vk.stream.fragments.streamersheet.elements.StreamerSheetUserSubsView;

import java.util.ArrayList;
import java.util.List;

public class StreamerSheetListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "GIFTS_ADAPTER";
    /**
     * Passed to the rows that bind a model, so they can call presenter actions.
     */
    private StreamerSheetContract.Presenter mPresenter;
    /**
     * List order is row order; a position indexes this list directly.
     */
    private List<StreamerSheetElement> mModels;

    public StreamerSheetListAdapter(StreamerSheetContract.Presenter presenter) {
        mModels = new ArrayList<>();
        mPresenter = presenter;
    }


    public void addElement(
            StreamerSheetElement model) {
        mModels.add(model);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null if the decoded type matches none of the cases below.
        RecyclerView.ViewHolder viewHolder = null;
        // viewType is the ordinal produced by getItemViewType, so it decodes back to the same Type
        // the row's model has.
        StreamerSheetElement.Type type = getType(viewType);
        switch (type){

            case USER_MAIN:
                UserMainHolder userMainHolder = new UserMainHolder(new StreamerSheetUserMainView(parent.getContext()));
                viewHolder = userMainHolder;
                break;
            case USER_SUBS:
                UserSubsHolder userSubsHolder = new UserSubsHolder(new StreamerSheetUserSubsView(parent.getContext()));
                viewHolder = userSubsHolder;
                break;
            case DONATOR:
                DonatorHolder donatorHolder = new DonatorHolder(new StreamerSheetUserDonatorView(parent.getContext()));
                viewHolder = donatorHolder;
                break;
            case DONATORS_EMPTY:
                DonatorEmptyHolder donatorEmptyHolder = new DonatorEmptyHolder(new StreamerSheetDonatorsEmptyView(parent.getContext()));
                viewHolder = donatorEmptyHolder;
                break;
            case DONATORS_TITLE:
                DonatorTitleHolder donatorTitleHolder = new DonatorTitleHolder(new StreamerSheetDonatorsTitleView(parent.getContext()));
                viewHolder = donatorTitleHolder;
                break;
            case DELIMITER:
                DelimiterHolder delimiterHolder = new DelimiterHolder(new StreamerSheetDelimiterView(parent.getContext()));
                viewHolder = delimiterHolder;
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts below hold because RecyclerView only binds a holder created for the view type
        // that getItemViewType reports for this position.
        final StreamerSheetElement model = mModels.get(position);
        switch (model.getType()) {

            case USER_MAIN:
                StreamerSheetUserMainView streamerSheetUserMainView = (StreamerSheetUserMainView)holder.itemView;
                streamerSheetUserMainView.bindModel(model,mPresenter);
                break;
            case USER_SUBS:
                StreamerSheetUserSubsView streamerSheetUserSubsView = (StreamerSheetUserSubsView)holder.itemView;
                streamerSheetUserSubsView.bindModel(model,mPresenter);
                break;
            case DONATOR:
                StreamerSheetUserDonatorView streamerSheetUserDonatorView = (StreamerSheetUserDonatorView)holder.itemView;
                streamerSheetUserDonatorView.bindModel(model,mPresenter);
                break;
            // Empty-donators and delimiter rows get no model or presenter; their views are only
            // cast.
            case DONATORS_EMPTY:
                StreamerSheetDonatorsEmptyView itemView = (StreamerSheetDonatorsEmptyView)holder.itemView;
                break;
            case DONATORS_TITLE:
                StreamerSheetDonatorsTitleView streamerSheetDonatorsTitleView = (StreamerSheetDonatorsTitleView)holder.itemView;
                streamerSheetDonatorsTitleView.bindModel(model,mPresenter);
                break;
            case DELIMITER:
                StreamerSheetDelimiterView streamerSheetDelimiterView = (StreamerSheetDelimiterView)holder.itemView;
                break;
        }

    }
    /**
     * The holder classes add nothing to RecyclerView.ViewHolder; all per-row logic lives in the
     * item views they wrap.
     */
    class UserMainHolder extends RecyclerView.ViewHolder {
        public UserMainHolder(View itemView) {
            super(itemView);
        }
    }

    class UserSubsHolder extends RecyclerView.ViewHolder {
        public UserSubsHolder(View itemView) {
            super(itemView);
        }
    }

    class DonatorHolder extends RecyclerView.ViewHolder {
        public DonatorHolder(View itemView) {
            super(itemView);
        }
    }

    class DonatorEmptyHolder extends RecyclerView.ViewHolder {
        public DonatorEmptyHolder(View itemView) {
            super(itemView);
        }
    }

    class DonatorTitleHolder extends RecyclerView.ViewHolder {
        public DonatorTitleHolder(View itemView) {
            super(itemView);
        }
    }

    class DelimiterHolder extends RecyclerView.ViewHolder {
        public DelimiterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Removes every element; like addElement, it does not notify the RecyclerView.
     */
    public void clear() {
        mModels.clear();
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    /**
     * The id is the position itself, so an element that changes position also changes id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Reverses getItemViewType, e.g. a viewType equal to DONATOR's ordinal yields DONATOR; an int
     * outside the enum's range throws ArrayIndexOutOfBoundsException.
     */
    public StreamerSheetElement.Type getType(int viewType){
        final StreamerSheetElement.Type type = StreamerSheetElement.Type.values()[viewType];
        return type;
    }
    @Override
    public int getItemViewType(int position) {
        final StreamerSheetElement streamerSheetElement = mModels.get(position);
        // Reordering the Type constants changes these ints, but both directions read the same
        // enum, so the mapping stays consistent within a run.
        final int type = streamerSheetElement.getType().ordinal();

        return type;
    }
    /**
     * Only logs; detaching a row does not release it, since release happens on recycling below.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        Logger.t(TAG).d("xmiasdfs onViewDetachedFromWindow");
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        Logger.t(TAG).d("xmiasdfs onViewRecycled");
        // Views implementing Releasable free their resources when their holder is recycled, before
        // the holder is reused for another position; other views are skipped.
        if(holder.itemView != null && holder.itemView instanceof Releasable) {
            Releasable releasable = (Releasable) holder.itemView;
            releasable.release();
        }
    }
}
