/*
 * Draws a loop handle for a block whose condition is child 1 at the bottom: a question mark
 * centred in a band as tall as child 1 at the bottom, and above it an oval with an arrowhead on
 * its right edge.
 */
package selverel;

import java.awt.Color;
import java.awt.Graphics2D;

public class BlockTreeRendererDoLoop extends BlockTreeRendererVer {

    public BlockTreeRendererDoLoop(BlockRenderContext context, Block b) {
        super(context, b, false);
    }
    
    @Override
	public int getHandleWidth() {
        return LOOP_HANDLE_WIDTH;        
    }

    @Override
	public void drawHandle(Graphics2D g) {
        g.setColor(Color.black);
        Size exprSize = getChildSize(1);
        StringDrawer questionMark = new StringDrawer("?");
        questionMark.draw(g, (getHandleWidth() - questionMark.getWidth()) / 2, getHeight() - (exprSize.getHeight() + questionMark.getHeight()) / 2);     
        
        int pad = LEFT_PAD + TICK_WIDTH + RIGHT_PAD;
        int offset = 5;
        int circ_w = getHandleWidth() - pad;
        // The oval starts 5 pixels down and leaves the bottom condition band plus 5-pixel margins.
        // Its width is 40 minus 8, which is 32, since LOOP_HANDLE_WIDTH is 40.
        int circ_h = getHeight() - (exprSize.getHeight() + 2 * offset);
        g.drawOval(4, offset, circ_w, circ_h);
        ArrowHead.draw(g, Math.PI/2, getHandleWidth() - 4, offset-4 + circ_h/2);
    }
}
