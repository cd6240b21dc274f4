/*
 * Feeds a RecyclerView a mixed list of element models, each drawn by one of three holder kinds
 * chosen from the model's Type. Two lists are kept side by side: the element models in row order,
 * and the ids of regular streams. The id list is handed to every added model. getItemViewType
 * turns a Type into its ordinal, onCreateViewHolder turns it back, and each holder pairs a view
 * with the presenter that binding feeds. removerDeleted prunes streams whose reported status is
 * not allowed and notifies each removal.
 */
package com.vk.stream.fragments.lists.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.vk.stream.fragments.lists.common.elements.AnyContract;
import com.vk.stream.fragments.lists.common.elements.AnyPresenter;
import com.vk.stream.fragments.lists.common.elements.AnyView;
import com.vk.stream.fragments.lists.common.elements.LoaderView;
import com.vk.stream.fragments.lists.common.elements.StreamContract;
import com.vk.stream.fragments.lists.common.elements.StreamPresenter;
import com.vk.stream.fragments.lists.common.elements.StreamView;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.StreamStatusModel;
import com.vk.stream.models.UserModel;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StreamListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row order here is adapter position order; writes lock on this list itself.
     */
    private List<StreamListElementModel> mStreamListModels;
    /**
     * Holds ids of REGULAR elements only, in the order they were added. The same list object is
     * passed to each model through setStreamIds and returned by getStreamIds.
     */
    private List<String> mStreamIds;

    public final static String TAG = "STREAM_LIST_ADAPTER";


    public StreamListAdapter() {
        mStreamListModels = new ArrayList<>();
        mStreamIds = new ArrayList<>();
    }

    public void removerDeleted(List<StreamStatusModel> models, EnumSet<StreamModel.Status> canKeep) {
        // Null entries are skipped, and a later entry with the same stream id overwrites an
        // earlier one, so the last status wins.
        Map<String, StreamModel.Status> statuses = new HashMap<>();
        for(StreamStatusModel streamStatusModel:models) {
            if(streamStatusModel != null) {
                statuses.put(streamStatusModel.getStreamId(), streamStatusModel.getStatus());
            }
        }
        int pos = 0;
        List<StreamListElementModel> del = new ArrayList<>();
        List<String> delIds = new ArrayList<>();
        synchronized (mStreamListModels) {
            for (StreamListElementModel streamListElementModel : mStreamListModels) {
                if(streamListElementModel.getType() != null &&
                        streamListElementModel.getType() == StreamListElementModel.Type.REGULAR &&
                        streamListElementModel.getStreamModel() != null) {
                    StreamModel model = streamListElementModel.getStreamModel();
                    // Only REGULAR rows whose id appears in the status list are considered; rows
                    // with no reported status stay whatever canKeep holds.
                    if(statuses.containsKey(model.getId())) {
                        StreamModel.Status status = statuses.get(model.getId());

                        // Take rows [A, B, C] where B and C both have statuses outside canKeep. B
                        // is reported at 1 - 0 = 1, and C at 2 - 1 = 1, which is where C sits once
                        // B is gone.
                        if(!canKeep.contains(status)){
                            // earlier removals shift the positions of the following items
                            notifyItemRemoved(pos - del.size());
                            del.add(streamListElementModel);
                            delIds.add(model.getId());
                        }
                    }
                }
                pos++;
            }
            // removeAll matches by equals. Then every occurrence of each removed id is dropped
            // from mStreamIds under that list's own lock.
            mStreamListModels.removeAll(del);
        }
        synchronized (mStreamIds) {
            mStreamIds.removeAll(delIds);
        }
    }

    public void addElement(StreamListElementModel model) {
        // Only REGULAR models contribute an id, so getStreamModel must be non-null for them.
        if(model.getType() == StreamListElementModel.Type.REGULAR) {
            synchronized (mStreamIds) {
                mStreamIds.add(model.getStreamModel().getId());
            }
        }
        model.setStreamIds(mStreamIds);
        synchronized (mStreamListModels) {
            mStreamListModels.add(model);
        }
    }

    /**
     * Removes the row and, for a REGULAR row, the first matching id. No change notification is
     * sent here, so callers notify the RecyclerView themselves. An out-of-range pos throws before
     * anything changes.
     */
    public void removeElement(int pos) {
        StreamListElementModel model = mStreamListModels.get(pos);
        if (model.getType() == StreamListElementModel.Type.REGULAR) {
            synchronized (mStreamIds) {
                mStreamIds.remove(model.getStreamModel().getId());
            }
        }
        synchronized (mStreamListModels) {
            mStreamListModels.remove(pos);
        }
    }

    /**
     * Each new view gets its own presenter, wired through setPresenter and kept in the holder;
     * LOADER views have no presenter.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StreamListElementModel.Type type = getStreamElementModelType(viewType);
        RecyclerView.ViewHolder holder = null;
        Logger.t(TAG).d("opioav onCreateViewHolder");
        switch (type) {
            case ANY:
                Logger.t(TAG).d("opioav ANY");
                AnyContract.View anyView = new AnyView(parent.getContext());
                AnyContract.Presenter anyPresenter = new AnyPresenter(anyView);
                anyView.setPresenter(anyPresenter);
                holder = new AnyHolder(anyView, anyPresenter);
                break;
            case REGULAR:
                Logger.t(TAG).d("opioav REGULAR");
                StreamContract.View streamView = new StreamView(parent.getContext());
                StreamContract.Presenter streamPresenter = new StreamPresenter(streamView);
                streamView.setPresenter(streamPresenter);
                holder = new StreamHolder(streamView, streamPresenter);
                break;
            case LOADER:
                Logger.t(TAG).d("opioav LOADER");
                LoaderView loaderView = new LoaderView(parent.getContext());
                holder = new LoaderHolder(loaderView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StreamListElementModel streamListElementModel = getItem(position);
        Logger.t(TAG).d("opioav onBindViewHolder");

        // The holder casts rely on onCreateViewHolder having built this position's view type;
        // LOADER rows need no data.
        switch (streamListElementModel.getType()) {
            case ANY:
                Logger.t(TAG).d("opioav onBindViewHolder ANY");
                AnyHolder anyHolder = (AnyHolder) holder;
                anyHolder.setModel(streamListElementModel.getStreamIds());
                break;
            case REGULAR:
                Logger.t(TAG).d("opioav onBindViewHolder REGULAR");
                StreamHolder streamHolder = (StreamHolder) holder;
                streamHolder.setModel(streamListElementModel.getStreamModel(), streamListElementModel.getUserModel(), streamListElementModel.isOwn(), streamListElementModel.getStreamIds());
                break;
            case LOADER:
                Logger.t(TAG).d("opioav onBindViewHolder LOADER");
                break;
        }
    }



    public List<String> getStreamIds() {
        return mStreamIds;
    }

    public void clear() {
        synchronized (mStreamIds) {
            mStreamIds.clear();
        }
        synchronized (mStreamListModels) {
            mStreamListModels.clear();
        }
    }

    @Override
    public int getItemCount() {
        return mStreamListModels.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes whenever rows shift.
        return position;
    }

    class LoaderHolder extends RecyclerView.ViewHolder {
        public LoaderHolder(LoaderView view) {
            super(view);
        }
    }

    class StreamHolder extends RecyclerView.ViewHolder {

        private StreamContract.Presenter mStreamPresenter;

        public void setModel(StreamModel streamModel, UserModel userModel, boolean isOwn, List<String> streamIds) {
            mStreamPresenter.setModels(streamModel, userModel, isOwn, streamIds);
        }

        public StreamHolder(StreamContract.View view, StreamContract.Presenter presenter) {
            super((View)view);
            mStreamPresenter = presenter;
        }
    }

    class AnyHolder extends RecyclerView.ViewHolder {

        private AnyContract.Presenter mAnyPresenter;

        public void setModel(List<String> streamIds) {
            mAnyPresenter.setModels(streamIds);
        }

        public AnyHolder(AnyContract.View view, AnyContract.Presenter presenter) {
            super((View)view);
            mAnyPresenter = presenter;
        }
    }


    public StreamListElementModel.Type getStreamElementModelType(int t) {
        // The view type is the enum ordinal from getItemViewType, so values()[t] recovers the same
        // Type. An int outside the enum's range throws ArrayIndexOutOfBoundsException.
        StreamListElementModel.Type type = StreamListElementModel.Type.values()[t];
        return type;
    }

    @Override
    public int getItemViewType(int position) {
        StreamListElementModel streamListElementModel = getItem(position);
        int type = streamListElementModel.getType().ordinal();
        return type;
    }

    public StreamListElementModel getItem(int position) {
        return mStreamListModels.get(position);
    }




    /**
     * Called when a view created by this adapter has been detached from its window.
     * Resets stream views.
     *
     * @param holder Holder of the view being detached
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        Logger.t(TAG).d("xmiasdfs onViewDetachedFromWindow");
        // Rows of any other kind are left unchanged.
        if (holder.itemView != null && holder.itemView instanceof StreamView) {
            StreamView view = (StreamView) (holder.itemView);
            view.reset();
        }
    }

    /**
     * Called when a view created by this adapter has been recycled.
     * Resets stream views.
     *
     * @param holder Holder of the recycled view
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        Logger.t(TAG).d("xmiasdfs onViewRecycled");
        if (holder.itemView != null && holder.itemView instanceof StreamView) {
            StreamView view = (StreamView) (holder.itemView);
            view.reset();
        }
    }
}
