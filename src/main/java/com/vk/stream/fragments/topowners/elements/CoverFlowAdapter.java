package com.vk.stream.fragments.topowners.elements;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vk.stream.models.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds one round avatar (a TopOwnersFriend) per user to the FeatureCoverFlow of
 * TopOwnersFriends2. Items are the users, ids their list positions.
 */
public class CoverFlowAdapter extends BaseAdapter {

    private Context mContext;
    private List<UserModel> mData = new ArrayList<>();

    public CoverFlowAdapter(Context context) {
        mContext = context;
    }

    /**
     * The list is kept as given; a null list leaves the adapter empty.
     */
    public void setData(List<UserModel> data) {
        mData = data != null ? data : new ArrayList<UserModel>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public UserModel getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopOwnersFriend view;
        // Only views this adapter created come back for reuse.
        if (convertView instanceof TopOwnersFriend) {
            view = (TopOwnersFriend) convertView;
        } else {
            view = new TopOwnersFriend(mContext);
        }
        view.setModel(getItem(position));
        return view;
    }
}
