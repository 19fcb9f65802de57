/*
 * Filled triangular arrow head with its tip at the origin and its base length pixels back along
 * the negative x axis. It is drawn at a point by translating and rotating the graphics context,
 * then undoing both in reverse order.
 */
package selverel;

import java.awt.Graphics2D;
import java.awt.Polygon;

public class ArrowHead
{	public static final double HALF_GOLDEN_ANGLE = 0.3141592653589793;
	int _length;
	Polygon _p;
	double _dir;
	
	/**	===== CONSTRUCTOR =====
	*			ArrowHead(double)
	*/
	public ArrowHead(double dir)
	{	this(10,dir);
	}

	/**	===== CONSTRUCTOR =====
	*			ArrowHead(int,double)
	*/
	public ArrowHead(int length,
					 double dir)
	{	_length = length;
		_dir = dir;
		_p = new Polygon();
		_p.addPoint(0,0);
		// Half width is length times the tangent of HALF_GOLDEN_ANGLE, rounded; for the default
		// length 10, tan is about 0.325, so (int)(3.25+0.5) gives 3.
		int halfWidth =
			(int)((length*Math.tan(HALF_GOLDEN_ANGLE))+0.5);
		_p.addPoint(-length,halfWidth);
		_p.addPoint(-length,-halfWidth);
	}
	
	/**	===== DRAW =====
	*			draw(Graphics2D,int,int)
	*/
	public void draw(Graphics2D g,
					 int x, int y)
	{	g.translate(x,y);
		// Screen y grows downward, so rotating by -dir turns the tip counter-clockwise on screen
		// by dir from the positive x axis.
		g.rotate(-_dir);
		g.fill(_p);
		g.rotate(_dir);
		g.translate(-x,-y);
	}
	
	/**	===== GET LENGTH =====
	*			getLength()
	*/
	public int getLength() { return _length; }
		
	/**	===== DRAW =====
	*			draw(Graphics2D,double,int,int)
	*/
	public static void draw(Graphics2D g,
							double direction,
							int fromx,
							int fromy)
	{	new ArrowHead(direction).draw(g,fromx,fromy);
	}
}
