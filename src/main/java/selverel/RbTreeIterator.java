package selverel;

import java.util.NoSuchElementException;

/**
 * An immutable iterator for RbTrees. Can be used to walk a
 * red-black tree.
 */
public class RbTreeIterator {
    /**
     * Path from the root to the current node; each entry's dir records whether the walk went right
     * from that ancestor.
     */
    final RbStack _state;
    /**
     * Shared sentinel past the last node; test with isEnd rather than expecting null.
     */
    public static final RbTreeIterator END = RbTreeIteratorEnd.INSTANCE;

    RbTreeIterator(final RbStack state) {
        _state = state;
    }

    /**
     * Return an iterator representing the next node.
     */
    public RbTreeIterator next() {
        final RbTree res = _state.resolve();

        // if there's a right branch,
        // traverse left to find the next element.
        if (!res.right().isLeaf()) {
            return new RbTreeIterator(searchLeft(_state.push(res, true)));
        }

        // pop any elements that we've fully iterated:
        // pop any elements where dir is 1 (true).
        //
        // Break when we pop an element whose dir is false.

        if (_state.isEmpty()) {
            return END;
        } else if (!_state.dir()) {
            // We came up from a left child, so the parent is the successor.
            return new RbTreeIterator(_state.tail());
        } else {
            RbStack next = _state.tail();
            boolean found = false;
            // Climb past ancestors we reached by going right; the first one reached from its left
            // is next.
            while (!found && !next.isEmpty()) {
                found |= !next.dir();
                next = next.tail();
            }

            // Running out of ancestors means the current node was the maximum.
            return found ? new RbTreeIterator(next) : END;
        }
    }

    /**
     * Pushes every node while descending left and returns a stack whose top is the leftmost node.
     */
    RbStack searchLeft(RbStack to) {
        RbTree res = to.resolve();
        RbTree left = res.left();
        while (!left.isLeaf()) {
            to = to.push(res, false);
            res = left;
            left = res.left();
        }
        return to;
    }

    public boolean isEnd() {
        return false;
    }

    public Object value() {
        return _state.resolve().val();
    }

    public int key() {
        return _state.resolve().key();
    }

    /**
     * Sentinel whose accessors and next all throw NoSuchElementException.
     */
    static class RbTreeIteratorEnd extends RbTreeIterator {
        public static final RbTreeIteratorEnd INSTANCE = new RbTreeIteratorEnd();

        private RbTreeIteratorEnd() {
            super(null);
        }

        public RbTreeIterator next() {
            throw new NoSuchElementException();
        }

        public boolean isEnd() {
            return true;
        }

        public Object value() {
            throw new NoSuchElementException();
        }

        public int key() {
            throw new NoSuchElementException();
        }

    }
}
