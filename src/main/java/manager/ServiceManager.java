package manager;

import com.google.common.eventbus.Subscribe;

import gui.event.RootDirectoryChangeEvent;

import java.io.File;
import java.util.Objects;

import testing.generation.reflection.ReflexiveSupportServices;

/**
 * Hands out the services that depend on the project's root directory.
 */
public class ServiceManager {

    private File rootDirectory;
    private File serviceRootDirectory;
    private ReflexiveSupportServices reflexiveSupportServices;

    /**
     * @return the reflexive services for the current root directory (the classpath alone without one)
     */
    public synchronized ReflexiveSupportServices getReflexiveSupportService() {
        if (reflexiveSupportServices == null || !Objects.equals(rootDirectory, serviceRootDirectory)) {
            serviceRootDirectory = rootDirectory;
            reflexiveSupportServices = new ReflexiveSupportServices(rootDirectory);
        }
        return reflexiveSupportServices;
    }

    @Subscribe
    public synchronized void rootDirectoryChange(RootDirectoryChangeEvent rootDirectoryChangeEvent) {
        rootDirectory = rootDirectoryChangeEvent.getChangedInformation();
    }
}
