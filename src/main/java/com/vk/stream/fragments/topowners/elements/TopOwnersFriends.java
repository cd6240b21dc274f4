/*
 * RecyclerView row that shows users in a FancyCoverFlow carousel, with name, city and level labels
 * for the selected user. initView inflates the layout into this FrameLayout, injects the services
 * and configures the carousel. setModel then installs a TopOwnersFriendsAdapter and centres the
 * selection. Each selection change stores the position in mSelecetedItem and refreshes the labels
 * through hideLevel, which reads that user from the adapter. Tapping a cover asks SceneService to
 * show that user's stream unless clicks are paused.
 */
package com.vk.stream.fragments.topowners.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.helpers.Helper;
import com.vk.stream.models.UserModel;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.UserService;
import com.vk.stream.widgets.fancy.FancyCoverFlow;

import java.util.List;

import javax.inject.Inject;

public class TopOwnersFriends extends FrameLayout {

    @Inject SceneService mSceneService;
    @Inject UserService mUserService;

    private FancyCoverFlow mFlow;
    private TopOwnersFriendsAdapter mAdapter;
    private boolean curHided = false;
    private boolean needHide = true;
    private int mSelecetedItem;
    private TextView mName;
    private TextView mCity;
    private TextView mLevel;
    private ImageButton mMore;

    public TopOwnersFriends(Context context) {
        super(context);
        initView(context);
    }

    public TopOwnersFriends(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopOwnersFriends(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TopOwnersFriends(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // RecyclerView.LayoutParams let this view sit directly in a list as an item, at full width
        // with the height of its content.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.top_owners_friends,this,true);

        // Injection needs Live's activity component to exist when the view is built. It also runs
        // before any tap can reach mSceneService.
        Live.getActivityComponent().inject(this);

        mFlow = (FancyCoverFlow)findViewById(R.id.topOwnersFriendsFlow);
        mName = (TextView) findViewById(R.id.topOwnersFriendsName);
        mCity = (TextView) findViewById(R.id.topOwnersFriendsCity);
        mLevel= (TextView) findViewById(R.id.topOwnersFriendsLevel);

        // Selection callbacks also fire during a fling, so the labels follow the carousel as it
        // moves.
        mFlow.setCallbackDuringFling(true);

        mFlow.setOnDragListener(new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                Logger.d("soiasdv onDrag");
                return false;
            }
        });

        // Returning false for every action leaves touch handling to the carousel itself.
        mFlow.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    default:
                        return false;
                }
            }
        });

        mFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Logger.d("soiasdv onItemSelected");
                mSelecetedItem = position;
                hideLevel(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        mFlow.setUnselectedAlpha(0.7f);
        mFlow.setUnselectedSaturation(1f);
        mFlow.setUnselectedScale(0.7f);

        // Example: where Helper gives 22 pixels for 11dp, the spacing set is -22.
        int spacing = Helper.convertDpToPixel(11f,getContext());
        mFlow.setSpacing(-spacing);

        mFlow.setMaxRotation(0);

        mFlow.setScaleDownGravity(0.5f);


        mFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // pauseClick runs before showStreamer, so taps are ignored while SceneService
                // reports clicks as paused. The position indexes the same list the adapter draws
                // from.
                if (!mSceneService.isClickPaused()){
                    mSceneService.pauseClick();
                    mSceneService.showStreamer("",mAdapter.getUsers().get(position).getId(),true,false,false);
                }
            }
        });

    }

    /**
     * A null or empty list is ignored, and any earlier adapter stays. The start index is the
     * middle item: 5 users give ceil(2.5)=3, minus 1 is 2; 4 users give 2, minus 1 is 1; 1 user
     * gives 0.
     */
    public void setModel(List<UserModel> userModels){


        if (userModels != null && userModels.size() > 0) {

            mAdapter = new TopOwnersFriendsAdapter();
            mAdapter.setUsers(userModels);

            mSelecetedItem = (int) Math.ceil(userModels.size()/2f);
            if (mSelecetedItem>0) mSelecetedItem--;

            mFlow.setAdapter(mAdapter);
            mFlow.setSelection(mSelecetedItem,true);
            curHided = true;
            // The labels are filled for the starting item right away, without waiting for a
            // selection callback.
            hideLevel(false);
        }
    }

    /**
     * Needs setModel to have run, since it reads mAdapter, and mSelecetedItem must be a valid
     * index into its users.
     */
    public void hideLevel(boolean hide) {
        UserModel userModel = mAdapter.getUsers().get(mSelecetedItem);

        mName.setText("" + UserModel.combineNameTrimmed(userModel));

        Logger.d("poasdmf userModel.getVideoLiveLevel()=" + userModel.getVideoLiveLevel());
        mLevel.setText(userModel.getVideoLiveLevel() + " ур.");
        mCity.setText("" + userModel.getCity() != null ? userModel.getCity():"");
    }

    private void hideLevels() {}

    private  void showLevel() {}
}
