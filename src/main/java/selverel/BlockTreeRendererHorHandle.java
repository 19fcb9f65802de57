/*
 * Adds a small selection square to the left of a text-headed block, vertically centred on the text
 * row, and shifts all of the inherited drawing and hit areas SQUARE_OCC pixels right.
 */
package selverel;

import java.awt.Graphics2D;
import java.awt.Point;

public class BlockTreeRendererHorHandle extends BlockTreeRendererHor {

    /**
     * Set only in render, so focus uses the value from the most recent paint, which is 0 before
     * the first one.
     */
    private int _sqTop;
    
    public BlockTreeRendererHorHandle(BlockRenderContext context, Block b, boolean isDynamic) {
        super(context, b, isDynamic);
    }

    @Override
	public HotSpot focus(int x, int y, int ancestor) {
        Block b = getBlock();

        // A click on the square selects the block with the flag set to true, like the vertical
        // handles; a click on the text row selects it with the flag false.
        if (x >= SQUARE_PAD && x < SQUARE_PAD+SQUARE_SIDE && y >= _sqTop && y < _sqTop+SQUARE_SIDE)
            return new SelectionHotSpot(b, new Point(SQUARE_PAD,_sqTop), new Size(SQUARE_SIDE,SQUARE_SIDE), ancestor, true);
        if (y < getHandleHeight()) {
            if (x < SQUARE_OCC || x >= getWidth())
                return HotSpot.NULL;
            return new SelectionHotSpot(b, new Point(SQUARE_OCC,0), new Size(getWidth()-SQUARE_OCC, getHandleHeight()), ancestor, false);
        }
        
        // Only x is shifted here; the parent class still subtracts the text height from y itself.
        return super.focus(x-SQUARE_OCC, y, ancestor).incr(SQUARE_OCC, 0);
    }
    
    @Override
	public void render(Graphics2D g) {
        _sqTop = (getHandleHeight() - SQUARE_SIDE) / 2;
        g.translate(SQUARE_PAD, _sqTop);
        drawSquare(g, true);
        g.translate(-SQUARE_PAD, -_sqTop);
        g.translate(SQUARE_OCC, 0);
        super.render(g);
        g.translate(-SQUARE_OCC, 0);
    }
    
    @Override
	protected Size computeSize() {
        Size size = super.computeSize();
        // Super's width is already at least the text width, so the result is that width plus
        // SQUARE_OCC.
        return new Size(Math.max(size.getWidth(), getHandleTextSize().getWidth()) + SQUARE_OCC, size.getHeight());
    }
}
