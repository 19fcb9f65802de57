package selverel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Least-recently-used map with keys compared by identity; past its capacity the least recently
 * used entry is dropped.
 */
public class HashLru {

    private final int _capacity;

    private final LinkedHashMap<IdentityKey, Object> _map;

    public HashLru(int capacity) {
        this._capacity = capacity;
        // Access order is true, so get moves an entry to the end and the eldest entry is the least
        // recently used.
        this._map = new LinkedHashMap<IdentityKey, Object>(16, 0.75f, true) {
            protected boolean removeEldestEntry(Map.Entry<IdentityKey, Object> eldest) {
                // Checked after each put, so the size stays at or below capacity. With capacity 0,
                // every entry is dropped at once.
                return size() > _capacity;
            }
        };
    }

    public void add(Object key, Object value) {
        // Distinct keys that are equal are still separate entries.
        _map.put(new IdentityKey(key), value);
    }

    /**
     * Marks the entry as most recently used; null when absent.
     */
    public Object get(Object key) {
        return _map.get(new IdentityKey(key));
    }

    public Object remove(Object key) {
        return _map.remove(new IdentityKey(key));
    }

    private static final class IdentityKey {

        private final Object _key;

        IdentityKey(Object key) {
            this._key = key;
        }

        public int hashCode() {
            return System.identityHashCode(_key);
        }

        public boolean equals(Object o) {
            return o instanceof IdentityKey && ((IdentityKey)o)._key == _key;
        }
    }
}
