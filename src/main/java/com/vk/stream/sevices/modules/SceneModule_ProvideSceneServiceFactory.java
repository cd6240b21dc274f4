/*
 * Wraps SceneModule.provideSceneService for the component; it needs no providers because the
 * module already holds everything the service takes.
 */
package com.vk.stream.sevices.modules;

import com.vk.stream.sevices.SceneService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SceneModule_ProvideSceneServiceFactory implements Factory<SceneService> {
  private final SceneModule module;

  public SceneModule_ProvideSceneServiceFactory(SceneModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SceneService get() {
    // Each call builds a new SceneServiceMock via the module and rejects a null result with
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideSceneService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SceneService> create(SceneModule module) {
    return new SceneModule_ProvideSceneServiceFactory(module);
  }
}
