/*
 * Backs a RecyclerView with a flat list of TopOwnersElementModel rows, each drawn as a friends
 * slider, a single user or a delimiter. A row's view type is the ordinal of its model's Type enum.
 * onCreateViewHolder turns that ordinal back into the enum to pick a custom view and wrap it in a
 * matching holder. onBindViewHolder then casts the holder by the same model type and passes the
 * model's data on. Rows are appended or cleared by the caller, which must also send the
 * RecyclerView notify calls, since addElement and clear send none.
 */
package com.vk.stream.fragments.topowners;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.vk.stream.fragments.topowners.elements.TopOwnersDelimiter;
import com.vk.stream.fragments.topowners.elements.TopOwnersFriends;
import com.vk.stream.fragments.topowners.elements.TopOwnersFriends2;
import com.vk.stream.fragments.topowners.elements.TopOwnersUser;
import com.vk.stream.models.UserModel;

import java.util.ArrayList;
import java.util.List;

public class TopOwnersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "STREAM_LIST_ADAPTER";
    /**
     * Adapter positions index straight into this list, and getItems hands out this same list
     * rather than a copy.
     */
    private List<TopOwnersElementModel> mModels = new ArrayList<>();
    private FragmentManager mFragmentManager;

    public TopOwnersAdapter(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    /**
     * Appends only. The caller must follow with notifyItemInserted or a similar call so the
     * RecyclerView learns of the new row.
     */
    public void addElement(final TopOwnersElementModel model) {
        mModels.add(model);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the enum ordinal produced by getItemViewType, so this lookup reverses that
        // mapping.
        TopOwnersElementModel.Type type = getType(viewType);
        RecyclerView.ViewHolder holder = null;
        Logger.t(TAG).d("uttatajn onCreateViewHolder");
        switch (type) {
            case FRIENDS_SLIDER:
                Logger.t(TAG).d("uttatajn FRIENDS_SLIDER");
                TopOwnersFriends model = new TopOwnersFriends(parent.getContext());
                holder = new FriendsHolder(model);
                break;
            case USER:
                Logger.t(TAG).d("uttatajn USER");
                TopOwnersUser modelUser = new TopOwnersUser(parent.getContext());
                holder = new UserHolder(modelUser);
                break;
            case DELIMITER:
                Logger.t(TAG).d("uttatajn DELIMITER");
                TopOwnersDelimiter modelDelimiter = new TopOwnersDelimiter(parent.getContext());
                holder = new DelimiterHolder(modelDelimiter);
                break;
            default:

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopOwnersElementModel model = getItem(position);
        Logger.t(TAG).d("cstai onBindViewHolder");
        // The cast in each case holds because getItemViewType and this switch both read getType()
        // from the model at the same position. A view created for one type is therefore only ever
        // bound to a model of that type.
        switch (model.getType()) {
            case FRIENDS_SLIDER:
                Logger.t(TAG).d("uttatajn onBindViewHolder FRIENDS_SLIDER");
                FriendsHolder friendsHolder = ((FriendsHolder) holder);
                friendsHolder.setModel(model.getUserModels());
                break;
            case USER:
                Logger.t(TAG).d("cstai onBindViewHolder USER");
                UserHolder liveHolder = ((UserHolder) holder);
                liveHolder.setModel(model.getUserModel(), model.isCanAdd());
                break;
            case DELIMITER:
                Logger.t(TAG).d("cstai onBindViewHolder DELIMITER");
                DelimiterHolder delimiterHolder = ((DelimiterHolder) holder);
                delimiterHolder.setModel(model.getDelimiterText());
                break;
            default:
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        Logger.t(TAG).d("cstai onBindViewHolder payloads position=" + position);
        onBindViewHolder(holder, position);
    }

    public void clear() {
        mModels.clear();
    }

    @Override

    public int getItemCount() {
        return mModels.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a row's id changes whenever rows before it are added
        // or removed.
        return position;
    }

    /**
     * The parameter is an enum ordinal, not an adapter position. A value outside 0 to
     * values().length - 1 throws ArrayIndexOutOfBoundsException.
     */
    public TopOwnersElementModel.Type getType(int position) {
        return TopOwnersElementModel.Type.values()[position];
    }

    @Override
    public int getItemViewType(int position) {
        TopOwnersElementModel model = getItem(position);
        return model.getType().ordinal();
    }


    /**
     * Like FriendsHolder, but it also forwards a FragmentManager to its TopOwnersFriends2 view.
     */
    class FriendsHolder2 extends RecyclerView.ViewHolder {
        private TopOwnersFriends2 mView;

        public void setModel(List<UserModel> models, FragmentManager fragmentManager) {
            mView.setModel(models, fragmentManager);
        }

        public FriendsHolder2(TopOwnersFriends2 view) {
            super(view);
            mView = view;
        }
    }

    class FriendsHolder extends RecyclerView.ViewHolder {
        private TopOwnersFriends mView;

        public void setModel(List<UserModel> models) {
            mView.setModel(models);
        }

        public FriendsHolder(TopOwnersFriends view) {
            super(view);
            mView = view;
        }
    }

    class UserHolder extends RecyclerView.ViewHolder {
        private TopOwnersUser mView;

        public void setModel(UserModel model, boolean canAdd) {
            mView.setModel(model, canAdd);
        }

        public UserHolder(TopOwnersUser view) {
            super(view);
            mView = view;
        }
    }

    class DelimiterHolder extends RecyclerView.ViewHolder {
        private TopOwnersDelimiter mView;

        public void setModel(String text) {
            mView.setModel(text);
        }

        public DelimiterHolder(TopOwnersDelimiter view) {
            super(view);
            mView = view;
        }
    }


    public TopOwnersElementModel getItem(int position) {
        return mModels.get(position);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        Logger.t(TAG).d("ooaoaold onViewDetachedFromWindow");
        if (holder.itemView != null && holder.itemView instanceof TopOwnersUser) {
            TopOwnersUser view = (TopOwnersUser) holder.itemView;
            view.release();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }
    /**
     * Returns the live backing list. The presenter walks it to find the adapter positions of user
     * rows.
     */
    public List<TopOwnersElementModel> getItems() {
        return mModels;
    }
}
