/*
 * Fills the five @Inject fields of a LevelPresenter from Dagger providers. The constructor, or the
 * equivalent static create, stores one Provider per field. injectMembers asks each provider for a
 * value and writes it straight into the presenter's fields, so those fields must be visible within
 * the package. The static injectM methods set a single field the same way.
 */
package com.vk.stream.fragments.level;

import android.support.v7.app.AppCompatActivity;

import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LevelPresenter_MembersInjector implements MembersInjector<LevelPresenter> {
	/**
	 * Each provider is asked again on every injection, so whether presenters share an instance
	 * depends on how the provider is scoped.
	 */
	private final Provider<UserService> mUserServiceProvider;
	private final Provider<SettingsService> mSettingsServiceProvider;
	private final Provider<GiftsService> mGiftsServiceProvider;
	private final Provider<SceneService> mSceneServiceProvider;
	private final Provider<AppCompatActivity> mActivityProvider;

	public LevelPresenter_MembersInjector(Provider<UserService> mUserServiceProvider,
			Provider<SettingsService> mSettingsServiceProvider,
			Provider<GiftsService> mGiftsServiceProvider,
			Provider<SceneService> mSceneServiceProvider,
			Provider<AppCompatActivity> mActivityProvider) {
		// These null checks run only when Java assertions are enabled; without them a null
		// provider is stored and fails on its first get.
		assert mUserServiceProvider != null;
		this.mUserServiceProvider = mUserServiceProvider;
		assert mSettingsServiceProvider != null;
		this.mSettingsServiceProvider = mSettingsServiceProvider;
		assert mGiftsServiceProvider != null;
		this.mGiftsServiceProvider = mGiftsServiceProvider;
		assert mSceneServiceProvider != null;
		this.mSceneServiceProvider = mSceneServiceProvider;
		assert mActivityProvider != null;
		this.mActivityProvider = mActivityProvider;
	}

	public static MembersInjector<LevelPresenter> create(
			Provider<UserService> mUserServiceProvider,
			Provider<SettingsService> mSettingsServiceProvider,
			Provider<GiftsService> mGiftsServiceProvider,
			Provider<SceneService> mSceneServiceProvider,
			Provider<AppCompatActivity> mActivityProvider) {
		return new LevelPresenter_MembersInjector(
			mUserServiceProvider, mSettingsServiceProvider, mGiftsServiceProvider, mSceneServiceProvider, mActivityProvider);
	}

	@Override
	public void injectMembers(LevelPresenter instance) {
		// A null target is rejected up front with an explicit message rather than failing at the
		// first field write.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Fields are filled in declaration order, with one get per provider per call.
		instance.mUserService = mUserServiceProvider.get();
		instance.mSettingsService = mSettingsServiceProvider.get();
		instance.mGiftsService = mGiftsServiceProvider.get();
		instance.mSceneService = mSceneServiceProvider.get();
		instance.mActivity = mActivityProvider.get();
	}

	/**
	 * Unlike injectMembers, these helpers do not check instance for null, so a null instance fails
	 * at the field write.
	 */
	public static void injectMUserService(LevelPresenter instance, Provider<UserService> mUserServiceProvider) {
		instance.mUserService = mUserServiceProvider.get();
	}

	public static void injectMSettingsService(LevelPresenter instance, Provider<SettingsService> mSettingsServiceProvider) {
		instance.mSettingsService = mSettingsServiceProvider.get();
	}

	public static void injectMGiftsService(LevelPresenter instance, Provider<GiftsService> mGiftsServiceProvider) {
		instance.mGiftsService = mGiftsServiceProvider.get();
	}

	public static void injectMSceneService(LevelPresenter instance, Provider<SceneService> mSceneServiceProvider) {
		instance.mSceneService = mSceneServiceProvider.get();
	}

	public static void injectMActivity(LevelPresenter instance, Provider<AppCompatActivity> mActivityProvider) {
		instance.mActivity = mActivityProvider.get();
	}
}
