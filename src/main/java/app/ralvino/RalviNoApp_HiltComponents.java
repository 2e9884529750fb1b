/*
 * Declares a Dagger component tree for the app. The @Singleton root SingletonC installs the
 * app-level modules and two builder modules, which make ActivityRetainedC and ServiceC its
 * children. ActivityRetainedC parents ActivityC and ViewModelC, ActivityC parents FragmentC and
 * ViewC, and FragmentC parents ViewWithFragmentC. Each builder module names one subcomponent and
 * uses @Binds to expose its Builder under a library builder interface, which is how a parent hands
 * out child builders. A child sees every binding of its ancestors but none of its siblings', so
 * where a binding is installed decides which components can reach it.
 */
package app.ralvino;

import app.ralvino.di.AppModule;
import app.ralvino.di.DatabaseModule;
import app.ralvino.di.NetworkModule;
import app.ralvino.di.RepositoryModule;
import app.ralvino.fcm.RalviNoMessagingService_GeneratedInjector;
import app.ralvino.ui.auth.AuthViewModel_HiltModules;
import app.ralvino.ui.common.PurchaseViewModel_HiltModules;
import app.ralvino.ui.detail.ProviderDetailViewModel_HiltModules;
import app.ralvino.ui.home.HomeViewModel_HiltModules;
import app.ralvino.ui.listing.ListingViewModel_HiltModules;
import app.ralvino.ui.onboarding.OnboardingViewModel_HiltModules;
import app.ralvino.ui.provider.ProviderApplyViewModel_HiltModules;
import app.ralvino.ui.provider.ProviderHomeViewModel_HiltModules;
import app.ralvino.ui.reveal.RevealViewModel_HiltModules;
import app.ralvino.ui.review.WriteReviewViewModel_HiltModules;
import app.ralvino.ui.settings.SettingsViewModel_HiltModules;
import app.ralvino.ui.splash.SplashViewModel_HiltModules;
import app.ralvino.ui.unlocks.MyUnlocksViewModel_HiltModules;
import app.ralvino.ui.wallet.WalletViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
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
 * Holds the module and component types; the private constructor keeps this class from ever being
 * instantiated.
 */
public final class RalviNoApp_HiltComponents {
  private RalviNoApp_HiltComponents() {
  }

  /**
   * Registers ServiceC as a child of whichever component installs this module; only SingletonC
   * installs it, so services hang directly off the root.
   */
  @Module(
      subcomponents = RalviNoApp_HiltComponents.ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(RalviNoApp_HiltComponents.ServiceC.Builder builder);
  }

  /**
   * Installed in SingletonC, which makes ActivityRetainedC the root's child and the parent of the
   * activity and view-model branches.
   */
  @Module(
      subcomponents = RalviNoApp_HiltComponents.ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(RalviNoApp_HiltComponents.ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so every ActivityC is built under an activity-retained
   * component.
   */
  @Module(
      subcomponents = RalviNoApp_HiltComponents.ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(RalviNoApp_HiltComponents.ActivityC.Builder builder);
  }

  /**
   * Also installed in ActivityRetainedC, so ViewModelC is a sibling of ActivityC rather than its
   * child, and view models cannot see bindings installed in ActivityC.
   */
  @Module(
      subcomponents = RalviNoApp_HiltComponents.ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(RalviNoApp_HiltComponents.ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC, so ViewC sits directly under an activity with no fragment in between.
   */
  @Module(
      subcomponents = RalviNoApp_HiltComponents.ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(RalviNoApp_HiltComponents.ViewC.Builder builder);
  }

  /**
   * Installed in ActivityC, which makes FragmentC a child of the activity component.
   */
  @Module(
      subcomponents = RalviNoApp_HiltComponents.FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(RalviNoApp_HiltComponents.FragmentC.Builder builder);
  }

  /**
   * FragmentC is the only component that installs this module, so ViewWithFragmentC can only be
   * built through a fragment.
   */
  @Module(
      subcomponents = RalviNoApp_HiltComponents.ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(RalviNoApp_HiltComponents.ViewWithFragmentC.Builder builder);
  }

  /**
   * Leaf component: it installs no modules, so it adds no bindings and sees only those of
   * FragmentC and its ancestors.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Besides its child builder module, FragmentC extends two entry-point interfaces, so their
   * accessor methods become methods of this component and are answered from its bindings and those
   * of its ancestors.
   */
  @Subcomponent(
      modules = RalviNoApp_HiltComponents.ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Like ViewWithFragmentC, ViewC has no modules and no children, so it only exposes bindings of
   * ActivityC and above.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Holds the BindsModule of each view model. The matching KeyModule of the same fourteen view
   * models, in the same order, is installed in ActivityRetainedC, so adding or removing a view
   * model means editing both lists.
   */
  @Subcomponent(
      modules = {
      AuthViewModel_HiltModules.BindsModule.class,
      HomeViewModel_HiltModules.BindsModule.class,
      ListingViewModel_HiltModules.BindsModule.class,
      MyUnlocksViewModel_HiltModules.BindsModule.class,
      OnboardingViewModel_HiltModules.BindsModule.class,
      ProviderApplyViewModel_HiltModules.BindsModule.class,
      ProviderDetailViewModel_HiltModules.BindsModule.class,
      ProviderHomeViewModel_HiltModules.BindsModule.class,
      PurchaseViewModel_HiltModules.BindsModule.class,
      RevealViewModel_HiltModules.BindsModule.class,
      SettingsViewModel_HiltModules.BindsModule.class,
      SplashViewModel_HiltModules.BindsModule.class,
      WalletViewModel_HiltModules.BindsModule.class,
      WriteReviewViewModel_HiltModules.BindsModule.class,
      HiltWrapper_HiltViewModelFactory_ViewModelModule.class
  }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Extending ViewModelComponentBuilder lets this Builder satisfy the @Binds in
    // ViewModelCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * ActivityC extends MainActivity_GeneratedInjector, so injectMainActivity is one of its methods
   * and can draw on bindings here and in every ancestor. Its two builder modules make FragmentC
   * and ViewC its children.
   */
  @Subcomponent(
      modules = {
      FragmentCBuilderModule.class,
      ViewCBuilderModule.class,
      HiltWrapper_ActivityModule.class,
      HiltWrapper_DefaultViewModelFactories_ActivityModule.class
  }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    // Extending ActivityComponentBuilder lets this Builder satisfy the @Binds in
    // ActivityCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Parent of both ActivityC and ViewModelC. It carries the view-model KeyModules plus the
   * saved-state and lifecycle wrapper modules, so those bindings are visible to both branches.
   */
  @Subcomponent(
      modules = {
      ActivityCBuilderModule.class,
      ViewModelCBuilderModule.class,
      AuthViewModel_HiltModules.KeyModule.class,
      HomeViewModel_HiltModules.KeyModule.class,
      ListingViewModel_HiltModules.KeyModule.class,
      MyUnlocksViewModel_HiltModules.KeyModule.class,
      OnboardingViewModel_HiltModules.KeyModule.class,
      ProviderApplyViewModel_HiltModules.KeyModule.class,
      ProviderDetailViewModel_HiltModules.KeyModule.class,
      ProviderHomeViewModel_HiltModules.KeyModule.class,
      PurchaseViewModel_HiltModules.KeyModule.class,
      RevealViewModel_HiltModules.KeyModule.class,
      SettingsViewModel_HiltModules.KeyModule.class,
      SplashViewModel_HiltModules.KeyModule.class,
      WalletViewModel_HiltModules.KeyModule.class,
      WriteReviewViewModel_HiltModules.KeyModule.class,
      HiltWrapper_SavedStateHandleModule.class,
      HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class
  }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Extending ActivityRetainedComponentBuilder lets this Builder satisfy the @Binds in
    // ActivityRetainedCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * ServiceC implements RalviNoMessagingService_GeneratedInjector. It has no modules, so the
   * service sees only root-level bindings.
   */
  @Subcomponent
  public abstract static class ServiceC implements RalviNoMessagingService_GeneratedInjector,
      ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Singleton
  @Component(
      modules = {
      AppModule.class,
      ApplicationContextModule.class,
      DatabaseModule.class,
      RalviNoApp_HiltComponents.ActivityRetainedCBuilderModule.class,
      RalviNoApp_HiltComponents.ServiceCBuilderModule.class,
      NetworkModule.class,
      RepositoryModule.class,
      HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class
  }
  )
  public abstract static class SingletonC implements RalviNoApp_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent,
      GeneratedComponent {
  }
}
