/*
 * Draws nothing and reports Size.ZERO as its size, so the block occupies no area.
 */
package selverel;

import java.awt.Graphics2D;

public class BlockTreeRendererNull extends BlockTreeRenderer {
    public BlockTreeRendererNull(BlockRenderContext context, Block b) {
        super(context, b, false);
    }
    
    @Override
	public void render(Graphics2D g) {
    }

    @Override
	public Size getSize() {
        return Size.ZERO;
    }
}
