/*
 * Draws the handle of a conditional block: a "?" beside the first branch and an arrow head below
 * it. It lays out vertically through its parent class with dynamic gaps off. drawHandle needs at
 * least one child, since it sizes against child 0.
 */
package selverel;

import java.awt.Color;
import java.awt.Graphics2D;

public class BlockTreeRendererConditional extends BlockTreeRendererVer {

	public static final int HANDLE_WIDTH = 15;

	public BlockTreeRendererConditional(BlockRenderContext context, Block block) {
		super(context, block, false);
	}

	public int getHandleWidth() {
		return HANDLE_WIDTH;
	}

	public void drawHandle(Graphics2D gr) {

		// Sets black and leaves it set for the caller.
		gr.setColor(Color.black);

		Size s = getChildSize(0);

		StringDrawer sd = new StringDrawer("?");
		// Centers the "?" in the 15-pixel handle and vertically against the first child's height.
		sd.draw(gr, (HANDLE_WIDTH - sd.getWidth()) / 2, (s.getHeight() - sd.getHeight()) / 2);
		ArrowHead ah = new ArrowHead(ARROW_LENGTH, 0.0);
		// Arrow sits below the first child's height plus one VSPACE, lowered by half the text
		// height.
		int yarr = VSPACE + s.getHeight();
		ah.draw(gr, HANDLE_WIDTH - (HANDLE_WIDTH - ah.getLength()) / 2, yarr + sd.getHeight() / 2);

	}
}
