/*
 * Holds an ordered array of BlockIdentifiers whose edit methods never change the receiver. Each
 * edit copies into a fresh array and returns a new sequence.
 */
package selverel;

public class BlockIdentifierSequence {

	private final BlockIdentifier[] _sequence;

	public static final BlockIdentifierSequence EMPTY = new BlockIdentifierSequence();

	private BlockIdentifierSequence() {
        this._sequence = new BlockIdentifier[0];
    }

	public BlockIdentifierSequence(BlockIdentifier[] trees) {
        // The caller's array is kept as given, so later writes to it show through.
        this._sequence = trees;
    }

	public int count() {
        return _sequence.length;
    }

	public BlockIdentifier get(int i) {
		return _sequence[i];
	}

    /**
     * Valid idx runs from 0 to count(); inserting X at 1 into [A,B] gives [A,X,B]. Any other idx
     * makes arraycopy throw.
     */
    public BlockIdentifierSequence insert(int idx, BlockIdentifier b) {
        BlockIdentifier[] newSeq = new BlockIdentifier[count() + 1];
        System.arraycopy(_sequence, 0, newSeq, 0, idx);
        newSeq[idx] = b;
        System.arraycopy(_sequence, idx, newSeq, idx + 1, count() - idx);
        return new BlockIdentifierSequence(newSeq);
    }

    public BlockIdentifierSequence append(BlockIdentifier b) {
        return insert(count(), b);
    }

	public BlockIdentifierSequence replaceAt(int index, BlockIdentifier replacement) {
		BlockIdentifier[] newSeq = new BlockIdentifier[count()];
		System.arraycopy(_sequence, 0, newSeq, 0, count());
		// An index outside 0..count()-1 throws ArrayIndexOutOfBoundsException.
		newSeq[index] = replacement;
		return new BlockIdentifierSequence(newSeq);
	}

    public BlockIdentifierSequence remove(int idx) {
        // On an empty sequence the new array length is -1, which throws
        // NegativeArraySizeException.
        BlockIdentifier[] newSeq = new BlockIdentifier[count() - 1];
        System.arraycopy(_sequence, 0, newSeq, 0, idx);
        System.arraycopy(_sequence, idx + 1, newSeq, idx, count() - (idx + 1));
		return new BlockIdentifierSequence(newSeq);
    }
}
