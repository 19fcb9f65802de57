/*
 * Immutable, serializable sequence of block keys stored as a plain int array. Every edit copies
 * into a new array and returns a new sequence. Lookups by ref go through BlockRef.getKey, so
 * passing the null ref to them throws. Graph resolves keys into Blocks for the array conversions.
 */
package selverel;

import java.io.Serializable;
import java.util.NoSuchElementException;

public class BlockRefSeq implements Serializable {

	public static final BlockRefSeq EMPTY = new BlockRefSeq();

	private final int[] _sequence;

    private BlockRefSeq() {
        this._sequence = new int[0];
    }

    private BlockRefSeq(int[] seq) {
        this._sequence = seq;
    }

    public int size() {
        return _sequence.length;
    }

    /**
     * Maps each key through the permutation and drops keys it has no entry for, keeping order.
     * Example: [4, 9, 2] with {4→0, 2→1} gives [0, 1].
     */
    public BlockRefSeq permute(IntMap permutation) {
        int[] newSeq = new int[_sequence.length];
        int c = 0;
        for (int i = 0; i < _sequence.length; ++i) {
            Integer idx = permutation.get(_sequence[i]);
            if (idx != null) {
                newSeq[c++] = idx.intValue();
            }
        }
        // Fewer survivors than keys means the buffer has unused trailing slots, so it is cut down
        // to exactly c entries.
        if (c < size()) {
            int[] newSeqCut = new int[c];
            for (int i = 0; i < c; ++i) {
                newSeqCut[i] = newSeq[i];
            }
            return new BlockRefSeq(newSeqCut);
        } else {
            return new BlockRefSeq(newSeq);
        }
    }

    public BlockRef get(int i) {
        // An index at or past the end gives the null ref rather than throwing; a negative index
        // still throws.
        return i < size() ? new BlockRefImpl(_sequence[i]) : BlockRefImpl.NULL;
    }

	public int getKey(int i) {
		return _sequence[i];
	}

    public boolean contains(BlockRef ref) {
        for (int i = 0; i < _sequence.length; ++i) {
            if (_sequence[i] == ref.getKey()) {
                return true;
            }
        }
        return false;
    }

	public int indexOf(BlockRef ref) {
		return indexOf(ref.getKey());
	}

    /**
     * Returns the first position holding the key and throws NoSuchElementException when absent, so
     * call contains first if absence is expected.
     */
    public int indexOf(int key) {
        for (int i = 0; i < _sequence.length; ++i) {
            if (_sequence[i] == key) {
                return i;
            }
        }
        throw new NoSuchElementException();
    }

    /**
     * idx ranges over 0..size(). The key is read from b, so inserting the null ref throws.
     */
    public BlockRefSeq insert(int idx, BlockRef b) {
        int[] newSeq = new int[_sequence.length + 1];
        System.arraycopy(_sequence, 0, newSeq, 0, idx);
        newSeq[idx] = b.getKey();
        System.arraycopy(_sequence, idx, newSeq, idx + 1, size() - idx);
        return new BlockRefSeq(newSeq);
    }

    public BlockRefSeq append(BlockRef b) {
        return insert(size(), b);
    }

	public BlockRefSeq replace(int index, BlockRef replacement) {
		int[] newSeq = new int[size()];
		System.arraycopy(_sequence, 0, newSeq, 0, size());
		newSeq[index] = replacement.getKey();
		return new BlockRefSeq(newSeq);
	}

    /**
     * Removing from an empty sequence asks for a length -1 array and throws.
     */
    public BlockRefSeq remove(int idx) {
        int[] newSeq = new int[size() - 1];
        System.arraycopy(_sequence, 0, newSeq, 0, idx);
        System.arraycopy(_sequence, idx + 1, newSeq, idx, size() - (idx + 1));
		return new BlockRefSeq(newSeq);
    }

    /**
     * Only the first occurrence of the key is removed; later duplicates remain.
     */
    public BlockRefSeq remove(BlockRef ref) {
		int target = ref.getKey();
        boolean found = false;
        int idx = 0;
        while (!found && idx < _sequence.length) {
            if (_sequence[idx] == target) {
                found = true;
            } else {
                ++idx;
            }
        }
        if (!found) {
			throw new NoSuchElementException();
		}
		return remove(idx);
    }

	public int[] toIntArr() {
		// Hands out the backing array itself, so callers must not write to it without changing
		// this sequence.
		return _sequence;
	}

    public Block[] toBlockArray(Graph graph) {
        Block[] ret = new Block[size()];
        for (int i = 0; i < size(); ++i) {
            // Resolves each key in order through the graph, one Block per position.
            ret[i] = graph.deref(_sequence[i]);
        }
        return ret;
    }

	public BlockIdentifierSequence toBlockIdentifierSequence(Graph graph) {
		return new BlockIdentifierSequence(toBlockArray(graph));
	}

	/**
	 * Renders keys comma-separated in brackets, e.g. "[3, 5]", and "[]" when empty.
	 */
	public String toString() {
        StringBuffer ret = new StringBuffer();
		ret.append("[");
		if (size() > 0) {
			ret.append(_sequence[0]);
		}
        for (int i = 1; i < size(); ++i) {
            ret.append(", ").append(_sequence[i]);
        }
        ret.append("]");
        return ret.toString();
    }
}
