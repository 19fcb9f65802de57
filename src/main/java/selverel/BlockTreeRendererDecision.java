/*
 * Draws a vertical, dynamic block whose 15-pixel handle is a black "<" chevron; child layout,
 * drawing and hit-testing come from BlockTreeRendererVer.
 */
package selverel;

import java.awt.Color;
import java.awt.Graphics2D;

public class BlockTreeRendererDecision extends BlockTreeRendererVer {
    public static final int HANDLE_WIDTH = 15;
    public static final int PAD = 4;
    
    public BlockTreeRendererDecision(BlockRenderContext context, Block b) {
        super(context, b, true);
    }
    
    @Override
	public int getHandleWidth() {
        return HANDLE_WIDTH;        
    }

    @Override
	public void drawHandle(Graphics2D g) {
        g.setColor(Color.black);
        int center = getHeight() / 2;
        // With HANDLE_WIDTH 15 and PAD 4, x is 11, so the lines run from (11,0) to (4,mid) and
        // back to (11,height).
        int x = HANDLE_WIDTH - PAD;
        g.drawLine(x, 0, PAD, center);
        g.drawLine(PAD, center, x, getHeight());
    }
}
