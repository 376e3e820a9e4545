package manager;

import java.util.Collection;
import java.util.concurrent.Callable;

// SKELETON: issue 6 replaces this file
public class DatabankManager<T> implements Callable<Collection<T>> {
    public DatabankManager(Class<T> clazz) {
    }

    @Override
    public Collection<T> call() { throw new UnsupportedOperationException("SKELETON"); }
}
