/*
 * Supplies the activity held by an ActivityModule to dependency injection: create wraps the
 * module, and each get asks it for the activity and fails if the result is null.
 */
package com.vk.stream.sevices.modules;

import android.support.v7.app.AppCompatActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Takes no providers; the value comes from the ActivityModule.
 */
public final class ActivityModule_ProvideAppCompatActivityFactory implements Factory<AppCompatActivity> {
  private final ActivityModule module;

  public ActivityModule_ProvideAppCompatActivityFactory(ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AppCompatActivity get() {
    // The module is asked again on every get with no caching, so each call returns whatever the
    // module returns at that moment.
    return Preconditions.checkNotNull(
        module.provideAppCompatActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppCompatActivity> create(ActivityModule module) {
    return new ActivityModule_ProvideAppCompatActivityFactory(module);
  }
}
