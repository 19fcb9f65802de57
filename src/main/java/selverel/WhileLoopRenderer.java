package selverel;

import java.awt.Color;
import java.awt.Graphics2D;

public class WhileLoopRenderer extends BlockRenderer {
    
    /**
     * Creates a renderer for the specified block and
     * render context.
     */
    public WhileLoopRenderer(BlockRenderContext context, Block block) {
        super(context, block);
    }
    
    /**
     * Computes this blocks size based on the size of its
     * child renderers.
     */
    protected Size computeSize() {
        
        //get the children dimensions
        Size condition = getChildSize(0);
        Size loopBody = getChildSize(1);
        
        //compute the size of the block
        int w = Math.max(24 + condition.getWidth(), 16 + loopBody.getWidth() / 2);
        // Width is twice the larger half: the condition sits right of center (24 plus its width),
        // the body is centered (16 plus half its width). Example: condition 40 wide, body 100 wide
        // gives max(64, 66) = 66, so w = 132.
        w *= 2; //double for symmetry
        // The 80 covers the diamond, the gaps above and below the body and the return line; render
        // must keep its vertical offsets within this budget.
        int h = 80 + condition.getHeight() + loopBody.getHeight();
        
        //return the block dimensions
        return new Size(w, h);
    }

    /**
     * Renders the block and it's children.
     */
    protected void render(Graphics2D g) {
        
        //set the color to black
        g.setColor(Color.black);
        
        //horizontal center
        int cx = getWidth() / 2;
        int gap = 8;
        
        //draw the diamond
        drawDiamond(g, cx, 0);
        
        //draw all the lines of the block
        g.drawLine(cx - gap, gap, 0, gap);
        g.drawLine(0, gap, 0, getHeight());
        g.drawLine(0, getHeight(), cx, getHeight());
        
        //render the condition expression
        int conditionx = cx + 8, conditiony = 32;
        g.translate(conditionx, conditiony);
        getChildRenderer(0).draw(g);
        g.translate(-conditionx, -conditiony);
        
        //render the loop body
        int bodyx = (getWidth() - getChildRenderer(1).getWidth()) / 2;
        // The body starts 16 below the condition, so the arrow into the body clears the condition
        // text.
        int bodyy = conditiony + (getChildRenderer(0).getHeight() + 16);
        
        //draw connection to body
        g.drawLine(cx, 16, cx, bodyy);
        ArrowHead.draw(g, -Math.PI / 2, cx, bodyy); //point down
        
        //draw the body
        g.translate(bodyx, bodyy);
        getChildRenderer(1).draw(g);
        g.translate(-bodyx, -bodyy);
        
        //connect the body to the armature
        int leftY = bodyy + getChildRenderer(1).getHeight();
        
        //draw lines from body to the right
        g.drawLine(cx, leftY, cx, leftY + 16);
        g.drawLine(cx, leftY + 16, getWidth(), leftY + 16);
        
        //draw armature connection at the top of the block
        g.drawLine(getWidth(), leftY + 16, getWidth(), gap);
        g.drawLine(getWidth(), gap, cx + gap, gap);
        ArrowHead.draw(g, Math.PI, cx + gap, gap);
    }

}
