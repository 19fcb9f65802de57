/*
 * Stacks children vertically through BlockTreeRenderer and puts a handle column getHandleWidth
 * pixels wide in front. render, focus and computeSize all shift by that width, so subclasses
 * change the handle only by overriding getHandleWidth and drawHandle.
 */
package selverel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

public class BlockTreeRendererVer extends BlockTreeRenderer {

    public static final int LEFT_PAD = 2;
    public static final int TICK_WIDTH = 4;
    public static final int RIGHT_PAD = 2;
    /**
     * 2 + 4 + 2 + 32 = 40 pixels, leaving room for the loop oval.
     */
    public static final int LOOP_HANDLE_WIDTH = LEFT_PAD + TICK_WIDTH + RIGHT_PAD + 32;
    
    public BlockTreeRendererVer(BlockRenderContext context, Block b, boolean isDynamic) {
        super(context, b, isDynamic);
    }

    @Override
	public HotSpot focus(int x, int y, int ancestor) {        
        // Points in the handle column within the block select the whole block; everything else
        // goes to the children with x shifted past the handle.
        if (x >= getHandleWidth() || y > getHeight())
            return super.focus(x-getHandleWidth(), y, ancestor).incr(getHandleWidth(), 0);

        Block b = getBlock();
        return new SelectionHotSpot(b, new Point(0,0), new Size(getHandleWidth(), getHeight()), ancestor, true);
    }
    
    @Override
	public void render(Graphics2D g) {
        drawHandle(g);
        g.translate(getHandleWidth(), 0);
        super.render(g);
        g.translate(-getHandleWidth(), 0);
    }
    
    public int getHandleWidth() {
        // 8 pixels by default: the padding on either side of a 4-pixel tick.
        return LEFT_PAD + TICK_WIDTH + RIGHT_PAD;        
    }

    public void drawHandle(Graphics2D g) {
        if (getChildCount() == 0)
            return;
        
        g.setColor(Color.black);
        int topMark = 0;
        int handleY = 0;
        int nextTop = 0;
        // Puts a tick at each child's vertical middle and adds VSPACE before each child when the
        // block is dynamic. A spine then joins the first tick to the last; non-dynamic children 10
        // and 20 high give ticks at 5 and 20.
        for (int ii=0; ii < getBlock().getChildCount(); ii++) {
            if (isDynamic())
                nextTop += VSPACE;

            Size childSize = getChildSize(ii);
            int handleTop = nextTop + childSize.getHeight()/2;
            g.drawLine(LEFT_PAD, handleTop, LEFT_PAD+TICK_WIDTH, handleTop);
            nextTop += childSize.getHeight();
            if (ii == 0)
                topMark = handleTop;
            handleY = handleTop;
        }
        g.drawLine(LEFT_PAD, topMark, LEFT_PAD, handleY);
    }
    
    @Override
	protected Size computeSize() {
        Size size = super.computeSize();
        // Widens the stacked children by the handle column.
        return size.addWidth(getHandleWidth());
    }
}
