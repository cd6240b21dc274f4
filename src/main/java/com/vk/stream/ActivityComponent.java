/*
 * Declares the activity-level Dagger subcomponent whose methods are all named inject. Each method
 * takes a screen object, such as an activity, presenter, view, list element, pager adapter,
 * service or widget, and fills its @Inject fields. The bindings come from SceneModule and
 * ActivityModule plus everything the parent LiveServicesComponent provides.
 * Live.plusActivityComponent builds one instance per call from the parent component, stores it in
 * a static field and hands it out through Live.getActivityComponent. So an inject call is only
 * possible after an activity has created the component and before Live.clearActivityComponent
 * drops it.
 */
package com.vk.stream;

import com.vk.stream.fragments.aboutfan.AboutFanView;
import com.vk.stream.fragments.balance.BalancePresenter;
import com.vk.stream.fragments.balance.element.VotePackElement;
import com.vk.stream.fragments.browser.BrowserPresenter;
import com.vk.stream.fragments.chat.ChatPresenter;
import com.vk.stream.fragments.chat.elements.AnnounceChat;
import com.vk.stream.fragments.chat.elements.CommentChat;
import com.vk.stream.fragments.chat.elements.EmptyChat;
import com.vk.stream.fragments.chat.elements.FriendChat;
import com.vk.stream.fragments.chat.elements.GiftDisplay;
import com.vk.stream.fragments.chat.elements.SubscribeChat;
import com.vk.stream.fragments.chat.elements.SupCommentDisplay;
import com.vk.stream.fragments.donators.DonatorsPresenter;
import com.vk.stream.fragments.donators.elements.DonatorsUserPresenter;
import com.vk.stream.fragments.end.EndPresenter;
import com.vk.stream.fragments.endtrans.EndTransPresenter;
import com.vk.stream.fragments.gifts.GiftsPagerAdapter;
import com.vk.stream.fragments.gifts.GiftsPresenter;
import com.vk.stream.fragments.gifts.elements.BalanceGift;
import com.vk.stream.fragments.gifts.elements.GiftGift;
import com.vk.stream.fragments.gifts.elements.GiftPageFragment;
import com.vk.stream.fragments.hearts.HeartsPresenter;
import com.vk.stream.fragments.income.IncomePresenter;
import com.vk.stream.fragments.level.LevelPresenter;
import com.vk.stream.fragments.level.LevelView;
import com.vk.stream.fragments.lists.common.StreamListPresenter;
import com.vk.stream.fragments.lists.common.StreamListView;
import com.vk.stream.fragments.lists.common.elements.AnyPresenter;
import com.vk.stream.fragments.lists.common.elements.AnyView;
import com.vk.stream.fragments.lists.common.elements.StreamPresenter;
import com.vk.stream.fragments.lists.common.elements.StreamView;
import com.vk.stream.fragments.lists.notif.NotifPresenter;
import com.vk.stream.fragments.lists.notif.NotifView;
import com.vk.stream.fragments.lists.userstreams.UserStreamsPresenter;
import com.vk.stream.fragments.rate.RateView;
import com.vk.stream.fragments.reply.ReplyPresenter;
import com.vk.stream.fragments.reply.ReplyView;
import com.vk.stream.fragments.see.SeeFrameLayout;
import com.vk.stream.fragments.see.SeePresenter;
import com.vk.stream.fragments.see.SeeView;
import com.vk.stream.fragments.settings.SettingsPresenter;
import com.vk.stream.fragments.settings.SettingsView;
import com.vk.stream.fragments.spect.SpectPresenter;
import com.vk.stream.fragments.spect.elements.MoreSpect;
import com.vk.stream.fragments.spect.elements.UserSpect;
import com.vk.stream.fragments.spect.elements.VloggerSpect;
import com.vk.stream.fragments.start.StartPresenter;
import com.vk.stream.fragments.start.StartView;
import com.vk.stream.fragments.stickers.StickersPresenter;
import com.vk.stream.fragments.swipe.SwipePagerAdapter;
import com.vk.stream.fragments.swipe.SwipePresenter;
import com.vk.stream.fragments.swipe.SwipeView;
import com.vk.stream.fragments.stickers.elements.StickerSticker;
import com.vk.stream.fragments.stickers.page.StickerPageFragment;
import com.vk.stream.fragments.stickers.page.StickersPagerAdapter;
import com.vk.stream.fragments.streamer.StreamerPresenter;
import com.vk.stream.fragments.streamer.StreamerView;
import com.vk.stream.fragments.streamersheet.StreamerSheetFragmentRec;
import com.vk.stream.fragments.streamersheet.StreamerSheetPresenter;
import com.vk.stream.fragments.streamersheet.elements.StreamerSheetDonatorsEmptyView;
import com.vk.stream.fragments.streamersheet.elements.StreamerSheetUserDonatorView;
import com.vk.stream.fragments.streamersheet.elements.StreamerSheetUserMainView;
import com.vk.stream.fragments.streamersheet.elements.StreamerSheetUserSubsView;
import com.vk.stream.fragments.topowners.TopOwnersPresenter;
import com.vk.stream.fragments.topowners.elements.TopOwnersFriend;
import com.vk.stream.fragments.topowners.elements.TopOwnersFriends;
import com.vk.stream.fragments.topowners.elements.TopOwnersFriends2;
import com.vk.stream.fragments.topowners.elements.TopOwnersUser;
import com.vk.stream.fragments.translate.TranslatePresenter;
import com.vk.stream.fragments.translate.TranslateView;
import com.vk.stream.fragments.tutorial.TutorialPresenter;
import com.vk.stream.fragments.video.VideoPresenter;
import com.vk.stream.fragments.video.VideoView;
import com.vk.stream.fragments.vkbalance.VkBalancePresenter;
import com.vk.stream.fragments.vkbalance.VkBalanceView;
import com.vk.stream.fragments.wrapper.WrapperView;
import com.vk.stream.gcm.MyInstanceIDListenerService;
import com.vk.stream.sevices.mocks.SceneServiceMock;
import com.vk.stream.sevices.modules.ActivityModule;
import com.vk.stream.sevices.modules.SceneModule;
import com.vk.stream.widgets.LiveError;
import com.vk.stream.widgets.LiveErrorFull;
import com.vk.stream.widgets.navigation.NavigationPresenter;
import com.vk.stream.widgets.navigation.NavigationViewLive;
import com.vk.stream.widgets.users.UserPopupPresenter;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent(
        modules = {
                SceneModule.class,
                ActivityModule.class

        }
)
public interface ActivityComponent {

    // Dagger matches members-injection methods by the declared parameter type. Passing a subclass
    // injects only the fields that the declared class and its superclasses mark with @Inject, so a
    // new subclass with @Inject fields of its own needs its own method here.
    void inject(MainActivity target);

    // The overloads differ only by parameter type, so Java chooses one from the static type at the
    // call site. A reference typed as a supertype such as View matches no overload here and will
    // not compile until it is cast.
    void inject(AboutFanView target);

    void inject(BalancePresenter target);

    void inject(VotePackElement target);

    void inject(BrowserPresenter target);

    void inject(ChatPresenter target);

    void inject(AnnounceChat target);

    void inject(CommentChat target);

    void inject(EmptyChat target);

    void inject(FriendChat target);

    void inject(GiftDisplay target);

    void inject(SubscribeChat target);

    void inject(SupCommentDisplay target);

    void inject(DonatorsPresenter target);

    void inject(DonatorsUserPresenter target);

    void inject(EndPresenter target);

    void inject(EndTransPresenter target);

    // Adapters and page fragments are injected the same way as presenters. Every @Inject field
    // they declare must be satisfiable from this component or its parent, or Dagger rejects the
    // whole graph.
    void inject(GiftsPagerAdapter target);

    void inject(GiftsPresenter target);

    void inject(BalanceGift target);

    void inject(GiftGift target);

    void inject(GiftPageFragment target);

    void inject(HeartsPresenter target);

    void inject(IncomePresenter target);

    void inject(LevelPresenter target);

    void inject(LevelView target);

    // A presenter and its view are injected separately and each gets only its own @Inject fields.
    // A binding scoped with ActivityScope resolves to the same object in both within one
    // component.
    void inject(StreamListPresenter target);

    void inject(StreamListView target);

    void inject(AnyPresenter target);

    void inject(AnyView target);

    void inject(StreamPresenter target);

    void inject(StreamView target);

    void inject(NotifPresenter target);

    void inject(NotifView target);

    void inject(UserStreamsPresenter target);

    void inject(RateView target);

    void inject(ReplyPresenter target);

    void inject(ReplyView target);

    void inject(SeeFrameLayout target);

    void inject(SeePresenter target);

    void inject(SeeView target);

    void inject(SettingsPresenter target);

    void inject(SettingsView target);

    void inject(SpectPresenter target);

    void inject(MoreSpect target);

    void inject(UserSpect target);

    void inject(VloggerSpect target);

    void inject(StartPresenter target);

    void inject(StartView target);

    void inject(SwipeView target);

    void inject(SwipePresenter target);

    void inject(SwipePagerAdapter target);

    void inject(StickersPresenter target);

    void inject(StickerSticker target);

    void inject(StickerPageFragment target);

    void inject(StickersPagerAdapter target);

    void inject(StreamerPresenter target);

    void inject(StreamerView target);

    void inject(StreamerSheetFragmentRec target);

    void inject(StreamerSheetPresenter target);

    void inject(StreamerSheetDonatorsEmptyView target);

    void inject(StreamerSheetUserDonatorView target);

    void inject(StreamerSheetUserMainView target);

    void inject(StreamerSheetUserSubsView target);

    void inject(TopOwnersPresenter target);

    void inject(TopOwnersFriend target);

    void inject(TopOwnersFriends2 target);

    // Only the parameter type matters to Dagger, so this differing parameter name has no effect.
    void inject(TopOwnersFriends topOwnersFriends);

    void inject(TopOwnersUser target);

    void inject(TranslatePresenter target);

    void inject(TranslateView target);

    void inject(TutorialPresenter target);

    void inject(VideoPresenter target);


    void inject(VideoView target);

    void inject(VkBalancePresenter target);

    void inject(VkBalanceView target);

    void inject(WrapperView target);

    // Injecting this service through ActivityComponent ties it to activity-level bindings, so it
    // can be injected only while an activity has created a component.
    void inject(MyInstanceIDListenerService target);

    // SceneServiceMock also has an inject method on LiveServicesComponent. The bindings it
    // receives depend on which component the caller uses, and only this one can supply SceneModule
    // and ActivityModule bindings.
    void inject(SceneServiceMock target);

    void inject(LiveError target);

    void inject(LiveErrorFull target);

    void inject(NavigationPresenter target);

    void inject(NavigationViewLive target);

    void inject(UserPopupPresenter target);
}
