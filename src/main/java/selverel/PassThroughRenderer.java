package selverel;

import java.awt.Graphics2D;

/**
 * Passes through size and rendering info of its child
 * (used for rendering constant order signals in Sequences)
 */
public class PassThroughRenderer extends BlockRenderer {
	
	public PassThroughRenderer(BlockRenderContext context, Block block) {
		super(context,block);
	}
	
	protected Size computeSize() {
		return getChildRenderer(0).getSize();
	}
	
	protected void render(Graphics2D g) {
		getChildRenderer(0).draw(g);
	}
	
	/**
	 * indexOffset is ignored and 0 is passed on, so the child's hot spots are reported with its
	 * own indices.
	 */
	public HotSpot focus(int x, int y, int indexOffset) {
	  return getChildRenderer(0).focus(x, y, 0);
	}
}
