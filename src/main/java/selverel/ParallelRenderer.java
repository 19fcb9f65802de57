package selverel;

import java.awt.Color;
import java.awt.Graphics2D;

public class ParallelRenderer extends BlockRenderer {

	public static final int BAR_LENGTH = 60;
	public static final int BAR_THICKNESS = 5;

	public ParallelRenderer(BlockRenderContext context, Block block) {
		super(context, block);
	}

	protected Size computeSize() {
		Size behaviorSeqSize = getChildSize(0);
		int w = behaviorSeqSize.getWidth();
		int h = behaviorSeqSize.getHeight();
		for (int i=1; i<getChildCount();i++){
			Size childSize = getChildSize(i);
			w += childSize.getWidth() + 16;
			if (h < childSize.getHeight()) h = childSize.getHeight();
		}
		if (w < BAR_LENGTH) w = BAR_LENGTH;
		// The extra 74 pixels hold the two bars, the connectors and the arrow gaps above and below
		// the branches.
		return new BoundingSize(w, h + 74);
	}
	
	protected void render(Graphics2D g) {
		g.setColor(Color.black);
		//paint top bar
		g.fillRect((getWidth() - BAR_LENGTH)/2, 0, BAR_LENGTH, BAR_THICKNESS);
		//paint bottom bar
		g.fillRect((getWidth() - BAR_LENGTH)/2, getHeight() - BAR_THICKNESS, BAR_LENGTH, BAR_THICKNESS);
		//paint connector to top bar	
		g.drawLine(getWidth()/2, BAR_THICKNESS, getWidth()/2, BAR_THICKNESS + 16);
		//paint connector to bottom bar
		g.drawLine(getWidth()/2, getHeight() - 21, getWidth()/2, 
			   getHeight() - 21 + 16);
		ArrowHead.draw(g, - (Math.PI/2), getWidth()/2, getHeight() - BAR_THICKNESS);
		int firstRenderX = 0;
		int lastRenderX = 0;
		int xTrans = 0;
		for (int i=0; i<getChildCount(); i++) {
			BlockRenderer behaviorRenderer = getChildRenderer(i);
			// Each branch is centered vertically within the total height.
			int yTrans = (getHeight() - behaviorRenderer.getHeight())/2;
			int height = behaviorRenderer.getHeight();
			int seqCenterXTrans = xTrans + behaviorRenderer.getWidth()/2;
			int seqBottomYTrans = yTrans + height;
			// With a single child, it is both the first and the last, so the joining lines are
			// only a point at its center.
			if (i == 0) 
				firstRenderX = seqCenterXTrans;
			if (i == getChildCount() - 1) 
				lastRenderX = seqCenterXTrans;
			//draw incoming connectors
			g.drawLine(seqCenterXTrans, BAR_THICKNESS + 16, seqCenterXTrans, yTrans);
			ArrowHead.draw(g, -(Math.PI/2), seqCenterXTrans, yTrans);
			//draw outgoing connectors
			g.drawLine(seqCenterXTrans, seqBottomYTrans, seqCenterXTrans, getHeight() - 21);
			//render child
			g.translate(xTrans, yTrans);
			behaviorRenderer.draw(g);
			g.translate(-xTrans, -yTrans);
			int sepDist = 16;
			xTrans += behaviorRenderer.getWidth() + sepDist;
		}
		//complete drawn parallel form.
		g.drawLine(firstRenderX, BAR_THICKNESS + 16, lastRenderX, BAR_THICKNESS + 16);
		g.drawLine(firstRenderX, getHeight() - 21, lastRenderX, getHeight() - 21);	
	}

}
