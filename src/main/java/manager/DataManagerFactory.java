/*
 * Holds one event bus and one ServiceManager for the whole program, and opens cache regions named
 * by file type.
 */
package manager;

import com.google.common.eventbus.EventBus;

import java.util.Collection;

import testing.generation.FuncTest;

/**
 * The program's shared event bus, services and caches.
 */
public class DataManagerFactory {

    private static final EventBus eventBus = new EventBus();
    private static final ServiceManager serviceManager = new ServiceManager();

    static {
        // Runs at class load, before any caller can reach the bus to post.
        eventBus.register(serviceManager);
    }

    public static EventBus getEventBus() {
        return eventBus;
    }

    public static ServiceManager getServiceManager() {
        return serviceManager;
    }

    public static JCSManager<Class<?>, Collection<FuncTest>> getFuncTestManager(FileType fileType) {
        // A new handle per call; JAVA gives the region "JAVAFuncTests".
        return new JCSManager<>(fileType + "FuncTests");
    }

    public static <K, V> JCSManager<K, V> getUniversalObjectManager(FileType fileType) {
        return new JCSManager<>(fileType + "UniversalObjects");
    }
}
