package selverel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

/**
 * A rectangle of a view under the mouse pointer, with the block it is about and an index whose
 * meaning the subclass gives (child position, insertion gap or choice).
 */
public abstract class HotSpot {

	/**
	 * One shared spot that stands for no spot at all. Callers test isNull instead of testing for
	 * null.
	 */
	public static final HotSpot NULL = new NullHotSpot();

	private final Block _focus;
	private final Point _at;
	private final Size _size;
	private final int _index;
	private boolean _handleSelected = false;

	public HotSpot(Block focus, Point at, Size size, int index) {
		_focus = focus;
		_at = at;
		_size = size;
		_index = index;
	}

	public Block getFocus() {
		return _focus;
	}

	public int getIndex() {
		return _index;
	}

	public abstract BlockRef getParentRef();

	public abstract Color getColor();

	public boolean isNull() {
		return false;
	}

	public boolean isSelection() {
		return false;
	}

	public boolean isChoice() {
		return false;
	}

	public boolean isInsertion() {
		return false;
	}

	public boolean isHandleSelected() {
		return _handleSelected;
	}

	public void setHandleSelected(boolean handleSelected) {
		_handleSelected = handleSelected;
	}

	public void draw(Graphics2D g) {
		Color c = g.getColor();
		g.setColor(getColor());
		g.fillRect(_at.x, _at.y, _size.getWidth(), _size.getHeight());
		g.setColor(c);
	}

	public boolean contains(int x, int y) {
		// The right and bottom edges are exclusive. A spot at (10,10) of size 5x5 contains x from
		// 10 to 14.
		return x >= _at.x && y >= _at.y &&
				x < _at.x + _size.getWidth() && y < _at.y + _size.getHeight();
	}

	/**
	 * Moves this spot by (dx, dy) and returns it; renderers call it on the spot a child returned,
	 * to take it from the child's coordinates to their own.
	 */
	public HotSpot incr(int dx, int dy) {
		// Moves the Point in place. The Point passed to the constructor is not copied.
		_at.translate(dx, dy);
		return this;
	}

	private static class NullHotSpot extends HotSpot {

		NullHotSpot() {
			super(null, new Point(0, 0), Size.ZERO, 0);
		}

		public BlockRef getParentRef() {
			return BlockRef.NULL;
		}

		public Color getColor() {
			return null;
		}

		public boolean isNull() {
			return true;
		}

		public void draw(Graphics2D g) {
		}

		public boolean contains(int x, int y) {
			return false;
		}

		/**
		 * NULL is shared by all callers, so it must never move.
		 */
		public HotSpot incr(int dx, int dy) {
			return this;
		}
	}
}
