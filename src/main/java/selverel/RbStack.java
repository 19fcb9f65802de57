package selverel;

import java.util.NoSuchElementException;

/**
 * Immutable path from a root down an RbTree: each entry holds a node and whether the walk went
 * right from it. The current node is the root when there are no entries.
 */
public class RbStack {

    private final RbTree _root;

    private final RbTree _node;

    private final boolean _dir;

    private final RbStack _next;

    RbStack(RbTree root) {
        this(root, null, false, null);
    }

    private RbStack(RbTree root, RbTree node, boolean dir, RbStack next) {
        this._root = root;
        this._node = node;
        this._dir = dir;
        this._next = next;
    }

    public RbTree resolve() {
        if (_node == null) {
            return _root;
        }
        // An entry stores a parent and a direction, so the current node is that parent's child on
        // the stored side.
        return _dir ? _node.right() : _node.left();
    }

    public RbStack push(RbTree node, boolean wentRight) {
        // Leaves this stack unchanged; the new one shares it as its tail.
        return new RbStack(_root, node, wentRight, this);
    }

    public boolean dir() {
        if (_node == null) {
            // The root entry has no direction; only pushed entries do.
            throw new NoSuchElementException();
        }
        return _dir;
    }

    public RbStack tail() {
        if (_node == null) {
            throw new NoSuchElementException();
        }
        return _next;
    }

    public boolean isEmpty() {
        return _node == null;
    }
}
