/*
 * Lets the component build a GiftsService on demand through GiftsModule: the constructor stores
 * the module plus one Provider per parameter of provideGiftsService, and get() resolves both
 * providers and forwards their values to that method.
 */
package com.vk.stream.sevices.modules;

import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.NetworkService;
import com.vk.stream.sevices.RepoService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GiftsModule_ProvideGiftsServiceFactory implements Factory<GiftsService> {
  private final GiftsModule module;

  private final Provider<RepoService> repoServiceProvider;

  private final Provider<NetworkService> networkServiceProvider;

  public GiftsModule_ProvideGiftsServiceFactory(
      GiftsModule module,
      Provider<RepoService> repoServiceProvider,
      Provider<NetworkService> networkServiceProvider) {
    // Java asserts only run with assertions enabled, so in a normal run a null here is stored and
    // only fails once get() dereferences it.
    assert module != null;
    this.module = module;
    assert repoServiceProvider != null;
    this.repoServiceProvider = repoServiceProvider;
    assert networkServiceProvider != null;
    this.networkServiceProvider = networkServiceProvider;
  }

  @Override
  public GiftsService get() {
    // Repo is resolved before network, matching the parameter order; nothing is cached, so each
    // call reaches the module again, and a null result throws NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.provideGiftsService(repoServiceProvider.get(), networkServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GiftsService> create(
      GiftsModule module,
      Provider<RepoService> repoServiceProvider,
      Provider<NetworkService> networkServiceProvider) {
    return new GiftsModule_ProvideGiftsServiceFactory(
        module, repoServiceProvider, networkServiceProvider);
  }
}
