package selverel;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Renders a Do Loop by translating the loop condition and body ref.
 */
public class DoLoopRenderer extends BlockRenderer 
{
	/**
	 * Condition on the left, body on the right, and a loop back along the right edge.
	 */
	public DoLoopRenderer(BlockRenderContext context, Block block)
	{
		super(context, block);
	}
	protected Size computeSize() 
	{
		// width is (condition.width + body.width + 24)
		int width = getChildRenderer(0).getWidth() + getChildRenderer(1).getWidth() + 24;
		// height is max(condition.height, body.height) + extra for loopback
		int height = Math.max(getChildRenderer(0).getHeight(), getChildRenderer(1).getHeight()) + 32+32;
		return new Size(width, height);
	}
	protected void render(Graphics2D g) 
	{
		g.setColor(Color.black);
		
		BlockRenderer condition = getChildRenderer(0), body = getChildRenderer(1);
		int midx = getWidth()/2, dwidth = 8;
		// render top diamond
		drawDiamond(g, midx, 0);
		// render bottom diamond
		int bottom = getHeight()-8;
		drawDiamond(g, midx, getHeight()-16);
		// draw condition
		// center condition vertically (and place on left)
		int cy = (getHeight()-condition.getHeight())/2, condbottom = cy + condition.getHeight();
		g.translate(0, cy);
		condition.draw(g);
		g.translate(0, -cy);
		// line from top diamond down to condition
		int cmidx = condition.getWidth()/2;
		g.drawLine(midx-dwidth, dwidth, cmidx, dwidth);
		g.drawLine(cmidx, dwidth, cmidx, cy);
		ArrowHead.draw(g, -Math.PI/2, cmidx, cy);
		// vertical from condition to bottom diamond
		g.drawLine(cmidx, condbottom, cmidx, bottom);
		g.drawLine(cmidx, bottom, midx-dwidth, bottom);
		ArrowHead.draw(g, 0, midx-dwidth, bottom);
		// draw body, centered vertically
		int by = (getHeight()-body.getHeight())/2, bodyx = condition.getWidth()+16;
		g.translate(bodyx, by);
		body.draw(g);
		g.translate(-bodyx, -by);
		// connect bottom diamond to right extension
		g.drawLine(midx+dwidth, bottom, getWidth(), bottom);
		// loop back up the right extension
		g.drawLine(getWidth(), bottom, getWidth(), dwidth);	
		// connect loop back into top diamond
		g.drawLine(getWidth(), dwidth, midx+dwidth, dwidth);
		ArrowHead.draw(g, Math.PI, midx+dwidth, dwidth);
	}
}
