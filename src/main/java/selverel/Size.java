/*
 * Immutable integer width and height pair. Each add or set method returns a new Size rather than
 * changing this one, and equality compares both dimensions.
 */
package selverel;

import java.awt.Dimension;
import java.io.Serializable;

public class Size implements Serializable {

	public static final Size ZERO = new Size(0, 0);

	final int _width, _height;

	public Size(int width, int height) {
		_width = width;
		_height = height;
	}

	public int getHeight() {
		return _height;
	}

	public int getWidth() {
		return _width;
	}

	public Size addWidth(int amount) {
		return new Size(_width + amount, _height);
	}

	public Size addHeight(int amount) {
		return new Size(_width, _height + amount);
	}

	public Size setWidth(int width) {
		return new Size(width, _height);
	}

	public Size setHeight(int height) {
		return new Size(_width, height);
	}

	@Override
	public int hashCode() {
		// This is the sum of the dimensions, so equal sizes hash equally; (3, 5) and (5, 3) share
		// a hash but are not equal.
		return _height + _width;
	}

	public Dimension toDimension() {
		return new Dimension(getWidth(), getHeight());
	}

	@Override
	public boolean equals(Object obj) {
		// A non-Size argument throws ClassCastException and null throws NullPointerException at
		// getWidth; both are caught and yield false.
		try {
			Size size = (Size) obj;
			return (size.getWidth() == getWidth() && size.getHeight() == getHeight());
		} catch (Exception ex) {
			return false;
		}
	}

	@Override
	public String toString() {
		return("(Width = " + getWidth() + ", Height = " + getHeight() + ")");
	}
}
