/*
 * Draws the single child 16 points below an arrowed line from the top centre; the size is the
 * child's size plus that 16 in height.
 */
package selverel;

import java.awt.Color;
import java.awt.Graphics2D;

public class DefaultBranchRenderer extends BlockRenderer
{
	public DefaultBranchRenderer(BlockRenderContext context, Block block)
	{
		super(context, block);
	}
	protected Size computeSize()
	{
		Size sz = getChildSize(0);
		
		return sz.addHeight(16);
	}
	protected void render(Graphics2D g) 
	{
		g.setColor(Color.black);
		int midx = getWidth()/2;
		g.drawLine(midx, 0, midx, 16);
		ArrowHead.draw(g, -Math.PI/2, midx, 16);
		g.translate(0, 16);
		getChildRenderer(0).draw(g);
		g.translate(0, -16);
	}
}
