package selverel;

import java.awt.Graphics2D;
import java.awt.Point;

public class BlockTreeRendererHorHandle extends BlockTreeRendererHor {

    private int _sqTop;
    
    public BlockTreeRendererHorHandle(BlockRenderContext context, Block b, boolean isDynamic) {
        super(context, b, isDynamic);
    }

    @Override
	public HotSpot focus(int x, int y, int ancestor) {
        Block b = getBlock();

        // The 10x10 square at x=4 toggles the block (flag true); the rest of the text row to the
        // right of x=18 selects it normally.
        if (x >= 4 && x < 14 && y >= _sqTop && y < _sqTop+10)
            return new SelectionHotSpot(b, new Point(4,_sqTop), new Size(10,10), ancestor, true);
        if (y < getHandleHeight()) {
            if (x < 18 || x >= getWidth())
                return HotSpot.NULL;
            return new SelectionHotSpot(b, new Point(18,0), new Size(getWidth()-18, getHandleHeight()), ancestor, false);
        }
        
        return super.focus(x-18, y, ancestor).incr(18, 0);
    }
    
    @Override
	public void render(Graphics2D g) {
        // _sqTop is set during rendering, so focus tests against the position from the last paint.
        _sqTop = (getHandleHeight() - 10) / 2;
        g.translate(4, _sqTop);
        drawSquare(g, true);
        g.translate(-4, -_sqTop);
        g.translate(18, 0);
        super.render(g);
        g.translate(-18, 0);
    }
    
    @Override
	protected Size computeSize() {
        Size size = super.computeSize();
        // 18 pixels are reserved on the left for the square and its margins.
        return new Size(Math.max(size.getWidth(), getHandleTextSize().getWidth()) + 18, size.getHeight());
    }
}
