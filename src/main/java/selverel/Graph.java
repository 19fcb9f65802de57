package selverel;

import java.io.Serializable;

/**
 * Immutable map from block key to block; every change returns a new Graph and leaves this one as
 * it was, which is what undo relies on.
 */
public class Graph implements Serializable {

    public static final Graph EMPTY = new Graph(RbTree.EMPTY);

    private final RbTree _blocks;

    private Graph(RbTree blocks) {
        _blocks = blocks;
    }

    /**
     * Null for a key that is not in the graph.
     */
    public Block deref(int key) {
        // Every entry is a Block, since only blocks and tree nodes are put into the map.
        return (Block) _blocks.get(key);
    }

    /**
     * Null for an absent block and for BlockRef.NULL.
     */
    public Block deref(BlockRef ref) {
        return ref.isNull() ? null : deref(ref.getKey());
    }

    public boolean contains(int key) {
        return _blocks.containsKey(key);
    }

    public boolean contains(BlockRef ref) {
        return !ref.isNull() && contains(ref.getKey());
    }

    public int getMaxKey() {
        int[] keys = _blocks.keys();
        // 0 for an empty graph.
        return keys.length == 0 ? 0 : keys[keys.length - 1];
    }

    public Graph insert(Block b) {
        return new Graph(_blocks.put(b.getKey(), b));
    }

    public Graph updateBlock(Block b) {
        return insert(b);
    }

    public Graph updateBlocks(BlockSet blocks) {
        RbTree result = _blocks;
        // A later block with the same key overwrites an earlier one.
        for (BlockSet.Iterator i = blocks.iterator(); !i.isEnd(); i = i.next()) {
            result = result.put(i.getBlock().getKey(), i.getBlock());
        }
        return new Graph(result);
    }

    /**
     * Inserts the tree's root and every node below it.
     */
    public Graph insertTree(BlockTree tree) {
        return insert(tree.getRoot()).insertNodes(tree.getTree());
    }

    private Graph insertNodes(RbTree nodes) {
        RbTree result = _blocks;
        for (RbTreeIterator i = nodes.iterator(); !i.isEnd(); i = i.next()) {
            result = result.put(i.key(), i.value());
        }
        return new Graph(result);
    }

    public Graph addChild(BlockRef parentRef, int index, BlockTree tree, boolean insert) {
        return addChild(parentRef, index, tree.getRoot(), insert).insertNodes(tree.getTree());
    }

    /**
     * With insert the child goes in at index; otherwise it replaces the child at index, which is
     * removed as removeBlock removes it.
     */
    public Graph addChild(BlockRef parentRef, int index, Block child, boolean insert) {
        // A replace is a remove followed by an insert at the same index. The parent is read from g
        // because the removal stored a new version of it.
        Graph g = insert ? this : removeChild(parentRef, index);
        Block parent = g.deref(parentRef);
        // The parent takes the child first, then the child is stored with the parent set.
        return g.updateBlock(parent.insertChild(index, child)).insert(child.setParent(parent));
    }

    public Graph removeChild(BlockRef parentRef, int index) {
        return removeBlock(deref(parentRef).getChildRef(index));
    }

    /**
     * Removes the block, its descendants and, again with theirs, every block that depends on a
     * removed one; survivors forget the removed blocks as children and as dependents.
     */
    public Graph removeBlock(BlockRef ref) {
        // The whole set is collected first, so links between two removed blocks are never patched.
        BlockRefSet removed = collectRemoved(BlockRefSet.EMPTY, ref.getKey());
        Graph g = this;
        for (BlockRefSetIterator i = removed.iterator(); !i.isEnd(); i = i.next()) {
            // Reads the block as it was before removal. Only its parent and provider references
            // are used.
            Block b = deref(i.getKey());
            BlockRef parentRef = b.getParentRef();
            // Only a parent outside the removed set is updated, since the others are deleted
            // anyway.
            if (!parentRef.isNull() && !removed.contains(parentRef) && contains(parentRef)) {
                // Uses g, not this, so edits already made to the same parent are kept, as when two
                // of its children are removed.
                g = g.updateBlock(g.deref(parentRef).removeChild(b));
            }
            BlockRef providerRef = b.getProviderRef();
            if (!providerRef.isNull() && !removed.contains(providerRef) && contains(providerRef)) {
                g = g.updateBlock(g.deref(providerRef).removeDependent(b));
            }
        }
        RbTree result = g._blocks;
        for (BlockRefSetIterator i = removed.iterator(); !i.isEnd(); i = i.next()) {
            result = result.remove(i.getKey());
        }
        return new Graph(result);
    }

    private BlockRefSet collectRemoved(BlockRefSet acc, int key) {
        // The acc check stops revisits through dependents that form loops. Keys not in the graph
        // are skipped.
        if (acc.contains(key) || !contains(key)) {
            return acc;
        }
        acc = acc.add(key);
        Block b = deref(key);
        int[] children = b.getChildren().toIntArr();
        for (int i = 0; i < children.length; ++i) {
            acc = collectRemoved(acc, children[i]);
        }
        int[] dependents = b.getDependents().toArray();
        for (int i = 0; i < dependents.length; ++i) {
            acc = collectRemoved(acc, dependents[i]);
        }
        return acc;
    }

    /**
     * The child gets the parent and the provider, goes in at index and joins the provider's
     * dependents.
     */
    public Graph setChildDependent(BlockRef parentRef, int index, BlockRef providerRef, Block child) {
        Block parent = deref(parentRef);
        // The child is given its parent and provider before the parent and provider store it.
        child = child.setParent(parent).setProvider(providerRef);
        return updateBlock(parent.insertChild(index, child))
                .updateBlock(deref(providerRef).addDependent(child))
                .insert(child);
    }

    public SubGraph copy(BlockRefSeq roots) {
        BlockRefSet refs = BlockRefSet.EMPTY;
        for (int i = 0; i < roots.size(); ++i) {
            // The set keeps each block once, even when roots share descendants.
            refs = getReachableDescendents(refs, roots.getKey(i));
        }
        return new SubGraph(this, roots, refs);
    }

    public BlockRefSet getReachableDescendents(BlockRefSet acc, int key) {
        acc = acc.add(key);
        int[] children = deref(key).getChildren().toIntArr();
        for (int i = 0; i < children.length; ++i) {
            acc = getReachableDescendents(acc, children[i]);
        }
        return acc;
    }

    /**
     * Throws IllegalStateException naming the first block whose child does not resolve or does not
     * name it as parent, or whose provider does not resolve.
     */
    public void verify() {
        for (RbTreeIterator i = _blocks.iterator(); !i.isEnd(); i = i.next()) {
            Block b = (Block) i.value();
            int[] children = b.getChildren().toIntArr();
            for (int c = 0; c < children.length; ++c) {
                Block child = deref(children[c]);
                // Every child must exist and name b as its parent.
                if (child == null || child.getParentRef().isNull() ||
                        child.getParentRef().getKey() != b.getKey()) {
                    throw new IllegalStateException("bad child " + children[c] + " of block " + b);
                }
            }
            if (!b.getProviderRef().isNull() && !contains(b.getProviderRef())) {
                throw new IllegalStateException("bad provider of block " + b);
            }
        }
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        for (RbTreeIterator i = _blocks.iterator(); !i.isEnd(); i = i.next()) {
            buf.append(i.value()).append("\n\n");
        }
        return buf.toString();
    }
}
