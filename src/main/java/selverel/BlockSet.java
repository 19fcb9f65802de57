/*
 * Persistent map from block key to Block held in an RbTree. add returns a new set and keeps the
 * old one; a block whose key is already present replaces that entry. Iteration uses an immutable
 * cursor whose next returns a new cursor.
 */
package selverel;

public class BlockSet {

	public static final BlockSet EMPTY = new BlockSet();

	final RbTree _data;

    private BlockSet() {
        this(RbTree.EMPTY);
    }

    private BlockSet(RbTree tree) {
        this._data = tree;
    }

	public boolean contains(BlockRef ref) {
        return _data.containsKey(ref.getKey());
    }

    public Block get(BlockRef ref) {
        // Casts the stored value back to Block; a key not present gives whatever the tree's get
        // returns for a miss.
        return (Block)_data.get(ref.getKey());
    }

    public BlockSet add(Block block) {
        return new BlockSet(_data.put(block.getKey(), block));
    }

    public Iterator iterator() {
        return new Iterator(_data.iterator());
    }

    public boolean isEmpty() {
        return _data.isEmpty();
    }

    /**
     * Inner, not static, so each cursor holds a reference to the BlockSet that made it.
     */
    public class Iterator {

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
        
        public Block getBlock() {
            return (Block)_iterator.value();
        }

    }
}
