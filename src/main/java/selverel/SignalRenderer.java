/*
 * Draws a signal as its wrapped text inside an outline whose right end is a point: straight top,
 * left and bottom edges, with two slanted lines meeting at the tip.
 */
package selverel;

import java.awt.Graphics2D;

public class SignalRenderer extends TerminalRenderer {
	private BoundingSize _innerSize;

	public SignalRenderer(BlockRenderContext context,Block b) {
		super(context,b);
	}

	protected void render(Graphics2D g) {
	    StringWrapDrawer.drawString(g,getText(),_innerSize);
 	    int width = _innerSize.getWidth();
 	    int height = _innerSize.getHeight();
 	    g.drawLine(0,0,width,0);
 	    g.drawLine(0,0,0,height);
 	    g.drawLine(0,height,width,height);
 	    g.drawLine(width,0,width+height/2,height/2);
 	    g.drawLine(width+height/2,height/2,width,height);
  	}

	public Size computeSize() {
	    _innerSize = (BoundingSize) super.computeSize();
	    // The tip extends half the text height past the text box, so an inner size of 80 by 20
	    // becomes 90 wide.
	    return _innerSize.setWidth(_innerSize.getWidth() + _innerSize.getHeight()/2);
   	}	
}
