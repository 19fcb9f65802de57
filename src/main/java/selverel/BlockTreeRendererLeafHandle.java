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
        // Centres the 10-pixel square vertically; focus uses this value, so it is only valid after
        // a render.
        _sqTop = (getHeight() - 10) / 2;
        g.translate(4, _sqTop);
        drawSquare(g, false);
        g.translate(-4, -_sqTop);
        g.translate(18, 0);
        super.render(g);
        g.translate(-18, 0);
    }
    
    @Override
	public HotSpot focus(int x, int y, int ancestor) {
        Block b = getBlock();

        if (x >= 4 && x < 14 && y >= _sqTop && y < _sqTop+10)
            return new SelectionHotSpot(b, new Point(4,_sqTop), new Size(10,10), ancestor, true);
        // Right of the square's 18-pixel column, the whole text area selects the leaf without the
        // toggle flag.
        if (18 <= x && x < getWidth() && y < getHeight())
            return new SelectionHotSpot(b, new Point(18,0), new Size(getWidth()-18, getHeight()), ancestor, false);
        return HotSpot.NULL;
    }
    
    @Override
    protected Size computeSize() {
        return super.computeSize().addWidth(18);
    }
}
