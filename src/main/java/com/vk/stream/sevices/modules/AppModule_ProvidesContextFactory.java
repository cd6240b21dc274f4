/*
 * Supplies the Context held by an AppModule: create wraps the module, and each get call asks
 * providesContext again and throws NullPointerException if it returns null.
 */
package com.vk.stream.sevices.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Takes no providers; the value comes from the AppModule.
 */
public final class AppModule_ProvidesContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvidesContextFactory(AppModule module) {
    // The assert runs only with assertions enabled; otherwise a null module shows up as a
    // NullPointerException at the first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(AppModule module) {
    return new AppModule_ProvidesContextFactory(module);
  }
}
