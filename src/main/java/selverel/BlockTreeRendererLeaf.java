package selverel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

/**
 * renders a leaf
 */
public class BlockTreeRendererLeaf extends BlockTreeRenderer {

    public BlockTreeRendererLeaf(BlockRenderContext context, Block block) {
        super(context, block, false);
    }
 
    @Override
	public void render(Graphics2D g) {
        g.setColor(Color.black);
        StringDrawer.drawString(g, getText(), 0, 0);
    }
   
    @Override
	public HotSpot focus(int x, int y, int ancestor) {
        // return self if x,y is in bounding box
        // open question: should x,y map to a particular character,
        //                or simply be in the box?  i think box is fine.
        HotSpot none = HotSpot.NULL;
        Block b = getBlock();

        // Anything inside the text's bounding box selects the whole leaf; no per-character mapping
        // is done.
        if (x >= getWidth() || y >= getHeight())
            return none;
        
        return new SelectionHotSpot(b, new Point(0,0), getSize(), ancestor, false);
    }
    
    @Override
    protected Size computeSize() {
        return (new StringDrawer(getText())).getSize();
    }
}
