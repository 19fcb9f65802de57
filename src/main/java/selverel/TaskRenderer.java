package selverel;

import java.awt.Graphics2D;

/**
 * Renders block which is equivalent in appearance to its one child.
 */
public class TaskRenderer extends BlockRenderer {

	public TaskRenderer(BlockRenderContext ctx, Block block) {
		super(ctx, block);
	}

	/**
	 * Has exactly one child and takes that child's size, so a missing child fails here.
	 */
	protected Size computeSize() {
		return getChildRenderer(0).getSize();
	}

	protected void render(Graphics2D g) {
		getChildRenderer(0).draw(g);
	}

}
