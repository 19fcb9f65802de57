/*
 * Draws a predicate block as the terminal rendering plus a bracket on each side: a vertical edge
 * with short horizontal flanges at top and bottom.
 */
package selverel;

import java.awt.Graphics2D;

public class PredicateRenderer extends TerminalRenderer {
    /**
     * Length of each flange, in the same drawing units as getWidth and getHeight.
     */
    public static final int FLANGE_LEN = 5;

    public PredicateRenderer(final BlockRenderContext context, final Block b) {
        super(context, b);
    }

    @Override
    protected void render(final Graphics2D g) {
        super.render(g);
        g.drawLine(0, 0, 0, getHeight());
        g.drawLine(0, 0, FLANGE_LEN, 0);
        g.drawLine(0, getHeight(), FLANGE_LEN, getHeight());
        // The right bracket mirrors the left one, with its flanges pointing inward from x = width.
        g.drawLine(getWidth(), 0, getWidth(), getHeight());
        g.drawLine(getWidth(), 0, getWidth() - FLANGE_LEN, 0);
        g.drawLine(getWidth(), getHeight(), getWidth() - FLANGE_LEN, getHeight());
    }

}
