/*
 * getService asks each registry in list order for the SparseArray mapped to the requested
 * interface and returns the object under key 0 of the first non-empty one, or null when no
 * registry has one. The project's own map is the last provider, so any listed registry that maps
 * the same interface wins over it.
 */
package app.services.registry;

import android.util.SparseArray;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ad.open.manager.OpenAdManager;
import app.module.InitModuleImpl;
import app.services.registry.api.AppModuleService;
import app.services.registry.api.LifecycleModule;
import app.device.info.LifecycleServiceImpl;
import app.services.registry.api.IntentHandler;

/**
 * Finds a service by its interface in the registries that the project holds.
 */
public final class ServiceRegistry {

    public static final ServiceRegistry INSTANCE = new ServiceRegistry();

    // Services that no registry of the project lists.
    private static final HashMap<Class, SparseArray<Object>> OWN_SERVICES = new HashMap<>();

    static {
        // Runs once when the class loads; each interface gets a one-entry array under key 0, the
        // key getService reads.
        SparseArray<Object> appModule = new SparseArray<>();
        appModule.put(0, new InitModuleImpl());
        OWN_SERVICES.put(AppModuleService.class, appModule);
        SparseArray<Object> adModule = new SparseArray<>();
        adModule.put(0, OpenAdManager.getManager());
        OWN_SERVICES.put(LifecycleModule.class, adModule);
        SparseArray<Object> intentModule = new SparseArray<>();
        intentModule.put(0, new LifecycleServiceImpl());
        OWN_SERVICES.put(IntentHandler.class, intentModule);
    }

    private final List<ServiceMapProvider> providers = Arrays.asList(
            new com.privinor.ProviderRegistry(),
            new com.obriza.InstrumentationProviderRegistry(),
            new com.bellerio.PluginRegistry(),
            new com.vivo.unionsdk.registry.ComponentRegistry(),
            new com.miterio.ProviderRegistry(),
            new com.zalrizo.ServiceRegistry(),
            () -> OWN_SERVICES);

    private ServiceRegistry() {
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> type) {
        for (ServiceMapProvider provider : providers) {
            // A registry without the interface gives null and is skipped like an empty array;
            // get(0) reads key 0, not the first entry, so a non-empty array lacking key 0 returns
            // null at once, without trying later registries.
            SparseArray<Object> implementations = provider.getServiceMap().get(type);
            if (implementations != null && implementations.size() > 0) {
                return (T) implementations.get(0);
            }
        }
        return null;
    }
}
