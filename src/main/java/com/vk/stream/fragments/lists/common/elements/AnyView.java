/*
 * A list element that opens a random stream when tapped. All four constructors go through
 * initView. That method does nothing unless the activity component exists. Otherwise it sizes
 * itself as a RecyclerView row, injects the scene service, inflates its layout into itself and
 * attaches the click handler to the top frame. The handler calls the presenter directly, so
 * setPresenter must be called before the first tap can arrive.
 */
package com.vk.stream.fragments.lists.common.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.sevices.SceneService;

import javax.inject.Inject;

public class AnyView extends FrameLayout implements AnyContract.View {
  public final static String TAG = "ANY_VIEW";

  private AnyContract.Presenter mPresenter;
  private FrameLayout mTop;

  @Inject SceneService mSceneService;

  public AnyView(Context context) {
    super(context);
    initView(context);
  }

  public AnyView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public AnyView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP) public AnyView(Context context, AttributeSet attrs,
      int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView(context);
  }

  @Override public void setPresenter(AnyContract.Presenter presenter) {
    mPresenter = presenter;
  }

  private void initView(Context context) {
    // With no activity component, the view stays empty: no layout, no click listener, and
    // mSceneService remains null.
    if (Live.getActivityComponent() != null) {
      // The row is full width, and its height wraps the inflated content.
      setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
      Live.getActivityComponent().inject(this);
      LayoutInflater inflater =
          (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // attachToRoot is true, so the inflated layout becomes a child of this frame. findViewById
      // can then find anyViewTop.
      inflater.inflate(R.layout.any_view, this, true);
      mTop = (FrameLayout) findViewById(R.id.anyViewTop);
      mTop.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View v) {
          Logger.t(TAG).d("");
          // The presenter is asked only while the scene service reports clicks as not paused.
          // pauseClick is called first, so a further tap that arrives while it reports paused is
          // ignored.
          if (!mSceneService.isClickPaused()) {
            mSceneService.pauseClick();
            mPresenter.gotoAnyStream();
          }
        }
      });
    }
  }
}
