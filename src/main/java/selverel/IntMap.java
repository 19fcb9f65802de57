package selverel;

import java.io.Serializable;

/**
 * Immutable map from int to int backed by a red-black tree; put returns a new map.
 */
public class IntMap implements Serializable {

    public static final IntMap EMPTY = new IntMap(RbTree.EMPTY);

    private final RbTree _tree;

    private IntMap(RbTree tree) {
        this._tree = tree;
    }

    public IntMap put(int key, int val) {
        // Values are boxed, so get can return null for an unmapped key.
        return new IntMap(_tree.put(key, Integer.valueOf(val)));
    }

    public Integer get(int key) {
        return (Integer)_tree.get(key);
    }

    /**
     * An unmapped key maps to itself.
     */
    public int permute(int key) {
        Integer val = get(key);
        // With 3 mapped to 5, permute(3) is 5 and permute(4) is 4.
        return val == null ? key : val.intValue();
    }

    public Iterator iterator() {
        return new Iterator(_tree.iterator());
    }

    /**
     * Immutable cursor in ascending key order: next() returns a new iterator.
     */
    public static class Iterator {

        private final RbTreeIterator _iterator;

        Iterator(RbTreeIterator iterator) {
            this._iterator = iterator;
        }

        public Iterator next() {
            return new Iterator(_iterator.next());
        }

        public boolean isEnd() {
            return _iterator.isEnd();
        }

        public int getKey() {
            return _iterator.key();
        }

        public int getVal() {
            // Every value is an Integer, since put is the only way in.
            return ((Integer)_iterator.value()).intValue();
        }
    }
}
