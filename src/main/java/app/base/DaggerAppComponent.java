/*
 * Wires the app's objects together by hand in Hilt's component shape. A Builder that needs the
 * application context module makes SingletonC, which makes a retained component per activity; that
 * makes activity components, which make fragment and view components. Each child holds its parent,
 * so every injector reaches the process-wide objects through singletonC. Shared objects sit behind
 * DoubleCheck providers and are built once on first use. Others, such as the sticker repository,
 * the download services and view models, are built fresh on each call. View models come from
 * ViewModelC's provider map, whose key set drives the activity's default factory.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.room.Room;

import com.faceunity.camera6.MyApplication;
import com.fenvaro.camera.beauty.fu.data.base.db.AppDatabase;
import com.faceunity.fu_ui.widget.edit.EditPreview;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import app.checksum.AppConfiguration;
import app.checksum.CameraNavigator;
import app.checksum.CameraNavigatorImpl;
import app.checksum.ConfigListener;
import app.checksum.ProviderBinder;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import worker.AppWorkerFactory;
import app.camera.settings.CameraSettingsStore;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import ads.AdController;
import app.ads.AdBannerController;
import billing.InAppBillingAndAdsManager;
import promo.PromotionAds;
import app.beauty2.BeautyViewModel;
import app.beauty2.StickerViewModel;
import app.context.ContextLoader;
import app.context.SurveyCatalog;
import app.look.LookDataFetcher;
import app.look.LookDataFlowProvider;
import app.look.LookDataInserter;
import app.look.LookDataSaver;
import app.look.LookDataDeleter;
import app.look.MakeupLookBuilder;
import app.makeup.data.BeautyDataRepositoryImpl;
import app.makeup.data.FilterRepositoryImpl;
import app.makeup.data.LookRepository;
import app.makeup.data.LookRepositoryImpl;
import app.makeup.data.LookRoomDataSource;
import app.makeup.data.LookXmlDataSource;
import app.makeup.data.MakeupRepositoryImpl;
import app.makeup.sticker.DefaultEffectsProvider;
import app.makeup.sticker.MakeupSdkBinder;
import app.makeup.sticker.MakeupSdkHolder;
import app.makeup.sticker.StickerBatchSaver;
import app.makeup.sticker.StickerCategorySaver;
import app.makeup.sticker.StickerDownloader;
import app.makeup.sticker.StickerSelector;
import app.makeup.sticker.StickerSource;
import app.makeup.sticker.StickerUpdater;
import app.media.storage.AppConfigures;
import app.preview.EditorSdkConfigurator;
import app.preview.MakeupSdkController;
import app.sticker.repository.DefaultFlowProvider;
import app.sticker.repository.FuUrlProvider;
import app.sticker.repository.HostUiBridge;
import app.sticker.repository.MakeupBundleDownloaderImpl;
import app.sticker.repository.NoOpCallbacks;
import app.sticker.repository.StickerDataRepository;
import app.sticker.repository.StickerStringRepository;
import app.sticker.source.StickerDataSource;
import makeup.bridge.BeautyRepositoryAdapter;
import makeup.bridge.BundleDownloader;
import makeup.bridge.MakeupDataLoader;
import makeup.bridge.MakeupViewPresenter;
import makeup.bridge.SdkResetter;
import makeup.bridge.SdkSuspender;
import makeup.bridge.SdkTerminator;
import makeup.filter.FilterApplier;
import makeup.shape.ShapeStateSyncer;
import makeup.state.MakeupStateSyncer;
import preferences.AppLanguagePreferences;
import sticker.AllStickerCategoriesUseCase;
import sticker.HotAndProMixStickersUseCase;
import sticker.LatestStickersUseCase;
import sticker.LocalStickersUseCase;
import sticker.StickerByBundleNameUseCase;
import com.fenvaro.camera.beauty.fu.data.base.FuRemoteDataService;
import com.fenvaro.camera.beauty.fu.data.base.task.makeup.MakeupCombDownloadWorker;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application's generated component, written out: the singleton component with the activity,
 * fragment, view and view-model components below it. Each part adds the injectors and bindings
 * of its own classes in its section.
 */
public final class DaggerAppComponent {
    /**
     * There are no instances; builder() is the only way in.
     */
    private DaggerAppComponent() {
    }

    /**
     * The usual order is builder(), then applicationContextModule(module), then build(). Each
     * build() gives a new SingletonC with its own set of once-built objects, so a second build
     * would make a second, separate set.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Holds only the context module; everything else the graph needs is made inside SingletonC
     * from that context.
     */
    public static final class Builder {
        private ApplicationContextModule applicationContextModule;

        private Builder() {
        }

        public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
            // A null module fails here at once rather than later at build().
            this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
            return this;
        }

        public SingletonC build() {
            // Building without a module throws, so applicationContextModule must be called first.
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
            return new SingletonC(applicationContextModule);
        }
    }

    /** The application's singleton component. */
    public static final class SingletonC implements GeneratedComponent, ApplicationInjector, ConfigListener,
            com.fenvaro.camera.beauty.fu.data.base.WorkInitializerHost,
            com.fenvaro.camera.makeup.commonui.startup.InAppBillingInjector,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
            dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint {
        /**
         * The module is the graph's only input, and context() reads the application context from
         * it.
         */
        private final ApplicationContextModule applicationContextModule;
        /**
         * These are providers rather than instances, so nothing is built until the first get().
         * That keeps constructing SingletonC cheap and free of ordering concerns.
         */
        private final Provider<CameraNavigator> cameraNavigatorProvider;
        private final Provider<AppWorkerFactory> workerFactoryProvider;

        SingletonC(ApplicationContextModule applicationContextModule) {
            this.applicationContextModule = applicationContextModule;
            // DoubleCheck runs the lambda on the first get() and returns that same instance
            // afterwards. It locks, so two threads racing on the first call still share one
            // navigator. The lambda calls context(), so the navigator holds the application
            // context rather than any activity.
            this.cameraNavigatorProvider = DoubleCheck.provider(() -> new CameraNavigatorImpl(context()));
            // The factory and its creator map are built once, at the first get(); the creators
            // themselves run once per worker.
            this.workerFactoryProvider = DoubleCheck.provider(() -> new AppWorkerFactory(workerCreators()));
        }

        public Context context() {
            // Each call asks the module again for the application context it was built with.
            return ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
        }

        public CameraNavigator cameraNavigator() {
            // Every caller gets this same instance, whether it sits in an activity, fragment, view
            // or view model below.
            return cameraNavigatorProvider.get();
        }

        /** One creator per worker class name; each part adds its workers here. */
        private Map<String, kotlin.jvm.functions.Function2<Context, androidx.work.WorkerParameters, androidx.work.ListenableWorker>> workerCreators() {
            // Keys are fully qualified worker class names; a second put under the same name would
            // replace the first creator.
            Map<String, kotlin.jvm.functions.Function2<Context, androidx.work.WorkerParameters, androidx.work.ListenableWorker>> creators = new HashMap<>();
            // Each creator runs only when a worker of that class is made. It gets two new download
            // services built from the server addresses in effect at that moment, while the
            // database and its DAOs are the shared ones. If the address setting changes between
            // two workers, the second worker uses the new host.
            creators.put(MakeupCombDownloadWorker.class.getName(), (ctx, params) ->
                    new MakeupCombDownloadWorker(ctx, params, ossDataService(), cdnDataService(), appDatabase().makeupDao()));
            // The sticker config worker gets a new sticker repository, the record DAO and both
            // services, main and CDN.
            creators.put(com.faceunity.fu_ui.data.remote.ConfigFileAnalysisWork.class.getName(), (ctx, params) ->
                    new com.faceunity.fu_ui.data.remote.ConfigFileAnalysisWork(ctx, params, stickerRepository(),
                            appDatabase().stickerRecordDao(), ossDataService(), cdnDataService()));
            // The use-count worker needs only the sticker repository.
            creators.put(com.faceunity.fu_ui.data.remote.RemoteUseCountAnalysisWork.class.getName(), (ctx, params) ->
                    new com.faceunity.fu_ui.data.remote.RemoteUseCountAnalysisWork(ctx, params, stickerRepository()));
            // The sticker download worker gets the repository and only the CDN service.
            creators.put(com.faceunity.fu_ui.data.remote.StickerDownloadWorker.class.getName(), (ctx, params) ->
                    new com.faceunity.fu_ui.data.remote.StickerDownloadWorker(ctx, params, stickerRepository(), cdnDataService()));
            // The map is handed over once, when the worker factory provider first runs.
            return creators;
        }

        @Override
        public void inject(MyApplication application) {
            // The first injection also triggers building the worker factory.
            ApplicationDelegateBinder.bindDelegate(application, workerFactoryProvider.get());
        }

        @Override
        public void onConfigChanged(AppConfiguration appConfiguration) {
            // Hands the changed configuration the one process-wide navigator.
            ProviderBinder.setProvider(appConfiguration, cameraNavigator());
        }

        @Override
        public void onPreviewReady(EditPreview editPreview) {
            // A null preview is skipped; otherwise its callback becomes the shared navigator.
            if (editPreview != null) {
                editPreview.fuCallback = cameraNavigator();
            }
        }

        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            // Each call returns a new builder. The holder must be given before build(), which
            // throws otherwise.
            return new ActivityRetainedComponentBuilder() {
                private SavedStateHandleHolder savedStateHandleHolder;

                @Override
                public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
                    this.savedStateHandleHolder = Preconditions.checkNotNull(holder);
                    return this;
                }

                @Override
                public ActivityRetainedComponent build() {
                    Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
                    // The retained component keeps this singleton component, so everything below
                    // it shares the same process-wide objects.
                    return new ActivityRetainedC(SingletonC.this, savedStateHandleHolder);
                }
            };
        }


        /** No @DisableFragmentGetContextFix binding: the Hilt fragment bases keep Hilt's default. */
        @Override
        public java.util.Set<Boolean> getDisableFragmentGetContextFix() {
            return Collections.emptySet();
        }

        /**
         * The store's scope runs on the IO dispatcher under a SupervisorJob, so one failing child
         * coroutine does not cancel the others.
         */
        private final Provider<CameraSettingsStore> cameraSettingsStoreProvider = DoubleCheck.provider(
                () -> new CameraSettingsStore(CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()))));

        /** The camera settings, kept for the process. */
        public CameraSettingsStore cameraSettingsStore() {
            return cameraSettingsStoreProvider.get();
        }

        /**
         * Built once, under the file name "app_database". Every DAO that the workers, repositories
         * and view models here use comes from this one instance.
         */
        private final Provider<AppDatabase> appDatabaseProvider = DoubleCheck.provider(
                () -> Room.databaseBuilder(context(), AppDatabase.class, "app_database").build());

        /** The sticker, sticker-name and makeup database, opened once for the process. */
        public AppDatabase appDatabase() {
            return appDatabaseProvider.get();
        }

        private final Provider<gallery.MediaStoreSource> mediaStoreSourceProvider = DoubleCheck.provider(
                () -> app.di.MediaStoreSourceProvider_Factory.createMediaStoreSource(context()));
        /**
         * One media database feeds both the cache DAO and the album DAO. The remote and local
         * sources share that cache DAO, and the joined source gets a scope on the Default
         * dispatcher under a SupervisorJob.
         */
        private final Provider<gallery.CompositeMediaSource> compositeMediaSourceProvider = DoubleCheck.provider(() -> {
            fenvaro.gallery.data.db.AppMediaDatabase db = app.di.AppMediaDatabaseProvider_Factory.createAppMediaDatabase(context());
            app.gallery.dao2.CacheDao cacheDao = app.di.LocalMediaDaoProvider_Factory.createLocalMediaDao(db);
            return app.di.CompositeMediaSourceProvider_Factory.createCompositeMediaSource(
                    app.di.RemoteMediaSourceProvider_Factory.createRemoteMediaSource(context(), cacheDao),
                    app.di.LocalMediaSourceProvider_Factory.createLocalMediaSource(context(), cacheDao),
                    new gallery.AlbumRepository(app.di.AlbumDaoProvider_Factory.createAlbumDao(db)),
                    CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault())));
        });

        /** The label search and categories (label tables), one for the process. */
        public gallery.MediaStoreSource mediaStoreSource() {
            return mediaStoreSourceProvider.get();
        }

        /** The media of MediaStore and the app's cache and albums, joined for search. */
        public gallery.CompositeMediaSource compositeMediaSource() {
            return compositeMediaSourceProvider.get();
        }

        /**
         * The manager interface is bound to PromotionAds, made once with the application context.
         */
        private final Provider<InAppBillingAndAdsManager> inAppBillingAndAdsManagerProvider =
                DoubleCheck.provider(() -> new PromotionAds(context()));
        /**
         * The constructor reference serves as the provider body, so the controller is made at the
         * first adController() call.
         */
        private final Provider<AdController> adControllerProvider = DoubleCheck.provider(AdBannerController::new);

        /** The one purchases-and-ads manager that the screens inject. */
        public InAppBillingAndAdsManager inAppBillingAndAdsManager() {
            // Screens, views and the start-up initializer all get this same manager through the
            // injectors below.
            return inAppBillingAndAdsManagerProvider.get();
        }

        /** The gallery and album screens' ads. */
        public AdController adController() {
            return adControllerProvider.get();
        }

        /** The camera's stickers and sticker categories (the sync and download workers write them). */
        public app.camera.settings.StickerRepository stickerRepository() {
            // Unlike the providers above, each call makes a new repository, so the sticker workers
            // and each makeup view model hold their own; they still share the one database and its
            // DAOs. The settings store is passed as a method reference, so it is looked up only
            // when the repository asks for it.
            return new app.camera.settings.StickerRepository(appDatabase().stickerDao(), appDatabase().stickerRecordDao(),
                    this::cameraSettingsStore);
        }

        /**
         * The renderer's effect session comes from its companion's getInstance(), and this one
         * controller wraps it.
         */
        private final Provider<MakeupSdkController> makeupSdkControllerProvider = DoubleCheck.provider(
                () -> new MakeupSdkController(render.EffectSessionHolder.Companion.getInstance()));

        /** The renderer's makeup, look, filter and sticker state, one for the process as the renderer is. */
        public MakeupSdkController makeupSdkController() {
            return makeupSdkControllerProvider.get();
        }

        /** The start-up initializer that sets up billing, then ads, gets the one purchases-and-ads manager. */
        @Override
        public void inject2(com.fenvaro.camera.makeup.commonui.startup.InAppBillingAndAdsInitializer initializer) {
            // This is the same manager instance the screens get.
            initializer.inAppBillingAndAdsManager = inAppBillingAndAdsManager();
        }

        /** The program's WorkManager initializer (androidx.startup) builds WorkManager on the app's worker factory. */
        @Override
        public void inject(com.fenvaro.camera.beauty.fu.data.base.MyWorkManagerInitializer initializer) {
            // Gets the same factory instance that inject(MyApplication) binds.
            initializer.workerFactory = workerFactoryProvider.get();
        }

        /**
         * Built once, around the shared navigator.
         */
        private final Provider<AppConfigures> appConfiguresProvider = DoubleCheck.provider(() -> new FuUrlProvider(cameraNavigator()));

        /** The download server's addresses, from the base-URL setting (CameraNavigatorImpl.KEY_BASE_URL). */
        public AppConfigures appConfigures() {
            return appConfiguresProvider.get();
        }

        /** The sticker and makeup download server (its main address); built per worker, so a changed setting is used. */
        public FuRemoteDataService ossDataService() {
            return remoteDataService(appConfigures().getApiHost());
        }

        /** The same server through its CDN address, which the workers try first. */
        public FuRemoteDataService cdnDataService() {
            return remoteDataService(appConfigures().getCdnUrl());
        }

        /**
         * The two services differ only in base URL, and the converter parses bodies with Gson.
         */
        private FuRemoteDataService remoteDataService(String baseUrl) {
            // Retrofit's baseUrl rejects a malformed address, and an address with a path must end
            // in "/", so a bad address fails here when a service is made.
            return new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create())
                    .build().create(FuRemoteDataService.class);
        }
    }

    /** Lives as long as an activity's view-model store. */
    public static final class ActivityRetainedC extends AppFeaturesBase implements ActivityRetainedComponent, GeneratedComponent,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
        final SingletonC singletonC;
        final SavedStateHandleHolder savedStateHandleHolder;
        /**
         * The retained lifecycle is created once per retained component, on first request.
         */
        private final Provider<ActivityRetainedLifecycle> lifecycleProvider = DoubleCheck.provider(
                ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory::provideActivityRetainedLifecycle);

        ActivityRetainedC(SingletonC singletonC, SavedStateHandleHolder savedStateHandleHolder) {
            this.singletonC = singletonC;
            this.savedStateHandleHolder = savedStateHandleHolder;
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // The activity must be given before build(). Each build makes a new ActivityC over the
            // same retained component.
            return new ActivityComponentBuilder() {
                private Activity activity;

                @Override
                public ActivityComponentBuilder activity(Activity activity) {
                    this.activity = Preconditions.checkNotNull(activity);
                    return this;
                }

                @Override
                public ActivityComponent build() {
                    Preconditions.checkBuilderRequirement(activity, Activity.class);
                    return new ActivityC(singletonC, ActivityRetainedC.this, activity);
                }
            };
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return lifecycleProvider.get();
        }

        /**
         * Package-private. ActivityC hands the builder to Hilt's view-model factory, which sets a
         * saved-state handle and calls build() for each Hilt view model it creates.
         */
        ViewModelComponentBuilder viewModelComponentBuilder() {
            return new ViewModelComponentBuilder() {
                private SavedStateHandle savedStateHandle;

                @Override
                public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
                    this.savedStateHandle = Preconditions.checkNotNull(handle);
                    return this;
                }

                @Override
                public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
                    // The lifecycle is only checked for null; ViewModelC is made from the
                    // singleton component and the saved-state handle alone.
                    Preconditions.checkNotNull(lifecycle);
                    return this;
                }

                @Override
                public ViewModelComponent build() {
                    // Each view model gets its own ViewModelC, but all of them share singletonC.
                    return new ViewModelC(singletonC, savedStateHandle);
                }
            };
        }
    }

    /** One per activity. */
    public static final class ActivityC implements ActivityComponent, GeneratedComponent,
            DefaultViewModelFactories.ActivityEntryPoint,
            FragmentComponentManager.FragmentComponentBuilderEntryPoint,
            ViewComponentManager.ViewComponentBuilderEntryPoint,
            app.camera.CapturePreviewInjector, app.camera.FuEditActivityInjector,
            core.GalleryDetailActivityComponent, gallerylibs.GalleryLibsDetailActivity_GeneratedInjector,
            fenvaro.gallery.ui.base.picker.GalleryPickerActivity_GeneratedInjector,
            app.camera.SettingsActivityInjector, camera.host.CameraReadyListener,
            app.gallery.select.SelectDetailListener,
            com.fenvaro.photos.gallery.simple.ui.detail.DetailActivity_GeneratedInjector {
        final SingletonC singletonC;
        final ActivityRetainedC activityRetainedC;
        final Activity activity;

        ActivityC(SingletonC singletonC, ActivityRetainedC activityRetainedC, Activity activity) {
            this.singletonC = singletonC;
            this.activityRetainedC = activityRetainedC;
            // activity is kept so that fragment injections can build activity-bound helpers such
            // as the preview layout helper.
            this.activity = activity;
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // The activity's default view-model factory gets the key set and the retained
            // component's builder. For a class in ViewModelC.keySet(), it makes a ViewModelC and
            // takes the provider from its map. Any other class goes to the factory it wraps.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                    ViewModelC.keySet(), activityRetainedC.viewModelComponentBuilder());
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            // Each fragment builder yields a FragmentC that keeps this ActivityC; the fragment
            // must be given before build().
            return new FragmentComponentBuilder() {
                private Fragment fragment;

                @Override
                public FragmentComponentBuilder fragment(Fragment fragment) {
                    this.fragment = Preconditions.checkNotNull(fragment);
                    return this;
                }

                @Override
                public FragmentComponent build() {
                    Preconditions.checkBuilderRequirement(fragment, Fragment.class);
                    return new FragmentC(ActivityC.this, fragment);
                }
            };
        }

        @Override
        public ViewComponentBuilder viewComponentBuilder() {
            // Views made in this activity get a ViewC over this ActivityC.
            return new ViewComponentBuilder() {
                private View view;

                @Override
                public ViewComponentBuilder view(View view) {
                    this.view = Preconditions.checkNotNull(view);
                    return this;
                }

                @Override
                public ViewComponent build() {
                    return new ViewC(ActivityC.this, view);
                }
            };
        }

        /** Camera6MainActivity has no injected fields. */
        @Override
        public void onCameraReady(com.faceunity.camera6.view.Camera6MainActivity activity) {
        }

        /**
         * The capture preview takes no fields, so this does nothing.
         */
        @Override
        public void injectCapturePreview(com.faceunity.fu_ui.view.CapturePreviewActivity capturePreviewActivity) {
        }

        /** FuEditActivity has no injected fields. */
        @Override
        public void inject(com.faceunity.fu_ui.view.FuEditActivity fuEditActivity) {
        }

        @Override
        public void inject(com.faceunity.fu_ui.view.SettingsActivity settingsActivity) {
            // Settings share the single purchases-and-ads manager.
            settingsActivity.inAppBillingAndAdsManager = singletonC.inAppBillingAndAdsManager();
        }

        @Override
        public void inject(fenvaro.gallery.ui.base.detail.GalleryDetailActivity activity) {
            // The gallery detail screens in this component, here and below, share the one
            // AdController instance.
            activity.adController = singletonC.adController();
        }

        @Override
        public void injectGalleryLibsDetailActivity(fenvaro.gallery.ui.base.libs.GalleryLibsDetailActivity activity) {
            activity.adController = singletonC.adController();
        }

        /** The picker has no injected fields; its component builds the media grid's fragment component. */
        @Override
        public void injectGalleryPickerActivity(fenvaro.gallery.ui.base.picker.GalleryPickerActivity activity) {
        }

        @Override
        public void onDetailRequested(fenvaro.gallery.ui.base.select.SelectDetailActivity activity) {
            activity.adController = singletonC.adController();
        }

        /** The other gallery version's detail screens (simple.ui.detail bases) take the ad controller. */
        @Override
        public void injectDetailActivity(fenvaro.gallery.ui.base.detail.BaseDetailActivity activity) {
            activity.adController = singletonC.adController();
        }
    }

    /** One per fragment. */
    public static final class FragmentC implements FragmentComponent, GeneratedComponent,
            DefaultViewModelFactories.FragmentEntryPoint,
            ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
            app.camera.ListInjector, app.camera.FuViewInjector, app.camera.FragmentInjector,
            app.camera.EditorFieldInjector,
            core.GalleryDetailFragmentComponent, core.MediaDetailFragmentComponent,
            app.fragment.delegates.MakeupEditFragmentInjector, app.fragment.delegates.VideoEditFragmentInjector,
            app.background.FragmentInjector, app.background.DialogFragmentInjector,
            app.makeup.sticker2.FragmentInjector, app.makeup.sticker2.StickerFragmentInjector,
            app.inject2.DialogFragmentInjector, app.inject2.ListFragmentInjector, app.inject2.FragmentInjector,
            app.gallery.ui.GalleryInjector, album.AlbumFragmentInjector, app.gallery.timelocation.BaseFragment.Injector,
            app.gallery.select.SelectListener,
            app.sticker.ui.CameraFragmentInjector, app.sticker.ui.StickerFragmentInjector,
            app.sticker.ui.SecondaryBgPickerFragmentInjector, app.sticker.ui.HiltFragmentInjector,
            app.sticker.ui.BeautyEffectDialogFragmentInjector, app.sticker.ui.BeautyEffectFragmentInjector,
            app.sticker.ui.StickerEffectFragmentInjector {
        final ActivityC activityC;
        final Fragment fragment;

        /**
         * Fragment injections reach the activity through activityC and the singletons through
         * activityC.singletonC.
         */
        FragmentC(ActivityC activityC, Fragment fragment) {
            this.activityC = activityC;
            this.fragment = fragment;
        }

        @Override
        public void onSelectionChanged(fenvaro.gallery.ui.base.select.MediaSelectFragment fragment) {
            // The selection fragment gets the same controller as the activities.
            fragment.adController = activityC.singletonC.adController();
        }

        @Override
        public void inject(fenvaro.gallery.ui.base.detail.BaseGalleryDetailFragment fragment) {
            fragment.adController = activityC.singletonC.adController();
        }

        @Override
        public void inject(fenvaro.gallery.ui.base.detail.MediaDetailFragment fragment) {
            fragment.adController = activityC.singletonC.adController();
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Fragments reuse their activity's factory factory, so they see the same view-model
            // key set.
            return activityC.getHiltInternalFactoryFactory();
        }

        @Override
        public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
            // Each view inside this fragment gets a ViewWithFragmentC over this FragmentC.
            return new ViewWithFragmentComponentBuilder() {
                private View view;

                @Override
                public ViewWithFragmentComponentBuilder view(View view) {
                    this.view = Preconditions.checkNotNull(view);
                    return this;
                }

                @Override
                public ViewWithFragmentComponent build() {
                    return new ViewWithFragmentC(FragmentC.this, view);
                }
            };
        }

        /**
         * BaseMediaFragment and BaseControlMediaFragment take no fields, so their injections do
         * nothing.
         */
        @Override
        public void inject(app.inject2.BaseMediaFragment fragment) {
        }

        @Override
        public void inject(app.inject2.BaseControlMediaFragment fragment) {
        }

        @Override
        public void inject(app.inject2.AlbumMediaFragment fragment) {
            // The album media page hands its ad controller to ListenerBinder together with the
            // fragment rather than having a field set.
            app.inject2.ListenerBinder.bindListener(fragment, activityC.singletonC.adController());
        }

        /**
         * The timeline takes no fields.
         */
        @Override
        public void inject(app.gallery.ui.TimelineFragment fragment) {
        }

        @Override
        public void inject(album.ui.AlbumModeFragment fragment) {
            // The album mode and time-location pages both store the controller in mIAdController.
            fragment.mIAdController = activityC.singletonC.adController();
        }

        @Override
        public void inject(app.gallery.timelocation.TimeLocationFragment fragment) {
            fragment.mIAdController = activityC.singletonC.adController();
        }

        @Override
        public void injectMakeupEditFragment(app.fragment.delegates.MakeupEditFragment fragment) {
            // Each injection builds a new presenter, configured by a new EditorSdkConfigurator,
            // and a new UI bridge. Only the manager and the navigator inside the bridge are
            // shared, so two makeup editors never share a presenter.
            fragment.photoController = new MakeupViewPresenter(new EditorSdkConfigurator());
            fragment.inAppBillingAndAdsManager = activityC.singletonC.inAppBillingAndAdsManager();
            fragment.uiCallback = new HostUiBridge(activityC.singletonC.cameraNavigator());
        }

        @Override
        public void injectVideoEditFragment(app.fragment.delegates.VideoEditFragment fragment) {
            // This is the same split as the makeup editor: a new bridge and the shared manager.
            fragment.uiCallback = new HostUiBridge(activityC.singletonC.cameraNavigator());
            fragment.inAppBillingAndAdsManager = activityC.singletonC.inAppBillingAndAdsManager();
        }

        /**
         * The sticker panel and the sticker window take no fields, so their injections do nothing.
         */
        @Override
        public void inject(app.background.StickerPanelFragment fragment) {
        }

        @Override
        public void inject(app.background.BackgroundStickerFragment fragment) {
            fragment.uiCallback = new HostUiBridge(activityC.singletonC.cameraNavigator());
        }

        @Override
        public void injectFragment(app.makeup.sticker2.StickerWindowFragment fragment) {
        }

        @Override
        public void injectSticker(app.makeup.sticker2.StickerCategoryFragment fragment) {
            fragment.inAppBillingAndAdsManager = activityC.singletonC.inAppBillingAndAdsManager();
            // preferences is a new URL provider over the shared navigator, not the appConfigures()
            // instance.
            fragment.preferences = new FuUrlProvider(activityC.singletonC.cameraNavigator());
        }

        @Override
        public void inject(app.camera.PreviewFragment previewFragment) {
            previewFragment.fuCallback = activityC.singletonC.cameraNavigator();
            previewFragment.inAppBillingAndAdsManager = activityC.singletonC.inAppBillingAndAdsManager();
        }

        @Override
        public void injectView(com.faceunity.fu_ui.view.CameraFragment cameraFragment) {
            // The camera fragment has the widest injection: the navigator, manager and settings
            // store are shared, and the layout helper is its own.
            cameraFragment.fuCallback = activityC.singletonC.cameraNavigator();
            cameraFragment.inAppBillingAndAdsManager = activityC.singletonC.inAppBillingAndAdsManager();
            cameraFragment.settingsManager = activityC.singletonC.cameraSettingsStore();
            // The layout helper is made from this fragment's activity, so it is per injection, not
            // shared.
            cameraFragment.previewLayoutHelper = new base.PreviewLayoutHelper(activityC.activity);
        }

        @Override
        public void injectFragment(app.camera.EditFragment editFragment) {
            // EditFragment's fields are set through FragmentFieldInjector, not directly.
            app.camera.FragmentFieldInjector.injectFuCallback(editFragment, activityC.singletonC.cameraNavigator());
            app.camera.FragmentFieldInjector.injectInAppBillingAndAdsManager(editFragment, activityC.singletonC.inAppBillingAndAdsManager());
        }

        /**
         * Like the panel, this camera fragment and the beauty effect dialog below take nothing.
         */
        @Override
        public void inject(app.sticker.ui.CameraFragment cameraFragment) {
        }

        @Override
        public void inject(app.sticker.ui.StickerFragment stickerFragment) {
            // The sticker and sticker effect fragments take the manager and the navigator, set
            // directly.
            stickerFragment.inAppBillingAndAdsManager = activityC.singletonC.inAppBillingAndAdsManager();
            stickerFragment.fuCallback = activityC.singletonC.cameraNavigator();
        }

        @Override
        public void inject(app.sticker.ui.SecondaryBgPickerFragment fragment) {
            // The background picker and the beauty effect fragment both get the navigator through
            // FragmentComponentInjector.setComponentManager.
            app.sticker.ui.FragmentComponentInjector.setComponentManager(fragment, activityC.singletonC.cameraNavigator());
        }

        @Override
        public void inject(app.sticker.ui.BgPickerFragment bgPickerFragment) {
            bgPickerFragment.fuCallback = activityC.singletonC.cameraNavigator();
        }

        @Override
        public void inject(app.sticker.ui.BeautyEffectDialogFragment fragment) {
        }

        @Override
        public void inject(app.sticker.ui.BeautyEffectFragment fragment) {
            app.sticker.ui.FragmentComponentInjector.setComponentManager(fragment, activityC.singletonC.cameraNavigator());
        }

        @Override
        public void inject(app.sticker.ui.StickerEffectFragment fragment) {
            fragment.inAppBillingAndAdsManager = activityC.singletonC.inAppBillingAndAdsManager();
            fragment.fuCallback = activityC.singletonC.cameraNavigator();
        }

        @Override
        public void inject(app.camera.SettingsFragment settingsFragment) {
            // Camera settings get the navigator and the manager, like the preview and camera
            // fragments.
            settingsFragment.fuCallback = activityC.singletonC.cameraNavigator();
            settingsFragment.inAppBillingAndAdsManager = activityC.singletonC.inAppBillingAndAdsManager();
        }
    }

    /** One per view that asks for injection. */
    public static final class ViewC implements ViewComponent, GeneratedComponent,
            base.BaseToolBarView.Injector, base.BaseBottomView.Injector {
        final ActivityC activityC;
        final View view;

        /**
         * Views reach the singletons through the activity component; they have no fragment
         * component.
         */
        ViewC(ActivityC activityC, View view) {
            this.activityC = activityC;
            this.view = view;
        }

        @Override
        public void injectCameraToolBarView(com.faceunity.fu_ui.widget.camera.CameraToolBarView view) {
            // The camera tool bar gets only the navigator; the bottom bar also gets the manager.
            view.fuCallback = activityC.singletonC.cameraNavigator();
        }

        @Override
        public void injectCameraBottomView(com.faceunity.fu_ui.widget.camera.CameraBottomView view) {
            view.fuCallback = activityC.singletonC.cameraNavigator();
            view.inAppBillingAndAdsManager = activityC.singletonC.inAppBillingAndAdsManager();
        }
    }

    /** One per view inside a fragment that asks for injection. */
    public static final class ViewWithFragmentC extends AppListenerBase implements ViewWithFragmentComponent, GeneratedComponent {
        /**
         * Holds its fragment component and view, and declares no injection methods of its own.
         */
        final FragmentC fragmentC;
        final View view;

        ViewWithFragmentC(FragmentC fragmentC, View view) {
            this.fragmentC = fragmentC;
            this.view = view;
        }
    }

    /** One per Hilt view model; holds the map of view-model providers. */
    public static final class ViewModelC extends AppPluginBase implements ViewModelComponent, GeneratedComponent,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        final SingletonC singletonC;
        final SavedStateHandle savedStateHandle;

        ViewModelC(SingletonC singletonC, SavedStateHandle savedStateHandle) {
            this.singletonC = singletonC;
            this.savedStateHandle = savedStateHandle;
        }

        /** The Hilt view models; the factory builds only these. */
        static Map<Class<?>, Boolean> keySet() {
            // Hilt's factory builds a class through this component only when the class appears
            // here; any other class goes to the default factory. Each key must also have a
            // provider in getHiltViewModelMap, and the two lists name the same seven classes. For
            // example, a request for CategoryViewModel finds true here, then takes the map entry
            // that builds it with the Application and the label search source.
            Map<Class<?>, Boolean> keys = new HashMap<>();
            keys.put(BeautyViewModel.class, true);
            keys.put(StickerViewModel.class, true);
            keys.put(beauty.viewmodel.MakeupViewModel2.class, true);
            keys.put(beauty.viewmodel.BaseUserPrefsViewModel.class, true);
            keys.put(beauty.viewmodel.UserPrefsViewModel.class, true);
            keys.put(app.gallery2.MediaSearchViewModel.class, true);
            keys.put(app.gallery2.CategoryViewModel.class, true);
            // Callers get a read-only view, so a put on it throws.
            return Collections.unmodifiableMap(keys);
        }

        @Override
        public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
            // Each provider makes a new view model on every get(); only the singletons they draw
            // on are shared.
            Map<Class<?>, Provider<ViewModel>> map = new HashMap<>();
            map.put(BeautyViewModel.class, this::beautyViewModel);
            map.put(StickerViewModel.class, this::stickerViewModel);
            map.put(beauty.viewmodel.MakeupViewModel2.class, this::makeupViewModel2);
            // This one shares the process-wide settings store.
            map.put(beauty.viewmodel.BaseUserPrefsViewModel.class, () -> new beauty.viewmodel.BaseUserPrefsViewModel(singletonC.cameraSettingsStore()));
            // The edit screen's beauty panel keeps its combination and custom makeups in memory only.
            map.put(beauty.viewmodel.UserPrefsViewModel.class, () -> new beauty.viewmodel.UserPrefsViewModel(new app.camera.settings.AppStateHolder(
                    CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO())))));
            // The application context is cast to Application, so the context module must hold an
            // Application.
            map.put(app.gallery2.MediaSearchViewModel.class, () -> new app.gallery2.MediaSearchViewModel(
                    (android.app.Application) singletonC.context(), singletonC.compositeMediaSource(), singletonC.mediaStoreSource()));
            map.put(app.gallery2.CategoryViewModel.class, () -> new app.gallery2.CategoryViewModel(
                    (android.app.Application) singletonC.context(), singletonC.mediaStoreSource()));
            return Collections.unmodifiableMap(map);
        }

        /** The camera panels' custom makeups, makeup classes/combinations (config XML) and stickers. */
        private beauty.viewmodel.MakeupViewModel2 makeupViewModel2() {
            // One database lookup serves the makeup DAO and the sticker repository's two DAOs.
            AppDatabase db = singletonC.appDatabase();
            // The makeup repository reads the class and combination lists from the two XML
            // resources.
            return new beauty.viewmodel.MakeupViewModel2(
                    new makeup.data.MakeupDataRepository(singletonC.context(), db.makeupDao(),
                            hd.filter.camera.R.xml.makeup_classes, hd.filter.camera.R.xml.makeup_combinations),
                    new app.camera.settings.StickerRepository(db.stickerDao(), db.stickerRecordDao(),
                            singletonC::cameraSettingsStore),
                    singletonC.cameraSettingsStore());
        }

        /**
         * Builds the beauty view model from one controller and one application context. Nearly
         * every constructor argument is a small wrapper over the controller, the look repository
         * or a data source, so all of them act on the same renderer state.
         */
        private BeautyViewModel beautyViewModel() {
            Context context = singletonC.context();
            // Every part that drives the renderer gets this same process-wide controller.
            MakeupSdkController controller = singletonC.makeupSdkController();
            // The look and makeup tables are the editor database's own, as EditorDataBase hands them out.
            LookRepository looks = new LookRepositoryImpl(new LookXmlDataSource(context),
                    new LookRoomDataSource(new NoOpCallbacks()), new DefaultFlowProvider());
            // One look repository, built from the XML source and a Room source with no-op
            // callbacks, backs all five look wrappers: flow, fetch, insert, save and delete. The
            // filter source reads from a repository over SurveyCatalog.
            return new BeautyViewModel(new makeup.bridge.MakeupApplier(controller), new SdkTerminator(controller),
                    new SdkResetter(controller), new SdkSuspender(controller),
                    new BeautyRepositoryAdapter(new BeautyDataRepositoryImpl()), new makeup.MakeupApplier(controller),
                    new MakeupDataLoader(new MakeupRepositoryImpl(new ContextLoader(context))),
                    new BundleDownloader(new MakeupBundleDownloaderImpl()),
                    new LookDataFlowProvider(looks), new LookDataFetcher(looks), new LookDataInserter(looks),
                    new LookDataSaver(looks), new LookDataDeleter(looks),
                    new makeup.filter.FilterDataSource(new FilterRepositoryImpl(new SurveyCatalog())),
                    new FilterApplier(controller), new MakeupLookBuilder(controller), new MakeupStateSyncer(controller),
                    new ShapeStateSyncer(controller));
        }

        /**
         * Builds the sticker view model from one sticker data source over the sticker DAO, one URL
         * provider and the shared controller; the use cases differ only in which of these they
         * take.
         */
        private StickerViewModel stickerViewModel() {
            Context context = singletonC.context();
            MakeupSdkController controller = singletonC.makeupSdkController();
            // The sticker data source and the URL provider are made once per view model and shared
            // by its use cases.
            StickerDataSource stickers = new StickerDataRepository(singletonC.appDatabase().stickerDao());
            AppConfigures configures = new FuUrlProvider(singletonC.cameraNavigator());
            // Downloads go through a new bundle downloader over the same data source.
            return new StickerViewModel(new StickerDownloader(new MakeupBundleDownloaderImpl(stickers)),
                    new HotAndProMixStickersUseCase(stickers, configures, context),
                    new LocalStickersUseCase(stickers, configures, context),
                    new LatestStickersUseCase(stickers, configures, context),
                    new AllStickerCategoriesUseCase(stickers), new DefaultEffectsProvider(new EditorSdkConfigurator()),
                    new StickerByBundleNameUseCase(stickers, configures, context), new StickerCategorySaver(stickers),
                    new StickerUpdater(stickers), new StickerSource(stickers, configures, context),
                    new StickerBatchSaver(stickers), new StickerSelector(controller), new MakeupSdkHolder(controller),
                    new MakeupSdkBinder(controller),
                    new StickerStringRepository(singletonC.appDatabase().stickerRecordDao()), new AppLanguagePreferences());
        }

        @Override
        public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
            // No view model here uses assisted injection.
            return Collections.emptyMap();
        }
    }
}
