/*
 * Declares the dependency-injection component tree: a root application component, children for
 * retained activity state and for services, and below them components for activities, ViewModels,
 * fragments and views. A parent reaches a child only through a nested module whose subcomponents
 * attribute names the child and whose @Binds method exposes the child's Builder under Hilt's
 * builder interface. The component managers fetch that builder through the entry-point interfaces
 * the parent implements. Bindings flow downward, so a child sees everything its ancestors provide,
 * and a child can only be built once its parent exists.
 */
package com.obvenia.chofer;

import com.obvenia.core.database.DatabaseModule;
import com.obvenia.core.network.NetworkModule;
import com.obvenia.core.sync.SyncWorker;
import com.obvenia.feature.auth.data.AuthDataModule;
import com.obvenia.feature.auth.presentation.ChangePasswordViewModel_HiltModules;
import com.obvenia.feature.auth.presentation.ForgotPasswordViewModel_HiltModules;
import com.obvenia.feature.auth.presentation.LoginViewModel_HiltModules;
import com.obvenia.feature.auth.presentation.RegistrationViewModel_HiltModules;
import com.obvenia.feature.delivery.data.DriverTripsDataModule;
import com.obvenia.feature.delivery.presentation.DeliveryViewModel_HiltModules;
import com.obvenia.feature.delivery.presentation.DriverTripsViewModel_HiltModules;
import com.obvenia.feature.offers.data.OffersDataModule;
import com.obvenia.feature.offers.presentation.OffersViewModel_HiltModules;
import com.obvenia.feature.payments.data.PaymentsDataModule;
import com.obvenia.feature.payments.presentation.C7PaymentViewModel_HiltModules;
import com.obvenia.feature.payments.presentation.DriverProfileViewModel_HiltModules;
import com.obvenia.feature.payments.presentation.PendingPaymentsViewModel_HiltModules;
import com.obvenia.feature.routes.data.DriverDataModule;
import com.obvenia.feature.routes.presentation.DriverViewModel_HiltModules;
import com.obvenia.feature.wallet.data.WalletDataModule;
import com.obvenia.feature.wallet.presentation.WalletViewModel_HiltModules;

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
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class ObveniaApp_HiltComponents {
  /**
   * The private constructor means the class only groups the nested component and module types and
   * cannot be instantiated.
   */
  private ObveniaApp_HiltComponents() {
  }

  /**
   * Listing ServiceC as a subcomponent lets SingletonC, which installs this module, create its
   * Builder; without it a service could not be given a ServiceC.
   */
  @dagger.Module(
      subcomponents = ObveniaApp_HiltComponents.ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    /**
     * Exposes ServiceC.Builder as ServiceComponentBuilder, the type SingletonC hands out through
     * ServiceComponentBuilderEntryPoint.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed in SingletonC, which makes ActivityRetainedC a direct child of the application
   * component.
   */
  @dagger.Module(
      subcomponents = ObveniaApp_HiltComponents.ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    /**
     * Binding the concrete Builder to ActivityRetainedComponentBuilder lets the retained-component
     * manager request it by the Hilt interface through SingletonC's builder entry point.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so each ActivityC is created under a retained component and
   * sees its bindings.
   */
  @dagger.Module(
      subcomponents = ObveniaApp_HiltComponents.ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    /**
     * Returned to ActivityComponentManager through ActivityComponentBuilderEntryPoint on
     * ActivityRetainedC.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also installed in ActivityRetainedC, so ViewModelC is a sibling of ActivityC rather than its
   * child and cannot see activity bindings such as those from HiltWrapper_ActivityModule.
   */
  @dagger.Module(
      subcomponents = ObveniaApp_HiltComponents.ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    /**
     * HiltViewModelFactory uses this builder to open a ViewModelC in which the requested ViewModel
     * is constructed.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC, so a plain view gets a ViewC whose parent is the activity component.
   */
  @dagger.Module(
      subcomponents = ObveniaApp_HiltComponents.ViewC.class
  )
  abstract interface ViewCBuilderModule {
    /**
     * Fetched through ViewComponentBuilderEntryPoint, which ActivityC implements.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityC, which makes FragmentC a child of the activity component.
   */
  @dagger.Module(
      subcomponents = ObveniaApp_HiltComponents.FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    /**
     * Fetched through FragmentComponentBuilderEntryPoint on ActivityC.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed only in FragmentC, so a ViewWithFragmentC exists only below a fragment component.
   */
  @dagger.Module(
      subcomponents = ObveniaApp_HiltComponents.ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    /**
     * Fetched through ViewWithFragmentComponentBuilderEntryPoint, which FragmentC implements.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Root component with application scope. The module list is the complete set of singleton
   * bindings. Dropping a data module here fails the build wherever its types are needed. The entry
   * point interfaces let ObveniaApp, SyncWorker and the managers pull objects out without
   * constructor injection.
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          AuthDataModule.class,
          DatabaseModule.class,
          DriverDataModule.class,
          DriverTripsDataModule.class,
          ObveniaApp_HiltComponents.ActivityRetainedCBuilderModule.class,
          ObveniaApp_HiltComponents.ServiceCBuilderModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetworkModule.class,
          OffersDataModule.class,
          PaymentsDataModule.class,
          WalletDataModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements ObveniaApp_GeneratedInjector,
      SyncWorker.SyncEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ObveniaApp_HiltComponents.ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          C7PaymentViewModel_HiltModules.KeyModule.class,
          ChangePasswordViewModel_HiltModules.KeyModule.class,
          DeliveryViewModel_HiltModules.KeyModule.class,
          DriverProfileViewModel_HiltModules.KeyModule.class,
          DriverTripsViewModel_HiltModules.KeyModule.class,
          DriverViewModel_HiltModules.KeyModule.class,
          ForgotPasswordViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          OffersViewModel_HiltModules.KeyModule.class,
          PendingPaymentsViewModel_HiltModules.KeyModule.class,
          RegistrationViewModel_HiltModules.KeyModule.class,
          RootViewModel_HiltModules.KeyModule.class,
          WalletViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Built by the retained-component manager through SingletonC's
    // ActivityRetainedComponentBuilderEntryPoint, which returns it under the Hilt builder
    // interface.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Injects MainActivity through MainActivity_GeneratedInjector. It carries no scope annotation,
   * so it cannot hold scoped bindings of its own. The default-factories module and entry points
   * give the activity its ViewModel factory, which reaches ViewModelC through the parent
   * ActivityRetainedC.
   */
  @Subcomponent(
      modules =  {
          HiltWrapper_ActivityModule.class,
          ObveniaApp_HiltComponents.ViewCBuilderModule.class,
          ObveniaApp_HiltComponents.FragmentCBuilderModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Obtained by ActivityComponentManager, which takes it from ActivityRetainedC.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Child of ActivityC. Its only module opens ViewWithFragmentC, and FragmentEntryPoint lets a
   * fragment obtain its ViewModel factory from this component.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Fetched by FragmentComponentManager through ActivityC's FragmentComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Each BindsModule puts its ViewModel class into the map that HiltViewModelFactory reads through
   * ViewModelFactoriesEntryPoint. Adding a ViewModel means adding its BindsModule here and its
   * KeyModule to ActivityRetainedC, and the two lists must stay in step.
   */
  @Subcomponent(
      modules =  {
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          C7PaymentViewModel_HiltModules.BindsModule.class,
          ChangePasswordViewModel_HiltModules.BindsModule.class,
          DeliveryViewModel_HiltModules.BindsModule.class,
          DriverProfileViewModel_HiltModules.BindsModule.class,
          DriverTripsViewModel_HiltModules.BindsModule.class,
          DriverViewModel_HiltModules.BindsModule.class,
          ForgotPasswordViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          OffersViewModel_HiltModules.BindsModule.class,
          PendingPaymentsViewModel_HiltModules.BindsModule.class,
          RegistrationViewModel_HiltModules.BindsModule.class,
          RootViewModel_HiltModules.BindsModule.class,
          WalletViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Created from ActivityRetainedC, so ViewModels can use retained and application bindings,
    // including those of the SavedStateHandle module installed there.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Has no modules and no scope, so a ViewC only passes its ancestors' bindings on to a view.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Fetched through ActivityC's ViewComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Has no modules, so ObveniaMessagingService's NotificationsApi must come from bindings already
   * available in SingletonC.
   */
  @Subcomponent
  public abstract static class ServiceC implements ObveniaMessagingService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    /**
     * Bound to ServiceComponentBuilder by ServiceCBuilderModule in SingletonC.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Child of FragmentC with no modules, letting a view inside a fragment reach fragment, activity,
   * retained and application bindings.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Fetched through FragmentC's ViewWithFragmentComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }
}
