/*
 * Holds the process-wide graphics setup: the default screen's configuration and centre point, the
 * default and emphasis fonts, and a Graphics2D taken from a 1x1 compatible image so text can be
 * measured without an on-screen component. The private constructor of the single instance sets all
 * of it once.
 */
package selverel;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.image.VolatileImage;
import java.io.FileInputStream;

public final class Environment
{
	private static final Environment INSTANCE = new Environment();
	
	private Font			_defaultFont, _emphasisFont;
	private Point			_center;
	private GraphicsEnvironment _ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
	private GraphicsConfiguration _gc;
	private Graphics2D		_compatibleGraphics;
	
	public static Environment instance()
	{
		return INSTANCE;
	}
	private Environment()
	{
		GraphicsDevice dev = _ge.getDefaultScreenDevice();
		_center = _ge.getCenterPoint();
		_gc = dev.getDefaultConfiguration();
		
		// just need a general Graphics2D from the desired configuration, and
		// the smallest thing we can create is a VI
		VolatileImage vi = _gc.createCompatibleVolatileImage(1, 1);
		_compatibleGraphics = vi.createGraphics();
		// Fonts are set only after the compatible graphics exists, because the fallback is derived
		// from that graphics' current font.
		determineFonts();
		_compatibleGraphics.setFont(_defaultFont);
		_compatibleGraphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	}
	private void determineFonts()
	{
		try 
		{
			// The paths are relative to the working directory. If either file is missing or
			// unreadable, both fonts fall back: the default becomes a 12-point version of the
			// graphics' font, and the emphasis font its italic form.
			FileInputStream fis = new FileInputStream("Fonts/ARIAL.TTF");
			_defaultFont = Font.createFont(Font.TRUETYPE_FONT, fis).deriveFont(14.0F);
			fis.close();
			fis = new FileInputStream("Fonts/ARIALNBI.TTF");
			_emphasisFont = Font.createFont(Font.TRUETYPE_FONT, fis).deriveFont(14.0F);
			fis.close();
		} 
		catch (Exception e) 
		{
			_defaultFont = _compatibleGraphics.getFont().deriveFont(12.0F);
			_emphasisFont = _defaultFont.deriveFont(Font.ITALIC);
		}
	}
	public Point getCenterPoint()
	{
		return _center;
	}
	public Font getDefaultFont()
	{
		return _defaultFont;
	}
	public Font getEmphasisFont()
	{
		return _emphasisFont;
	}
	public Graphics2D getCompatibleGraphics()
	{
		return _compatibleGraphics;
	}
	public FontRenderContext getCompatibleFontRenderContext()
	{
		return getCompatibleGraphics().getFontRenderContext();
	}
	public GraphicsConfiguration getGraphicsConfiguration()
	{
		return _gc;
	}
}
