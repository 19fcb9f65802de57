package selverel;

/**
 * A Size that also carries the text inset within its bounding box; insets are fixed at
 * construction.
 */
public class BoundingSize extends Size
{
	final float	_xInset;	// space (in Points) between leftside of bounding rect and the text
	final float _yInset;	// space (in Points) between topside of bounding rect and the text
	public BoundingSize(int width, int height)
	{
		super(width, height);
		_xInset = _yInset = 0;
	}
	public BoundingSize(int width, int height, float xInset, float yInset)
	{
		super(width, height);
		_xInset = xInset;
		_yInset = yInset;
	}
	public float getXInset()
	{
		return _xInset;
	}
	public float getYInset()
	{
		return _yInset;
	}
	/**
	 * Equal only when the base size matches and both insets match exactly; a non-BoundingSize
	 * argument makes the cast throw, which yields false.
	 */
	public boolean equals(Object inobj)
	{
		try
		{
			if (!super.equals(inobj))
				return false;
			
			BoundingSize bsz = (BoundingSize)inobj;
			
			return (bsz.getXInset() == getXInset()) && (bsz.getYInset() == getYInset());
		}
		catch (Exception e)
		{
			return false;
		}
	}
	public String toString()
	{
		return super.toString() + " (X Inset = " + getXInset() + ", Y Inset = " + getYInset() + ")"; 
	}
}
