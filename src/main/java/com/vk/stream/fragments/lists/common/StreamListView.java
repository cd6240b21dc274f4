/*
 * Base fragment that shows a scrollable list of streams in a RecyclerView and previews whichever
 * item is fully visible at the top. mRecycle and mRefresh must be set before onViewCreated reaches
 * them, because it dereferences both. Subclasses supply getErrorHolder, and the presenter and
 * adapter arrive through setPresenter and setAdapter. Scroll listeners ask the presenter for the
 * next page near the end of the list, and when scrolling stops they preview the current item and
 * notify the presenter. A 300 ms checker started in onResume and a 500 ms one-shot timer from
 * doAutoplay also start previews, and both are cancelled on pause and when the view is destroyed.
 */
package com.vk.stream.fragments.lists.common;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.fragments.lists.common.elements.StreamView;
import com.vk.stream.helpers.LayoutTraverser;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.viewstates.StateController;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.widgets.LiveEmpty;
import com.vk.stream.widgets.LiveError;
import com.vk.stream.widgets.LiveListMessage;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Абстракция для фрагментов, которые отображают список стримов. В список подшиваются
 * View -- {@link StreamView}. Получение данных лежит в презентерах.
 */
public abstract class StreamListView extends LiveFragment implements StreamListContract.View {

	/**
	 * Log tag for this list's debug output; it is a mutable static, so an assignment to it affects
	 * every instance.
	 */
	public static String TAG = "STREAM_LIST_VIEW";

	/**
	 * Filled by StreamListView_MembersInjector when onCreate injects; onPause uses its video to
	 * find and stop the player view inside this fragment's layout.
	 */
	@Inject public SceneService mSceneService;

	/**
	 * Настройки
	 */
	@Inject public SettingsService mSettingsService;
	/**
	 * View стрима, который сейчас проигрывается в превью
	 */
	protected StreamView mStreamView;
	/**
	 * Дата, модель стрима, который сейчас включен
	 */
	protected StreamModel mStreamModel;
	/**
	 * Линейный LayoutManager для отображения элементов в RecyclerView
	 */
	protected CustomLayoutManager mLinearLayoutManager;
	/**
	 * Адаптер для заполнения списка
	 */
	protected StreamListAdapter mAdapter;
	/**
	 * Презентер списка
	 */
	protected StreamListContract.Presenter mPresenter;
	/**
	 * RecyclerView для просмотра всех стримов, которые могут быть
	 */
	protected RecyclerView mRecycle;
	/**
	 * SwipeRefreshLayout для обновления ленты стримов
	 */
	protected SwipeRefreshLayout mRefresh;
	/**
	 * Позиция, которая из всего списка Views(стримов лендингов) сейчас активная (проигруемая в Player-е)
	 */
	protected int mPlayingPos;
	/**
	 * Позиция, которая из всего списка Views(стримов лендингов) сейчас полностью видимая
	 */
	protected int mFirstCompleteVisible;
	/**
	 * Id стрима, который сейчас играет.
	 */
	protected String mStreamId = "";
	/**
	 * Флаг, разрешающий авто проигрывание в doAutoplay()
	 */
	protected boolean mDoAutoplayOnStart;
	/**
	 * Времяленивый автоплей. Если достаточно долго вьюха стоит на одной и той же позиции, то даже если пользователь не скроллит список она все равно запустится
	 */
	protected Subscription mTimedAutoplay;
	/**
	 * Для проверки времениого автоплея. Надо запоминать какая позиция была ранее
	 */
	private int mTimedFirst;
	/**
	 * Pending one-shot timer from doAutoplay; it is non-null only while the 500 ms delay runs, and
	 * it is reset to null when the timer fires, fails or is cancelled through clearDoAutoplay.
	 */
	private Subscription mDoAutoPlaySubscription;
	/**
	 * True while the list is dragging or settling, false once it goes idle; the 300 ms checker
	 * acts only while this is true.
	 */
	private boolean mAllowAutoplay;
	/**
	 * When false, the empty and error overlays get a negative top margin equal to the theme's
	 * action bar height.
	 */
	private boolean mSkipActionBarCorrection;
	/**
	 * Фрагмент на паузе
	 */
	private boolean mPaused;

	@Override public void onAttach(Context activity) {
		super.onAttach(activity);

		Logger.t("LIFECYCLE", 1).d("");
	}

	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.t("LIFECYCLE").d("rgand stream list");

	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logger.t("LIFECYCLE", 1).d(savedInstanceState == null ? "" : savedInstanceState);

		// Both injected services are read by the idle listener and the autoplay timers, so
		// injection must happen before the view is created.
		Live.getActivityComponent().inject(this);
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Правим список ленд. Авто подгрузку, обновление и тд
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.t("LIFECYCLE", 1).d("");
		/**
		 * Настройка RecycleView
		 */
		mLinearLayoutManager = new CustomLayoutManager (getActivity ());
		mRecycle.setLayoutManager (mLinearLayoutManager);
		mRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Only downward scrolls can trigger paging, and next() is called on every scroll
				// event while the condition holds. Example: 20 items, first visible 15 and 4
				// children laid out give 15 + 4 = 19 > 18, so the next page is requested.
				if (dy > 0) //check for scroll down
				{
					int visibleItemsCount = mLinearLayoutManager.getChildCount();
					int totalItemsCount = mLinearLayoutManager.getItemCount();
					int firstVisiblesItem = mLinearLayoutManager.findFirstVisibleItemPosition();

					if (firstVisiblesItem + visibleItemsCount > totalItemsCount - 2 && mPresenter != null) {
						mPresenter.next ();
					}
				}
			}
		});
		mRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
					// Reaching idle clears mAllowAutoplay so the timed checker stops acting, then
					// previews the top fully visible item if autoplay is enabled; any other state
					// lets the checker act again.
					if (newState == RecyclerView.SCROLL_STATE_IDLE) {
						mAllowAutoplay = false;
						if(mSettingsService.isAutoplay()){
							playCurrent();
						}
						if (mPresenter != null)
							mPresenter.doOnIdle();
					}else{
						mAllowAutoplay = true;
					}

			}
		});
		mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pending delayed autoplay is dropped and mPlayingPos is reset to 0, so that
				// after the reload playAuto's mPlayingPos == 0 condition can pass again.
				clearDoAutoplay();
				mPlayingPos = 0;
				if (mPresenter != null)
					mPresenter.refresh();
			}
		});

		   	/*
		        Глобальные настройки
		         */
		mLinearLayoutManager.setRecycleChildrenOnDetach(true);
	}

	/**
	 * Replaces any running checker with a fresh 300 ms interval delivered on the main thread, and
	 * starts nothing if autoplay is off at call time; ticks are dropped under backpressure rather
	 * than queued.
	 */
	private void recreateTimedAutoplay(){
		if(mSettingsService.isAutoplay() ) {
			if (mTimedAutoplay != null) {
				mTimedAutoplay.unsubscribe();
				mTimedAutoplay = null;
			}
			mTimedAutoplay = Observable
					.interval(300, TimeUnit.MILLISECONDS)
					.onBackpressureDrop()
					.subscribeOn(Schedulers.io())
					.observeOn (AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<Long>() {
						@Override public void onCompleted() {
							Logger.t(TAG).d("trasdv onCompleted");
						}

						@Override public void onError(Throwable e) {
							Logger.t(TAG).d("trasdv error=" + e.getMessage());
							e.printStackTrace();
						}

						@Override public void onNext(Long aLong) {
							// Turning the setting off stops the checker on its next tick; it is
							// started again only by the next onResume.
							if(!mSettingsService.isAutoplay() ){
								mTimedAutoplay.unsubscribe();
								mTimedAutoplay = null;
							}else{
								if(mAllowAutoplay) {
									Logger.t(TAG).d("trasdv aLong=" + aLong);
									// A preview fires only when the first fully visible position
									// has not changed since the previous acting tick. Example: one
									// tick stores 3 and the next still sees 3, so playCurrent
									// runs; if the next sees 4, nothing plays and 4 is stored.
									if (mTimedFirst == mLinearLayoutManager.findFirstCompletelyVisibleItemPosition()) {
										Logger.t(TAG).d("trasdv checker SLOOW DO PLAY");
										playCurrent();
									} else {
										Logger.t(TAG).d("trasdv checker FAST SKIP PLAY");
									}
									mTimedFirst = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
								}
							}
						}
					});
		}
	}

	/**
	 * Автоматом проигрываем то, что полностью показано на экране первым.
	 */
	private void playCurrent() {
		Logger.t(TAG).d("trasdv mFirstCompleteVisible=" + mFirstCompleteVisible);
		Logger.t(TAG).d("trasdv mLinearLayoutManager.findFirstCompletelyVisibleItemPosition()=" + mLinearLayoutManager.findFirstCompletelyVisibleItemPosition()); 
		// If the top fully visible position equals the one last handled, nothing happens, so
		// repeated idle events or ticks on the same item do not restart its preview. The new
		// position is stored even when it is -1 or a row without a stream, so that position is not
		// tried again until it changes.
		if(mFirstCompleteVisible!=mLinearLayoutManager.findFirstCompletelyVisibleItemPosition()){
			mFirstCompleteVisible = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
			Logger.t(TAG).d("trasdv DO PLAY!!!");
			if (mFirstCompleteVisible >= 0) {
				Logger.t(TAG).d("trasdv mFirstCompleteVisible>=0");
				// Rows without a stream model are skipped; otherwise the laid-out row is cast to
				// StreamView, its preview is started, and the stream's id and position become the
				// current playing state.
				StreamListElementModel streamListElementModel = mAdapter.getItem(mFirstCompleteVisible);
				if (streamListElementModel.getStreamModel() != null) {
					Logger.t(TAG).d("trasdv getStreamModel!=null");
					mStreamModel = streamListElementModel.getStreamModel();
					mStreamView = (StreamView) mLinearLayoutManager.findViewByPosition(mFirstCompleteVisible);
					Logger.t(TAG).d("trasdv do previewStream");
					mStreamView.previewStream();
					mStreamId = mStreamModel.getId();
					mPlayingPos = mFirstCompleteVisible;
				} else {
					Logger.t(TAG).d("trasdv getStreamModel==null");
				}
			}
		}
	}

	/**
	 * Авто-Проигрывание стрима, это когда надо воспроизвести вне запросов самого пользователя
	 */
	private void playAuto() {
		Logger.t(TAG).d("mrraad playAuto mPlayingPos=" + mPlayingPos);
		// This only fires on an untouched list: nothing played yet, top item fully visible, and at
		// least two children laid out. It previews position 1, not 0, and then sets mPlayingPos to 1.
		// It will not fire again until a refresh resets it to 0.
		if (mLinearLayoutManager != null && mAdapter != null && mPlayingPos == 0 && mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 && mLinearLayoutManager.getChildCount() > 1) {
			Logger.t(TAG).d("mrraad playAuto DOO");
			// Position 1 is read from both the adapter and the layout manager, which is why at
			// least two children must be laid out.
			StreamListElementModel streamListElementModel = mAdapter.getItem(1);
			if (streamListElementModel.getStreamModel() != null) {
				Logger.t(TAG).d("mrraad getStreamModel!=null");
				mStreamModel = streamListElementModel.getStreamModel();
				mStreamView = (StreamView) mLinearLayoutManager.findViewByPosition(1);
				Logger.t(TAG).d("mrraad do previewStream");
				mStreamView.previewStream();
				mStreamId = mStreamModel.getId();
				mPlayingPos = 1;
			} else {
				Logger.t(TAG).d("mrraad getStreamModel==null");
			}
		}
	}

	/**
	 * Указать SwipeRefreshLayout-е чо делать
	 */
	@Override
	public void setRefresh(final Boolean isRefresh) {
		Logger.t(TAG).d("setRefresh isRefresh=" + isRefresh);
		// Posting runs the spinner change on the UI thread through the view's message queue, even
		// when the presenter calls this from another thread.
		mRefresh.post(new Runnable() {
			@Override public void run() {
				mRefresh.setRefreshing (isRefresh);
			}
		});
	}

	@Override
	public void setAdapter(StreamListAdapter adapter) {
		mAdapter = adapter;
		mRecycle.setAdapter(adapter);
		// The adapter is also kept in mAdapter, where playCurrent and playAuto look up rows by
		// position.
		mRecycle.getAdapter ().notifyDataSetChanged ();
	}

	/**
	 * Показать пустоту
	 * @param empty показать или убрать
	 * @param what message
	 */
	@Override
	public void setEmptyState(final boolean empty, final String what) {
		// The overlay is built in a posted runnable. If the fragment has no view, the call is
		// dropped, and if the activity is gone by the time the runnable runs, nothing is added.
		// Retry asks the presenter to refresh.
		if (getView() != null) {
			getView().post (new Runnable() {
				@Override public void run() {
					if (empty) {
						if (getActivity () == null)
							return;
						TypedValue tv = new TypedValue();
						int actionBarHeight = 0;
						// Example: a 56 dp action bar at density 3 resolves to 168 px, so the
						// overlay gets a top margin of -168 and moves up by that amount.
						if (!mSkipActionBarCorrection && getActivity ().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
							actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
						LiveEmpty.build(getActivity ())
								.setText(what)
								.setTopMargin(-actionBarHeight)
								.setOnRetryListener(new LiveListMessage.OnRetryListener() {
									@Override
									public void onRetry() {
										mPresenter.refresh();
									}
								})
								.addIt(getErrorHolder());
					} else {
						LiveEmpty.removeIt(getErrorHolder());
					}
				}
			});
		}
	}

	/**
	 * Показать ошибку из за чего
	 * @param error показать или убрать
	 * @param what is reason
	 */
	@Override
	public void setErrorState(final boolean error, final String what) {
		// Same flow as setEmptyState but with a LiveError overlay; only adding the overlay needs
		// the activity, and removal does not.
		if (getView() != null) {
			getView().post(new Runnable() {
				@Override
				public void run() {
					if (error) {
						if (getActivity () != null)
						{
							TypedValue tv = new TypedValue();
							int actionBarHeight = 0;
							if (!mSkipActionBarCorrection && getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
								actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
							LiveError.build(getActivity()).setText(what)
									.setTopMargin(-actionBarHeight)
									.setOnRetryListener(new LiveListMessage.OnRetryListener() {
												@Override
												public void onRetry() {
													mPresenter.refresh();
												}
											}
									)
									.addIt(getErrorHolder());
						}
					} else {
						LiveError.removeIt(getErrorHolder());
					}
				}
			});
		}
	}

	/**
	 * Интерфейс для класс: контроллера/презентера
	 */
	@Override
	public void setPresenter(StreamListContract.Presenter presenter) {
		Logger.t("LIFECYCLE", 1).d("");
		// The presenter is cleared in onDestroyView, and listeners and state saving check for
		// null, so it must be set again for a new view.
		mPresenter = presenter;
	}

	@Override public void onStart() {
		super.onStart();

		Logger.t("LIFECYCLE", 1).d("");

	}

	@Override public void onResume() {
		super.onResume();

		// Clearing mPaused lets doAutoplay schedule again; the timed checker is restarted here
		// because onPause stops it.
		mPaused = false;
		recreateTimedAutoplay();

		Logger.t("LIFECYCLE", 1).d("");
	}

	@Override public void onPause() {
		super.onPause();

		mPaused = true;
		// Both timers are cancelled first so that no preview starts after the pause. Then the
		// layout is walked to find the scene video's holder, and if it is inside this fragment,
		// the video view is released and the video stopped.
		clearDoAutoplay();
		if(mRefresh != null) {
			mRefresh.setRefreshing(false);
			mRefresh.destroyDrawingCache();
			mRefresh.clearAnimation();
		}

		if(mTimedAutoplay!=null){
			mTimedAutoplay.unsubscribe();
			mTimedAutoplay = null;
		}

		Logger.t("").d("voiasdasd onPause");
		if(getView()!=null) {
			LayoutTraverser.build(new LayoutTraverser.Processor() {
				@Override public void process(View view) {
					Logger.t("").d("voiasdasd onVisibilityChanged hidden traverse view=" + view);
					if (mSceneService.getVideo() != null && view == mSceneService.getVideo().getHolder()) {
						Logger.t("").d("voiasdasd onVisibilityChanged MYYYYY");

						mSceneService.getVideo().releaseVideoView();
						mSceneService.getVideo().stopVideo();
					}
				}
			}).traverse((ViewGroup) getView());
		}

		Logger.t("LIFECYCLE", 1).d("");
	}


	@Override public void onSaveInstanceState(Bundle toSave) {
		Logger.t("LIFECYCLE", 1).d("");

		// The presenter's state is written before the superclass saves its own, and only while a
		// presenter is attached.
		if (mPresenter != null) {
			StateController.save(toSave, mPresenter.getStateController());
		}

		super.onSaveInstanceState(toSave);
	}

	@Override public void onViewStateRestored(Bundle savedInstanceState) {
		Logger.t("LIFECYCLE", 1).d("");

		super.onViewStateRestored(savedInstanceState);
	}

	@Override public void onStop() {
		super.onStop();
		Logger.t("LIFECYCLE", 1).d("");
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
		clearDoAutoplay();
		// After this the presenter is null, so the scroll, idle, refresh and save callbacks skip
		// their presenter calls.
		mPresenter.release();
		if(mTimedAutoplay!=null){
			mTimedAutoplay.unsubscribe();
			mTimedAutoplay = null;
		}
		mPresenter = null;
		Logger.t("LIFECYCLE", 1).d("");
	}

	@Override public void onDestroy() {
		super.onDestroy();
		Logger.t("LIFECYCLE", 1).d("");
	}

	@Override public void onDetach() {
		super.onDetach();
		Logger.t("LIFECYCLE", 1).d("");
	}

	//=============HELPERS===============
	/**
	 * Возвращает контейнер для отображения ошибки или пустого состояния
	 */
	public abstract ViewGroup getErrorHolder();

	@Override
	public boolean isIdle() {
		boolean isIdle = false;
		// Reports idle only when a RecyclerView exists and is neither dragging nor settling;
		// without one it returns false.
		if (mRecycle != null && (mRecycle.getScrollState() == RecyclerView.SCROLL_STATE_IDLE)) {
			isIdle = true;
		}
		Logger.t(TAG).d("niiiasd isIdle=" + isIdle);
		return isIdle;
	}

	public void setSkipActionBarCorrection(boolean skipActionBarCorrection) {
		mSkipActionBarCorrection = skipActionBarCorrection;
	}

	/**
	 * Schedules playAuto 500 ms later on the main thread. This happens only when autoplay is on,
	 * the fragment is not paused and mDoAutoplayOnStart is true, and this class never assigns that
	 * flag. A repeat call within the delay restarts the wait, and the pause flag is checked again
	 * when the timer fires.
	 */
	@Override public void doAutoplay() {
		Logger.d("mrraad doAutoplay");
		if(mSceneService!=null && mSettingsService.isAutoplay() &&  !mPaused && mDoAutoplayOnStart) {
			clearDoAutoplay ();
			mDoAutoPlaySubscription = Observable
					.timer(500, TimeUnit.MILLISECONDS)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<Long>() {
						@Override public void onCompleted() {
							mDoAutoPlaySubscription = null;
						}

						@Override public void onError(Throwable e) {
							Logger.d("mrraad e=" + e);
							mDoAutoPlaySubscription = null;
						}

						@Override public void onNext(Long aLong) {
							Logger.d("mrraad onNext");
							if(!mPaused ) {
								playAuto();
							}
							mDoAutoPlaySubscription = null;
						}
					});
		}
	}
	/**
	 * Cancels a pending doAutoplay timer and does nothing when none is pending.
	 */
	private void clearDoAutoplay(){
		if(mDoAutoPlaySubscription!=null){
			mDoAutoPlaySubscription.unsubscribe();
			mDoAutoPlaySubscription=null;
		}
	}
}
