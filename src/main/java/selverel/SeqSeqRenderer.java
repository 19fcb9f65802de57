/*
 * Lays out a sequence of children one below the other in the sequence diagram. The left and right
 * extensions are the largest among the children, heights add up, and grace is summed over the
 * leading run of children with full grace.
 */
package selverel;

import java.awt.Graphics2D;

public class SeqSeqRenderer extends BlockSeqRenderer {
    public SeqSeqRenderer(BlockSeqRenderContext context,Block b) {
	super(context,b);
    }

    public void init() {
	boolean hasFullGrace = true;
	for ( int i = 0 ; i < getBlock().getChildCount() ; ++i ) {
	    BlockSeqRenderer renderer = getChildSeqRenderer(i);
	    setLeftExtension(Math.max(getLeftExtension(),renderer.getLeftExtension()));
	    setRightExtension(Math.max(getRightExtension(),renderer.getRightExtension()));
	    // Grace adds up while every earlier child had full grace. The first child without it still
	    // adds its own grace but stops further sums, and the parent has full grace only if every
	    // child does.
	    if ( hasFullGrace ) {
		setGrace(getGrace() + renderer.getGrace());
		hasFullGrace = renderer.hasFullGrace();
	    }
	    setHeight(renderer.getHeight() + getHeight());
	}
	setFullGrace(hasFullGrace);
    }

    protected void render(Graphics2D g) {
	int dy = 0;
	for ( int i = 0 ; i < getBlock().getChildCount() ; ++i ) {
	    BlockSeqRenderer renderer = getChildSeqRenderer(i);
	    renderer.draw(g);
	    dy += renderer.getHeight();
	    g.translate(0,renderer.getHeight());
	}
	// Undoes the downward shifts made for each child so the caller's origin is restored, and sets
	// the height to the total actually drawn.
	g.translate(0,-dy);
	setHeight(dy);
    }
}
