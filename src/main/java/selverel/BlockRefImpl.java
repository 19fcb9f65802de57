/*
 * Gives the concrete integer-keyed ref and its null sentinel. Refs are immutable: permute builds a
 * new ref from the mapped key, and the sentinel passes through unchanged.
 */
package selverel;

import java.util.NoSuchElementException;

public class BlockRefImpl implements BlockRef {

    public static final BlockRefImpl NULL = NullBlockRef.INSTANCE;

    final int _ref;

    public BlockRefImpl(int ref) {
        this._ref = ref;
    }

    public int getKey() {
        return _ref;
    }


    public static BlockRef permute(BlockRef br, IntMap permutation) {
        // isNull is checked first because calling getKey on the null ref throws.
        return br.isNull() ? br : new BlockRefImpl(permutation.permute(br.getKey()));
    }

    public boolean isNull() {
        return false;
    }

    public BlockRefImpl permute(IntMap permutation) {
        return new BlockRefImpl(permutation.permute(getKey()));
    }

    /**
     * Any other BlockRef with the same key is equal. A non-ref argument makes the cast throw,
     * which is caught and yields false. The null ref also yields false here, because its getKey
     * throws, so NULL is not even equal to itself.
     */
    public boolean equals(Object o) {
        try {
            BlockRef br = (BlockRef) o;
            return getKey() == br.getKey();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Refs equal by key hash alike.
     */
    public int hashCode() {
        // Reads the field directly, so the null ref hashes to 0 without throwing.
        return _ref;
    }

    public String toString() {
        return "BlockRefImpl[" + _ref + "]";
    }

    /**
     * Single shared instance; its key field is 0 but unreadable through getKey.
     */
    private static class NullBlockRef extends BlockRefImpl {

        static final NullBlockRef INSTANCE = new NullBlockRef();

        NullBlockRef() {
            super(0);
        }

        public boolean isNull() {
            return true;
        }

        public int getKey() {
            throw new NoSuchElementException();
        }

        public BlockRefImpl permute(IntMap permutation) {
            return this;
        }

        public String toString() {
            return "NullBlockRef";
        }
    }
}
