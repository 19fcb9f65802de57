/*
 * Builds a block subtree by setting the root's child refs and flattening every descendant into one
 * RbTree keyed by block key. The root itself is not stored in that tree. Blocks are treated as
 * values: setChildren and setParent results are what get stored.
 */
package selverel;

public class BlockTree {

    private final Block _root;

	private final RbTree _tree;

	public BlockTree(Block root, BlockTree[] children) {

		BlockRefSeq childRefs = BlockRefSeq.EMPTY;
		for (int i = 0; i < children.length; ++i) {
			childRefs = childRefs.append(children[i].getRoot());
		}
		// _root must be assigned before the next loop, which sets each child's parent to this
		// updated root.
		this._root = root.setChildren(childRefs);

		RbTree nodes = RbTree.LEAF;
        for (int i = 0; i < children.length; ++i) {
			// Stores each child re-parented to the new root, then merges in that child's own
			// flattened descendants.
			nodes = nodes.put(children[i].getRoot().getKey(), children[i].getRoot().setParent(_root)).merge(children[i].getTree());
		}
		this._tree = nodes;
    }

    public BlockTree(Block root) {
        this._root = root;
		this._tree = RbTree.EMPTY;
    }

    public Block getRoot() {
        return _root;
    }

	public RbTree getTree() {
		return _tree;
	}
}
