/*
 * Draws a while-loop handle: a question mark centred beside child 0, the condition at the top, and
 * below it an oval with an arrowhead on its right edge filling the rest of the height.
 */
package selverel;

import java.awt.Color;
import java.awt.Graphics2D;

public class BlockTreeRendererWhileLoop extends BlockTreeRendererVer {

    public BlockTreeRendererWhileLoop(BlockRenderContext context, Block b) {
        super(context, b, false);
    }
    
    @Override
	public int getHandleWidth() {
        return LOOP_HANDLE_WIDTH;        
    }

    @Override
	public void drawHandle(Graphics2D g) {
        g.setColor(Color.black);
        Size exprSize = getChildSize(0);
        StringDrawer questionMark = new StringDrawer("?");
        questionMark.draw(g, (getHandleWidth() - questionMark.getWidth()) / 2, (exprSize.getHeight() - questionMark.getHeight()) / 2);
        
        // The oval starts 5 pixels below the condition and ends 5 above the bottom; with height 60
        // and a condition 12 high, it runs from y 17 and is 38 tall.
        int offset = exprSize.getHeight() + 5; 
        int pad = LEFT_PAD + TICK_WIDTH + RIGHT_PAD;
        int circ_w = getHandleWidth() - pad;
        int circ_h = getHeight() - (offset + 5);
        g.drawOval(4, offset, circ_w, circ_h);
        ArrowHead.draw(g, Math.PI/2, getHandleWidth() - 4, offset-4 + circ_h/2);
    }
}
