/*
 * Measures one line of text once, using the environment's font render context, and draws it
 * centred in a box that adds padding to the glyph bounds. The bounds and layout taken at
 * construction are reused by each draw, and the static drawString builds a throwaway drawer with
 * the default font.
 */
package selverel;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

public class StringDrawer {

	public static final int DEFAULT_XPAD = 5;
	public static final int DEFAULT_YPAD = 5;
	public final static double GOLDEN_RATIO = 1.61803399;
	
	Font _font;
	TextLayout _tl;
	Rectangle2D _bounds;
	int _xPad;
	int _yPad;
	Size _size;

	public StringDrawer(String str) {
		this(str, Environment.instance().getDefaultFont());
	}

	public StringDrawer(String str, Font font) {
		this(str, font, DEFAULT_XPAD, DEFAULT_YPAD);
	}

	public StringDrawer(String str, Font font, int xPad, int yPad) {
		_font = font;
		_tl = new TextLayout(str, _font, Environment.instance().getCompatibleFontRenderContext());
		_bounds = _tl.getBounds();
		// The size is the rounded glyph bounds plus padding; for example, bounds of 40.6 by 11.2
		// with pads of 5 give (46, 16).
		_size = new Size(round(_bounds.getWidth()) + xPad,
				round(_bounds.getHeight()) + yPad);
	}
	
	public static void drawString(Graphics2D g, String str, int x, int y) {
		new StringDrawer(str).draw(g, x, y);
	}

	public final Size getSize() {
		return _size;
	}

	public final int getWidth() {
		return _size.getWidth();
	}

	public final int getHeight() {
		return _size.getHeight();
	}
	
	public void draw(Graphics2D g, int x, int y) {
		Font f = g.getFont();
		g.setFont(_font);
		// Subtracting the bounds' origin puts the glyphs' top-left at x, and half the leftover
		// width centres them; startY does the same vertically, because the bounds' y is negative
		// above the baseline.
		float startX = (float) (x - _bounds.getX() +
				(getWidth() - _bounds.getWidth()) / 2);
		float startY = (float) (y - _bounds.getY() +
				(getHeight() - _bounds.getHeight()) / 2);
		_tl.draw(g, startX, startY);
		// Restores the caller's font so the Graphics2D keeps its previous font after drawing.
		g.setFont(f);
	}

	int round(float val) {
		// Adds a half and truncates, which rounds half up for non-negative values: 2.5 becomes 3
		// and 2.4 becomes 2.
		return((int) (val + 0.5f));
	}

	int round(double val) {
		return((int) (val + 0.5));
	}
}
