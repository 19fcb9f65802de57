/*
 * Draws a vertical, non-dynamic block whose 15-pixel handle holds one black arrowhead near the
 * top; children come from BlockTreeRendererVer.
 */
package selverel;

import java.awt.Color;
import java.awt.Graphics2D;

/** draws the "Default" or "Else" block */
public class BlockTreeRendererDefault extends BlockTreeRendererVer {
    public static final int HANDLE_WIDTH = 15;
    
    public BlockTreeRendererDefault(BlockRenderContext context, Block b) {
        super(context, b, false);
    }
    
    @Override
	public int getHandleWidth() {
        return HANDLE_WIDTH;        
    }

    @Override
	public void drawHandle(Graphics2D g) {
        g.setColor(Color.black);
        StringDrawer arrowbody = new StringDrawer("T");
        ArrowHead arrowhead = new ArrowHead(ARROW_LENGTH, 0.0);
        // Centres the arrowhead horizontally in the handle; the height of a "T" is used only to
        // put the head at mid-line of a text row starting 10 pixels down.
        int leftPad = (HANDLE_WIDTH - arrowhead.getLength()) / 2;
        int head_x = HANDLE_WIDTH - leftPad;
        int head_y = 10 + arrowbody.getHeight() / 2;
        arrowhead.draw(g, head_x, head_y);
    }
}
