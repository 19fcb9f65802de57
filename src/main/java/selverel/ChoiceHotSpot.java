package selverel;

import java.awt.Color;
import java.awt.Point;

/**
 * Hot spot for picking one alternative of a choice block; its index is the alternative offered.
 */
public class ChoiceHotSpot extends HotSpot
{
	public ChoiceHotSpot(Block focus, Point p, Size size, int index)
	{
		super(focus, p, size, index);
	}
	public Color getColor()
	{
		return Color.cyan;
	}
	/**
	 * The choice block itself is the parent, so this returns the focus rather than a ref to the
	 * focus's parent.
	 */
	public BlockRef getParentRef()
	{
		return getFocus();
	}
	public boolean isChoice()
	{
		return true;
	}
}
