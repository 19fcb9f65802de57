/*
 * Renders a text block as centred wrapped text whose size comes from a best-fit StringWrapDrawer.
 * Any point inside the block's bounds makes the whole block one selection hot spot.
 */
package selverel;

import java.awt.Graphics2D;
import java.awt.Point;

public class TerminalRenderer extends BlockRenderer {

	public TerminalRenderer(BlockRenderContext ctx, Block block) {
		super(ctx, block, true);
	}

	protected void render(Graphics2D g) {
		// The cast holds because computeSize returns the StringWrapDrawer's BoundingSize.
		StringWrapDrawer.drawString(g, getText(), (BoundingSize) getSize());
	}

	public HotSpot focus(int x, int y, int ancestor) {
		// Points past the width or height give HotSpot.NULL.
		if (x < getWidth() && y < getHeight()) {
			return new SelectionHotSpot(getBlock(), new Point(0, 0), getSize(), ancestor, false);
		}
		return HotSpot.NULL;
	}

	public Size computeSize() {
		return new StringWrapDrawer(getText()).getSize();
	}

}
