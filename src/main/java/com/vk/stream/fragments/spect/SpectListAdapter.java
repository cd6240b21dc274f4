/*
 * Renders a list of SpectListElement rows in a RecyclerView, showing each row as one of three
 * custom views chosen by the element's type. getItemViewType returns the enum ordinal, and
 * onCreateViewHolder maps it back through getType to build a VloggerSpect, UserSpect or MoreSpect
 * inside its holder. Binding reads the element at the same position and passes its fields to the
 * holder's setModel. addElement and clear change the list without notifying the adapter, so
 * callers must signal changes themselves. The payload overload updates parts of a vlogger row in
 * place.
 */
package com.vk.stream.fragments.spect;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.vk.stream.fragments.spect.elements.MoreSpect;
import com.vk.stream.fragments.spect.elements.UserSpect;
import com.vk.stream.fragments.spect.elements.VloggerSpect;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.UserModel;

import java.util.ArrayList;
import java.util.List;

public class SpectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared by reference through getModels, so list positions are the adapter positions, and
     * edits made through that reference also skip change notifications.
     */
    private List<SpectListElement> mModels = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRecyclerView;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null only if no case matches; all three enum constants are handled, so every valid
        // view type yields a holder.
        RecyclerView.ViewHolder result = null;
        // viewType is the ordinal from getItemViewType, so for example 2 maps back to VLOGGER
        // given the order COUNT, USER, VLOGGER.
        SpectListElement.Type type = getType(viewType);
        Logger.d("ppapapdf onCreateViewHolder type=" + type);

        switch (type) {

            case VLOGGER:
                VloggerSpect vloggerSpect = new VloggerSpect(parent.getContext());
                VloggerHolder vloggerHolder = new VloggerHolder(vloggerSpect);
                result = vloggerHolder;
                break;
            case USER:
                UserSpect userSpect = new UserSpect(parent.getContext());
                UserHolder userHolder = new UserHolder(userSpect);
                result = userHolder;
                break;
            case COUNT:
                MoreSpect moreSpect = new MoreSpect(parent.getContext());
                MoreHolder moreHolder = new MoreHolder(moreSpect);
                result = moreHolder;
                break;

        }
        return result;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SpectListElement model = mModels.get(position);
        // The casts below hold because the holder was created for this position's view type, which
        // comes from the same element's type as this switch.
        switch (model.getType()) {

            case VLOGGER:
                VloggerHolder vloggerHolder = (VloggerHolder) holder;
                vloggerHolder.setModel(model.getStreamModel(), model.getUserModel(), model.getLiveViews(),
                        model.isBalanceAvailable(), model.isCanAdd(), model.isImTranslating(),
                        model.isNeedAnimate());
                break;
            case USER:
                UserHolder userHolder = (UserHolder) holder;
                userHolder.setModel(model.getStreamModel(), model.getUserModel(), model.isImTranslating(),
                        model.isNeedAnimate());
                break;
            case COUNT:
                MoreHolder moreHolder = (MoreHolder) holder;
                moreHolder.setModel(model.getCount());
                break;
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payload) {
        SpectListElement model = mModels.get(position);
        Logger.d("ytatatc  onBindViewHolder PAYLOAD position=" + position + " payload=" + payload+" model="+model.getType().name());
        switch (model.getType()) {
            case VLOGGER:
                VloggerHolder vloggerHolder = (VloggerHolder) holder;
                // Only the first payload is examined; any further payloads queued for the same row
                // are not read.
                if (payload != null && payload.size() > 0) {
                    Logger.d("ytatatc nnnrrsd VLOGGER payload!=null");
                    // An element payload refreshes live views, balance and live duration on the
                    // existing view without a full rebind.
                    if (payload.get(0) instanceof SpectListElement){
                        SpectListElement element = (SpectListElement)payload.get(0);
                        Logger.d("ytatatc nnnrrsd VLOGGER  have payload  SpectListElement");
                        vloggerHolder.getView().setLiveViews(element.getLiveViews());
                        vloggerHolder.getView().renderViews();
                        vloggerHolder.getView().setBalance(element.getStreamModel().getBalance());
                        vloggerHolder.getView().setDurationLive(element.getStreamModel().getDurationLive());
                    }

                    // A Boolean payload switches the friend state in place: true shows the
                    // not-added state, false the added state.
                    if (payload.get(0) instanceof Boolean){
                        if ((boolean)payload.get(0)){
                            vloggerHolder.getView().friendNotAdded();
                            vloggerHolder.getView().displayFriend(true, true);
                        } else {
                            vloggerHolder.getView().friendAdded();
                            vloggerHolder.getView().displayFriend(false, true);
                        }
                    }

                } else {

                    Logger.d("ytatatc nnnrrsd VLOGGER no payload StreamModel streamModel.getViews()=" + model.getStreamModel().getViews());
                    vloggerHolder.setModel(model.getStreamModel(), model.getUserModel(), model.getLiveViews(),
                            model.isBalanceAvailable(), model.isCanAdd(), model.isImTranslating(),
                            model.isNeedAnimate());
                    // Clearing the flag after a full bind means a later full rebind of the same
                    // element passes needAnimate as false, so the requested animation plays only
                    // on the first full bind through this path.
                    model.setNeedAnimate(false);
                }
                break;
            // User and count rows ignore payloads and always do a full bind, and unlike the
            // vlogger case they leave needAnimate set.
            case USER:
                UserHolder userHolder = (UserHolder) holder;
                userHolder.setModel(model.getStreamModel(), model.getUserModel(), model.isImTranslating(),
                        model.isNeedAnimate());
                break;
            case COUNT:
                MoreHolder moreHolder = (MoreHolder) holder;
                moreHolder.setModel(model.getCount());
                break;

        }
    }

    /**
     * Empties the list without notifying the adapter; the caller must call a notify method
     * afterwards so RecyclerView does not keep stale positions.
     */
    public void clear() {
        mModels.clear();
    }


    @Override
    public int getItemCount() {
        return mModels.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an id identifies a slot in the list, not a particular
        // element.
        return position;
    }

    public SpectListElement.Type getType(int viewType) {

        // Indexes the enum by ordinal: a viewType outside 0..2 throws
        // ArrayIndexOutOfBoundsException, and reordering the constants changes which view each
        // number builds.
        SpectListElement.Type type =  SpectListElement.Type.values()[viewType];
        return type;
    }

    @Override
    public int getItemViewType(int position) {
        SpectListElement model = mModels.get(position);
        int type = model.getType().ordinal();
        return type;
    }


    public List<SpectListElement> getModels() {
        return mModels;
    }

    /**
     * Appends without notifying the adapter, so a batch of adds must be followed by a notify call
     * from the caller.
     */
    public void addElement(SpectListElement model) {
        mModels.add(model);
    }

    public LinearLayoutManager getmLinearLayoutManager() {
        return mLinearLayoutManager;
    }

    public void setmLinearLayoutManager(LinearLayoutManager mLinearLayoutManager) {
        this.mLinearLayoutManager = mLinearLayoutManager;
    }

    public RecyclerView getmRecyclerView() {
        return mRecyclerView;
    }

    public void setmRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any running animation on the row view when it leaves the window, so a recycled
        // view does not carry a half-finished animation into its next position.
        holder.itemView.clearAnimation();
    }

    //-------------------------------------------VLOGGER HOLDER-----------------------------------
    class VloggerHolder extends RecyclerView.ViewHolder {
        /**
         * The row view, also passed to the superclass as itemView; the payload branch reaches it
         * through getView to update single parts of the row.
         */
        private VloggerSpect mView;

        public VloggerHolder(VloggerSpect view) {
            super(view);
            mView = view;


        }

        public void setModel(StreamModel streamModel, UserModel userModel, int liveViews, boolean balanceAvailable, boolean canAdd, boolean imTranslating, boolean needAnimate) {
            // bindModel takes the user before the stream, the reverse of this method's parameter
            // order.
            mView.bindModel(userModel, streamModel, liveViews, balanceAvailable, canAdd, imTranslating, needAnimate);
        }

        public VloggerSpect getView() {
            return mView;
        }
    }


    //----------------------------------------------------------MORE HOLDER---------------------
    class MoreHolder extends RecyclerView.ViewHolder {

        private MoreSpect mView;

        public MoreHolder(MoreSpect view) {
            super(view);
            mView = view;


        }

        public void setModel(int count) {
            // The count is the only data a MoreSpect row shows.
            mView.bindModel(count);
        }

    }

    //----------------------------------USER HOLDER----------------------------------------------
    class UserHolder extends RecyclerView.ViewHolder {
        private UserSpect mView;

        public UserHolder(UserSpect view) {
            super(view);
            mView = view;


        }

        public void setModel(StreamModel streamModel, UserModel userModel, boolean imTranslating, boolean needAnimate) {
            // Same reordering as the vlogger holder: the user goes before the stream, and the user
            // row gets no live views, balance or add flag.
            mView.bindModel(userModel, streamModel, imTranslating, needAnimate);
        }
    }




}
