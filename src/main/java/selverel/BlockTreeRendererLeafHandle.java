/*
 * Draws a leaf's text with a small selection square to its left, vertically centred on the text;
 * the text and its hit area start SQUARE_OCC pixels in, and the size grows by that width.
 */
package selverel;

import java.awt.Graphics2D;
import java.awt.Point;

public class BlockTreeRendererLeafHandle extends BlockTreeRendererLeaf {
    private int _sqTop;
    
    public BlockTreeRendererLeafHandle(BlockRenderContext context, Block b) {
        super(context, b);
    }
 
    @Override
	public void render(Graphics2D g) {
        // Set only here, so focus relies on the position from the last paint.
        _sqTop = (getHeight() - SQUARE_SIDE) / 2;
        g.translate(SQUARE_PAD, _sqTop);
        drawSquare(g, false);
        g.translate(-SQUARE_PAD, -_sqTop);
        g.translate(SQUARE_OCC, 0);
        super.render(g);
        g.translate(-SQUARE_OCC, 0);
    }
    
    @Override
	public HotSpot focus(int x, int y, int ancestor) {
        Block b = getBlock();

        // The square is tested first and yields a hot spot flagged true; the text area from
        // SQUARE_OCC to the right edge yields one flagged false.
        if (x >= SQUARE_PAD && x < SQUARE_PAD+SQUARE_SIDE && y >= _sqTop && y < _sqTop+SQUARE_SIDE)
            return new SelectionHotSpot(b, new Point(SQUARE_PAD,_sqTop), new Size(SQUARE_SIDE,SQUARE_SIDE), ancestor, true);
        if (SQUARE_OCC <= x && x < getWidth() && y < getHeight())
            return new SelectionHotSpot(b, new Point(SQUARE_OCC,0), new Size(getWidth()-SQUARE_OCC, getHeight()), ancestor, false);
        // Points left of the square, or outside the text area, hit nothing.
        return HotSpot.NULL;
    }
    
    @Override
    protected Size computeSize() {
        return super.computeSize().addWidth(SQUARE_OCC);
    }
}
