/*
 * Lays out and draws a decision: a diamond at the top and at the bottom, with the children between
 * them. A single child is a guarded block with a bypass post on the left; several children sit
 * side by side, joined by bars at 32 from the top and 32 from the bottom. render draws at the same
 * offsets (16, 32) that computeSize pads for, so the two must change together.
 */
package selverel;

import java.awt.Color;
import java.awt.Graphics2D;

public class DecisionRenderer extends BlockRenderer
{
	public DecisionRenderer(BlockRenderContext context, Block block)
	{
		super(context, block);
	}
	protected Size computeSize()
	{
		Size	firstSize = getChildSize(0);
		int 	width = firstSize.getWidth(), 
				height = firstSize.getHeight();
		
		// One child: 32 more width for the bypass post and 48 more height. For example, a 100x40
		// child gives a width of 132 and a height of 40+48+32 = 120.
		if(getChildCount() == 1)
		{
			width += 32;
			height += 48;
		}
		else
		{
			// Several children: each child after the first adds 16 of gap plus its width, and the
			// height becomes the tallest child plus 64.
			for(int i = 1; i < getChildCount(); i++)
			{
				Size childSize = getChildSize(i);
				width += 16 + childSize.getWidth();
				if(height < childSize.getHeight())
					height = childSize.getHeight();
			}
			height += 64;
		}
		// bottom merge
		height += 32;
		return new Size(width, height);
	}
	protected void render(Graphics2D g)
	{
		g.setColor(Color.black);
		int midx = getWidth()/2;
		drawDiamond(g, midx, 0); 
		g.drawLine(midx, 16, midx, 32);
		drawDiamond(g, midx, getHeight()-16);
		g.drawLine(midx, getHeight()-16, midx, getHeight()-32);
		ArrowHead.draw(g, -Math.PI/2, midx, getHeight()-16);
		// translate & draw each degenerate case for # children
		if(getChildCount() == 1)
			drawSingleBranch(g);
		else
			drawMultipleBranch(g);
	}
	void drawSingleBranch(Graphics2D g)
	{
		int midx = getWidth()/2;
		int dwidth = 8; // half the diamond width
		// left post
		g.drawLine(midx-dwidth, dwidth, 0, dwidth);
		g.drawLine(0, dwidth, 0, getHeight()-32);
		g.drawLine(0, getHeight()-32, midx, getHeight()-32);
		
		BlockRenderer child = getChildRenderer(0);
		// guarded block is centered horizontally within the decision and vertically at 32 from top
		int x = (getWidth() - child.getWidth())/2;
		int y = 32;
		g.translate(x, y);
		child.draw(g);
		g.translate(-x, -y);
		g.drawLine(midx, y+child.getHeight(), midx, getHeight()-y);
	}
	void drawMultipleBranch(Graphics2D g)
	{
		int leftPos = 0, rightPos = 0, tempX = 0, tempY = 0, tempMax = 0;
		for(int i = 0; i < getChildCount(); i++)
		{
			BlockRenderer child = getChildRenderer(i);
			// Each branch is centred vertically in the whole block. Its connector runs from the
			// top bar at 32 down to the branch, and from the branch down to the bottom bar.
			tempY = (getHeight() - child.getHeight())/2;
			tempMax = tempX + child.getWidth()/2;
			g.drawLine(tempMax, 32, tempMax, tempY);
			// draw
			g.translate(tempX, tempY);
			child.draw(g);
			g.translate(-tempX, -tempY);
			// close off
			g.drawLine(tempMax, tempY+child.getHeight(), tempMax, getHeight()-32);
			
			if(i == 0)
				leftPos = tempMax;
			else if(i == getChildCount()-1)
				rightPos = tempMax;
			
			tempX += child.getWidth() + 16;
		}
		// join the branches at top and bottom
		g.drawLine(leftPos, 32, rightPos, 32);
		g.drawLine(leftPos, getHeight()-32, rightPos, getHeight()-32);
	}
}
