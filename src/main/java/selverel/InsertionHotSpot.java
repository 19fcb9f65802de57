package selverel;

import java.awt.Color;
import java.awt.Point;

/**
 * Hot spot for the gap before child index of a block, where a new child can go in.
 */
public class InsertionHotSpot extends HotSpot {
	public InsertionHotSpot(Block parent, Point p, Size size, int index) {
		super(parent, p, size, index);
	}

	public Color getColor() {
		return Color.green;
	}

	/**
	 * The focus is the block inserted into.
	 */
	public BlockRef getParentRef() {
		// The block serves as its own BlockRef.
		return getFocus();
	}

	public boolean isInsertion() {
		return true;
	}
}
