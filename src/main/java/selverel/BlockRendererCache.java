/*
 * Least-recently-used cache of renderers keyed by block, backed by HashLru.
 */
package selverel;

public class BlockRendererCache {

    public static final int DEFAULT_CAPACITY = 250;

    private HashLru _queue;

    int _capacity;

    public BlockRendererCache() {
        this(DEFAULT_CAPACITY);
    }

    public BlockRendererCache(int capacity) {
        this._queue = new HashLru(capacity);
        this._capacity = capacity;
    }

    public void cache(Block key, BlockRenderer value) {
        _queue.add(key, value);
    }

    public void clear() {
        // Replaces the queue with a fresh one of the remembered capacity instead of emptying it in
        // place.
        _queue = new HashLru(_capacity);
    }

    public BlockRenderer get(Block key) {
        return (BlockRenderer)_queue.get(key);
    }

    public BlockRenderer remove(Block key) {
        return (BlockRenderer)_queue.remove(key);
    }
}
