/*
 * Draws a vertical block whose 15-pixel handle is a solid black bar 5 pixels wide spanning the
 * block's height, instead of tick marks.
 */
package selverel;

import java.awt.Color;
import java.awt.Graphics2D;

public class BlockTreeRendererParallel extends BlockTreeRendererVer {

    public static final int BAR_WIDTH = 5;
    public static final int HANDLE_WIDTH = 15;
    
    public BlockTreeRendererParallel(BlockRenderContext context, Block b, boolean is_dynamic) {
        super(context, b, is_dynamic);
    }
    
    @Override
	public int getHandleWidth() {
        return HANDLE_WIDTH;        
    }

    @Override
	public void drawHandle(Graphics2D g) {
        g.setColor(Color.black);
        // (15 - 5) / 2 = 5, so the bar covers x 5..9, centred in the handle.
        int handleWidth = getHandleWidth() - BAR_WIDTH;
        g.fillRect(handleWidth / 2, 0, BAR_WIDTH, getHeight());
    }
}
