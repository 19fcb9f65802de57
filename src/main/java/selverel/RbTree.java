/*
 * Stores int-keyed values in a persistent red-black tree: each update builds new nodes for the
 * part it changes and shares untouched subtrees with the old tree. put goes through the recursive
 * ins and balance, remove through del with balLeft, balRight and append, and both then blacken the
 * new root. Lookups walk down with find, while keys and iterator visit nodes in ascending key
 * order, the iterator by way of an RbStack of the nodes passed on the left edge.
 */
package selverel;

import java.io.Serializable;
import java.util.NoSuchElementException;

/**
 * Persistent red-black tree from int keys to Object values; put and remove return new trees and
 * never change a node once built. The empty tree is a leaf, recognised by its flag rather than by
 * identity, so trees read back from a stream work too.
 */
public class RbTree implements Serializable {

    /**
     * The one shared leaf that new nodes point to; a child of any node is either a real node or a
     * leaf.
     */
    public static final RbTree LEAF = new RbTree();

    public static final RbTree EMPTY = LEAF;

    private static final boolean RED = true;
    private static final boolean BLACK = false;

    private final boolean _leaf;
    private final boolean _red;
    private final int _key;
    private final Object _val;
    private final RbTree _left;
    private final RbTree _right;

    private RbTree() {
        this._leaf = true;
        this._red = BLACK;
        this._key = 0;
        this._val = null;
        this._left = null;
        this._right = null;
    }

    private RbTree(boolean red, RbTree left, int key, Object val, RbTree right) {
        this._leaf = false;
        this._red = red;
        this._left = left;
        this._key = key;
        this._val = val;
        this._right = right;
    }

    public boolean isLeaf() {
        return _leaf;
    }

    public boolean isEmpty() {
        return _leaf;
    }

    /**
     * A leaf's children are the leaf itself, so callers such as RbStack.resolve can step below the
     * bottom without a null check.
     */
    public RbTree left() {
        return _leaf ? this : _left;
    }

    public RbTree right() {
        return _leaf ? this : _right;
    }

    public int key() {
        if (_leaf) {
            throw new NoSuchElementException();
        }
        return _key;
    }

    public Object val() {
        if (_leaf) {
            throw new NoSuchElementException();
        }
        return _val;
    }

    /**
     * find ends on a leaf for an absent key, and a leaf's value is null, so an absent key and a
     * key mapped to null both give null here; containsKey tells them apart.
     */
    public Object get(int key) {
        return find(key)._val;
    }

    public boolean containsKey(int key) {
        return !find(key)._leaf;
    }

    /**
     * Replaces the value when the key is already present.
     */
    public RbTree put(int key, Object val) {
        // ins can leave a red root with a red child; making the root black removes that clash,
        // e.g. put(5, v) on the empty tree gets a red 5 from ins and returns it black.
        return ins(key, val).blacken();
    }

    /**
     * An absent key gives back this tree.
     */
    public RbTree remove(int key) {
        // del rebalances as if a node had really been taken out of the subtree it enters, so an
        // absent key is ruled out first.
        return containsKey(key) ? del(key).blacken() : this;
    }

    /**
     * For a key in both trees the value from other wins.
     */
    public RbTree merge(RbTree other) {
        // putAll puts other's entries into this one by one, and put replaces an existing value,
        // which is why other's values win.
        return _leaf ? other : putAll(this, other);
    }

    /**
     * count walks the whole tree to size the array, then fillKeys writes keys in order, so a tree
     * holding 3, 1, 2 gives [1, 2, 3].
     */
    public int[] keys() {
        int[] ret = new int[count()];
        fillKeys(ret, 0);
        return ret;
    }

    public RbTreeIterator iterator() {
        if (_leaf) {
            return RbTreeIterator.END;
        }
        // Each push records that the walk went left, so the stack's resolve yields the leftmost
        // node, the smallest key; with no left child the stack stays empty and resolve gives the
        // root.
        RbStack stack = new RbStack(this);
        RbTree node = this;
        while (!node._left._leaf) {
            stack = stack.push(node, false);
            node = node._left;
        }
        return new RbTreeIterator(stack);
    }

    private RbTree find(int key) {
        RbTree t = this;
        // Ends on the node with the key, or on the leaf where the search ran out.
        while (!t._leaf && key != t._key) {
            t = key < t._key ? t._left : t._right;
        }
        return t;
    }

    private int count() {
        return _leaf ? 0 : _left.count() + 1 + _right.count();
    }

    private int fillKeys(int[] to, int at) {
        if (_leaf) {
            return at;
        }
        at = _left.fillKeys(to, at);
        to[at++] = _key;
        return _right.fillKeys(to, at);
    }

    private static RbTree putAll(RbTree into, RbTree from) {
        if (from._leaf) {
            return into;
        }
        // In-order recursion: everything left of from's node is added, then the node, then its
        // right subtree.
        return putAll(putAll(into, from._left).put(from._key, from._val), from._right);
    }

    private boolean isRed() {
        return !_leaf && _red;
    }

    /**
     * A leaf is neither red nor black here, so isBlack tests below pick out black nodes and never
     * match a leaf.
     */
    private boolean isBlack() {
        return !_leaf && !_red;
    }

    private RbTree blacken() {
        return isRed() ? new RbTree(BLACK, _left, _key, _val, _right) : this;
    }

    private RbTree redden() {
        return new RbTree(RED, _left, _key, _val, _right);
    }

    private RbTree ins(int key, Object val) {
        if (_leaf) {
            // A new node is red, so the black height of every path stays the same; any red-red
            // clash is left for balance further up.
            return new RbTree(RED, LEAF, key, val, LEAF);
        } else if (key < _key) {
            // A red node is rebuilt without balancing because its parent is black, and that
            // parent's balance call repairs a red child with a red child.
            return _red ? new RbTree(RED, _left.ins(key, val), _key, _val, _right)
                    : balance(_left.ins(key, val), _key, _val, _right);
        } else if (key > _key) {
            return _red ? new RbTree(RED, _left, _key, _val, _right.ins(key, val))
                    : balance(_left, _key, _val, _right.ins(key, val));
        } else {
            // An equal key keeps the colour and both subtrees and swaps in the new value.
            return new RbTree(_red, _left, key, val, _right);
        }
    }

    /**
     * Builds a black node, repairing a red child that itself has a red child (Kahrs' balance).
     */
    private static RbTree balance(RbTree l, int k, Object v, RbTree r) {
        // Both children red: recolour them black and this node red, which pushes the clash one
        // level up.
        if (l.isRed() && r.isRed()) {
            return new RbTree(RED, l.blacken(), k, v, r.blacken());
        } else if (l.isRed() && l._left.isRed()) {
            // Left-left case: l becomes the red root with its old left child and a new black node
            // of k on either side, so all three keys stay in order.
            return new RbTree(RED, l._left.blacken(), l._key, l._val,
                    new RbTree(BLACK, l._right, k, v, r));
        } else if (l.isRed() && l._right.isRed()) {
            RbTree m = l._right;
            return new RbTree(RED, new RbTree(BLACK, l._left, l._key, l._val, m._left), m._key, m._val,
                    new RbTree(BLACK, m._right, k, v, r));
        } else if (r.isRed() && r._right.isRed()) {
            return new RbTree(RED, new RbTree(BLACK, l, k, v, r._left), r._key, r._val,
                    r._right.blacken());
        } else if (r.isRed() && r._left.isRed()) {
            RbTree m = r._left;
            return new RbTree(RED, new RbTree(BLACK, l, k, v, m._left), m._key, m._val,
                    new RbTree(BLACK, m._right, r._key, r._val, r._right));
        } else {
            return new RbTree(BLACK, l, k, v, r);
        }
    }

    /**
     * Deletion after Kahrs: removing from a black subtree leaves it one black shorter, which
     * balLeft and balRight make up for.
     */
    private RbTree del(int key) {
        if (_leaf) {
            return this;
        } else if (key < _key) {
            // Deleting below a black node leaves that side one black shorter, which balLeft makes
            // up for; below a red child, or at a leaf, the heights do not change and the node is
            // rebuilt red.
            return _left.isBlack() ? balLeft(_left.del(key), _key, _val, _right)
                    : new RbTree(RED, _left.del(key), _key, _val, _right);
        } else if (key > _key) {
            return _right.isBlack() ? balRight(_left, _key, _val, _right.del(key))
                    : new RbTree(RED, _left, _key, _val, _right.del(key));
        } else {
            // The found node is dropped and its two subtrees, of equal black height, are joined in
            // its place.
            return append(_left, _right);
        }
    }

    private static RbTree balLeft(RbTree l, int k, Object v, RbTree r) {
        if (l.isRed()) {
            // A red l can be blackened to win back the lost black level at once.
            return new RbTree(RED, l.blacken(), k, v, r);
        } else if (r.isBlack()) {
            // Otherwise the right side is shortened to match by reddening its black root, and
            // balance repairs any red-red clash this makes.
            return balance(l, k, v, r.redden());
        } else if (r.isRed() && r._left.isBlack()) {
            RbTree m = r._left;
            return new RbTree(RED, new RbTree(BLACK, l, k, v, m._left), m._key, m._val,
                    balance(m._right, r._key, r._val, r._right.redden()));
        }
        throw new IllegalStateException("red-black invariant broken");
    }

    private static RbTree balRight(RbTree l, int k, Object v, RbTree r) {
        if (r.isRed()) {
            // Mirror of balLeft: a red r is blackened to restore the right side's lost black
            // level.
            return new RbTree(RED, l, k, v, r.blacken());
        } else if (l.isBlack()) {
            return balance(l.redden(), k, v, r);
        } else if (l.isRed() && l._right.isBlack()) {
            RbTree m = l._right;
            return new RbTree(RED, balance(l._left.redden(), l._key, l._val, m._left), m._key, m._val,
                    new RbTree(BLACK, m._right, k, v, r));
        }
        throw new IllegalStateException("red-black invariant broken");
    }

    /**
     * Joins two subtrees of equal black height whose keys are all less (l) and greater (r).
     */
    private static RbTree append(RbTree l, RbTree r) {
        if (l._leaf) {
            return r;
        } else if (r._leaf) {
            return l;
        } else if (l.isRed() && r.isRed()) {
            // Two red roots: the inner subtrees are joined first, and a red join result is lifted
            // to the top as the new root.
            RbTree m = append(l._right, r._left);
            if (m.isRed()) {
                return new RbTree(RED, new RbTree(RED, l._left, l._key, l._val, m._left), m._key, m._val,
                        new RbTree(RED, m._right, r._key, r._val, r._right));
            }
            return new RbTree(RED, l._left, l._key, l._val, new RbTree(RED, m, r._key, r._val, r._right));
        } else if (l.isBlack() && r.isBlack()) {
            RbTree m = append(l._right, r._left);
            if (m.isRed()) {
                return new RbTree(RED, new RbTree(BLACK, l._left, l._key, l._val, m._left), m._key, m._val,
                        new RbTree(BLACK, m._right, r._key, r._val, r._right));
            }
            // Two black roots: a black join result leaves the left side one black short, which
            // balLeft makes up for.
            return balLeft(l._left, l._key, l._val, new RbTree(BLACK, m, r._key, r._val, r._right));
        } else if (r.isRed()) {
            // One red root: the red node stays on top and the other tree is joined into its inner
            // subtree.
            return new RbTree(RED, append(l, r._left), r._key, r._val, r._right);
        } else {
            return new RbTree(RED, l._left, l._key, l._val, append(l._right, r));
        }
    }
}
