/*
 * A hot spot that marks the current selection: it is drawn in yellow, reports its focus block's
 * parent, and carries the handle-selected flag.
 */
package selverel;

import java.awt.Color;
import java.awt.Point;

public class SelectionHotSpot extends HotSpot {
	public SelectionHotSpot(Block focus,Point p,Size size,int index,boolean handleSelected) {
		super(focus,p,size,index);
		setHandleSelected(handleSelected);
	}

	public Color getColor() {
		return Color.yellow;
	}

	public BlockRef getParentRef() {
		return getFocus().getParentRef();
	}

	public boolean isSelection() {
		return true;
	}
}
