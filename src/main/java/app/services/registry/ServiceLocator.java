/*
 * Gathers the app's service objects into public static fields so callers can read a service
 * without asking the registry again. The fields are filled once, from the shared ServiceRegistry
 * instance, in the class's static initializer. That initializer first looks up each service by its
 * type, then copies several of the results into the module slots. So each slot starts out pointing
 * at the same object as its matching service field. Every field is public and non-final, so any
 * code can later replace a reference, and all readers then see the new object.
 */
package app.services.registry;

import app.services.registry.api.DependencyFactory;
import app.services.registry.api.AppLifecycleListener;
import app.services.registry.api.ThreadScheduler;
import app.services.registry.api.ConfigLoader;
import app.services.registry.api.EventBus2;
import app.services.registry.api.ViewBinder;
import app.services.registry.api.ResourceHolder;
import app.services.registry.api.NetworkClient;
import app.services.registry.api.StorageWriter;
import app.services.registry.api.LogFormatter;
import app.services.registry.api.TaskQueue;
import app.services.registry.api.AppModuleService;
import app.services.registry.api.AnalyticsTracker;
import app.services.registry.api.ClockSource;
import app.services.registry.api.CrashReporter;
import app.services.registry.api.PreferenceStore;
import app.services.registry.api.CacheKeys;
import app.services.registry.api.CacheProvider;
import app.services.registry.api.AdSender;
import app.services.registry.api.ActivityLifecycleListener;
import app.services.registry.api.LocaleManager;
import app.services.registry.api.ThemeManager;
import app.services.registry.api.FileCache;
import app.services.registry.api.IntentHandler;
import app.services.registry.api.SdkInitializer;
import app.services.registry.api.ExecutorPool;
import app.services.registry.api.ConnectionPool;
import app.services.registry.api.UrlResolver;
import app.services.registry.api.ServiceProvider;
import app.services.registry.api.ComponentFactory;
import app.services.registry.api.AdConfig;
import app.services.registry.api.LifecycleModule;

/**
 * 서비스 객체를 조회해 보관하는
 * 서비스로케이터
 */
public class ServiceLocator
{
    /**
     * Each service field receives what ServiceRegistry.getService returned for its declared type
     * when the class was initialized; before that it holds Java's default null.
     */
    public static ActivityLifecycleListener activityLifecycleListener;
    public static AdConfig adConfig;
    public static AdSender adSender;
    public static AnalyticsTracker analyticsTracker;
    public static AppLifecycleListener appLifecycleListener;
    public static AppModuleService appModuleService;
    public static CacheKeys cacheKeys;
    public static CacheProvider cacheProvider;
    public static ClockSource clockSource;
    /**
     * Holds the CrashReporter service, and the same reference is copied into quinaryModule during
     * initialization.
     */
    public static CrashReporter splashHelper;
    public static ComponentFactory componentFactory;
    public static ConfigLoader configLoader;
    public static ConnectionPool connectionPool;
    public static DependencyFactory dependencyFactory;
    public static EventBus2 eventBus2;
    public static ExecutorPool executorPool;
    public static FileCache fileCache;
    public static IntentHandler intentHandler;
    public static LocaleManager localeManager;
    public static LogFormatter logFormatter;
    public static NetworkClient networkClient;
    public static PreferenceStore preferenceStore;
    public static ResourceHolder resourceHolder;
    public static SdkInitializer sdkInitializer;
    public static ServiceProvider serviceProvider;
    public static StorageWriter storageWriter;
    public static TaskQueue taskQueue;
    public static ThemeManager themeManager;
    public static ThreadScheduler threadScheduler;
    public static UrlResolver urlResolver;
    public static ViewBinder viewBinder;

    // The module slots that the start (SdkBootstrap) drives.
    public static ServiceProvider primaryModule;
    /**
     * Unlike the other assigned slots, this one is filled by its own registry lookup of
     * LifecycleModule rather than copied from a service field.
     */
    public static LifecycleModule secondaryModule;
    public static ActivityLifecycleListener tertiaryModule;
    public static LifecycleModule quaternaryModule;
    public static CrashReporter quinaryModule;
    public static AdSender senaryModule;
    public static IntentHandler intentModule;
    public static AppModuleService appModule;

    static {
        // Runs once, on whichever thread first triggers initialization of ServiceLocator, so every
        // lookup below happens at that moment and never again.
        ServiceRegistry registry = ServiceRegistry.INSTANCE;

        // Each lookup is keyed by a class literal, so a field gets the registry's entry for
        // exactly its declared interface type.
        cacheKeys = registry.getService(CacheKeys.class);
        adSender = registry.getService(AdSender.class);
        serviceProvider = registry.getService(ServiceProvider.class);
        executorPool = registry.getService(ExecutorPool.class);
        intentHandler = registry.getService(IntentHandler.class);
        fileCache = registry.getService(FileCache.class);
        activityLifecycleListener = registry.getService(ActivityLifecycleListener.class);
        appModuleService = registry.getService(AppModuleService.class);
        resourceHolder = registry.getService(ResourceHolder.class);
        cacheProvider = registry.getService(CacheProvider.class);
        localeManager = registry.getService(LocaleManager.class);
        networkClient = registry.getService(NetworkClient.class);
        preferenceStore = registry.getService(PreferenceStore.class);
        dependencyFactory = registry.getService(DependencyFactory.class);
        connectionPool = registry.getService(ConnectionPool.class);
        sdkInitializer = registry.getService(SdkInitializer.class);
        viewBinder = registry.getService(ViewBinder.class);
        appLifecycleListener = registry.getService(AppLifecycleListener.class);
        analyticsTracker = registry.getService(AnalyticsTracker.class);
        taskQueue = registry.getService(TaskQueue.class);
        eventBus2 = registry.getService(EventBus2.class);
        configLoader = registry.getService(ConfigLoader.class);
        themeManager = registry.getService(ThemeManager.class);
        storageWriter = registry.getService(StorageWriter.class);
        threadScheduler = registry.getService(ThreadScheduler.class);
        urlResolver = registry.getService(UrlResolver.class);
        clockSource = registry.getService(ClockSource.class);
        adConfig = registry.getService(AdConfig.class);
        splashHelper = registry.getService(CrashReporter.class);
        componentFactory = registry.getService(ComponentFactory.class);
        logFormatter = registry.getService(LogFormatter.class);

        // The slot assignments must come after the lookups because they copy fields filled above;
        // moved earlier, primaryModule and the others would copy null. Since only references are
        // copied, primaryModule == serviceProvider holds right after loading until either field is
        // reassigned.
        primaryModule = serviceProvider;
        secondaryModule = registry.getService(LifecycleModule.class);
        tertiaryModule = activityLifecycleListener;
        quinaryModule = splashHelper;
        senaryModule = adSender;
        intentModule = intentHandler;
        appModule = appModuleService;
    }


}
