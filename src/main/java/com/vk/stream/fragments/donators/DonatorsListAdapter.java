/*
 * Shows donator rows in a RecyclerView, where each element is either a user row or a delimiter
 * row, kept in insertion order in one list. The view type of a row is the ordinal of its element
 * type, and onCreateViewHolder turns that number back into the enum to build the matching holder.
 * A user holder pairs a new view with its own presenter and forwards the user, place, donation
 * count and shared stream model to it on bind. A delimiter holder passes its text to its view.
 * Callers add or clear elements and must send the matching notify calls themselves.
 */
package com.vk.stream.fragments.donators;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.vk.stream.fragments.donators.elements.DonatorsDelimiterView;
import com.vk.stream.fragments.donators.elements.DonatorsUserContract;
import com.vk.stream.fragments.donators.elements.DonatorsUserPresenter;
import com.vk.stream.fragments.donators.elements.DonatorsUserView;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.UserModel;

import java.util.ArrayList;
import java.util.List;

public class DonatorsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "GIFTS_ADAPTER";

    /**
     * Rows in display order; addElement and clear change it without notifying, so the caller owns
     * the notify call matching each change.
     */
    private List<DonatorsElement> mModels = new ArrayList<>();
    /**
     * Passed to every user row at bind time; the presenter builds this adapter even when its
     * stream lookup returned null.
     */
    private StreamModel mStreamModel;

    public DonatorsListAdapter(StreamModel streamModel) {
        mStreamModel = streamModel;
    }

    public void addElement(DonatorsElement element){
        mModels.add(element);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result = null;
        DonatorsElement.Type type = getType(viewType);
        switch (type) {
            case USER:
                DonatorsUserContract.View donatorsUser = new DonatorsUserView(parent.getContext());
                DonatorsUserContract.Presenter donatorsPresenter = new DonatorsUserPresenter(donatorsUser);
                // The view and presenter point at each other: the presenter was built with the
                // view, and here the view gets the presenter.
                donatorsUser.setPresenter(donatorsPresenter);
                result = new UserHolder(donatorsPresenter, donatorsUser);
                break;
            case DELIMITER:
                DonatorsDelimiterView donatorsDelimiterView = new DonatorsDelimiterView(parent.getContext());
                result = new DelimiterHolder(donatorsDelimiterView);
                break;
        }
        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DonatorsElement model = mModels.get(position);

        switch (model.getType()) {
            case USER:
                UserHolder userHolder = (UserHolder)holder;
                // Row 0 is the delimiter, so the donator at position 1 takes the first place (0).
                userHolder.setModel(model.getUserModel(), position - 1, model.getCount(), mStreamModel);
                break;
            case DELIMITER:
                DelimiterHolder delimiterHolder = (DelimiterHolder)holder;
                delimiterHolder.setModel(model.getDelimiterText());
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

    @Override
    public long getItemId(int position) {
        return position;
    }

    public DonatorsElement.Type getType(int viewType){
        // Reverses getItemViewType: view type 1 maps back to the second constant declared in Type,
        // so both directions depend on the same enum order.
        DonatorsElement.Type type = DonatorsElement.Type.values()[viewType];
        return type;
    }

    @Override
    public int getItemViewType(int position) {
        DonatorsElement userModel = mModels.get(position);

        int type = userModel.getType().ordinal();
        return type;
    }

    class UserHolder extends RecyclerView.ViewHolder {

        private DonatorsUserContract.Presenter mPresenter;

        public UserHolder(DonatorsUserContract.Presenter presener, DonatorsUserContract.View view) {
            super((View) view);
            mPresenter = presener;
        }

        public void setModel(UserModel userModel, int pos, int count, StreamModel streamModel){
            mPresenter.setModels(userModel, pos, count, streamModel);
        }
    }

    class DelimiterHolder extends RecyclerView.ViewHolder {

        DonatorsDelimiterView mView;

        public void setModel(String text){
            mView.bindModel(text);
        }

        public DelimiterHolder(DonatorsDelimiterView view) {
            super(view);
            mView = view;
        }
    }

}
