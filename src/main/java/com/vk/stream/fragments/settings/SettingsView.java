/*
 * Builds the settings screen, whose taps, spinner choices and switch toggles are forwarded to a
 * SettingsContract.Presenter, and receives stored values back through the set* methods.
 * onCreateView finds every widget, hides them all, and then shows a larger or smaller set
 * depending on mSettingsService.isExtendedUser(). onViewCreated wires the one-shot click actions
 * and adapts the parent fragment's chrome. It then fills each spinner from its enum's values() and
 * creates and starts a fresh SettingsPresenter before attaching the selection and toggle
 * listeners. Spinner positions pass both ways as enum indexes. The presenter lives from
 * onViewCreated until onDestroyView releases it, and the injected SceneService click pause decides
 * whether a tap does anything.
 */
package com.vk.stream.fragments.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.fragments.LiveFragment;
import com.vk.stream.nums.Autoplay;
import com.vk.stream.nums.CameraBitRate;
import com.vk.stream.nums.CameraDevice;
import com.vk.stream.nums.CameraDimensions;
import com.vk.stream.nums.CameraOrientations;
import com.vk.stream.nums.CameraSampleRate;
import com.vk.stream.nums.LanguageLocale;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.widgets.navigation.NavigationViewLive;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Passive view half of the settings contract: it holds no settings values itself and only relays
 * widget events to the presenter and applies values the presenter pushes in.
 */
public class SettingsView extends LiveFragment implements
        SettingsContract.View {
    /**
     * Log tag used by the toggle listeners and setters; it is public and not final, so other code
     * can read or reassign it.
     */
    public static String TAG = "SETTINGS_VIEW";

    /**
     * Replaced by a new SettingsPresenter on every onViewCreated and released in onDestroyView, so
     * it is tied to the view's lifetime rather than the fragment's.
     */
    private SettingsContract.Presenter mPresenter;
    /**
     * Filled by the injection in onCreate; every one-shot tap handler checks and sets its click
     * pause so repeated taps are dropped.
     */
    @Inject
    SceneService mSceneService;
    /**
     * Filled by the injection in onCreate and read once per view creation to choose which rows are
     * visible.
     */
    @Inject
    SettingsService mSettingsService;
    /**
     * Three switches: torch, the one the presenter treats as the fast-device flag, and translate
     * debug; hideAll never touches mTorch, so its visibility comes only from the layout.
     */
    private SwitchCompat mTorch;
    private SwitchCompat mTranslateAnim;
    private SwitchCompat mTranslateDebug;
    /**
     * Spinners whose item positions match the ordinal order of the enum each one is filled from in
     * onViewCreated.
     */
    private Spinner mAutoplay;
    private Spinner mLocale;
    private Spinner mCamera;
    private Spinner mResolution;
    private Spinner mOrientation;
    private Spinner mSample;
    private Spinner mBit;
    /**
     * Tappable rows that start one-shot actions: logout, rate, reset, notification, about,
     * license, terms and the rate window.
     */
    private FrameLayout mLogout;
    private FrameLayout mRate;
    private FrameLayout mReset;
    private FrameLayout mNotif;
    private FrameLayout mAbout;
    private FrameLayout mLic;
    private FrameLayout mTos;
    private FrameLayout mRateWindow;
    /**
     * Row containers that wrap each spinner, so hiding a holder hides the spinner together with
     * its label; only the autoplay holder also forwards taps to its spinner.
     */
    private LinearLayout mAutoplayHolder;
    private LinearLayout mBitRateHolder;
    private LinearLayout mSampleRateHolder;
    private LinearLayout mOrientationHolder;
    private LinearLayout mResolutionHolder;
    private LinearLayout mCameraHolder;
    private LinearLayout mLocaleHolder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.t("LIFECYCLE", 1).d("");
    }

    /**
     * Runs before onCreateView, so the injected services are ready by the time the layout reads
     * mSettingsService.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen here; without it, mSettingsService would be null when onCreateView
        // calls isExtendedUser().
        Live.getActivityComponent().inject(this);
        Logger.t("LIFECYCLE", 1).d("");
    }

    /**
     * Returns the inflated layout without attaching it (attachToRoot is false), because the
     * fragment manager adds it to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("savedInstanceState=" + savedInstanceState);
        // Every findViewById below must finish before hideAll runs, since hideAll dereferences all
        // of these fields except mTorch, mAutoplay, mLocale and the other bare spinners.
        final View view = inflater.inflate(R.layout.settings_view, container, false);
        mTorch = (SwitchCompat) view.findViewById(R.id.settingsViewTorch);
        mTranslateAnim = (SwitchCompat) view.findViewById(R.id.settingsViewTranslateAnims);
        mTranslateDebug = (SwitchCompat) view.findViewById(R.id.settingsViewTranslateDebug);
        mAutoplay = (Spinner) view.findViewById(R.id.settingsViewAutoplay);
        mLocale = (Spinner) view.findViewById(R.id.settingsViewLocale);
        mCamera = (Spinner) view.findViewById(R.id.settingsViewCamera);
        mResolution = (Spinner) view.findViewById(R.id.settingsViewResolution);
        mOrientation = (Spinner) view.findViewById(R.id.settingsViewOrientation);
        mSample = (Spinner) view.findViewById(R.id.settingsViewSampleRate);
        mBit = (Spinner) view.findViewById(R.id.settingsViewBitRate);
        mLogout = (FrameLayout) view.findViewById(R.id.settingsViewLogout);
        mRate = (FrameLayout) view.findViewById(R.id.settingsViewRate);
        mReset = (FrameLayout) view.findViewById(R.id.settingsViewReset);
        mNotif = (FrameLayout) view.findViewById(R.id.settingsViewNotif);
        mAbout = (FrameLayout) view.findViewById(R.id.settingsViewAbout);
        mLic = (FrameLayout) view.findViewById(R.id.settingsViewLic);
        mTos = (FrameLayout) view.findViewById(R.id.settingsViewTos);
        mRateWindow = (FrameLayout) view.findViewById(R.id.settingsViewRateWindow);

        mAutoplayHolder = (LinearLayout) view.findViewById(R.id.settingsViewAutoplayHolder);
        mBitRateHolder = (LinearLayout) view.findViewById(R.id.settingsViewBitRateHolder);
        mSampleRateHolder = (LinearLayout) view.findViewById(R.id.settingsViewSampleRateHolder);
        mOrientationHolder = (LinearLayout) view.findViewById(R.id.settingsViewOrientationHolder);
        mResolutionHolder = (LinearLayout) view.findViewById(R.id.settingsViewResolutionHolder);
        mCameraHolder = (LinearLayout) view.findViewById(R.id.settingsViewCameraHolder);
        mLocaleHolder = (LinearLayout) view.findViewById(R.id.settingsViewLocaleHolder);
        // Everything is set to GONE first, and each branch then shows only its own subset, so the
        // final state does not depend on the layout XML defaults. mLocaleHolder is turned back on
        // in neither branch, so the locale row stays GONE for every user.
        hideAll();
        // The extended branch shows 16 of the 17 views hidden above, adding the debug switch,
        // reset, notification, about, rate window and all camera and audio rows.
        if (mSettingsService.isExtendedUser()) {
            Logger.d("nnserasasdasd isExtendedUser = true");
            mRateWindow.setVisibility(View.VISIBLE);
            mTranslateDebug.setVisibility(View.VISIBLE);
            mTranslateAnim.setVisibility(View.VISIBLE);
            mRate.setVisibility(View.VISIBLE);
            mLogout.setVisibility(View.VISIBLE);
            mAutoplayHolder.setVisibility(View.VISIBLE);
            mTos.setVisibility(View.VISIBLE);
            mLic.setVisibility(View.VISIBLE);
            mAbout.setVisibility(View.VISIBLE);
            mReset.setVisibility(View.VISIBLE);
            mNotif.setVisibility(View.VISIBLE);
            mBitRateHolder.setVisibility(View.VISIBLE);
            mSampleRateHolder.setVisibility(View.VISIBLE);
            mOrientationHolder.setVisibility(View.VISIBLE);
            mResolutionHolder.setVisibility(View.VISIBLE);
            mCameraHolder.setVisibility(View.VISIBLE);
        } else {
            Logger.d("nnserasasdasd isExtendedUser = false");
            mAutoplayHolder.setVisibility(View.VISIBLE);
            mTranslateAnim.setVisibility(View.VISIBLE);
            mRate.setVisibility(View.VISIBLE);
            mTos.setVisibility(View.VISIBLE);
            mLic.setVisibility(View.VISIBLE);
            mLogout.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Sets every toggleable row and switch except mTorch to GONE; it needs the fields from
     * onCreateView to be non-null already.
     */
    private void hideAll() {
        mTranslateDebug.setVisibility(View.GONE);
        mTranslateAnim.setVisibility(View.GONE);
        mRateWindow.setVisibility(View.GONE);
        mRate.setVisibility(View.GONE);
        mLogout.setVisibility(View.GONE);
        mReset.setVisibility(View.GONE);
        mNotif.setVisibility(View.GONE);
        mAbout.setVisibility(View.GONE);
        mLic.setVisibility(View.GONE);
        mTos.setVisibility(View.GONE);
        mBitRateHolder.setVisibility(View.GONE);
        mSampleRateHolder.setVisibility(View.GONE);
        mOrientationHolder.setVisibility(View.GONE);
        mResolutionHolder.setVisibility(View.GONE);
        mCameraHolder.setVisibility(View.GONE);
        mLocaleHolder.setVisibility(View.GONE);
        mAutoplayHolder.setVisibility(View.GONE);
    }

    /**
     * Order matters here: click handlers first, then parent chrome, then spinner adapters, then
     * the presenter is created and started, and only after that are the selection and toggle
     * listeners attached.
     */
    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.t("LIFECYCLE", 1).d("savedInstanceState=" + savedInstanceState);
        // Each one-shot tap acts only while SceneService reports clicks as not paused, then pauses
        // them right away, so a double tap reaches the presenter once; when clicks resume is
        // decided outside this class.
        mNotif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mSceneService.isClickPaused()) {
                    mSceneService.pauseClick();
                    mPresenter.sendNotif();
                }
            }
        });

        mRateWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mSceneService.isClickPaused()) {
                    mSceneService.pauseClick();
                    mPresenter.showRateWindow();
                }
            }
        });

        mTos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mSceneService.isClickPaused()) {
                    mSceneService.pauseClick();
                    mPresenter.showTos();
                }
            }
        });
        mLic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mSceneService.isClickPaused()) {
                    mSceneService.pauseClick();
                    mPresenter.showLic();
                }
            }
        });
        mRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mSceneService.isClickPaused()) {
                    mSceneService.pauseClick();
                    mPresenter.showRate();
                }
            }
        });
        // Builds a local info dialog without involving the presenter; its message is the app
        // label, the device line and the version string, each on its own line.
        mAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mSceneService.isClickPaused()) {
                    mSceneService.pauseClick();
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                    String versionName = "1.06";

                    // Falls back to an empty device line unless both Build.MANUFACTURER and
                    // Build.MODEL are non-null, for example "Acme X1" when the manufacturer is
                    // "Acme" and the model is "X1".
                    String manufacturer = "";
                    if (Build.MODEL != null && Build.MANUFACTURER != null) {
                        manufacturer = Build.MANUFACTURER + " " + Build.MODEL;
                    }
                    builder1.setMessage("VK Live \n" +
                            manufacturer + "\n" + versionName)
                            .setTitle(R.string.settings_about_app);
                    // The listener is empty because AlertDialog buttons dismiss the dialog on
                    // their own; the button only closes it.
                    builder1.setPositiveButton(R.string.live_undestand, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    AlertDialog alert1 = builder1.create();
                    alert1.show();
                }
            }
        });
        // Logout and reset both ask for confirmation, and only the positive button reaches the
        // presenter.
        mLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mSceneService.isClickPaused()) {
                    mSceneService.pauseClick();
                    AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                    alert.setTitle(getContext().getString(R.string.logout_app)); //Set Alert dialog title here
                    alert.setPositiveButton(getContext().getString(R.string.logout_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The presenter may have been released and replaced between showing
                            // the dialog and tapping the button, so the call is skipped if the
                            // reference is null.
                            if (mPresenter != null) {
                                mPresenter.logout();
                            }
                        }
                    });

                    alert.setNegativeButton(getContext().getString(R.string.logout_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Canceled.
                        }
                    });
                    alert.show();
                }
            }
        });
        mReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mSceneService.isClickPaused()) {
                    mSceneService.pauseClick();
                    AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                    alert.setTitle(getContext().getString(R.string.logout_reset_app)); //Set Alert dialog title here
                    alert.setPositiveButton(getContext().getString(R.string.logout_reset_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (mPresenter != null) {
                                mPresenter.reset();
                            }
                        }
                    });

                    alert.setNegativeButton(getContext().getString(R.string.logout_reset_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Canceled.
                        }
                    });
                    alert.show();
                }
            }
        });
        // The toolbar, navigation and floating button belong to the parent fragment, which must be
        // a LiveFragment; this fragment's own getToolbar returns null.
        LiveFragment parent = (LiveFragment) getParentFragment();
        if (parent.getNavigation() != null) {
            parent.getNavigation().setSelectedMenu(NavigationViewLive.MenuItemType.SETTINGS);
        }

        if (parent.getFloatingActionBar() != null) {
            parent.getFloatingActionBar().setVisibility(View.GONE);
        }

        if (parent.getToolbar() != null) {
            Toolbar toolbar = parent.getToolbar();
            toolbar.setTitle(getActivity().getString(R.string.live_settings));
            // Clears any menu items left by the previous screen so the settings title shows with
            // no stale actions.
            toolbar.getMenu().clear();
        }

        // Items are added in values() order, so spinner position i is the enum constant at index
        // i; for example, position 0 is the first Autoplay constant, and that is the index the
        // presenter receives through updateCurrentSelectedAutoplay.
        List<String> autoItems = new ArrayList<>();
        for (Autoplay item : Autoplay.values()) {
            autoItems.add(item.getReadableName(getContext()));
        }
        // spinner_item styles the closed spinner, and the platform dropdown layout styles the open
        // list; every spinner below uses the same pairing.
        ArrayAdapter<String> dataAutoAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, autoItems);
        dataAutoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mAutoplay.setAdapter(dataAutoAdapter);

        List<String> cameraItems = new ArrayList<>();
        for (CameraDevice item : CameraDevice.values()) {
            cameraItems.add(item.getReadableName(getContext()));
        }
        ArrayAdapter<String> dataCameraAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, cameraItems);
        dataCameraAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCamera.setAdapter(dataCameraAdapter);

        // Locale, resolution, sample-rate and bit-rate names come from getReadableName() with no
        // Context, while autoplay, camera and orientation names take one.
        List<String> localeItems = new ArrayList<>();
        for (LanguageLocale item : LanguageLocale.values()) {
            localeItems.add(item.getReadableName());
        }
        ArrayAdapter<String> dataLocaleAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, localeItems);
        dataLocaleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mLocale.setAdapter(dataLocaleAdapter);
        List<String> cameraDimensions = new ArrayList<>();
        for (CameraDimensions item : CameraDimensions.values()) {
            cameraDimensions.add(item.getReadableName());
        }
        ArrayAdapter<String> dataDimensionsAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, cameraDimensions);
        dataDimensionsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mResolution.setAdapter(dataDimensionsAdapter);

        List<String> orientationDimensions = new ArrayList<>();
        for (CameraOrientations item : CameraOrientations.values()) {
            orientationDimensions.add(item.getReadableName(getContext()));
        }
        ArrayAdapter<String> dataOrientationAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, orientationDimensions);
        dataOrientationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mOrientation.setAdapter(dataOrientationAdapter);

        List<String> sampleRateDimensions = new ArrayList<>();
        for (CameraSampleRate item : CameraSampleRate.values()) {
            sampleRateDimensions.add(item.getReadableName());
        }
        ArrayAdapter<String> dataSampleRateAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, sampleRateDimensions);
        dataSampleRateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSample.setAdapter(dataSampleRateAdapter);

        List<String> bitRateDimensions = new ArrayList<>();
        for (CameraBitRate item : CameraBitRate.values()) {
            bitRateDimensions.add(item.getReadableName());
        }
        ArrayAdapter<String> dataBitRateAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, bitRateDimensions);
        dataBitRateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mBit.setAdapter(dataBitRateAdapter);
        // Created only after all seven adapters are attached, so any setCurrentSelected* call made
        // during start() lands on a spinner that already has its items. The saved state is handed
        // to the presenter, not to the widgets.
        mPresenter = new SettingsPresenter(this, getActivity(), savedInstanceState);
        mPresenter.start();

        // Makes the whole autoplay row open the spinner's dropdown, not just the spinner area
        // itself.
        mAutoplayHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAutoplay.performClick();
            }
        });

        // Attached after start(), so selections the presenter sets while starting are not reported
        // back at that moment; Spinner can still report its current position on a later layout
        // pass, which sends that position to the presenter.
        mAutoplay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mPresenter.updateCurrentSelectedAutoplay(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mLocale.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mPresenter.updateCurrentSelectedLocale(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mCamera.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mPresenter.updateCurrentSelectedCamera(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mResolution.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mPresenter.updateCurrentSelectedDimen(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mOrientation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mPresenter.updateCurrentSelectedOrientation(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mSample.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The presenter method name is spelled this way in the contract and must stay
                // matched to it.
                mPresenter.updateCurrentSelectedSamle(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mBit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mPresenter.updateCurrentSelectedBit(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // CompoundButton fires this listener whenever setChecked changes the state, so a later
        // setTorch call from the presenter echoes back into updateTorch.
        mTorch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.t(TAG).d("oopd selected=" + isChecked);
                mPresenter.updateTorch(isChecked);
            }
        });

        mTranslateDebug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.t(TAG).d("oopd selected=" + isChecked);
                mPresenter.updateTranslateDebug(isChecked);
            }
        });

        // The animation switch is stored by the presenter as the fast-device flag, through
        // updateFastDevice and setFastDevice.
        mTranslateAnim.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.t(TAG).d("oopd mmmi selected=" + isChecked);
                mPresenter.updateFastDevice(isChecked);
            }
        });

    }

    /**
     * Returns null so that toolbar handling uses the parent's toolbar, as onViewCreated does.
     */
    @Override
    public Toolbar getToolbar() {
        return null;
    }

    /**
     * The lifecycle overrides below only log under the LIFECYCLE tag before or after calling
     * super, and add no behaviour of their own.
     */
    @Override
    public void onStart() {
        Logger.t("LIFECYCLE", 1).d("");
        super.onStart();
    }

    @Override
    public void onResume() {
        Logger.t("LIFECYCLE", 1).d("");
        super.onResume();
    }

    @Override
    public void onPause() {
        Logger.t("LIFECYCLE", 1).d("");
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle toSave) {
        Logger.t("LIFECYCLE", 1).d("");
        super.onSaveInstanceState(toSave);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        Logger.t("LIFECYCLE", 1).d("");
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.t("LIFECYCLE", 1).d("");
    }

    /**
     * Releases the presenter before the view is torn down; a new presenter is built on the next
     * onViewCreated, so onViewCreated must always run before this.
     */
    @Override
    public void onDestroyView() {
        mPresenter.release();
        Logger.t("LIFECYCLE", 1).d("");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.t("LIFECYCLE", 1).d("");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.t("LIFECYCLE", 1).d("");
    }

    /**
     * Replaces the current presenter reference, but onViewCreated assigns a new SettingsPresenter
     * anyway, so a presenter set earlier does not survive view creation.
     */
    @Override
    public void setPresenter(SettingsContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Each setter takes a position in its enum's values() order; setSelection on a spinner may
     * trigger the matching item listener, which reports the same index back to the presenter.
     */
    @Override
    public void setCurrentSelectedDimen(int selected) {
        mResolution.setSelection(selected);
    }

    @Override
    public void setCurrentSelectedCamera(int selected) {
        mCamera.setSelection(selected);
    }

    @Override
    public void setCurrentSelectedAutoplay(int selected) {
        mAutoplay.setSelection(selected);
    }

    @Override
    public void setCurrentSelectedOrientation(int selected) {
        mOrientation.setSelection(selected);
    }

    @Override
    public void setCurrentSelectedBit(int selected) {
        mBit.setSelection(selected);
    }

    @Override
    public void setCurrentSelectedLocale(int selected) {
        mLocale.setSelection(selected);
    }

    @Override
    public void setCurrentSelectedSample(int selected) {
        mSample.setSelection(selected);
    }

    /**
     * Changing the checked state here fires the torch listener too, so the presenter receives
     * updateTorch with the value it just set.
     */
    @Override
    public void setTorch(boolean selected) {
        Logger.t(TAG).d("oopd selected=" + selected);
        mTorch.setChecked(selected);
    }

    @Override
    public void setTranslateDebug(boolean selected) {
        Logger.t(TAG).d("oopd selected=" + selected);
        mTranslateDebug.setChecked(selected);
    }

    /**
     * Drives the animation switch; unlike the other two switch setters, it does not log.
     */
    @Override
    public void setFastDevice(boolean selected) {
        mTranslateAnim.setChecked(selected);
    }
}
