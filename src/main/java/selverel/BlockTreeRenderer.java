/*
 * Stacks child renderers top to bottom at x = 0. In dynamic mode a VSPACE gap sits above each
 * child and after the last one. Those gaps are insertion points in focus, and computeSize counts
 * them. render shifts the graphics origin down after each child and shifts back by the total.
 */
package selverel;

import java.awt.Graphics2D;
import java.awt.Point;

public class BlockTreeRenderer extends BlockRenderer {

    private boolean _isDynamic;

    public BlockTreeRenderer(BlockRenderContext context, Block block,
            boolean dynamic) {
        super(context, block);
        this._isDynamic = dynamic;
    }

    protected void render(Graphics2D gr) {
        int h = 0;
        if (isDynamic()) {
            gr.translate(0, VSPACE);
            // h tracks every translate so the final one can undo them all.
            h += VSPACE;
        }
        for (int i = 0; i < getChildCount(); ++i) {
            BlockRenderer rend = getChildRenderer(i);
            rend.draw(gr);
            int ht = rend.getHeight() + (isDynamic() ? VSPACE : 0);
            h += ht;
            gr.translate(0, ht);
        }
        // Restores the caller's origin; skipping it would shift whatever is drawn next.
        gr.translate(0, -h);
    }

    /**
     * Example, dynamic, children 20 and 30 high: py 5 hits insert slot 0; py 15 goes to child 0 at
     * local y 5; py 35 hits insert slot 1; py 75 hits slot 2.
     */
    public HotSpot focus(int px, int py, int idx) {
        if (px >= getWidth() || py >= getHeight()) {
            return HotSpot.NULL;
        }
        int before = 0;
        int after = 0;
        for (int i = 0; i < getChildCount(); ++i) {
            before = after;
            if (isDynamic()) {
                after += VSPACE;
                if (py < after) {
                  return new InsertionHotSpot(getBlock(), new Point(0, before), new Size(getWidth(), VSPACE), i);
                }
                before = after;
            }
            after += getChildSize(i).getHeight();
            if (py < after) {
                // The child sees coordinates relative to its own top, and the result is shifted
                // back by before.
                return getChildRenderer(i).focus(px, py - before, i).incr(0, before);
            }
        }
        if (isDynamic() && py < after + VSPACE) {
            return new InsertionHotSpot(getBlock(), new Point(0, after), new Size(getWidth(), VSPACE), getChildCount());
        } else {
            return HotSpot.NULL;
        }
    }

    protected Size computeSize() {
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); ++i) {
            Size sz = getChildSize(i);
            if (width < sz.getWidth()) {
                width = sz.getWidth();
            }
            height += sz.getHeight();
        }
        if (isDynamic()) {
            // Children 20 and 30 high give 50 + 10 × 3 = 80 when dynamic.
            height += VSPACE * (getBlock().getChildCount() + 1);
        }
        return new Size(width < MIN_WIDTH ? MIN_WIDTH : width, height);
    }

    public boolean isDynamic() {
        return _isDynamic;
    }
}
