/*
 * Base for drawing one block in a shared layout context. A subclass gives computeSize and render.
 * init must run before getSize, getWidth or getHeight, because _size stays null until then. draw
 * paints the highlight first, then either renders straight onto the target or, for buffered
 * renderers, renders once into a cached image and blits it. Child renderers are fetched from the
 * context by the block's child refs.
 */
package selverel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public abstract class BlockRenderer {

    /* Diamonds */
    public static final int SPACING = 16;

    public static final int DIAMOND_SIZE = 16;

    /* Vertical space */
    public static final int VSPACE = 10;

    /* Vertical padding */
    public static final int VPAD = 4;

    /* Horizontal space */
    public static final int HSPACE = 10;

    /* Horizontal padding */
    public static final int HPAD = 4;

    /* Square padding width */
    public static final int SQUARE_PAD = 4;

    /* Square side length */
    public static final int SQUARE_SIDE = 10;

    /* Total 'square' side occupation (plus padding on both sides) */
    public static final int SQUARE_OCC = SQUARE_SIDE + 2 * SQUARE_PAD;

    /* Length of arrows */
    public static final int ARROW_LENGTH = 12;

    /* Minimum block width */
    public static final int MIN_WIDTH = 20;

    /* Arc */
    public static final int ARC_WIDTH = 9;

    private BlockRenderContext _context;

    /**
     * Replaceable by subclasses through setBlock; the size is not recomputed then.
     */
    private Block _block;

    private Size _size;

    private boolean _isHighlighted = false;

    private Color _highlightColor = Color.yellow;

    private final boolean _isBuffered;

    /**
     * Built on the first buffered draw and reused afterward; nothing here clears it, so later
     * changes are not redrawn into it.
     */
    private BufferedImage _rendering = null;

    public BlockRenderer(BlockRenderContext context, Block block) {
        this(context, block, false);
    }

    public BlockRenderer(BlockRenderContext context, Block block,
            boolean isBuffered) {
        this._block = block;
        this._context = context;
        this._isBuffered = isBuffered;
    }

    public void init() {
        _size = computeSize();
    }

    protected abstract Size computeSize();

    public void draw(Graphics2D gr) {
        if (isHighlighted()) {
            drawHighlighting(gr);
        }
        if (!_isBuffered) {
            render(gr);
        } else {
            if (_rendering == null) {
                // One extra pixel each way so strokes on the right and bottom edge, at x = width
                // or y = height, still fit.
                _rendering = new BufferedImage(getWidth() + 1,
                        getHeight() + 1,
                        BufferedImage.TYPE_4BYTE_ABGR);
                Graphics2D grimg = _rendering.createGraphics();
                grimg.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                                       RenderingHints.VALUE_ANTIALIAS_ON);
                // Clears to fully transparent so the highlight and background under it show
                // through.
                grimg.setColor(new Color(255, 255, 255, 0));
                grimg.fillRect(0, 0, getWidth(), getHeight());
                // Carries the caller's current color into the image so the render starts with the
                // same pen.
                grimg.setColor(gr.getColor());
                render(grimg);
                grimg.dispose();
            }
            gr.drawImage(_rendering, 0, 0, ImageObservationBucket.INSTANCE);
        }
    }

	protected abstract void render(Graphics2D gr);

    public void invalidate() {
        // Passes the parent's ref, not this block's, so the context redraws the enclosing block.
        _context.invalidate(getBlock().getParentRef());
    }

    /**
     * Default hit test finds nothing; containers override it to descend into children.
     */
    public HotSpot focus(int x, int y, int i) {
        return HotSpot.NULL;
    }

    public Block getBlock() {
        return _block;
    }

	protected void setBlock(Block block) {
        _block = block;
    }

    public Size getSize() {
        return _size;
    }

    public int getHeight() {
        return _size.getHeight();
    }

    public int getWidth() {
        return _size.getWidth();
    }

    public BlockRenderContext getContext() {
        return _context;
    }

    public BlockRenderer getRenderer(BlockRef ref) {
        return _context.getRenderer(ref);
    }

    public int getChildCount() {
        return getBlock().getChildren().size();
    }

    public BlockRenderer getChildRenderer(int i) {
        return _context.getRenderer(getBlock().getChildRef(i));
    }

    public Size getChildSize(int i) {
        return getChildRenderer(i).getSize();
    }

    public boolean isHighlighted() {
        return _isHighlighted;
    }

    public void setHighlighted(boolean h) {
        _isHighlighted = h;
    }

    public void setHighlightColor(Color c) {
        _highlightColor = c;
    }

    public void drawHighlighting(Graphics2D gr) {
        // Saves and restores the color so the caller's pen is unchanged; the fill is one pixel
        // larger to match the buffered image.
        Color tmp = gr.getColor();
        gr.setColor(_highlightColor);
        gr.fillRect(0, 0, getWidth() + 1, getHeight() + 1);
        gr.setColor(tmp);
    }

    public void drawDiamond(Graphics2D gr, int x, int y) {
        // Top vertex at (x, y), side corners 8 pixels out at y+8, bottom vertex at y+16, giving a
        // 16 × 16 diamond.
        int side = DIAMOND_SIZE / 2;
        gr.drawLine(x, y, x - side, y + side);
        gr.drawLine(x, y, x + side, y + side);
        gr.drawLine(x, y + DIAMOND_SIZE, x - side, y + side);
        gr.drawLine(x, y + DIAMOND_SIZE, x + side, y + side);
    }

    /**
     * Drawn at the current origin, so callers translate first. The horizontal bar alone gives a
     * minus sign, and right adds the vertical bar for a plus.
     */
    public void drawSquare(Graphics2D gr, boolean right) {
        Color tmp = gr.getColor();
        gr.setColor(Color.gray);
        gr.drawRect(0, 0, SQUARE_SIDE, SQUARE_SIDE);
        int mid = SQUARE_SIDE / 2;
        gr.drawLine(0, mid, SQUARE_SIDE, mid);
        if (right) {
            gr.drawLine(mid, 0, mid, SQUARE_SIDE);
        }
        gr.setColor(tmp);
    }

    public String getText() {
        // For TRACER blocks the text comes from the block the context names as provider; otherwise
        // from this block.
        return (GrammarToken.TRACER.equals(getBlock().getToken()) ?
                (getContext().getProvider(getBlock())) :
                (getBlock())).getDesc();
    }
}
