/*
 * Persistent set of block keys kept as the keys of an RbTree with null values. add and remove
 * return new sets built from the updated tree and leave the receiver intact. Set operations walk a
 * BlockRefSetIterator and rebuild step by step.
 */
package selverel;

import java.io.Serializable;

public class BlockRefSet implements Serializable {

    /**
     * Starts from the tree's empty leaf, so every set grows from this instance.
     */
    public static final BlockRefSet EMPTY = new BlockRefSet(RbTree.LEAF);

	private final RbTree _tree;

    private BlockRefSet(RbTree tree) {
        this._tree = tree;
    }

    public BlockRefSet add(int key) {
        return new BlockRefSet(_tree.put(key, null));
    }

    public BlockRefSet add(BlockRef ref) {
        return add(ref.getKey());
    }

    public BlockRefSet remove(int key) {
        return new BlockRefSet(_tree.remove(key));
    }

    public BlockRefSet remove(BlockRef ref) {
        return remove(ref.getKey());
    }

    public boolean contains(int key) {
        return _tree.containsKey(key);
    }

    public boolean contains(BlockRef ref) {
        return contains(ref.getKey());
    }

    public BlockRefSet subtract(BlockRefSet s) {
        BlockRefSet ret = this;
        // Removes each key of s in turn; keys not present here are handed to the tree's remove.
        for (BlockRefSetIterator i = s.iterator(); !i.isEnd(); i = i.next()) {
            ret = ret.remove(i.getKey());
        }
        return ret;
    }

    public BlockRefSetIterator iterator() {
        return new BlockRefSetIterator(_tree.iterator());
    }

    /**
     * Keys missing from the permutation are dropped. Two keys mapping to the same index merge into
     * one entry, so the result can be smaller.
     */
    public BlockRefSet permute(IntMap permutation) {
        BlockRefSet ret = BlockRefSet.EMPTY;
        for (BlockRefSetIterator i = iterator(); !i.isEnd(); i = i.next()) {
            Integer idx = permutation.get(i.getKey());
            if (idx != null) {
                ret = ret.add(idx.intValue());
            }
        }
        return ret;
    }

    public int[] toArray() {
        // Order is whatever the tree's keys() produces; toString prints in that order.
        return _tree.keys();
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        int[] x = toArray();
        buf.append("{");
        if (x.length > 0) {
            buf.append(x[0]);
        }
        for (int i = 1; i < x.length; ++i) {
            buf.append(", ").append(x[i]);
        }
        buf.append('}');
        return buf.toString();
    }
}
