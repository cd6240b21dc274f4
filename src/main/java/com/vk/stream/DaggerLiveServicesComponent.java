/*
 * Wires the app's long-lived services together and fills the injected fields of services,
 * receivers, presenters and views. A Builder collects module objects and hands itself to the
 * private constructor. Only AppModule is required; every other module falls back to a default
 * instance. initialize then builds one provider per service in dependency order, each wrapped in
 * DoubleCheck, so a component holds one shared instance of each service, created on first use.
 * plusActivityComponent returns an inner per-activity component that adds its own scene service
 * and AppCompatActivity providers and reuses this component's service providers for everything
 * else.
 */
package com.vk.stream;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.vk.stream.foreground.SeeService;
import com.vk.stream.foreground.SeeService_MembersInjector;
import com.vk.stream.foreground.TranslatorService;
import com.vk.stream.foreground.TranslatorService_MembersInjector;
import com.vk.stream.foreground.WifiReceiver;
import com.vk.stream.foreground.WifiReceiver_MembersInjector;
import com.vk.stream.fragments.aboutfan.AboutFanView;
import com.vk.stream.fragments.aboutfan.AboutFanView_MembersInjector;
import com.vk.stream.fragments.balance.BalancePresenter;
import com.vk.stream.fragments.balance.BalancePresenter_MembersInjector;
import com.vk.stream.fragments.balance.element.VotePackElement;
import com.vk.stream.fragments.browser.BrowserPresenter;
import com.vk.stream.fragments.browser.BrowserPresenter_MembersInjector;
import com.vk.stream.fragments.chat.ChatPresenter;
import com.vk.stream.fragments.chat.ChatPresenter_MembersInjector;
import com.vk.stream.fragments.chat.elements.AnnounceChat;
import com.vk.stream.fragments.chat.elements.AnnounceChat_MembersInjector;
import com.vk.stream.fragments.chat.elements.CommentChat;
import com.vk.stream.fragments.chat.elements.CommentChat_MembersInjector;
import com.vk.stream.fragments.chat.elements.EmptyChat;
import com.vk.stream.fragments.chat.elements.EmptyChat_MembersInjector;
import com.vk.stream.fragments.chat.elements.FriendChat;
import com.vk.stream.fragments.chat.elements.FriendChat_MembersInjector;
import com.vk.stream.fragments.chat.elements.GiftDisplay;
import com.vk.stream.fragments.chat.elements.GiftDisplay_MembersInjector;
import com.vk.stream.fragments.chat.elements.SubscribeChat;
import com.vk.stream.fragments.chat.elements.SubscribeChat_MembersInjector;
import com.vk.stream.fragments.chat.elements.SupCommentDisplay;
import com.vk.stream.fragments.chat.elements.SupCommentDisplay_MembersInjector;
import com.vk.stream.fragments.donators.DonatorsPresenter;
import com.vk.stream.fragments.donators.DonatorsPresenter_MembersInjector;
import com.vk.stream.fragments.donators.elements.DonatorsUserPresenter;
import com.vk.stream.fragments.donators.elements.DonatorsUserPresenter_MembersInjector;
import com.vk.stream.fragments.end.EndPresenter;
import com.vk.stream.fragments.end.EndPresenter_MembersInjector;
import com.vk.stream.fragments.endtrans.EndTransPresenter;
import com.vk.stream.fragments.endtrans.EndTransPresenter_MembersInjector;
import com.vk.stream.fragments.gifts.GiftsPagerAdapter;
import com.vk.stream.fragments.gifts.GiftsPagerAdapter_MembersInjector;
import com.vk.stream.fragments.gifts.GiftsPresenter;
import com.vk.stream.fragments.gifts.GiftsPresenter_MembersInjector;
import com.vk.stream.fragments.gifts.elements.BalanceGift;
import com.vk.stream.fragments.gifts.elements.BalanceGift_MembersInjector;
import com.vk.stream.fragments.gifts.elements.GiftGift;
import com.vk.stream.fragments.gifts.elements.GiftGift_MembersInjector;
import com.vk.stream.fragments.gifts.elements.GiftPageFragment;
import com.vk.stream.fragments.gifts.elements.GiftPageFragment_MembersInjector;
import com.vk.stream.fragments.hearts.HeartsPresenter;
import com.vk.stream.fragments.hearts.HeartsPresenter_MembersInjector;
import com.vk.stream.fragments.income.IncomePresenter;
import com.vk.stream.fragments.income.IncomePresenter_MembersInjector;
import com.vk.stream.fragments.level.LevelPresenter;
import com.vk.stream.fragments.level.LevelPresenter_MembersInjector;
import com.vk.stream.fragments.level.LevelView;
import com.vk.stream.fragments.level.LevelView_MembersInjector;
import com.vk.stream.fragments.lists.common.StreamListPresenter;
import com.vk.stream.fragments.lists.common.StreamListPresenter_MembersInjector;
import com.vk.stream.fragments.lists.common.StreamListView;
import com.vk.stream.fragments.lists.common.StreamListView_MembersInjector;
import com.vk.stream.fragments.lists.common.elements.AnyPresenter;
import com.vk.stream.fragments.lists.common.elements.AnyPresenter_MembersInjector;
import com.vk.stream.fragments.lists.common.elements.AnyView;
import com.vk.stream.fragments.lists.common.elements.AnyView_MembersInjector;
import com.vk.stream.fragments.lists.common.elements.StreamPresenter;
import com.vk.stream.fragments.lists.common.elements.StreamPresenter_MembersInjector;
import com.vk.stream.fragments.lists.common.elements.StreamView;
import com.vk.stream.fragments.lists.common.elements.StreamView_MembersInjector;
import com.vk.stream.fragments.lists.notif.NotifPresenter;
import com.vk.stream.fragments.lists.notif.NotifPresenter_MembersInjector;
import com.vk.stream.fragments.lists.notif.NotifView;
import com.vk.stream.fragments.lists.notif.NotifView_MembersInjector;
import com.vk.stream.fragments.lists.userstreams.UserStreamsPresenter;
import com.vk.stream.fragments.lists.userstreams.UserStreamsPresenter_MembersInjector;
import com.vk.stream.fragments.rate.RateView;
import com.vk.stream.fragments.rate.RateView_MembersInjector;
import com.vk.stream.fragments.reply.ReplyPresenter;
import com.vk.stream.fragments.reply.ReplyPresenter_MembersInjector;
import com.vk.stream.fragments.reply.ReplyView;
import com.vk.stream.fragments.reply.ReplyView_MembersInjector;
import com.vk.stream.fragments.see.SeeFrameLayout;
import com.vk.stream.fragments.see.SeeFrameLayout_MembersInjector;
import com.vk.stream.fragments.see.SeePresenter;
import com.vk.stream.fragments.see.SeePresenter_MembersInjector;
import com.vk.stream.fragments.see.SeeView;
import com.vk.stream.fragments.see.SeeView_MembersInjector;
import com.vk.stream.fragments.settings.SettingsPresenter;
import com.vk.stream.fragments.settings.SettingsPresenter_MembersInjector;
import com.vk.stream.fragments.settings.SettingsView;
import com.vk.stream.fragments.settings.SettingsView_MembersInjector;
import com.vk.stream.fragments.spect.SpectPresenter;
import com.vk.stream.fragments.spect.SpectPresenter_MembersInjector;
import com.vk.stream.fragments.spect.elements.MoreSpect;
import com.vk.stream.fragments.spect.elements.MoreSpect_MembersInjector;
import com.vk.stream.fragments.spect.elements.UserSpect;
import com.vk.stream.fragments.spect.elements.UserSpect_MembersInjector;
import com.vk.stream.fragments.spect.elements.VloggerSpect;
import com.vk.stream.fragments.spect.elements.VloggerSpect_MembersInjector;
import com.vk.stream.fragments.start.StartPresenter;
import com.vk.stream.fragments.start.StartPresenter_MembersInjector;
import com.vk.stream.fragments.start.StartView;
import com.vk.stream.fragments.start.StartView_MembersInjector;
import com.vk.stream.fragments.swipe.SwipePagerAdapter;
import com.vk.stream.fragments.swipe.SwipePagerAdapter_MembersInjector;
import com.vk.stream.fragments.swipe.SwipePresenter;
import com.vk.stream.fragments.swipe.SwipePresenter_MembersInjector;
import com.vk.stream.fragments.swipe.SwipeView;
import com.vk.stream.fragments.swipe.SwipeView_MembersInjector;
import com.vk.stream.fragments.stickers.StickersPresenter;
import com.vk.stream.fragments.stickers.StickersPresenter_MembersInjector;
import com.vk.stream.fragments.stickers.elements.StickerSticker;
import com.vk.stream.fragments.stickers.elements.StickerSticker_MembersInjector;
import com.vk.stream.fragments.stickers.page.StickerPageFragment;
import com.vk.stream.fragments.stickers.page.StickerPageFragment_MembersInjector;
import com.vk.stream.fragments.stickers.page.StickersPagerAdapter;
import com.vk.stream.fragments.stickers.page.StickersPagerAdapter_MembersInjector;
import com.vk.stream.fragments.streamer.StreamerPresenter;
import com.vk.stream.fragments.streamer.StreamerPresenter_MembersInjector;
import com.vk.stream.fragments.streamer.StreamerView;
import com.vk.stream.fragments.streamer.StreamerView_MembersInjector;
import com.vk.stream.fragments.streamersheet.StreamerSheetFragmentRec;
import com.vk.stream.fragments.streamersheet.StreamerSheetFragmentRec_MembersInjector;
import com.vk.stream.fragments.streamersheet.StreamerSheetPresenter;
import com.vk.stream.fragments.streamersheet.StreamerSheetPresenter_MembersInjector;
import com.vk.stream.fragments.streamersheet.elements.StreamerSheetDonatorsEmptyView;
import com.vk.stream.fragments.streamersheet.elements.StreamerSheetDonatorsEmptyView_MembersInjector;
import com.vk.stream.fragments.streamersheet.elements.StreamerSheetUserDonatorView;
import com.vk.stream.fragments.streamersheet.elements.StreamerSheetUserDonatorView_MembersInjector;
import com.vk.stream.fragments.streamersheet.elements.StreamerSheetUserMainView;
import com.vk.stream.fragments.streamersheet.elements.StreamerSheetUserMainView_MembersInjector;
import com.vk.stream.fragments.streamersheet.elements.StreamerSheetUserSubsView;
import com.vk.stream.fragments.streamersheet.elements.StreamerSheetUserSubsView_MembersInjector;
import com.vk.stream.fragments.topowners.TopOwnersPresenter;
import com.vk.stream.fragments.topowners.TopOwnersPresenter_MembersInjector;
import com.vk.stream.fragments.topowners.elements.TopOwnersFriend;
import com.vk.stream.fragments.topowners.elements.TopOwnersFriend_MembersInjector;
import com.vk.stream.fragments.topowners.elements.TopOwnersFriends;
import com.vk.stream.fragments.topowners.elements.TopOwnersFriends2;
import com.vk.stream.fragments.topowners.elements.TopOwnersFriends2_MembersInjector;
import com.vk.stream.fragments.topowners.elements.TopOwnersFriends_MembersInjector;
import com.vk.stream.fragments.topowners.elements.TopOwnersUser;
import com.vk.stream.fragments.topowners.elements.TopOwnersUser_MembersInjector;
import com.vk.stream.fragments.translate.TranslatePresenter;
import com.vk.stream.fragments.translate.TranslatePresenter_MembersInjector;
import com.vk.stream.fragments.translate.TranslateView;
import com.vk.stream.fragments.translate.TranslateView_MembersInjector;
import com.vk.stream.fragments.tutorial.TutorialPresenter;
import com.vk.stream.fragments.tutorial.TutorialPresenter_MembersInjector;
import com.vk.stream.fragments.video.VideoPresenter;
import com.vk.stream.fragments.video.VideoPresenter_MembersInjector;
import com.vk.stream.fragments.video.VideoView;
import com.vk.stream.fragments.video.VideoView_MembersInjector;
import com.vk.stream.fragments.vkbalance.VkBalancePresenter;
import com.vk.stream.fragments.vkbalance.VkBalancePresenter_MembersInjector;
import com.vk.stream.fragments.vkbalance.VkBalanceView;
import com.vk.stream.fragments.vkbalance.VkBalanceView_MembersInjector;
import com.vk.stream.fragments.wrapper.WrapperView;
import com.vk.stream.fragments.wrapper.WrapperView_MembersInjector;
import com.vk.stream.gcm.MyGcmListenerService;
import com.vk.stream.gcm.MyGcmListenerService_MembersInjector;
import com.vk.stream.gcm.MyInstanceIDListenerService;
import com.vk.stream.gcm.MyInstanceIDListenerService_MembersInjector;
import com.vk.stream.recievers.SecretReceiver;
import com.vk.stream.recievers.SecretReceiver_MembersInjector;
import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.LiveUserService;
import com.vk.stream.sevices.NetworkService;
import com.vk.stream.sevices.NotifyService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;
import com.vk.stream.sevices.mocks.LiveUserServiceMock;
import com.vk.stream.sevices.mocks.NetworkServiceMock;
import com.vk.stream.sevices.mocks.SceneServiceMock;
import com.vk.stream.sevices.mocks.SceneServiceMock_MembersInjector;
import com.vk.stream.sevices.mocks.StreamsServiceMock;
import com.vk.stream.sevices.mocks.StreamsServiceMock_MembersInjector;
import com.vk.stream.sevices.mocks.UserServiceMock;
import com.vk.stream.sevices.modules.ActivityModule;
import com.vk.stream.sevices.modules.ActivityModule_ProvideAppCompatActivityFactory;
import com.vk.stream.sevices.modules.AppModule;
import com.vk.stream.sevices.modules.AppModule_ProvidesContextFactory;
import com.vk.stream.sevices.modules.EventBusModule;
import com.vk.stream.sevices.modules.EventBusModule_ProvideEventBusFactory;
import com.vk.stream.sevices.modules.GiftsModule;
import com.vk.stream.sevices.modules.GiftsModule_ProvideGiftsServiceFactory;
import com.vk.stream.sevices.modules.LiveUserModule;
import com.vk.stream.sevices.modules.LiveUserModule_ProvideUserServiceFactory;
import com.vk.stream.sevices.modules.NetworkModule;
import com.vk.stream.sevices.modules.NetworkModule_ProvideNetworkServiceFactory;
import com.vk.stream.sevices.modules.NotifyModule;
import com.vk.stream.sevices.modules.NotifyModule_ProvideNotifyServiceFactory;
import com.vk.stream.sevices.modules.RepoServiceModule;
import com.vk.stream.sevices.modules.RepoServiceModule_ProvideRepoServiceFactory;
import com.vk.stream.sevices.modules.SceneModule;
import com.vk.stream.sevices.modules.SceneModule_ProvideSceneServiceFactory;
import com.vk.stream.sevices.modules.SettingsModule;
import com.vk.stream.sevices.modules.SettingsModule_ProvideSettingsServiceFactory;
import com.vk.stream.sevices.modules.StatModule;
import com.vk.stream.sevices.modules.StatModule_ProvideStatServiceFactory;
import com.vk.stream.sevices.modules.StreamsModule;
import com.vk.stream.sevices.modules.StreamsModule_ProvideStreamServiceFactory;
import com.vk.stream.sevices.modules.TranslationModule;
import com.vk.stream.sevices.modules.TranslationModule_ProvideTranslationServiceFactory;
import com.vk.stream.sevices.modules.UserModule;
import com.vk.stream.sevices.modules.UserModule_ProvideUserServiceFactory;
import com.vk.stream.widgets.LiveError;
import com.vk.stream.widgets.LiveErrorFull;
import com.vk.stream.widgets.LiveErrorFull_MembersInjector;
import com.vk.stream.widgets.LiveError_MembersInjector;
import com.vk.stream.widgets.navigation.NavigationPresenter;
import com.vk.stream.widgets.navigation.NavigationPresenter_MembersInjector;
import com.vk.stream.widgets.navigation.NavigationViewLive;
import com.vk.stream.widgets.navigation.NavigationViewLive_MembersInjector;
import com.vk.stream.widgets.users.UserPopupPresenter;
import com.vk.stream.widgets.users.UserPopupPresenter_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Every provider and members injector here is a field assigned once in initialize and never
 * reassigned. The inject methods read those fields, so they are only valid on an instance that
 * came out of Builder.build.
 */
public final class DaggerLiveServicesComponent implements LiveServicesComponent {
  /**
   * Root of the graph. The repo, settings, network, stat, user and notify services all take this
   * Context provider as an input.
   */
  private Provider<Context> providesContextProvider;

  /**
   * The bus has no inputs besides its module. Because the provider is DoubleCheck-wrapped, the
   * settings, network and user services and every activity-level consumer share one bus per
   * component.
   */
  private Provider<EventBus> provideEventBusProvider;

  /**
   * Eight other app-level providers take this one: settings, stat, user, gifts, streams, notify,
   * the LiveUserService provider and translation. Its DoubleCheck wrapper keeps them on a single
   * RepoService.
   */
  private Provider<RepoService> provideRepoServiceProvider;

  /**
   * Built from repo, bus and context. The network provider takes it as an input, so its assignment
   * must come before network's in initialize.
   */
  private Provider<SettingsService> provideSettingsServiceProvider;

  /**
   * Takes settings, so it sits third in the chain after Repo and Settings. Stat, user, gifts,
   * notify, translation and the streams mock injector all read it.
   */
  private Provider<NetworkService> provideNetworkServiceProvider;

  /**
   * Takes repo, network and context. It is needed by user, notify, several injectors here and many
   * activity-level ones.
   */
  private Provider<StatService> provideStatServiceProvider;

  /**
   * Holds a UserService. It is a different type from provideUserServiceProvider2 below, which
   * holds a LiveUserService. Keep the two apart when adding a consumer.
   */
  private Provider<UserService> provideUserServiceProvider;

  /**
   * Gives Live its UserService and SettingsService. Injectors are not DoubleCheck-wrapped: they
   * keep providers, not instances of the target.
   */
  private MembersInjector<Live> liveMembersInjector;

  /**
   * Built from repo and network only. It is shared by MainActivity and many gift, sticker and
   * balance screens at activity level.
   */
  private Provider<GiftsService> provideGiftsServiceProvider;

  /**
   * The field name says Stream but the type is StreamsService. It depends on nothing but the repo.
   */
  private Provider<StreamsService> provideStreamServiceProvider;

  /**
   * Notify has the widest input list among the app-level services: seven providers. It must
   * therefore be assigned after every one of them.
   */
  private Provider<NotifyService> provideNotifyServiceProvider;

  /**
   * Injects SceneServiceMock with seven app-level providers and no SceneService. The activity
   * component's inject(SceneServiceMock) also reuses this injector.
   */
  private MembersInjector<SceneServiceMock> sceneServiceMockMembersInjector;

  /**
   * Holds a LiveUserService built from the repo alone. Its consumers are the streams mock and
   * several activity-level list, navigation, see and video presenters.
   */
  private Provider<LiveUserService> provideUserServiceProvider2;

  /**
   * Receives both user providers, the UserService one and the LiveUserService one, plus network
   * and settings.
   */
  private MembersInjector<StreamsServiceMock> streamsServiceMockMembersInjector;

  /**
   * Takes six app-level providers: settings, notify, stat, streams, user and bus.
   */
  private MembersInjector<TranslatorService> translatorServiceMembersInjector;

  /**
   * Needs only settings, as do the Wifi and Secret receiver injectors below.
   */
  private MembersInjector<SeeService> seeServiceMembersInjector;

  /**
   * Needs only the notify service.
   */
  private MembersInjector<MyGcmListenerService> myGcmListenerServiceMembersInjector;

  private MembersInjector<WifiReceiver> wifiReceiverMembersInjector;

  private MembersInjector<SecretReceiver> secretReceiverMembersInjector;

  /**
   * Takes streams, repo, network and user. No app-level injector reads it; only activity-level
   * presenters and views do.
   */
  private Provider<TranslationService> provideTranslationServiceProvider;

  /**
   * Reachable only through Builder.build, so every module field is already non-null when
   * initialize runs.
   */
  private DaggerLiveServicesComponent(Builder builder) {
    // An assert only runs when the JVM has assertions enabled; otherwise a null builder fails
    // inside initialize instead.
    assert builder != null;
    initialize(builder);
  }

  /**
   * Each call returns a fresh Builder with all module fields null.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each factory receives the current value of the provider fields passed to
   * it, so reading a field before its own assignment would hand over null. Nothing is built yet;
   * DoubleCheck creates a service on its first get. Example: the first get of the UserService
   * pulls in Context, EventBus, Repo, Settings, Network, Stat and User, seven instances. Repo is
   * asked for by Settings, Stat and User, yet it is created once.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Wrapping the context in DoubleCheck means AppModule's method runs at most once per
    // component.
    this.providesContextProvider =
        DoubleCheck.provider(AppModule_ProvidesContextFactory.create(builder.appModule));

    this.provideEventBusProvider =
        DoubleCheck.provider(EventBusModule_ProvideEventBusFactory.create(builder.eventBusModule));

    // Repo is the first provider with an input, so Context must already be assigned above it.
    this.provideRepoServiceProvider =
        DoubleCheck.provider(
            RepoServiceModule_ProvideRepoServiceFactory.create(
                builder.repoServiceModule, providesContextProvider));

    // Settings takes repo, bus and context, so it cannot move above any of those three
    // assignments.
    this.provideSettingsServiceProvider =
        DoubleCheck.provider(
            SettingsModule_ProvideSettingsServiceFactory.create(
                builder.settingsModule,
                provideRepoServiceProvider,
                provideEventBusProvider,
                providesContextProvider));

    // Network follows Settings because it takes the settings provider. It must precede Stat, User,
    // Gifts, Notify and Translation, all of which take it.
    this.provideNetworkServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideNetworkServiceFactory.create(
                builder.networkModule,
                providesContextProvider,
                provideEventBusProvider,
                provideSettingsServiceProvider));

    // Stat needs network, which needs settings, which needs repo. That makes Stat the fourth level
    // of the chain.
    this.provideStatServiceProvider =
        DoubleCheck.provider(
            StatModule_ProvideStatServiceFactory.create(
                builder.statModule,
                provideRepoServiceProvider,
                provideNetworkServiceProvider,
                providesContextProvider));

    // User takes six providers; all of them are assigned above. Moving this block up past Stat or
    // Network would capture a null provider.
    this.provideUserServiceProvider =
        DoubleCheck.provider(
            UserModule_ProvideUserServiceFactory.create(
                builder.userModule,
                provideNetworkServiceProvider,
                provideRepoServiceProvider,
                provideStatServiceProvider,
                provideSettingsServiceProvider,
                provideEventBusProvider,
                providesContextProvider));

    // Live gets only user and settings. Those are the outer component's shared providers, so Live
    // sees the same instances as every other consumer.
    this.liveMembersInjector =
        Live_MembersInjector.create(provideUserServiceProvider, provideSettingsServiceProvider);

    // Gifts needs only repo and network. It could sit anywhere after Network; it comes after User
    // only by position.
    this.provideGiftsServiceProvider =
        DoubleCheck.provider(
            GiftsModule_ProvideGiftsServiceFactory.create(
                builder.giftsModule, provideRepoServiceProvider, provideNetworkServiceProvider));

    // Streams depends on repo alone, but Notify below takes it, so it must stay above the notify
    // block.
    this.provideStreamServiceProvider =
        DoubleCheck.provider(
            StreamsModule_ProvideStreamServiceFactory.create(
                builder.streamsModule, provideRepoServiceProvider));

    // A first get of notify can build nine instances: Context, EventBus, Repo, Settings, Network,
    // Stat, User, Streams and Notify. Each is built at most once, thanks to the DoubleCheck
    // wrappers.
    this.provideNotifyServiceProvider =
        DoubleCheck.provider(
            NotifyModule_ProvideNotifyServiceFactory.create(
                builder.notifyModule,
                provideNetworkServiceProvider,
                provideRepoServiceProvider,
                provideSettingsServiceProvider,
                provideStreamServiceProvider,
                provideUserServiceProvider,
                providesContextProvider,
                provideStatServiceProvider));

    // The scene mock receives stat, settings, user, gifts, streams, notify and bus, so it must
    // follow all of those assignments.
    this.sceneServiceMockMembersInjector =
        SceneServiceMock_MembersInjector.create(
            provideStatServiceProvider,
            provideSettingsServiceProvider,
            provideUserServiceProvider,
            provideGiftsServiceProvider,
            provideStreamServiceProvider,
            provideNotifyServiceProvider,
            provideEventBusProvider);

    // This is a separate scoped provider from provideUserServiceProvider, with its own module and
    // a LiveUserService type.
    this.provideUserServiceProvider2 =
        DoubleCheck.provider(
            LiveUserModule_ProvideUserServiceFactory.create(
                builder.liveUserModule, provideRepoServiceProvider));

    // The streams mock is the only app-level injector that takes both user providers. That is why
    // it comes after provideUserServiceProvider2.
    this.streamsServiceMockMembersInjector =
        StreamsServiceMock_MembersInjector.create(
            provideNetworkServiceProvider,
            provideSettingsServiceProvider,
            provideUserServiceProvider,
            provideUserServiceProvider2);

    // The translator service takes settings, notify, stat, streams, user and bus. It does not take
    // the translation service.
    this.translatorServiceMembersInjector =
        TranslatorService_MembersInjector.create(
            provideSettingsServiceProvider,
            provideNotifyServiceProvider,
            provideStatServiceProvider,
            provideStreamServiceProvider,
            provideUserServiceProvider,
            provideEventBusProvider);

    // Three of the app-level consumers — SeeService, WifiReceiver and SecretReceiver — take
    // settings as their only input.
    this.seeServiceMembersInjector =
        SeeService_MembersInjector.create(provideSettingsServiceProvider);

    this.myGcmListenerServiceMembersInjector =
        MyGcmListenerService_MembersInjector.create(provideNotifyServiceProvider);

    this.wifiReceiverMembersInjector =
        WifiReceiver_MembersInjector.create(provideSettingsServiceProvider);

    this.secretReceiverMembersInjector =
        SecretReceiver_MembersInjector.create(provideSettingsServiceProvider);

    // Translation goes last. All four of its inputs already exist, and only the activity component
    // reads this field.
    this.provideTranslationServiceProvider =
        DoubleCheck.provider(
            TranslationModule_ProvideTranslationServiceFactory.create(
                builder.translationModule,
                provideStreamServiceProvider,
                provideRepoServiceProvider,
                provideNetworkServiceProvider,
                provideUserServiceProvider));
  }

  @Override
  public void inject(Live live) {
    // The injector pulls the current user and settings instances from the shared providers when it
    // fills the fields.
    liveMembersInjector.injectMembers(live);
  }

  @Override
  public void inject(SceneServiceMock sceneServiceMock) {
    // Only app-level providers are involved, so a SceneServiceMock injected here never gets the
    // scene service.
    sceneServiceMockMembersInjector.injectMembers(sceneServiceMock);
  }

  @Override
  public void inject(StreamsServiceMock streamsServiceMock) {
    streamsServiceMockMembersInjector.injectMembers(streamsServiceMock);
  }

  @Override
  public void inject(NetworkServiceMock networkServiceMock) {
    // noOp leaves the object untouched, so NetworkServiceMock gets no dependencies from this
    // component.
    MembersInjectors.<NetworkServiceMock>noOp().injectMembers(networkServiceMock);
  }

  @Override
  public void inject(LiveUserServiceMock liveUserServiceMock) {
    // Same as above: LiveUserServiceMock is passed to noOp and receives nothing.
    MembersInjectors.<LiveUserServiceMock>noOp().injectMembers(liveUserServiceMock);
  }

  @Override
  public void inject(TranslatorService translatorService) {
    // The translator service receives the same shared settings, notify, stat, streams, user and
    // bus instances as the rest of the app.
    translatorServiceMembersInjector.injectMembers(translatorService);
  }

  @Override
  public void inject(SeeService seeService) {
    seeServiceMembersInjector.injectMembers(seeService);
  }

  @Override
  public void inject(UserServiceMock userServiceMock) {
    // UserServiceMock gets nothing either: noOp performs no injection.
    MembersInjectors.<UserServiceMock>noOp().injectMembers(userServiceMock);
  }

  @Override
  public void inject(MyGcmListenerService myGcmListenerService) {
    // The GCM listener gets the notify service, which can trigger the nine-instance chain on first
    // use.
    myGcmListenerServiceMembersInjector.injectMembers(myGcmListenerService);
  }

  @Override
  public void inject(WifiReceiver wifiReceiver) {
    // The receiver reads only the settings service. Settings' own dependencies are repo, bus and
    // context.
    wifiReceiverMembersInjector.injectMembers(wifiReceiver);
  }

  @Override
  public void inject(SecretReceiver secretReceiver) {
    // Uses the same settings provider as the receiver above; no other dependency is injected.
    secretReceiverMembersInjector.injectMembers(secretReceiver);
  }

  /**
   * Each call builds a new ActivityComponentImpl. Two calls therefore give two SceneService
   * instances and two activity providers, while settings, user, streams and the other app-level
   * services stay shared. Passing a null module throws NullPointerException from the constructor's
   * checkNotNull.
   */
  @Override
  public ActivityComponent plusActivityComponent(
      SceneModule sceneModule, ActivityModule activityModule) {
    return new ActivityComponentImpl(sceneModule, activityModule);
  }

  /**
   * Holds module objects until build. Setters may be called in any order and repeated; the last
   * value wins.
   */
  public static final class Builder {
    private AppModule appModule;

    private EventBusModule eventBusModule;

    private RepoServiceModule repoServiceModule;

    private SettingsModule settingsModule;

    private NetworkModule networkModule;

    private StatModule statModule;

    private UserModule userModule;

    private GiftsModule giftsModule;

    private StreamsModule streamsModule;

    private NotifyModule notifyModule;

    private LiveUserModule liveUserModule;

    private TranslationModule translationModule;

    /**
     * Private, so Builder instances come only from DaggerLiveServicesComponent.builder().
     */
    private Builder() {}

    /**
     * Example: builder().appModule(m).build() creates eleven default modules, one for each module
     * field except appModule. Calling build again on the same Builder reuses those stored modules
     * but makes new DoubleCheck providers. The two components would then not share any service
     * instance.
     */
    public LiveServicesComponent build() {
      // This is checked before any defaults are filled, so a failed build leaves the Builder
      // unchanged.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // The default modules are stored in the Builder's fields, so later builds and setters see
      // them.
      if (eventBusModule == null) {
        this.eventBusModule = new EventBusModule();
      }
      if (repoServiceModule == null) {
        this.repoServiceModule = new RepoServiceModule();
      }
      if (settingsModule == null) {
        this.settingsModule = new SettingsModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (statModule == null) {
        this.statModule = new StatModule();
      }
      if (userModule == null) {
        this.userModule = new UserModule();
      }
      if (giftsModule == null) {
        this.giftsModule = new GiftsModule();
      }
      if (streamsModule == null) {
        this.streamsModule = new StreamsModule();
      }
      if (notifyModule == null) {
        this.notifyModule = new NotifyModule();
      }
      if (liveUserModule == null) {
        this.liveUserModule = new LiveUserModule();
      }
      if (translationModule == null) {
        this.translationModule = new TranslationModule();
      }
      // The constructor receives this Builder itself and reads its module fields inside
      // initialize.
      return new DaggerLiveServicesComponent(this);
    }

    public Builder eventBusModule(EventBusModule eventBusModule) {
      // checkNotNull throws NullPointerException on null. Once set, a module cannot be cleared
      // back to null to get the default.
      this.eventBusModule = Preconditions.checkNotNull(eventBusModule);
      return this;
    }

    public Builder statModule(StatModule statModule) {
      // Supplying a custom StatModule changes what every stat consumer receives, because the
      // single stat provider is built from it.
      this.statModule = Preconditions.checkNotNull(statModule);
      return this;
    }

    public Builder notifyModule(NotifyModule notifyModule) {
      // The same rule applies to every setter here: null throws NullPointerException and the
      // Builder is returned for chaining.
      this.notifyModule = Preconditions.checkNotNull(notifyModule);
      return this;
    }

    public Builder settingsModule(SettingsModule settingsModule) {
      this.settingsModule = Preconditions.checkNotNull(settingsModule);
      return this;
    }

    public Builder giftsModule(GiftsModule giftsModule) {
      this.giftsModule = Preconditions.checkNotNull(giftsModule);
      return this;
    }

    public Builder translationModule(TranslationModule translationModule) {
      // The translation module only affects activity-level consumers, since no app-level injector
      // reads the translation provider.
      this.translationModule = Preconditions.checkNotNull(translationModule);
      return this;
    }

    public Builder liveUserModule(LiveUserModule liveUserModule) {
      // This module backs the LiveUserService provider, not the UserService one. userModule sets
      // the latter.
      this.liveUserModule = Preconditions.checkNotNull(liveUserModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder repoServiceModule(RepoServiceModule repoServiceModule) {
      // The repo module feeds eight other providers, so replacing it changes most of the graph.
      this.repoServiceModule = Preconditions.checkNotNull(repoServiceModule);
      return this;
    }

    public Builder userModule(UserModule userModule) {
      this.userModule = Preconditions.checkNotNull(userModule);
      return this;
    }

    public Builder streamsModule(StreamsModule streamsModule) {
      this.streamsModule = Preconditions.checkNotNull(streamsModule);
      return this;
    }

    /**
     * AppModule is the only module without a default. build throws IllegalStateException until
     * this setter has been given a non-null value.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }

  /**
   * A non-static inner class: it keeps a reference to the outer component and reads its provider
   * fields through DaggerLiveServicesComponent.this. It is only created from plusActivityComponent
   * on an already initialized outer component, so those fields are set.
   */
  private final class ActivityComponentImpl implements ActivityComponent {
    /**
     * Kept final and non-null. initialize passes it to the scene service factory.
     */
    private final SceneModule sceneModule;

    private final ActivityModule activityModule;

    /**
     * Scoped to this ActivityComponentImpl: every presenter and view injected through it shares
     * one SceneService. Another activity component has its own.
     */
    private Provider<SceneService> provideSceneServiceProvider;

    private MembersInjector<TutorialPresenter> tutorialPresenterMembersInjector;

    /**
     * Takes the scene service plus the outer gifts, settings, bus and stat providers.
     */
    private MembersInjector<MainActivity> mainActivityMembersInjector;

    private MembersInjector<NavigationViewLive> navigationViewLiveMembersInjector;

    private MembersInjector<NavigationPresenter> navigationPresenterMembersInjector;

    private MembersInjector<UserPopupPresenter> userPopupPresenterMembersInjector;

    /**
     * Scoped per activity component like the scene service. It wraps the AppCompatActivity that
     * ActivityModule supplies.
     */
    private Provider<AppCompatActivity> provideAppCompatActivityProvider;

    private MembersInjector<UserStreamsPresenter> userStreamsPresenterMembersInjector;

    private MembersInjector<StartView> startViewMembersInjector;

    private MembersInjector<SwipeView> swipeViewMembersInjector;

    private MembersInjector<SwipePresenter> swipePresenterMembersInjector;

    private MembersInjector<SwipePagerAdapter> swipePagerAdapterMembersInjector;

    private MembersInjector<TranslateView> translateViewMembersInjector;

    private MembersInjector<TranslatePresenter> translatePresenterMembersInjector;

    private MembersInjector<StreamPresenter> streamPresenterMembersInjector;

    private MembersInjector<SettingsPresenter> settingsPresenterMembersInjector;

    private MembersInjector<SeePresenter> seePresenterMembersInjector;

    private MembersInjector<SeeView> seeViewMembersInjector;

    private MembersInjector<ChatPresenter> chatPresenterMembersInjector;

    private MembersInjector<HeartsPresenter> heartsPresenterMembersInjector;

    private MembersInjector<ReplyPresenter> replyPresenterMembersInjector;

    private MembersInjector<AnnounceChat> announceChatMembersInjector;

    private MembersInjector<CommentChat> commentChatMembersInjector;

    private MembersInjector<EmptyChat> emptyChatMembersInjector;

    private MembersInjector<SpectPresenter> spectPresenterMembersInjector;

    private MembersInjector<UserSpect> userSpectMembersInjector;

    private MembersInjector<MoreSpect> moreSpectMembersInjector;

    private MembersInjector<GiftsPresenter> giftsPresenterMembersInjector;

    private MembersInjector<GiftGift> giftGiftMembersInjector;

    private MembersInjector<BalanceGift> balanceGiftMembersInjector;

    private MembersInjector<GiftDisplay> giftDisplayMembersInjector;

    private MembersInjector<EndPresenter> endPresenterMembersInjector;

    private MembersInjector<DonatorsPresenter> donatorsPresenterMembersInjector;

    private MembersInjector<GiftPageFragment> giftPageFragmentMembersInjector;

    private MembersInjector<GiftsPagerAdapter> giftsPagerAdapterMembersInjector;

    private MembersInjector<DonatorsUserPresenter> donatorsUserPresenterMembersInjector;

    private MembersInjector<EndTransPresenter> endTransPresenterMembersInjector;

    private MembersInjector<StreamerPresenter> streamerPresenterMembersInjector;

    private MembersInjector<StickersPresenter> stickersPresenterMembersInjector;

    private MembersInjector<StickersPagerAdapter> stickersPagerAdapterMembersInjector;

    private MembersInjector<StickerPageFragment> stickerPageFragmentMembersInjector;

    private MembersInjector<StickerSticker> stickerStickerMembersInjector;

    private MembersInjector<NotifPresenter> notifPresenterMembersInjector;

    private MembersInjector<StreamListPresenter> streamListPresenterMembersInjector;

    private MembersInjector<NotifView> notifViewMembersInjector;

    private MembersInjector<StartPresenter> startPresenterMembersInjector;

    private MembersInjector<BalancePresenter> balancePresenterMembersInjector;

    private MembersInjector<SupCommentDisplay> supCommentDisplayMembersInjector;

    private MembersInjector<AnyPresenter> anyPresenterMembersInjector;

    private MembersInjector<IncomePresenter> incomePresenterMembersInjector;

    private MembersInjector<LevelPresenter> levelPresenterMembersInjector;

    private MembersInjector<FriendChat> friendChatMembersInjector;

    private MembersInjector<SubscribeChat> subscribeChatMembersInjector;

    private MembersInjector<VkBalancePresenter> vkBalancePresenterMembersInjector;

    private MembersInjector<WrapperView> wrapperViewMembersInjector;

    private MembersInjector<ReplyView> replyViewMembersInjector;

    private MembersInjector<StreamListView> streamListViewMembersInjector;

    private MembersInjector<VideoView> videoViewMembersInjector;

    private MembersInjector<VideoPresenter> videoPresenterMembersInjector;

    private MembersInjector<StreamView> streamViewMembersInjector;

    private MembersInjector<TopOwnersUser> topOwnersUserMembersInjector;

    private MembersInjector<TopOwnersFriends> topOwnersFriendsMembersInjector;

    private MembersInjector<TopOwnersFriends2> topOwnersFriends2MembersInjector;

    private MembersInjector<TopOwnersPresenter> topOwnersPresenterMembersInjector;

    private MembersInjector<TopOwnersFriend> topOwnersFriendMembersInjector;

    private MembersInjector<BrowserPresenter> browserPresenterMembersInjector;

    private MembersInjector<VloggerSpect> vloggerSpectMembersInjector;

    private MembersInjector<SeeFrameLayout> seeFrameLayoutMembersInjector;

    private MembersInjector<AnyView> anyViewMembersInjector;

    private MembersInjector<StreamerView> streamerViewMembersInjector;

    private MembersInjector<LiveError> liveErrorMembersInjector;

    private MembersInjector<VkBalanceView> vkBalanceViewMembersInjector;

    private MembersInjector<LiveErrorFull> liveErrorFullMembersInjector;

    private MembersInjector<SettingsView> settingsViewMembersInjector;

    private MembersInjector<StreamerSheetFragmentRec> streamerSheetFragmentRecMembersInjector;

    private MembersInjector<StreamerSheetPresenter> streamerSheetPresenterMembersInjector;

    private MembersInjector<StreamerSheetUserMainView> streamerSheetUserMainViewMembersInjector;

    private MembersInjector<StreamerSheetUserSubsView> streamerSheetUserSubsViewMembersInjector;

    private MembersInjector<StreamerSheetUserDonatorView>
        streamerSheetUserDonatorViewMembersInjector;

    private MembersInjector<AboutFanView> aboutFanViewMembersInjector;

    private MembersInjector<StreamerSheetDonatorsEmptyView>
        streamerSheetDonatorsEmptyViewMembersInjector;

    private MembersInjector<RateView> rateViewMembersInjector;

    private MembersInjector<LevelView> levelViewMembersInjector;

    private MembersInjector<MyInstanceIDListenerService> myInstanceIDListenerServiceMembersInjector;

    /**
     * Both modules are null-checked before initialize, because the scene and activity factories
     * read them there.
     */
    private ActivityComponentImpl(SceneModule sceneModule, ActivityModule activityModule) {
      this.sceneModule = Preconditions.checkNotNull(sceneModule);
      this.activityModule = Preconditions.checkNotNull(activityModule);
      initialize();
    }

    /**
     * The scene provider is assigned first because most injectors below take it. The activity
     * provider only has to precede the first injector that uses it: the user streams presenter.
     */
    @SuppressWarnings("unchecked")
    private void initialize() {

      // The scene service has no inputs besides its module, so it can be built before anything
      // else at this level.
      this.provideSceneServiceProvider =
          DoubleCheck.provider(SceneModule_ProvideSceneServiceFactory.create(sceneModule));

      // The tutorial presenter mixes outer stat and user providers with this component's own scene
      // provider.
      this.tutorialPresenterMembersInjector =
          TutorialPresenter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideStatServiceProvider,
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              provideSceneServiceProvider);

      // MainActivity gets this activity's scene service but the app-wide gifts, settings, bus and
      // stat instances.
      this.mainActivityMembersInjector =
          MainActivity_MembersInjector.create(
              provideSceneServiceProvider,
              DaggerLiveServicesComponent.this.provideGiftsServiceProvider,
              DaggerLiveServicesComponent.this.provideSettingsServiceProvider,
              DaggerLiveServicesComponent.this.provideEventBusProvider,
              DaggerLiveServicesComponent.this.provideStatServiceProvider);

      // The navigation view takes scene, settings and the UserService provider.
      this.navigationViewLiveMembersInjector =
          NavigationViewLive_MembersInjector.create(
              provideSceneServiceProvider,
              DaggerLiveServicesComponent.this.provideSettingsServiceProvider,
              DaggerLiveServicesComponent.this.provideUserServiceProvider);

      // Of the two user providers, the navigation presenter takes both: UserService and
      // LiveUserService.
      this.navigationPresenterMembersInjector =
          NavigationPresenter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideSettingsServiceProvider,
              DaggerLiveServicesComponent.this.provideStreamServiceProvider,
              provideSceneServiceProvider,
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              DaggerLiveServicesComponent.this.provideUserServiceProvider2,
              DaggerLiveServicesComponent.this.provideEventBusProvider);

      // Takes the UserService provider alone; no scene or activity is injected.
      this.userPopupPresenterMembersInjector =
          UserPopupPresenter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideUserServiceProvider);

      // This assignment must stay above the user streams presenter block, the first injector that
      // takes this provider.
      this.provideAppCompatActivityProvider =
          DoubleCheck.provider(ActivityModule_ProvideAppCompatActivityFactory.create(activityModule));

      // The user streams, notif and stream list presenters get the same eight providers in the
      // same order, including the per-activity scene service and activity.
      this.userStreamsPresenterMembersInjector =
          UserStreamsPresenter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideTranslationServiceProvider,
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              DaggerLiveServicesComponent.this.provideUserServiceProvider2,
              DaggerLiveServicesComponent.this.provideStreamServiceProvider,
              DaggerLiveServicesComponent.this.provideRepoServiceProvider,
              provideAppCompatActivityProvider,
              DaggerLiveServicesComponent.this.provideEventBusProvider,
              provideSceneServiceProvider);

      // The start view, swipe view, wrapper view, user spect, gift display, any view, VkBalance
      // view, about fan view, subs view, donators empty view and level view take the scene service
      // as their only input.
      this.startViewMembersInjector = StartView_MembersInjector.create(provideSceneServiceProvider);

      this.swipeViewMembersInjector = SwipeView_MembersInjector.create(provideSceneServiceProvider);

      // Seven providers: user, gifts, translation, streams, activity, repo and scene.
      this.swipePresenterMembersInjector =
          SwipePresenter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              DaggerLiveServicesComponent.this.provideGiftsServiceProvider,
              DaggerLiveServicesComponent.this.provideTranslationServiceProvider,
              DaggerLiveServicesComponent.this.provideStreamServiceProvider,
              provideAppCompatActivityProvider,
              DaggerLiveServicesComponent.this.provideRepoServiceProvider,
              provideSceneServiceProvider);

      // The swipe pager adapter needs only the gifts service.
      this.swipePagerAdapterMembersInjector =
          SwipePagerAdapter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideGiftsServiceProvider);

      // The translate view gets scene, bus, settings and translation.
      this.translateViewMembersInjector =
          TranslateView_MembersInjector.create(
              provideSceneServiceProvider,
              DaggerLiveServicesComponent.this.provideEventBusProvider,
              DaggerLiveServicesComponent.this.provideSettingsServiceProvider,
              DaggerLiveServicesComponent.this.provideTranslationServiceProvider);

      // The translate presenter takes user, scene, translation, streams and activity.
      this.translatePresenterMembersInjector =
          TranslatePresenter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              provideSceneServiceProvider,
              DaggerLiveServicesComponent.this.provideTranslationServiceProvider,
              DaggerLiveServicesComponent.this.provideStreamServiceProvider,
              provideAppCompatActivityProvider);

      // The stream presenter has no activity provider; it takes scene, streams, bus, settings and
      // user.
      this.streamPresenterMembersInjector =
          StreamPresenter_MembersInjector.create(
              provideSceneServiceProvider,
              DaggerLiveServicesComponent.this.provideStreamServiceProvider,
              DaggerLiveServicesComponent.this.provideEventBusProvider,
              DaggerLiveServicesComponent.this.provideSettingsServiceProvider,
              DaggerLiveServicesComponent.this.provideUserServiceProvider);

      // Settings presenter is one of the few activity-level consumers of the notify service.
      this.settingsPresenterMembersInjector =
          SettingsPresenter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              DaggerLiveServicesComponent.this.provideStatServiceProvider,
              provideSceneServiceProvider,
              DaggerLiveServicesComponent.this.provideSettingsServiceProvider,
              DaggerLiveServicesComponent.this.provideNotifyServiceProvider,
              DaggerLiveServicesComponent.this.provideEventBusProvider,
              provideAppCompatActivityProvider);

      // The see presenter takes eight providers, including both user providers and stat, but not
      // the activity.
      this.seePresenterMembersInjector =
          SeePresenter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              DaggerLiveServicesComponent.this.provideSettingsServiceProvider,
              DaggerLiveServicesComponent.this.provideEventBusProvider,
              provideSceneServiceProvider,
              DaggerLiveServicesComponent.this.provideTranslationServiceProvider,
              DaggerLiveServicesComponent.this.provideUserServiceProvider2,
              DaggerLiveServicesComponent.this.provideStreamServiceProvider,
              DaggerLiveServicesComponent.this.provideStatServiceProvider);

      // The see view and the see frame layout take the same four providers in the same order:
      // scene, bus, settings and stat.
      this.seeViewMembersInjector =
          SeeView_MembersInjector.create(
              provideSceneServiceProvider,
              DaggerLiveServicesComponent.this.provideEventBusProvider,
              DaggerLiveServicesComponent.this.provideSettingsServiceProvider,
              DaggerLiveServicesComponent.this.provideStatServiceProvider);

      // The chat presenter takes user, translation, streams, settings, activity and gifts, but no
      // scene service.
      this.chatPresenterMembersInjector =
          ChatPresenter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              DaggerLiveServicesComponent.this.provideTranslationServiceProvider,
              DaggerLiveServicesComponent.this.provideStreamServiceProvider,
              DaggerLiveServicesComponent.this.provideSettingsServiceProvider,
              provideAppCompatActivityProvider,
              DaggerLiveServicesComponent.this.provideGiftsServiceProvider);

      // The hearts presenter is built from stat, user, translation, streams, activity, repo and
      // bus.
      this.heartsPresenterMembersInjector =
          HeartsPresenter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideStatServiceProvider,
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              DaggerLiveServicesComponent.this.provideTranslationServiceProvider,
              DaggerLiveServicesComponent.this.provideStreamServiceProvider,
              provideAppCompatActivityProvider,
              DaggerLiveServicesComponent.this.provideRepoServiceProvider,
              DaggerLiveServicesComponent.this.provideEventBusProvider);

      // The reply presenter takes eight providers: user, bus, gifts, settings, translation,
      // streams, activity and repo.
      this.replyPresenterMembersInjector =
          ReplyPresenter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              DaggerLiveServicesComponent.this.provideEventBusProvider,
              DaggerLiveServicesComponent.this.provideGiftsServiceProvider,
              DaggerLiveServicesComponent.this.provideSettingsServiceProvider,
              DaggerLiveServicesComponent.this.provideTranslationServiceProvider,
              DaggerLiveServicesComponent.this.provideStreamServiceProvider,
              provideAppCompatActivityProvider,
              DaggerLiveServicesComponent.this.provideRepoServiceProvider);

      // The announce chat and empty chat elements take only the streams service.
      this.announceChatMembersInjector =
          AnnounceChat_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideStreamServiceProvider);

      // The comment chat takes streams, user, scene and bus.
      this.commentChatMembersInjector =
          CommentChat_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideStreamServiceProvider,
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              provideSceneServiceProvider,
              DaggerLiveServicesComponent.this.provideEventBusProvider);

      this.emptyChatMembersInjector =
          EmptyChat_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideStreamServiceProvider);

      // Spect presenter gets user, translation, streams, activity and repo.
      this.spectPresenterMembersInjector =
          SpectPresenter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              DaggerLiveServicesComponent.this.provideTranslationServiceProvider,
              DaggerLiveServicesComponent.this.provideStreamServiceProvider,
              provideAppCompatActivityProvider,
              DaggerLiveServicesComponent.this.provideRepoServiceProvider);

      this.userSpectMembersInjector = UserSpect_MembersInjector.create(provideSceneServiceProvider);

      // MoreSpect needs only streams, while UserSpect above needs only the scene service.
      this.moreSpectMembersInjector =
          MoreSpect_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideStreamServiceProvider);

      // The gifts presenter takes ten providers, the most of any injector in this document.
      this.giftsPresenterMembersInjector =
          GiftsPresenter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideStatServiceProvider,
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              DaggerLiveServicesComponent.this.provideGiftsServiceProvider,
              DaggerLiveServicesComponent.this.provideSettingsServiceProvider,
              DaggerLiveServicesComponent.this.provideEventBusProvider,
              DaggerLiveServicesComponent.this.provideTranslationServiceProvider,
              DaggerLiveServicesComponent.this.provideStreamServiceProvider,
              provideSceneServiceProvider,
              provideAppCompatActivityProvider,
              DaggerLiveServicesComponent.this.provideRepoServiceProvider);

      // GiftGift takes gifts only, but BalanceGift below takes streams only.
      this.giftGiftMembersInjector =
          GiftGift_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideGiftsServiceProvider);

      this.balanceGiftMembersInjector =
          BalanceGift_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideStreamServiceProvider);

      this.giftDisplayMembersInjector = GiftDisplay_MembersInjector.create(provideSceneServiceProvider);

      // The end presenter takes user, scene, translation, streams and activity.
      this.endPresenterMembersInjector =
          EndPresenter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              provideSceneServiceProvider,
              DaggerLiveServicesComponent.this.provideTranslationServiceProvider,
              DaggerLiveServicesComponent.this.provideStreamServiceProvider,
              provideAppCompatActivityProvider);

      // The donators presenter uses only outer providers: user and streams.
      this.donatorsPresenterMembersInjector =
          DonatorsPresenter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              DaggerLiveServicesComponent.this.provideStreamServiceProvider);

      // The gift page fragment takes gifts, streams and user, without scene or activity.
      this.giftPageFragmentMembersInjector =
          GiftPageFragment_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideGiftsServiceProvider,
              DaggerLiveServicesComponent.this.provideStreamServiceProvider,
              DaggerLiveServicesComponent.this.provideUserServiceProvider);

      this.giftsPagerAdapterMembersInjector =
          GiftsPagerAdapter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideGiftsServiceProvider);

      // Donators user presenter adds this activity's scene service to user and streams.
      this.donatorsUserPresenterMembersInjector =
          DonatorsUserPresenter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              DaggerLiveServicesComponent.this.provideStreamServiceProvider,
              provideSceneServiceProvider);

      // The end-trans presenter and the streamer presenter take the same six providers, listed in
      // a different order.
      this.endTransPresenterMembersInjector =
          EndTransPresenter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideEventBusProvider,
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              provideSceneServiceProvider,
              DaggerLiveServicesComponent.this.provideTranslationServiceProvider,
              DaggerLiveServicesComponent.this.provideStreamServiceProvider,
              provideAppCompatActivityProvider);

      this.streamerPresenterMembersInjector =
          StreamerPresenter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              DaggerLiveServicesComponent.this.provideEventBusProvider,
              provideSceneServiceProvider,
              DaggerLiveServicesComponent.this.provideTranslationServiceProvider,
              DaggerLiveServicesComponent.this.provideStreamServiceProvider,
              provideAppCompatActivityProvider);

      // Stickers presenter is built from user, gifts, translation, streams, activity and repo.
      this.stickersPresenterMembersInjector =
          StickersPresenter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              DaggerLiveServicesComponent.this.provideGiftsServiceProvider,
              DaggerLiveServicesComponent.this.provideTranslationServiceProvider,
              DaggerLiveServicesComponent.this.provideStreamServiceProvider,
              provideAppCompatActivityProvider,
              DaggerLiveServicesComponent.this.provideRepoServiceProvider);

      this.stickersPagerAdapterMembersInjector =
          StickersPagerAdapter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideGiftsServiceProvider);

      // The sticker page fragment takes gifts and streams. StickerSticker below adds stat.
      this.stickerPageFragmentMembersInjector =
          StickerPageFragment_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideGiftsServiceProvider,
              DaggerLiveServicesComponent.this.provideStreamServiceProvider);

      this.stickerStickerMembersInjector =
          StickerSticker_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideStatServiceProvider,
              DaggerLiveServicesComponent.this.provideGiftsServiceProvider,
              DaggerLiveServicesComponent.this.provideStreamServiceProvider);

      // Same eight providers as the user streams and stream list presenters, in the same order.
      this.notifPresenterMembersInjector =
          NotifPresenter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideTranslationServiceProvider,
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              DaggerLiveServicesComponent.this.provideUserServiceProvider2,
              DaggerLiveServicesComponent.this.provideStreamServiceProvider,
              DaggerLiveServicesComponent.this.provideRepoServiceProvider,
              provideAppCompatActivityProvider,
              DaggerLiveServicesComponent.this.provideEventBusProvider,
              provideSceneServiceProvider);

      this.streamListPresenterMembersInjector =
          StreamListPresenter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideTranslationServiceProvider,
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              DaggerLiveServicesComponent.this.provideUserServiceProvider2,
              DaggerLiveServicesComponent.this.provideStreamServiceProvider,
              DaggerLiveServicesComponent.this.provideRepoServiceProvider,
              provideAppCompatActivityProvider,
              DaggerLiveServicesComponent.this.provideEventBusProvider,
              provideSceneServiceProvider);

      // The notif view and the stream list view take scene and settings.
      this.notifViewMembersInjector =
          NotifView_MembersInjector.create(
              provideSceneServiceProvider,
              DaggerLiveServicesComponent.this.provideSettingsServiceProvider);

      // Start presenter gets seven providers: user, scene, gifts, translation, streams, activity
      // and repo.
      this.startPresenterMembersInjector =
          StartPresenter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              provideSceneServiceProvider,
              DaggerLiveServicesComponent.this.provideGiftsServiceProvider,
              DaggerLiveServicesComponent.this.provideTranslationServiceProvider,
              DaggerLiveServicesComponent.this.provideStreamServiceProvider,
              provideAppCompatActivityProvider,
              DaggerLiveServicesComponent.this.provideRepoServiceProvider);

      // The balance presenter takes user, gifts, scene and activity.
      this.balancePresenterMembersInjector =
          BalancePresenter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              DaggerLiveServicesComponent.this.provideGiftsServiceProvider,
              provideSceneServiceProvider,
              provideAppCompatActivityProvider);

      // SupCommentDisplay takes scene, user and bus.
      this.supCommentDisplayMembersInjector =
          SupCommentDisplay_MembersInjector.create(
              provideSceneServiceProvider,
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              DaggerLiveServicesComponent.this.provideEventBusProvider);

      // AnyPresenter takes scene and streams only.
      this.anyPresenterMembersInjector =
          AnyPresenter_MembersInjector.create(
              provideSceneServiceProvider,
              DaggerLiveServicesComponent.this.provideStreamServiceProvider);

      // The income and level presenters take the same five providers in the same order: user,
      // settings, gifts, scene and activity.
      this.incomePresenterMembersInjector =
          IncomePresenter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              DaggerLiveServicesComponent.this.provideSettingsServiceProvider,
              DaggerLiveServicesComponent.this.provideGiftsServiceProvider,
              provideSceneServiceProvider,
              provideAppCompatActivityProvider);

      this.levelPresenterMembersInjector =
          LevelPresenter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              DaggerLiveServicesComponent.this.provideSettingsServiceProvider,
              DaggerLiveServicesComponent.this.provideGiftsServiceProvider,
              provideSceneServiceProvider,
              provideAppCompatActivityProvider);

      // FriendChat and SubscribeChat take the same streams, user and scene providers.
      this.friendChatMembersInjector =
          FriendChat_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideStreamServiceProvider,
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              provideSceneServiceProvider);

      this.subscribeChatMembersInjector =
          SubscribeChat_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideStreamServiceProvider,
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              provideSceneServiceProvider);

      // VkBalance presenter has the same seven providers as the swipe presenter, in a different
      // order.
      this.vkBalancePresenterMembersInjector =
          VkBalancePresenter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              DaggerLiveServicesComponent.this.provideGiftsServiceProvider,
              DaggerLiveServicesComponent.this.provideTranslationServiceProvider,
              DaggerLiveServicesComponent.this.provideStreamServiceProvider,
              provideAppCompatActivityProvider,
              DaggerLiveServicesComponent.this.provideRepoServiceProvider,
              provideSceneServiceProvider);

      this.wrapperViewMembersInjector = WrapperView_MembersInjector.create(provideSceneServiceProvider);

      // The reply view, stream view and rate view take the same four providers: scene, settings,
      // stat and bus.
      this.replyViewMembersInjector =
          ReplyView_MembersInjector.create(
              provideSceneServiceProvider,
              DaggerLiveServicesComponent.this.provideSettingsServiceProvider,
              DaggerLiveServicesComponent.this.provideStatServiceProvider,
              DaggerLiveServicesComponent.this.provideEventBusProvider);

      this.streamListViewMembersInjector =
          StreamListView_MembersInjector.create(
              provideSceneServiceProvider,
              DaggerLiveServicesComponent.this.provideSettingsServiceProvider);

      // The video view takes scene and streams.
      this.videoViewMembersInjector =
          VideoView_MembersInjector.create(
              provideSceneServiceProvider,
              DaggerLiveServicesComponent.this.provideStreamServiceProvider);

      // The video presenter takes both user providers, plus settings, scene, translation, streams
      // and activity.
      this.videoPresenterMembersInjector =
          VideoPresenter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              DaggerLiveServicesComponent.this.provideSettingsServiceProvider,
              provideSceneServiceProvider,
              DaggerLiveServicesComponent.this.provideTranslationServiceProvider,
              DaggerLiveServicesComponent.this.provideUserServiceProvider2,
              DaggerLiveServicesComponent.this.provideStreamServiceProvider,
              provideAppCompatActivityProvider);

      this.streamViewMembersInjector =
          StreamView_MembersInjector.create(
              provideSceneServiceProvider,
              DaggerLiveServicesComponent.this.provideSettingsServiceProvider,
              DaggerLiveServicesComponent.this.provideStatServiceProvider,
              DaggerLiveServicesComponent.this.provideEventBusProvider);

      // TopOwnersUser, TopOwnersFriends, TopOwnersFriends2 and TopOwnersFriend each take scene and
      // UserService.
      this.topOwnersUserMembersInjector =
          TopOwnersUser_MembersInjector.create(
              provideSceneServiceProvider, DaggerLiveServicesComponent.this.provideUserServiceProvider);

      this.topOwnersFriendsMembersInjector =
          TopOwnersFriends_MembersInjector.create(
              provideSceneServiceProvider, DaggerLiveServicesComponent.this.provideUserServiceProvider);

      this.topOwnersFriends2MembersInjector =
          TopOwnersFriends2_MembersInjector.create(
              provideSceneServiceProvider, DaggerLiveServicesComponent.this.provideUserServiceProvider);

      // The top owners presenter takes no scene service, but it does take both user providers.
      this.topOwnersPresenterMembersInjector =
          TopOwnersPresenter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideTranslationServiceProvider,
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              DaggerLiveServicesComponent.this.provideUserServiceProvider2,
              DaggerLiveServicesComponent.this.provideStreamServiceProvider,
              DaggerLiveServicesComponent.this.provideRepoServiceProvider,
              provideAppCompatActivityProvider);

      this.topOwnersFriendMembersInjector =
          TopOwnersFriend_MembersInjector.create(
              provideSceneServiceProvider, DaggerLiveServicesComponent.this.provideUserServiceProvider);

      // Browser presenter receives user, gifts, translation, streams, activity, repo and scene.
      this.browserPresenterMembersInjector =
          BrowserPresenter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              DaggerLiveServicesComponent.this.provideGiftsServiceProvider,
              DaggerLiveServicesComponent.this.provideTranslationServiceProvider,
              DaggerLiveServicesComponent.this.provideStreamServiceProvider,
              provideAppCompatActivityProvider,
              DaggerLiveServicesComponent.this.provideRepoServiceProvider,
              provideSceneServiceProvider);

      // VloggerSpect takes scene, settings and UserService.
      this.vloggerSpectMembersInjector =
          VloggerSpect_MembersInjector.create(
              provideSceneServiceProvider,
              DaggerLiveServicesComponent.this.provideSettingsServiceProvider,
              DaggerLiveServicesComponent.this.provideUserServiceProvider);

      this.seeFrameLayoutMembersInjector =
          SeeFrameLayout_MembersInjector.create(
              provideSceneServiceProvider,
              DaggerLiveServicesComponent.this.provideEventBusProvider,
              DaggerLiveServicesComponent.this.provideSettingsServiceProvider,
              DaggerLiveServicesComponent.this.provideStatServiceProvider);

      this.anyViewMembersInjector = AnyView_MembersInjector.create(provideSceneServiceProvider);

      // The streamer view, live error and live error full take the bus only.
      this.streamerViewMembersInjector =
          StreamerView_MembersInjector.create(DaggerLiveServicesComponent.this.provideEventBusProvider);

      this.liveErrorMembersInjector =
          LiveError_MembersInjector.create(DaggerLiveServicesComponent.this.provideEventBusProvider);

      this.vkBalanceViewMembersInjector =
          VkBalanceView_MembersInjector.create(provideSceneServiceProvider);

      this.liveErrorFullMembersInjector =
          LiveErrorFull_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideEventBusProvider);

      // Settings view takes settings then scene; these are the only inputs.
      this.settingsViewMembersInjector =
          SettingsView_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideSettingsServiceProvider,
              provideSceneServiceProvider);

      // StreamerSheetFragmentRec takes scene and bus.
      this.streamerSheetFragmentRecMembersInjector =
          StreamerSheetFragmentRec_MembersInjector.create(
              provideSceneServiceProvider, DaggerLiveServicesComponent.this.provideEventBusProvider);

      this.streamerSheetPresenterMembersInjector =
          StreamerSheetPresenter_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              DaggerLiveServicesComponent.this.provideEventBusProvider,
              provideSceneServiceProvider,
              DaggerLiveServicesComponent.this.provideTranslationServiceProvider,
              DaggerLiveServicesComponent.this.provideStreamServiceProvider,
              provideAppCompatActivityProvider);

      // The streamer sheet main user view takes user, bus and scene; the subs view below takes
      // scene alone.
      this.streamerSheetUserMainViewMembersInjector =
          StreamerSheetUserMainView_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideUserServiceProvider,
              DaggerLiveServicesComponent.this.provideEventBusProvider,
              provideSceneServiceProvider);

      this.streamerSheetUserSubsViewMembersInjector =
          StreamerSheetUserSubsView_MembersInjector.create(provideSceneServiceProvider);

      // The donator view takes user and scene.
      this.streamerSheetUserDonatorViewMembersInjector =
          StreamerSheetUserDonatorView_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideUserServiceProvider, provideSceneServiceProvider);

      this.aboutFanViewMembersInjector = AboutFanView_MembersInjector.create(provideSceneServiceProvider);

      this.streamerSheetDonatorsEmptyViewMembersInjector =
          StreamerSheetDonatorsEmptyView_MembersInjector.create(provideSceneServiceProvider);

      this.rateViewMembersInjector =
          RateView_MembersInjector.create(
              provideSceneServiceProvider,
              DaggerLiveServicesComponent.this.provideSettingsServiceProvider,
              DaggerLiveServicesComponent.this.provideStatServiceProvider,
              DaggerLiveServicesComponent.this.provideEventBusProvider);

      this.levelViewMembersInjector = LevelView_MembersInjector.create(provideSceneServiceProvider);

      // This listener service takes only the outer notify provider. Even so, its injector is
      // reachable only through an activity component.
      this.myInstanceIDListenerServiceMembersInjector =
          MyInstanceIDListenerService_MembersInjector.create(
              DaggerLiveServicesComponent.this.provideNotifyServiceProvider);
    }

    @Override
    public void inject(TutorialPresenter tutorialPresenter) {
      // The tutorial presenter receives this activity's scene service along with shared stat and
      // user.
      tutorialPresenterMembersInjector.injectMembers(tutorialPresenter);
    }

    @Override
    public void inject(MainActivity mainActivity) {
      // MainActivity receives the scene service scoped to this component, so views injected
      // through the same component see that same SceneService.
      mainActivityMembersInjector.injectMembers(mainActivity);
    }

    @Override
    public void inject(NavigationViewLive navigationViewLive) {
      navigationViewLiveMembersInjector.injectMembers(navigationViewLive);
    }

    @Override
    public void inject(NavigationPresenter navigationPresenter) {
      // Both user providers reach the navigation presenter here.
      navigationPresenterMembersInjector.injectMembers(navigationPresenter);
    }

    @Override
    public void inject(UserPopupPresenter userPopupPresenter) {
      userPopupPresenterMembersInjector.injectMembers(userPopupPresenter);
    }

    @Override
    public void inject(UserStreamsPresenter userStreamsPresenter) {
      // The activity provider returns the AppCompatActivity held by this component's
      // ActivityModule.
      userStreamsPresenterMembersInjector.injectMembers(userStreamsPresenter);
    }

    @Override
    public void inject(StartView startView) {
      startViewMembersInjector.injectMembers(startView);
    }

    @Override
    public void inject(SwipeView swipeView) {
      swipeViewMembersInjector.injectMembers(swipeView);
    }

    @Override
    public void inject(SwipePresenter swipePresenter) {
      // The swipe presenter gets seven providers, mixing shared services with this activity's
      // scene and activity.
      swipePresenterMembersInjector.injectMembers(swipePresenter);
    }

    @Override
    public void inject(SwipePagerAdapter swipePagerAdapter) {
      swipePagerAdapterMembersInjector.injectMembers(swipePagerAdapter);
    }

    @Override
    public void inject(TranslateView translateView) {
      translateViewMembersInjector.injectMembers(translateView);
    }

    @Override
    public void inject(TranslatePresenter translatePresenter) {
      // The translate presenter is filled from this activity's scene and activity providers plus
      // shared user, translation and streams.
      translatePresenterMembersInjector.injectMembers(translatePresenter);
    }

    @Override
    public void inject(StreamPresenter streamPresenter) {
      streamPresenterMembersInjector.injectMembers(streamPresenter);
    }

    @Override
    public void inject(SettingsPresenter settingsPresenter) {
      settingsPresenterMembersInjector.injectMembers(settingsPresenter);
    }

    @Override
    public void inject(SeePresenter seePresenter) {
      // The see presenter gets the shared instances, including the LiveUserService, and this
      // activity's scene service.
      seePresenterMembersInjector.injectMembers(seePresenter);
    }

    @Override
    public void inject(SeeView seeView) {
      seeViewMembersInjector.injectMembers(seeView);
    }

    @Override
    public void inject(ChatPresenter chatPresenter) {
      // The chat presenter gets no scene service from this injector.
      chatPresenterMembersInjector.injectMembers(chatPresenter);
    }

    @Override
    public void inject(HeartsPresenter heartsPresenter) {
      heartsPresenterMembersInjector.injectMembers(heartsPresenter);
    }

    @Override
    public void inject(ReplyPresenter replyPresenter) {
      replyPresenterMembersInjector.injectMembers(replyPresenter);
    }

    @Override
    public void inject(AnnounceChat announceChat) {
      announceChatMembersInjector.injectMembers(announceChat);
    }

    @Override
    public void inject(CommentChat commentChat) {
      commentChatMembersInjector.injectMembers(commentChat);
    }

    @Override
    public void inject(EmptyChat emptyChat) {
      emptyChatMembersInjector.injectMembers(emptyChat);
    }

    @Override
    public void inject(SpectPresenter spectContract) {
      // The parameter is named spectContract, but the type is SpectPresenter and the spect
      // presenter injector handles it.
      spectPresenterMembersInjector.injectMembers(spectContract);
    }

    @Override
    public void inject(UserSpect userSpect) {
      userSpectMembersInjector.injectMembers(userSpect);
    }

    @Override
    public void inject(MoreSpect moreSpect) {
      moreSpectMembersInjector.injectMembers(moreSpect);
    }

    @Override
    public void inject(GiftsPresenter giftsContract) {
      // The parameter is named giftsContract, but the gifts presenter injector with its ten
      // providers fills it.
      giftsPresenterMembersInjector.injectMembers(giftsContract);
    }

    @Override
    public void inject(GiftGift giftGift) {
      giftGiftMembersInjector.injectMembers(giftGift);
    }

    @Override
    public void inject(BalanceGift balanceGift) {
      balanceGiftMembersInjector.injectMembers(balanceGift);
    }

    @Override
    public void inject(GiftDisplay giftDisplay) {
      giftDisplayMembersInjector.injectMembers(giftDisplay);
    }

    @Override
    public void inject(EndPresenter endPresenter) {
      // The end presenter shares its scene service with every other object injected by this
      // component.
      endPresenterMembersInjector.injectMembers(endPresenter);
    }

    @Override
    public void inject(DonatorsPresenter donatorsPresenter) {
      donatorsPresenterMembersInjector.injectMembers(donatorsPresenter);
    }

    @Override
    public void inject(GiftPageFragment giftPageFragment) {
      giftPageFragmentMembersInjector.injectMembers(giftPageFragment);
    }

    @Override
    public void inject(GiftsPagerAdapter giftsPagerAdapter) {
      giftsPagerAdapterMembersInjector.injectMembers(giftsPagerAdapter);
    }

    @Override
    public void inject(DonatorsUserPresenter donatorsUserPresenter) {
      donatorsUserPresenterMembersInjector.injectMembers(donatorsUserPresenter);
    }

    @Override
    public void inject(EndTransPresenter endTransPresenter) {
      // The end-trans presenter gets the bus as its first input, unlike the end presenter.
      endTransPresenterMembersInjector.injectMembers(endTransPresenter);
    }

    @Override
    public void inject(StreamerPresenter streamerPresenter) {
      streamerPresenterMembersInjector.injectMembers(streamerPresenter);
    }

    @Override
    public void inject(StickersPresenter stickersPresenter) {
      stickersPresenterMembersInjector.injectMembers(stickersPresenter);
    }

    @Override
    public void inject(StickersPagerAdapter stickersPagerAdapter) {
      stickersPagerAdapterMembersInjector.injectMembers(stickersPagerAdapter);
    }

    @Override
    public void inject(StickerPageFragment stickerPageFragment) {
      stickerPageFragmentMembersInjector.injectMembers(stickerPageFragment);
    }

    @Override
    public void inject(StickerSticker stickerSticker) {
      stickerStickerMembersInjector.injectMembers(stickerSticker);
    }

    @Override
    public void inject(NotifPresenter notifPresenter) {
      // This uses the same provider set as the stream list presenter, so both see identical
      // instances within one activity component.
      notifPresenterMembersInjector.injectMembers(notifPresenter);
    }

    @Override
    public void inject(StreamListPresenter streamListPresenter) {
      streamListPresenterMembersInjector.injectMembers(streamListPresenter);
    }

    @Override
    public void inject(NotifView notifView) {
      notifViewMembersInjector.injectMembers(notifView);
    }

    @Override
    public void inject(StartPresenter startPresenter) {
      startPresenterMembersInjector.injectMembers(startPresenter);
    }

    @Override
    public void inject(BalancePresenter balancePresenter) {
      // The balance presenter gets no translation or repo service.
      balancePresenterMembersInjector.injectMembers(balancePresenter);
    }

    @Override
    public void inject(SupCommentDisplay supCommentDisplay) {
      supCommentDisplayMembersInjector.injectMembers(supCommentDisplay);
    }

    @Override
    public void inject(AnyPresenter anyPresenter) {
      anyPresenterMembersInjector.injectMembers(anyPresenter);
    }

    @Override
    public void inject(IncomePresenter incomePresenter) {
      incomePresenterMembersInjector.injectMembers(incomePresenter);
    }

    @Override
    public void inject(LevelPresenter levelPresenter) {
      // Same inputs as the income presenter, so both see the same instances within one activity
      // component.
      levelPresenterMembersInjector.injectMembers(levelPresenter);
    }

    @Override
    public void inject(FriendChat friendChat) {
      friendChatMembersInjector.injectMembers(friendChat);
    }

    @Override
    public void inject(SubscribeChat subscribeChat) {
      subscribeChatMembersInjector.injectMembers(subscribeChat);
    }

    @Override
    public void inject(VkBalancePresenter vkBalancePresenter) {
      vkBalancePresenterMembersInjector.injectMembers(vkBalancePresenter);
    }

    @Override
    public void inject(WrapperView wrapperView) {
      // The wrapper view receives the scene service only.
      wrapperViewMembersInjector.injectMembers(wrapperView);
    }

    @Override
    public void inject(ReplyView replyView) {
      replyViewMembersInjector.injectMembers(replyView);
    }

    @Override
    public void inject(StreamListView streamListView) {
      streamListViewMembersInjector.injectMembers(streamListView);
    }

    @Override
    public void inject(SceneServiceMock sceneServiceMock) {
      // This delegates to the outer injector, so a SceneServiceMock injected here also gets
      // app-level services only and never this activity's SceneService.
      DaggerLiveServicesComponent.this.sceneServiceMockMembersInjector.injectMembers(sceneServiceMock);
    }

    @Override
    public void inject(VideoView videoView) {
      videoViewMembersInjector.injectMembers(videoView);
    }

    @Override
    public void inject(VideoPresenter videoPresenter) {
      // Seven providers fill the video presenter, including both user providers.
      videoPresenterMembersInjector.injectMembers(videoPresenter);
    }

    @Override
    public void inject(StreamView streamView) {
      streamViewMembersInjector.injectMembers(streamView);
    }

    @Override
    public void inject(TopOwnersUser topOwnersUser) {
      topOwnersUserMembersInjector.injectMembers(topOwnersUser);
    }

    @Override
    public void inject(TopOwnersFriends topOwnersFriends) {
      topOwnersFriendsMembersInjector.injectMembers(topOwnersFriends);
    }

    @Override
    public void inject(TopOwnersFriends2 topOwnersFriends2) {
      topOwnersFriends2MembersInjector.injectMembers(topOwnersFriends2);
    }

    @Override
    public void inject(TopOwnersPresenter topOwnersPresenter) {
      // The top owners presenter's six inputs include the activity, but not the scene service.
      topOwnersPresenterMembersInjector.injectMembers(topOwnersPresenter);
    }

    @Override
    public void inject(TopOwnersFriend topOwnersFriend) {
      topOwnersFriendMembersInjector.injectMembers(topOwnersFriend);
    }

    @Override
    public void inject(BrowserPresenter browserPresenter) {
      // Browser presenter gets the same seven inputs as the VkBalance and swipe presenters.
      browserPresenterMembersInjector.injectMembers(browserPresenter);
    }

    @Override
    public void inject(VloggerSpect vloggerSpect) {
      vloggerSpectMembersInjector.injectMembers(vloggerSpect);
    }

    @Override
    public void inject(SeeFrameLayout seeFrameLayout) {
      seeFrameLayoutMembersInjector.injectMembers(seeFrameLayout);
    }

    @Override
    public void inject(AnyView anyView) {
      anyViewMembersInjector.injectMembers(anyView);
    }

    @Override
    public void inject(StreamerView streamerView) {
      streamerViewMembersInjector.injectMembers(streamerView);
    }

    @Override
    public void inject(VotePackElement votePackElement) {
      // noOp injects nothing, so VotePackElement gets no dependencies from this component.
      MembersInjectors.<VotePackElement>noOp().injectMembers(votePackElement);
    }

    @Override
    public void inject(LiveError liveError) {
      // The error widgets get only the shared bus.
      liveErrorMembersInjector.injectMembers(liveError);
    }

    @Override
    public void inject(VkBalanceView vkBalanceView) {
      vkBalanceViewMembersInjector.injectMembers(vkBalanceView);
    }

    @Override
    public void inject(LiveErrorFull liveErrorFull) {
      liveErrorFullMembersInjector.injectMembers(liveErrorFull);
    }

    @Override
    public void inject(SettingsView settingsView) {
      // The settings view receives shared settings and this activity's scene service.
      settingsViewMembersInjector.injectMembers(settingsView);
    }

    @Override
    public void inject(StreamerSheetFragmentRec streamerSheetFragmentRec) {
      streamerSheetFragmentRecMembersInjector.injectMembers(streamerSheetFragmentRec);
    }

    @Override
    public void inject(StreamerSheetPresenter streamerSheetPresenter) {
      // The streamer sheet presenter takes six providers, the same set as the streamer presenter.
      streamerSheetPresenterMembersInjector.injectMembers(streamerSheetPresenter);
    }

    @Override
    public void inject(StreamerSheetUserMainView streamerSheetUserMainView) {
      streamerSheetUserMainViewMembersInjector.injectMembers(streamerSheetUserMainView);
    }

    @Override
    public void inject(StreamerSheetUserSubsView streamerSheetUserSubsView) {
      streamerSheetUserSubsViewMembersInjector.injectMembers(streamerSheetUserSubsView);
    }

    @Override
    public void inject(StreamerSheetUserDonatorView streamerSheetUserDonatorView) {
      // The donator view takes the UserService provider, not the LiveUserService one.
      streamerSheetUserDonatorViewMembersInjector.injectMembers(streamerSheetUserDonatorView);
    }

    @Override
    public void inject(AboutFanView aboutFanView) {
      aboutFanViewMembersInjector.injectMembers(aboutFanView);
    }

    @Override
    public void inject(StreamerSheetDonatorsEmptyView streamerSheetDonatorsEmptyView) {
      streamerSheetDonatorsEmptyViewMembersInjector.injectMembers(streamerSheetDonatorsEmptyView);
    }

    @Override
    public void inject(RateView rateView) {
      // The rate view gets scene, settings, stat and bus.
      rateViewMembersInjector.injectMembers(rateView);
    }

    @Override
    public void inject(LevelView levelView) {
      // The level view takes the scene service alone, unlike the level presenter's five inputs.
      levelViewMembersInjector.injectMembers(levelView);
    }

    @Override
    public void inject(MyInstanceIDListenerService myInstanceIDListenerService) {
      // Injects the shared notify service; this activity component adds nothing of its own here.
      myInstanceIDListenerServiceMembersInjector.injectMembers(myInstanceIDListenerService);
    }
  }
}
