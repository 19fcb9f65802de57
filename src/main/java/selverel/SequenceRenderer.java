package selverel;

import java.awt.Color;
import java.awt.Graphics2D;

public class SequenceRenderer extends BlockRenderer {
    public SequenceRenderer(BlockRenderContext context,Block b) {
 	super(context,b,false);
    }

    /**
     * Children are stacked and centred horizontally with a SPACING gap; every child but the last
     * gets a down arrow in the gap.
     */
    protected void render(Graphics2D g) {
	g.setColor(Color.black);
	for ( int i = 0 ; i < getChildCount() ; ++i ) {
	    BlockRenderer renderer = getChildRenderer(i);
	    double dx = (getWidth() - renderer.getWidth())/2.0;
	    if ( i < getChildCount()-1 ) {
		g.drawLine(getWidth()/2,renderer.getHeight(),getWidth()/2,renderer.getHeight()+SPACING);
		ArrowHead.draw(g,-Math.PI/2,getWidth()/2,renderer.getHeight()+SPACING);
	    }
	    g.translate(dx,0);
	    renderer.draw(g);
	    g.translate(-dx,SPACING + renderer.getHeight());
	}
	// Moves the origin back up to the top after the loop's downward shifts.
	g.translate(0,-getHeight() - SPACING);
    }

    /**
     * Expects at least one child. The width is the widest child, and the height is all child
     * heights plus one SPACING gap between each pair.
     */
    protected Size computeSize() {
	Size size = getChildSize(0);
	int height = size.getHeight();
	int width = size.getWidth();
	for ( int i = 1 ; i < getChildCount() ; ++i ) {
	    size = getChildSize(i);
	    int w = size.getWidth();
	    if ( w > width ) width = w;
	    height += size.getHeight() + SPACING;
	}
	return new Size(width,height);
    }
}
