/*
 * Wraps text into several centred lines inside a padded box. The measuring constructors run a
 * LineBreakMeasurer over the text, either at a fixed width or via a binary search for the
 * narrowest width whose wrapped height stays within width divided by the golden ratio. They store
 * the result as a BoundingSize with insets. The draw method re-wraps at the box width minus both x
 * insets and paints line by line from the top inset. The BoundingSize constructor skips measuring
 * and trusts a size computed elsewhere.
 */
package selverel;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.HashMap;

public class StringWrapDrawer {

	public static final int DEFAULT_XPAD = 5;
	public static final int DEFAULT_YPAD = 5;
	public final static double GOLDEN_RATIO = 1.61803399;

	/**
	 * Added to the one-line advance to form the starting upper width for the best-fit search.
	 */
	public final static float INITIAL_PADDING = 25.0f;

	String _str;
	Font _font;
	int _xPad;
	int _yPad;
	BoundingSize _size;
	/**
	 * Maps TextAttribute.FONT to the font, so every AttributedString built here carries the
	 * drawer's font for line breaking.
	 */
	HashMap<AttributedCharacterIterator.Attribute, Font> _attributes; 

	public StringWrapDrawer(String str) {
		// Auto width: the passed width of 0 is ignored, and the best-fit search picks the width.
		this(str, Environment.instance().getDefaultFont(), true, 0.0f);
	}

	/**
	 * Creates StringWrapDrawer with set width.
	 */
	public StringWrapDrawer(String str, int width) {
		this(str, Environment.instance().getDefaultFont(), false, width);
	}

	/**
	 * @param autoWidth Whether the width should be calculated 'best fit' by the
	 * 		class, or set by the specified value.
	 */
	private StringWrapDrawer(String str, Font font, boolean autoWidth, float width) {
		this(str, font, DEFAULT_XPAD, DEFAULT_YPAD, autoWidth, width);
	}

	/**
	 * @param autoWidth Whether the width should be calculated 'best fit' by the
	 * 		class, or set by the specified value.
	 */
	private StringWrapDrawer(String str, Font font, int xPad, int yPad, 
			boolean autoWidth, float width) {
		_str = str;
		_font = font;
		_xPad = xPad;
		_yPad = yPad;
		_attributes = new HashMap<AttributedCharacterIterator.Attribute, Font>();
		_attributes.put(TextAttribute.FONT, _font);
		
		AttributedString astr = new AttributedString(str, _attributes);

		Graphics2D g = Environment.instance().getCompatibleGraphics();
		g.setFont(font);
		FontRenderContext frc = Environment.instance().getCompatibleFontRenderContext();

		LineBreakMeasurer lbm = new LineBreakMeasurer(astr.getIterator(), frc);

		TextLayout tl = new TextLayout(str, _font, Environment.instance().getCompatibleFontRenderContext());
		
		Point2D.Float dimensions = null;
		
		if(autoWidth) {
			// The search starts from the whole text's single-line advance plus padding; that one
			// line must pass the ratio check, or computeBestSize throws.
			dimensions = computeBestSize(lbm, str.length(), 
					tl.getAdvance() + INITIAL_PADDING);
		} else {
			// With a fixed width the ratio check is off, so the height is whatever the wrapped
			// lines need.
			dimensions = new Point2D.Float(width, tryFit(width, lbm, 
					str.length(), false));
		}
		
		// The box adds padding to the rounded text size, and each inset is half the leftover. For
		// example, a text width of 120.3 gives a box width of 125 and an x inset of 2.35.
		int boxWidth = round(dimensions.getX()) + _xPad;
		int boxHeight = round(dimensions.getY()) + _yPad;
		
		_size = new BoundingSize(boxWidth, boxHeight,
				(boxWidth - dimensions.x) / 2,
				(boxHeight - dimensions.y) / 2);
	}

	/**
	 * Takes a ready-made size, so no line breaking happens here; draw uses the size's width and
	 * insets as given.
	 */
	public StringWrapDrawer(String str, BoundingSize size) {
		_str = str;
		_font = Environment.instance().getDefaultFont();
		_attributes = new HashMap<AttributedCharacterIterator.Attribute, Font>();
		_attributes.put(TextAttribute.FONT, _font);
		_xPad = DEFAULT_XPAD;
		_yPad = DEFAULT_YPAD;
		_size = size;
	}
	
	public float getMinimumWidth() {
		// Trimmed first, so a text that starts with whitespace has no leading empty word; a text of
		// only whitespace leaves one empty word, which has no width.
		String[] words = _str.trim().split("\\s+");
		// The widest single word is the lower bound for the width search in computeBestSize.
		float maxWidth = computeWidth(words[0]);
		for(int i=1; i < words.length; i++)  {
			float width = computeWidth(words[i]);
			if(width > maxWidth) {
				maxWidth = width;
			}
		}
		
		return(maxWidth);
	}
	
	float computeWidth(String str) {
		// An empty word returns 0 without building a TextLayout, because TextLayout rejects
		// zero-length text.
		if(str.length() == 0) {
			return(0.0f);
		}
		Graphics2D g = Environment.instance().getCompatibleGraphics();
		g.setFont(_font);
		FontRenderContext frc = Environment.instance().getCompatibleFontRenderContext();
		TextLayout tl = new TextLayout(str, _font, frc);
		return(tl.getAdvance());
	}

	/**
	 * Does a binary search for the narrowest width that still fits
	 * 
	 * @return width, height
	 */
	public Point2D.Float computeBestSize(LineBreakMeasurer lbm, int charCount,
			float width) {
		// The upper bound is always a width that fits and lower one that does not (or the widest
		// word), so bestFit holds the height for upper.
		float upper = width;
		float lower = getMinimumWidth();
		Float bestFit = tryFit(width, lbm, charCount);
		if(bestFit == null) {
			throw new RuntimeException("Initial width not wide enough");
		}

		// Bisection stops once the bounds are within half a pixel; the returned width is the
		// fitting upper bound.
		while(upper > lower + 0.5) {
			float current = (upper + lower) / 2.0f;
			Float fit = tryFit(current, lbm, charCount);
			if(fit != null) {
				bestFit = fit;
				upper = current;
			} else {
				lower = current;
			}
		}
		
		return(new Point2D.Float(upper, bestFit));
	}

	public Float tryFit(float width, LineBreakMeasurer lbm, int charCount) {
		return tryFit(width, lbm, charCount, true);
	}

	public Float tryFit(float width, LineBreakMeasurer lbm, int charCount, boolean checkRatio) {
		// With the ratio on, a width of 200 allows a height of about 123.6; any taller wrap
		// returns null.
		double maxHeight = (checkRatio)? width / GOLDEN_RATIO : Double.MAX_VALUE;
		float yPosition = 0.0f;
		boolean isReasonable = true;
		float leading = 0.0f;
		// The measurer is shared across tries, so each try rewinds it to the start of the text.
		lbm.setPosition(0);  // reset
		while(isReasonable && lbm.getPosition() < charCount) {
			TextLayout nextLine = lbm.nextLayout(width);
			// The previous line's leading is added before each line's ascent and descent, so no
			// leading follows the last line.
			yPosition += leading + nextLine.getAscent() + nextLine.getDescent();
			leading = nextLine.getLeading();
			if(yPosition > maxHeight) {
				isReasonable = false;
			}
		}
		
		if(isReasonable) {
			// The total height of the wrapped lines, which callers read as a fit; null means the
			// ratio was exceeded.
			return new Float(yPosition);
		} else {
			return null;
		}
	}
	
	/**
	 * Builds a drawer around a size already measured, so the text is wrapped again but not
	 * re-measured.
	 */
	public static void drawString(Graphics2D g, String str, BoundingSize size) {
		new StringWrapDrawer(str, size).draw(g);
	}

	public final BoundingSize getSize() {
		return _size;
	}

	public final int getWidth() {
		return _size.getWidth();
	}

	public final int getHeight() {
		return _size.getHeight();
	}
	
	public final float getXInset() {
		return _size.getXInset();
	}
	
	public final float getYInset() {
		return _size.getYInset();
	}
	
	public void draw(Graphics2D g) {
		
		Font f = g.getFont();
		g.setFont(_font);

		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, 
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		
		FontRenderContext frc = g.getFontRenderContext();

		AttributedString astr = new AttributedString(_str, _attributes);
		
		LineBreakMeasurer lbm =
			new LineBreakMeasurer(astr.getIterator(), g.getFontRenderContext());

		float yPosition = getYInset();
		// Removing both insets gives back the text width that was measured, so lines break where
		// they did during measuring.
		float width = getWidth() - getXInset() * 2.0f;
		
		lbm.setPosition(0);
		
		while (lbm.getPosition() < _str.length()) {
			TextLayout nextLine = lbm.nextLayout(width);
			// Each line is centred across the full box width by its visible advance, which ignores
			// trailing whitespace.
			float xPosition = (getWidth() - nextLine.getVisibleAdvance()) / 2.0f;
			float ascent = nextLine.getAscent();
			// The line is drawn at its baseline, so the ascent is added first, and the descent and
			// leading after drawing.
			yPosition += ascent;
			nextLine.draw(g, xPosition, yPosition);
			yPosition += nextLine.getDescent() + nextLine.getLeading();
		}
		
		g.setFont(f);		
	}

	int round(float val) {
		return((int) (val + 0.5f));
	}

	int round(double val) {
		return((int) (val + 0.5));
	}
}
