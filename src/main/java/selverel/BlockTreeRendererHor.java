/*
 * Puts the block's own text on a row at the top and draws the inherited child layout below it.
 * computeSize measures the text first, and both render and focus shift by that text height, so
 * computeSize must have run before either is used.
 */
package selverel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

public class BlockTreeRendererHor extends BlockTreeRenderer {

    private Size _handleTextSize;
    
    public BlockTreeRendererHor(BlockRenderContext context, Block b, boolean isDynamic) {
        super(context, b, isDynamic);
    }

    @Override
	public HotSpot focus(int x, int y, int ancestor) {
        Block b = getBlock();
        
        if (x >= getWidth() || y >= getHeight())
            return HotSpot.NULL;
        // A point in the text row selects the whole block, but the hot spot covers only the text's
        // own size, not the full width.
        if (y < getHandleHeight())
            return new SelectionHotSpot(b, new Point(0,0), getHandleTextSize(), ancestor, false);
        
        // Children are hit-tested with y made relative to the area under the text, and the result
        // is moved back down.
        return super.focus(x, y-getHandleHeight(), ancestor).incr(0, getHandleHeight());
    }
    
    @Override
	public void render(Graphics2D g) {
        drawHandle(g);
        g.translate(0, getHandleHeight());
        super.render(g);
        g.translate(0, -getHandleHeight());
    }
    
    public void drawHandle(Graphics2D g) {
        g.setColor(Color.black);
        StringDrawer.drawString(g, getText(), 0, 0);
    }
    
    public Size getHandleTextSize() {
        return _handleTextSize;   
    }
    
    public int getHandleHeight() {
        return _handleTextSize.getHeight();
    }
 
    @Override
    protected Size computeSize() {
        _handleTextSize = (new StringDrawer(getText())).getSize();
        Size size = super.computeSize();
        // Width is the wider of text and children, and height is their sum; text 50x12 over
        // children 30x40 gives 50x52.
        return new Size(Math.max(size.getWidth(), _handleTextSize.getWidth()),
                _handleTextSize.getHeight() + size.getHeight());
    }
    
    Block getProvider(BlockRef ref) {
        return getContext().getProvider(ref);
    }
}
