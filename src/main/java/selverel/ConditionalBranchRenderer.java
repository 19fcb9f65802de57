package selverel;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Lays out a branch as a guard condition beside the centre line with the trace below it.
 */
public class ConditionalBranchRenderer extends BlockRenderer
{
	public ConditionalBranchRenderer(BlockRenderContext context, Block block)
	{
		super(context, block);
	}
	/**
	 * Example: condition 40x20 and trace 60x50 give width max(96, 92)=96 and height 86.
	 */
	protected Size computeSize()
	{
		BlockRenderer condition = getChildRenderer(0);
		BlockRenderer trace = getChildRenderer(1);
		
		// must fit (a) the condition to the right of the center line, i.e., 16 + 2*condition.getWidth()
		// or (b) 32 beyond the trace
		int width = Math.max(16 + 2*condition.getWidth(), 32 + trace.getWidth());
		// 16 vertically for the top branch, height for conditional, and height for trace
		int height = 16 + condition.getHeight() + trace.getHeight();
		return new BoundingSize(width, height);
	}
	/**
	 * Child 0 is the condition, child 1 the trace; the trace starts at bottom, 16 plus condition
	 * height.
	 */
	protected void render(Graphics2D g) 
	{
		g.setColor(Color.black);
		BlockRenderer condition = getChildRenderer(0);
		BlockRenderer trace = getChildRenderer(1);
		
		int midx = getWidth()/2;
		int bottom = 16 + condition.getHeight();
		
		// draw condition
		g.drawLine(midx, 0, midx, bottom);
		ArrowHead.draw(g, -Math.PI/2, midx, bottom);
		int x = midx + 8;
		g.translate(x, 0);
		condition.draw(g);
		// end condition
		g.translate(-x, 0);
		// The trace is centred horizontally; the translation is undone so later drawing stays in
		// this block's coordinates.
		x = (getWidth() - trace.getWidth())/2;
		g.translate(x, bottom);
		trace.draw(g);
		g.translate(-x, -bottom);
	}
}
