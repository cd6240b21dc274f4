/*
 * Supplies StreamsService objects to the dependency graph by asking the stored StreamsModule to
 * build one from a RepoService taken from repoServiceProvider. Nothing is cached here, so each
 * get() fetches the RepoService again and calls the module method again.
 */
package com.vk.stream.sevices.modules;

import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.StreamsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StreamsModule_ProvideStreamServiceFactory implements Factory<StreamsService> {
  private final StreamsModule module;
  private final Provider<RepoService> repoServiceProvider;

  public StreamsModule_ProvideStreamServiceFactory(StreamsModule module, Provider<RepoService> repoServiceProvider) {  
    // These asserts run only when Java assertions are enabled. When they are off, a null argument
    // is stored silently and fails later in get().
    assert module != null;
    this.module = module;
    assert repoServiceProvider != null;
    this.repoServiceProvider = repoServiceProvider;
  }

  @Override
  public StreamsService get() {  
    return Preconditions.checkNotNull(
        module.provideStreamService(repoServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StreamsService> create(StreamsModule module, Provider<RepoService> repoServiceProvider) {  
    return new StreamsModule_ProvideStreamServiceFactory(module, repoServiceProvider);
  }
}
