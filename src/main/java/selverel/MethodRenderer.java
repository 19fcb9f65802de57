/*
 * Draws a method as a vertical flow: a filled start circle, an arrow down into its single child
 * sequence, then an arrow down into an end circle drawn as an outline around a smaller filled
 * disc. computeSize grows the child's size by the room the circles, connectors and margins need.
 */
package selverel;

import java.awt.Color;
import java.awt.Graphics2D;

public class MethodRenderer extends BlockRenderer {

  public static final int DIAMETER = 20;
  public static final int INNER_DIAMETER = DIAMETER - 4;

  public MethodRenderer(BlockRenderContext context, Block block) {
    super(context, block);
  }

  protected Size computeSize() {
    Size stmtSeqSize = getChildSize(0);
    // For a 100x50 child: width 2*20 + 2*(16-20) + 100 = 132, height 20 + 20 + 50 + 64 = 154.
    return new Size(2*DIAMETER + 2*(INNER_DIAMETER-DIAMETER) + stmtSeqSize.getWidth(),
		    DIAMETER + DIAMETER + stmtSeqSize.getHeight() + 64);
  }
  
  protected void render(Graphics2D g) {
    g.setColor(Color.black);
    BlockRenderer childRenderer = getChildRenderer(0);
    // A 16-pixel margin for everything below; it is undone at the end so the caller's Graphics is
    // left as it was.
    g.translate(16, 16);
    g.setColor(Color.black);
    //draw line from start to beginning of seq
    int centerX = childRenderer.getWidth()/2;
    int startHeight = 16;
    int topSeqHeight = DIAMETER + startHeight;
    // centerX follows the child's width so both circles and connectors line up over the child's
    // middle.
    g.fillOval( centerX - (DIAMETER/2) , 0  , DIAMETER, DIAMETER);
    g.drawLine( centerX,  DIAMETER, centerX, topSeqHeight);
    ArrowHead.draw(g, -(Math.PI/2), centerX, topSeqHeight);

    //draw line from end to end of seq
    int bottomSeqHeight = topSeqHeight + childRenderer.getHeight();
    g.drawLine(centerX, bottomSeqHeight, centerX, bottomSeqHeight + 16);
    ArrowHead.draw(g,-(Math.PI/2), centerX, bottomSeqHeight + 16);
    g.drawOval(centerX - (DIAMETER/2), bottomSeqHeight + 16, DIAMETER, DIAMETER);
    // The 2-pixel offset is (20 - 16) / 2, which centres the inner disc in the outline.
    g.fillOval(centerX - (DIAMETER/2) + 2, bottomSeqHeight + 16 + 2, 
               INNER_DIAMETER, INNER_DIAMETER);

    // Moves down to topSeqHeight (16 + 20 = 36), where the top arrow ends, so the child draws in
    // its own coordinates.
    g.translate(0,startHeight + DIAMETER);
    childRenderer.draw(g);
    g.translate(0, -(startHeight + DIAMETER));
    g.translate(-16, -16);
  }

}
