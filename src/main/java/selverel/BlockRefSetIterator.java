package selverel;

/**
 * Immutable cursor over the set's tree: next returns a new cursor and leaves this one where it
 * was. getRef wraps the current key in a new BlockRefImpl on each call.
 */
public class BlockRefSetIterator {

    private final RbTreeIterator _iterator;

    BlockRefSetIterator(RbTreeIterator iterator) {
        this._iterator = iterator;
    }

    public BlockRefSetIterator next() {
        return new BlockRefSetIterator(_iterator.next());
    }

    public boolean isEnd() {
        return _iterator.isEnd();
    }

    public BlockRef getRef() {
        return new BlockRefImpl(_iterator.key());
    }

    public int getKey() {
        return _iterator.key();
    }

}
