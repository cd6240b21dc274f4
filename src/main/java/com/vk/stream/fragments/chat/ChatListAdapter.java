/*
 * Backs the chat RecyclerView with an in-memory list of TranslationEventModel items, where each
 * model's integer type selects both the view class and the holder. getItemViewType returns that
 * type, onCreateViewHolder builds the matching chat element and holder, and onBindViewHolder reads
 * the same type again to cast the holder and pass the model to bindModel. addElement, clear and
 * removeItem only change the list and call no notify method, so callers must tell the RecyclerView
 * about changes themselves. Comment views are released when they detach from the window.
 */
package com.vk.stream.fragments.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.vk.stream.fragments.chat.elements.AnnounceChat;
import com.vk.stream.fragments.chat.elements.CommentChat;
import com.vk.stream.fragments.chat.elements.EmptyChat;
import com.vk.stream.fragments.chat.elements.FriendChat;
import com.vk.stream.fragments.chat.elements.SubscribeChat;
import com.vk.stream.models.TranslationEventModel;

import java.util.ArrayList;
import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "CHAT_LIST_ADAPTER";
    /**
     * Display order of the chat; a position given by RecyclerView is an index into this list, and
     * getItems hands out this same list rather than a copy.
     */
    private List<TranslationEventModel> mModels = new ArrayList<>();

    public ChatListAdapter() {
        super();
    }

    /**
     * Appends at the end, so with 3 items already present the added event takes position 3.
     */
    public void addElement(TranslationEventModel translationEventModel) {
        mModels.add(translationEventModel);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.d("tuio yuasdm onCreateViewHolder");
        RecyclerView.ViewHolder holder = null;
        // Types 1 and 11 both use FriendChat; any type not listed here leaves the holder null.
        switch (viewType) {
            case 1:
            case 11:
                View view = new FriendChat(parent.getContext());
                holder = new FriendHolder((FriendChat) view);
                break;
            case 2:
                view = new CommentChat(parent.getContext());
                holder = new CommentHolder((CommentChat) view);
                break;
            case 8:
                view = new AnnounceChat(parent.getContext());
                holder = new AnnounceHolder((AnnounceChat) view);
                break;
            case 9:
                view = new EmptyChat(parent.getContext());
                holder = new EmptyHolder((EmptyChat) view);
                break;
            case 10:
                Logger.d("tuio yuasdm SUBSCRIBE");
                view = new SubscribeChat(parent.getContext());
                holder = new SubscribeHolder((SubscribeChat) view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.d("tuio onBindViewHolder position=" + position);

        TranslationEventModel model = mModels.get(position);
        // Switching on the model type rather than on the holder class works because
        // getItemViewType returned this same type, so the holder passed in was created for it by
        // onCreateViewHolder.
        switch (model.getType()) {
            case 1:
            case 11:
                FriendHolder friendHolder = (FriendHolder) holder;
                friendHolder.setModel(model);
                break;
            case 2:
                CommentHolder commentHolder = (CommentHolder) holder;
                commentHolder.setModel(model);
                break;
            case 8:
                AnnounceHolder announceHolder = (AnnounceHolder) holder;
                announceHolder.setModel(model);
                break;
            case 9:
                EmptyHolder emptyHolder = (EmptyHolder) holder;
                emptyHolder.setModel(model);
                break;
            case 10:
                SubscribeHolder subscribeHolder = (SubscribeHolder) holder;
                subscribeHolder.setModel(model);
                break;
        }
    }


    public void clear() {
        mModels.clear();
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    /**
     * The id is just the position, so it follows the slot, not the event: after the item at
     * position 0 is removed, the item that reported id 1 now reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return mModels.get(position).getType();
    }

    public TranslationEventModel getItem(int position) {
        return mModels.get(position);
    }

    public List<TranslationEventModel> getItems() {
        return mModels;
    }

    /**
     * Removes the first element equal to the model by equals; if none matches, the list is left
     * unchanged.
     */
    public void removeItem(TranslationEventModel model) {
        mModels.remove(model);
    }

    /**
     * Each holder keeps its typed view so setModel can forward to that view's bindModel without
     * casting itemView.
     */
    class FriendHolder extends RecyclerView.ViewHolder {
        private FriendChat mView;

        public void setModel(TranslationEventModel model) {
            mView.bindModel(model);
        }

        public FriendHolder(FriendChat v) {
            super(v);
            mView = v;
        }
    }

    class EmptyHolder extends RecyclerView.ViewHolder {
        private EmptyChat mView;

        public void setModel(TranslationEventModel model) {
            mView.bindModel(model);
        }

        public EmptyHolder(EmptyChat v) {
            super(v);
            mView = v;
        }
    }

    class AnnounceHolder extends RecyclerView.ViewHolder {
        private AnnounceChat mView;

        public void setModel(TranslationEventModel model) {
            mView.bindModel(model);
        }

        public AnnounceHolder(AnnounceChat v) {
            super(v);
            mView = v;
        }
    }

    class CommentHolder extends RecyclerView.ViewHolder {
        private CommentChat mView;

        public void setModel(TranslationEventModel model) {
            mView.bindModel(model);
        }

        public CommentHolder(CommentChat v) {
            super(v);
            mView = v;
        }
    }

    class SubscribeHolder extends RecyclerView.ViewHolder {
        private SubscribeChat mView;

        public void setModel(TranslationEventModel model) {
            mView.bindModel(model);
        }

        public SubscribeHolder(SubscribeChat v) {
            super(v);
            mView = v;
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        Logger.t(TAG).d("ooaoaold onViewDetachedFromWindow");

        // Only CommentChat views are released on detach; other element types get no cleanup here.
        if (holder.itemView != null && holder.itemView instanceof CommentChat) {
            CommentChat commentChat = (CommentChat) holder.itemView;
            commentChat.release();
        }
    }
}
