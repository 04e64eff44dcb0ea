/*
 * Defines the app's dependency-injection component tree as nested Dagger/Hilt components.
 * SingletonC is the root, with ActivityRetainedC and ServiceC as its children. ActivityC and
 * ViewModelC sit under ActivityRetainedC, FragmentC and ViewC sit under ActivityC, and
 * ViewWithFragmentC sits under FragmentC. Each parent adopts a child by installing one of the
 * small builder modules at the bottom, which bind that child's Builder to the matching Hilt
 * builder interface. A child sees every binding of its ancestors, so the component a module is
 * listed on decides which classes can receive its objects. The entry-point interfaces are how
 * Hilt's component managers reach builders and factories at runtime, and the injector interfaces
 * name the classes that receive injected members from each component.
 */
package com.jalverel.helpontour;

import com.jalverel.helpontour.core.di.RepositoryModule;
import com.jalverel.helpontour.core.di.SingletonModule;
import com.jalverel.helpontour.core.di.UseCaseFragmentModule;
import com.jalverel.helpontour.core.di.UseCaseModule;
import com.jalverel.helpontour.core.services.audioPlayer.AudioPlayerService_GeneratedInjector;
import com.jalverel.helpontour.data.achievements.AchievementsDataModule;
import com.jalverel.helpontour.data.album.AlbumDataModule;
import com.jalverel.helpontour.data.block.BlockDataModule;
import com.jalverel.helpontour.data.chatMessages.ChatMessagesDataModule;
import com.jalverel.helpontour.data.comments.CommentsDataModule;
import com.jalverel.helpontour.data.configuration.ConfigurationDataModule;
import com.jalverel.helpontour.data.fanlivestream.FanLiveStreamDataModule;
import com.jalverel.helpontour.data.like.LikeDataModule;
import com.jalverel.helpontour.data.loyalty.LoyaltyDataModule;
import com.jalverel.helpontour.data.notification.NotificationDataModule;
import com.jalverel.helpontour.data.notificationsSettings.NotificationsSettingsDataModule;
import com.jalverel.helpontour.data.post.PostDataModule;
import com.jalverel.helpontour.data.report.ReportDataModule;
import com.jalverel.helpontour.data.tour.TourDataModule;
import com.jalverel.helpontour.data.user.UserDataModule;
import com.jalverel.helpontour.data.waitingRoom.WaitingRoomDataModule;
import com.jalverel.helpontour.domain.audioPlayer.AudioPlayerDomainModule;
import com.jalverel.helpontour.domain.block.MessagesDataModule;
import com.jalverel.helpontour.domain.buildconfig.BuildConfigModule;
import com.jalverel.helpontour.domain.chatMessages.ChatMessagesDomainModule;
import com.jalverel.helpontour.domain.comment.CommentDomainModule;
import com.jalverel.helpontour.domain.configuration.ConfigurationModule;
import com.jalverel.helpontour.domain.dateOfBirth.DateOfBirthDomainModule;
import com.jalverel.helpontour.domain.devTools.DevToolsDomainModule;
import com.jalverel.helpontour.domain.fanlivestream.FanLiveStreamDomainModule;
import com.jalverel.helpontour.domain.like.LikeDomainModule;
import com.jalverel.helpontour.domain.loyalty.LoyaltyDomainModule;
import com.jalverel.helpontour.domain.notification.NotificationDomainModule;
import com.jalverel.helpontour.domain.notificationsSettings.NotificationsSettingsDomainModule;
import com.jalverel.helpontour.domain.post.PostDomainModule;
import com.jalverel.helpontour.domain.pushNotifications.PushNotificationsDomainModule;
import com.jalverel.helpontour.domain.report.ReportDomainModule;
import com.jalverel.helpontour.domain.tour.TourDomainModule;
import com.jalverel.helpontour.domain.user.UserDomainModule;
import com.jalverel.helpontour.domain.waitingRoom.WaitingRoomDomainModule;
import com.jalverel.helpontour.domain.websocket.WebSocketModule;
import com.jalverel.helpontour.presentation.features.devTools.ComponentsActivity_GeneratedInjector;
import com.jalverel.helpontour.presentation.features.devTools.changeEnvironment.ChangeEnvironmentActivity_GeneratedInjector;
import com.jalverel.helpontour.presentation.features.devTools.changeEnvironment.ChangeEnvironmentViewModel_HiltModules;
import com.jalverel.helpontour.presentation.features.main.MainActivity_GeneratedInjector;
import com.jalverel.helpontour.presentation.features.main.MainViewModel_HiltModules;
import com.jalverel.helpontour.presentation.features.main.audioPlayer.AudioPlayerFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.features.main.audioPlayer.AudioPlayerViewModel_HiltModules;
import com.jalverel.helpontour.presentation.features.main.base.BaseActivity_GeneratedInjector;
import com.jalverel.helpontour.presentation.features.main.comments.CommentsFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.features.main.comments.CommentsViewModel_HiltModules;
import com.jalverel.helpontour.presentation.features.main.fanlivestream.FanLiveStreamFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.features.main.fanlivestream.FanLiveStreamViewModel_HiltModules;
import com.jalverel.helpontour.presentation.features.main.loyalty.rewardDetails.LoyaltyRewardDetailsFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.features.main.loyalty.rewardDetails.LoyaltyRewardDetailsViewModel_HiltModules;
import com.jalverel.helpontour.presentation.features.main.loyalty.rewards.LoyaltyRewardsFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.features.main.loyalty.rewards.LoyaltyRewardsViewModel_HiltModules;
import com.jalverel.helpontour.presentation.features.main.loyalty.transactions.LoyaltyTransactionsFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.features.main.loyalty.transactions.LoyaltyTransactionsViewModel_HiltModules;
import com.jalverel.helpontour.presentation.features.main.navigation.NavigationModule;
import com.jalverel.helpontour.presentation.features.main.notifications.NotificationCenterFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.features.main.notifications.NotificationCenterViewModel_HiltModules;
import com.jalverel.helpontour.presentation.features.main.notificationsSettings.NotificationsSettingsFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.features.main.notificationsSettings.NotificationsSettingsViewModel_HiltModules;
import com.jalverel.helpontour.presentation.features.main.profile.ProfileViewModel_HiltModules;
import com.jalverel.helpontour.presentation.features.main.profile.dateOfBirth.DateOfBirthFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.features.main.profile.dateOfBirth.DateOfBirthViewModel_HiltModules;
import com.jalverel.helpontour.presentation.features.main.tour.event.TourEventFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.features.main.tour.event.TourEventViewModel_HiltModules;
import com.jalverel.helpontour.presentation.features.signup.LoginActivity_GeneratedInjector;
import com.jalverel.helpontour.presentation.features.signup.SignInFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.features.signup.SignUpFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.features.signup.WelcomePageFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.features.signup.home.HomeFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.features.signup.home.HomeViewModel_HiltModules;
import com.jalverel.helpontour.presentation.features.splash.SplashFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.features.splash.SplashViewModel_HiltModules;
import com.jalverel.helpontour.presentation.features.videoPlayer.ExoPlayerFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.features.waitingRoom.WaitingRoomFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.features.waitingRoom.WaitingRoomViewModel_HiltModules;
import com.jalverel.helpontour.presentation.legacy.modules.Browser.ModalLegacyWebBrowserFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.legacy.modules.Browser.ModalWebBrowserFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.legacy.modules.Join.JoinFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.legacy.modules.Profile.ProfileFragmentLegacy_GeneratedInjector;
import com.jalverel.helpontour.presentation.legacy.modules.Profile.ProfileTurbolinksFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.Base.UpdateUserFieldAbstractFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.ChangePassword.ChangePasswordFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.phone.ChangePhoneFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.legacy.modules.Shop.ShopFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.legacy.modules.Tours.TourFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.legacy.modules.Updates.UpdatesBaseFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.legacy.modules.Updates.UpdatesFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.legacy.modules.communityBoard.CommunityFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.legacy.modules.communityBoard.postComposer.PostComposerFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.legacy.modules.communityBoard.postComposer.PostComposerViewModelModule;
import com.jalverel.helpontour.presentation.legacy.modules.communityBoard.postComposer.PostComposerViewModel_HiltModules;
import com.jalverel.helpontour.presentation.legacy.modules.livestream.LivestreamFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.legacy.modules.membership.MembershipPurchaseFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.legacy.modules.menu.MenuBottomSheetFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.legacy.modules.menu.MenuBottomSheetViewModel_HiltModules;
import com.jalverel.helpontour.presentation.legacy.modules.publicProfile.PublicProfileFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.legacy.modules.turbolinks.TurbolinksFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.legacy.modules.verification.EmailVerificationFragment_GeneratedInjector;
import com.jalverel.helpontour.presentation.usecase.UseCasesActivityModule;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Serves only as a namespace for the nested components and modules; Dagger reads the annotations
 * on its members, and the private constructor keeps anything from creating an instance.
 */
public final class App_HiltComponents {
  private App_HiltComponents() {
  }

  /**
   * Leaf of the tree, created from FragmentC through ViewWithFragmentCBuilderModule. It installs
   * no modules and lists no injector interfaces, so anything resolved here comes from FragmentC,
   * ActivityC, ActivityRetainedC or SingletonC, including the fragment-only UseCaseFragmentModule.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Hilt's view component manager reaches this builder through the
     * ViewWithFragmentComponentBuilderEntryPoint that FragmentC implements, using the binding in
     * ViewWithFragmentCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Per-fragment component, a child of ActivityC through FragmentCBuilderModule. Each fragment
   * injector listed here, from new features and legacy modules alike, makes that fragment's inject
   * method part of this component; a Hilt fragment whose injector is absent here has no component
   * to inject it. UseCaseFragmentModule bindings are visible only to fragments and the views under
   * them. FragmentEntryPoint supplies the default ViewModel factory that fragments use, and
   * ViewWithFragmentComponentBuilderEntryPoint hands out the builder for the child
   * ViewWithFragmentC.
   */
  @Subcomponent(
      modules = {
          ViewWithFragmentCBuilderModule.class,
          UseCaseFragmentModule.class
      }
  )
  public abstract static class FragmentC implements AudioPlayerFragment_GeneratedInjector,
      CommentsFragment_GeneratedInjector,
      FanLiveStreamFragment_GeneratedInjector,
      LoyaltyRewardDetailsFragment_GeneratedInjector,
      LoyaltyRewardsFragment_GeneratedInjector,
      LoyaltyTransactionsFragment_GeneratedInjector,
      NotificationCenterFragment_GeneratedInjector,
      NotificationsSettingsFragment_GeneratedInjector,
      DateOfBirthFragment_GeneratedInjector,
      TourEventFragment_GeneratedInjector,
      SignInFragment_GeneratedInjector,
      SignUpFragment_GeneratedInjector,
      WelcomePageFragment_GeneratedInjector,
      HomeFragment_GeneratedInjector,
      SplashFragment_GeneratedInjector,
      ExoPlayerFragment_GeneratedInjector,
      WaitingRoomFragment_GeneratedInjector,
      ModalLegacyWebBrowserFragment_GeneratedInjector,
      ModalWebBrowserFragment_GeneratedInjector,
      JoinFragment_GeneratedInjector,
      ProfileFragmentLegacy_GeneratedInjector,
      ProfileTurbolinksFragment_GeneratedInjector,
      UpdateUserFieldAbstractFragment_GeneratedInjector,
      ChangePasswordFragment_GeneratedInjector,
      ChangePhoneFragment_GeneratedInjector,
      ShopFragment_GeneratedInjector,
      TourFragment_GeneratedInjector,
      UpdatesBaseFragment_GeneratedInjector,
      UpdatesFragment_GeneratedInjector,
      CommunityFragment_GeneratedInjector,
      PostComposerFragment_GeneratedInjector,
      LivestreamFragment_GeneratedInjector,
      MembershipPurchaseFragment_GeneratedInjector,
      MenuBottomSheetFragment_GeneratedInjector,
      PublicProfileFragment_GeneratedInjector,
      TurbolinksFragment_GeneratedInjector,
      EmailVerificationFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    // Obtained by Hilt's fragment component manager from ActivityC's
    // FragmentComponentBuilderEntryPoint, through the FragmentComponentBuilder binding in
    // FragmentCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Component for views whose context is an activity rather than a fragment, created as a child of
   * ActivityC via ViewCBuilderModule. It has no modules and no injectors, so it only passes on
   * ActivityC's bindings and those of its ancestors; unlike ViewWithFragmentC, it cannot see
   * UseCaseFragmentModule.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    /**
     * Reached through the ViewComponentBuilderEntryPoint on ActivityC, which is backed by the
     * binding in ViewCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Backs ViewModel creation and is a child of ActivityRetainedC, not of ActivityC, so no
   * ViewModel binding can depend on activity or fragment objects. Most feature data and domain
   * modules (tour, post, loyalty, notification, waiting room and others) are installed only here.
   * Their objects therefore reach ViewModels but not activities, fragments or services. Each
   * BindsModule adds one ViewModel to the map that HiltViewModelFactory reads through
   * ViewModelFactoriesEntryPoint; the matching KeyModule is on ActivityRetainedC.
   */
  @Subcomponent(
      modules = {
          AchievementsDataModule.class,
          AlbumDataModule.class,
          AudioPlayerDomainModule.class,
          AudioPlayerViewModel_HiltModules.BindsModule.class,
          BlockDataModule.class,
          ChangeEnvironmentViewModel_HiltModules.BindsModule.class,
          ChatMessagesDomainModule.class,
          CommentDomainModule.class,
          CommentsViewModel_HiltModules.BindsModule.class,
          ConfigurationModule.class,
          DateOfBirthDomainModule.class,
          DateOfBirthViewModel_HiltModules.BindsModule.class,
          DevToolsDomainModule.class,
          FanLiveStreamDataModule.class,
          FanLiveStreamDomainModule.class,
          FanLiveStreamViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          LikeDataModule.class,
          LikeDomainModule.class,
          LoyaltyDataModule.class,
          LoyaltyDomainModule.class,
          LoyaltyRewardDetailsViewModel_HiltModules.BindsModule.class,
          LoyaltyRewardsViewModel_HiltModules.BindsModule.class,
          LoyaltyTransactionsViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          MenuBottomSheetViewModel_HiltModules.BindsModule.class,
          MessagesDataModule.class,
          NotificationCenterViewModel_HiltModules.BindsModule.class,
          NotificationDataModule.class,
          NotificationDomainModule.class,
          NotificationsSettingsDataModule.class,
          NotificationsSettingsDomainModule.class,
          NotificationsSettingsViewModel_HiltModules.BindsModule.class,
          PostComposerViewModelModule.class,
          PostComposerViewModel_HiltModules.BindsModule.class,
          PostDataModule.class,
          PostDomainModule.class,
          ProfileViewModel_HiltModules.BindsModule.class,
          PushNotificationsDomainModule.class,
          ReportDataModule.class,
          ReportDomainModule.class,
          SplashViewModel_HiltModules.BindsModule.class,
          TourDataModule.class,
          TourDomainModule.class,
          TourEventViewModel_HiltModules.BindsModule.class,
          UseCaseModule.class,
          UserDomainModule.class,
          WaitingRoomDataModule.class,
          WaitingRoomDomainModule.class,
          WaitingRoomViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Requested for ViewModel creation through the ViewModelComponentBuilder binding from
    // ViewModelCBuilderModule, which ActivityRetainedC installs, so every ViewModelC shares one
    // retained parent per activity.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Per-activity component, a child of ActivityRetainedC through ActivityCBuilderModule. It
   * installs FragmentCBuilderModule and ViewCBuilderModule, so fragments and activity-level views
   * are built as its children and inherit its bindings. The five activity injectors are the
   * activity classes filled from here. HiltWrapper_ActivityModule adds framework bindings for the
   * activity and UseCasesActivityModule adds the app's own. The ViewModel-factory entry points
   * give Hilt the default factory and creator it needs to route activity ViewModel requests into
   * ViewModelC.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          UseCasesActivityModule.class
      }
  )
  public abstract static class ActivityC implements ComponentsActivity_GeneratedInjector,
      ChangeEnvironmentActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      BaseActivity_GeneratedInjector,
      LoginActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Hilt's activity component manager gets this builder from ActivityRetainedC's
    // ActivityComponentBuilderEntryPoint, which is backed by ActivityCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Survives configuration changes of one activity; it is a child of SingletonC via
   * ActivityRetainedCBuilderModule and the shared parent of ActivityC and ViewModelC. Bindings
   * here, such as NavigationModule and the lifecycle and saved-state wrapper modules, therefore
   * reach an activity, its fragments and its ViewModels alike. The KeyModule entries form the set
   * of ViewModel keys Hilt consults before using its own factory. For example,
   * MainViewModel_HiltModules.KeyModule here pairs with MainViewModel_HiltModules.BindsModule in
   * ViewModelC, and each of the eighteen keys listed has such a pair.
   */
  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          AudioPlayerViewModel_HiltModules.KeyModule.class,
          ChangeEnvironmentViewModel_HiltModules.KeyModule.class,
          CommentsViewModel_HiltModules.KeyModule.class,
          DateOfBirthViewModel_HiltModules.KeyModule.class,
          FanLiveStreamViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          LoyaltyRewardDetailsViewModel_HiltModules.KeyModule.class,
          LoyaltyRewardsViewModel_HiltModules.KeyModule.class,
          LoyaltyTransactionsViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          MenuBottomSheetViewModel_HiltModules.KeyModule.class,
          NavigationModule.class,
          NotificationCenterViewModel_HiltModules.KeyModule.class,
          NotificationsSettingsViewModel_HiltModules.KeyModule.class,
          PostComposerViewModel_HiltModules.KeyModule.class,
          ProfileViewModel_HiltModules.KeyModule.class,
          SplashViewModel_HiltModules.KeyModule.class,
          TourEventViewModel_HiltModules.KeyModule.class,
          WaitingRoomViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // SingletonC hands this builder to Hilt's retained component manager through its
    // ActivityRetainedComponentBuilderEntryPoint, with the binding coming from
    // ActivityRetainedCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Per-service component, a child of SingletonC via ServiceCBuilderModule. It installs no
   * modules, so the two services injected here, the messaging service and AudioPlayerService,
   * receive only bindings from SingletonC's modules. ViewModelC-only modules such as
   * AudioPlayerDomainModule are out of their reach.
   */
  @Subcomponent
  public abstract static class ServiceC implements MessagingService_GeneratedInjector,
      AudioPlayerService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    /**
     * Reached through the ServiceComponentBuilderEntryPoint that SingletonC implements, backed by
     * the binding in ServiceCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          ApplicationContextModule.class,
          BuildConfigModule.class,
          ChatMessagesDataModule.class,
          CommentsDataModule.class,
          ConfigurationDataModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          RepositoryModule.class,
          SingletonModule.class,
          UserDataModule.class,
          WebSocketModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements App_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Installed by FragmentC. Its subcomponents attribute makes ViewWithFragmentC a child of
   * whichever component installs this module, so the install site alone fixes the parent.
   */
  @dagger.Module(subcomponents = ViewWithFragmentC.class)
  interface ViewWithFragmentCBuilderModule {
    /**
     * Exposes ViewWithFragmentC's own Builder under Hilt's ViewWithFragmentComponentBuilder type,
     * so Hilt's managers can request the builder without knowing this app-specific class; each
     * builder module below follows the same pattern.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC, which makes FragmentC a per-activity child that inherits the activity
   * bindings.
   */
  @dagger.Module(subcomponents = FragmentC.class)
  interface FragmentCBuilderModule {
    /**
     * This binding is what ActivityC's FragmentComponentBuilderEntryPoint returns when a fragment
     * asks for its component.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC, so ViewC sees activity bindings but never fragment ones.
   */
  @dagger.Module(subcomponents = ViewC.class)
  interface ViewCBuilderModule {
    /**
     * Backs the ViewComponentBuilderEntryPoint on ActivityC.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, so ViewModelC and ActivityC are siblings and neither can see
   * the other's bindings.
   */
  @dagger.Module(subcomponents = ViewModelC.class)
  interface ViewModelCBuilderModule {
    /**
     * Provides the builder that the ViewModel factory uses to start a ViewModelC for each
     * ViewModel it creates.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, placing activities below the retained component so they can
   * use retained bindings such as NavigationModule.
   */
  @dagger.Module(subcomponents = ActivityC.class)
  interface ActivityCBuilderModule {
    /**
     * Backs the ActivityComponentBuilderEntryPoint that ActivityRetainedC implements.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed by SingletonC, making ActivityRetainedC a direct child of the application-wide root.
   */
  @dagger.Module(subcomponents = ActivityRetainedC.class)
  interface ActivityRetainedCBuilderModule {
    /**
     * Returned through SingletonC's ActivityRetainedComponentBuilderEntryPoint when a retained
     * component is first needed for an activity.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed by SingletonC, so services sit directly under the root and skip the activity branch
   * entirely.
   */
  @dagger.Module(subcomponents = ServiceC.class)
  interface ServiceCBuilderModule {
    /**
     * Backs SingletonC's ServiceComponentBuilderEntryPoint, which Hilt's service component manager
     * uses to build a ServiceC for each service.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
