package manager;

import java.util.Optional;

import org.apache.commons.jcs3.JCS;
import org.apache.commons.jcs3.access.CacheAccess;

/**
 * A region of the program's cache.
 *
 * @param <K> the keys
 * @param <V> the values
 */
public class JCSManager<K, V> {

    private CacheAccess<K, V> cache;

    public JCSManager(String region) {
        cache = JCS.getInstance(region);
    }

    public Optional<V> get(Object key) {
        return Optional.ofNullable(cache.get((K) key));
    }

    public void put(K key, V value) {
        cache.put(key, value);
    }

    public boolean containsKey(Object key) {
        return cache.get((K) key) != null;
    }
}
