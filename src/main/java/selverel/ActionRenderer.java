/*
 * Renders an action block by letting the terminal renderer draw its contents first, then outlining
 * the full width and height with a rounded rectangle.
 */
package selverel;

import java.awt.Graphics2D;

public class ActionRenderer extends TerminalRenderer
{
	/**	===== CONSTRUCTOR =====
	*			ActionRenderer(BlockRenderContext,Block)
	*/
	public ActionRenderer(BlockRenderContext context,
						  Block b)
	{	super(context,b);
	}
	
	/**	===== RENDER =====
	*			render(Graphics2D)
	*/
	protected void render(Graphics2D g)
	{	super.render(g);
		g.drawRoundRect(0,0,getWidth(),getHeight(),ARC_WIDTH,ARC_WIDTH);
	}
}
