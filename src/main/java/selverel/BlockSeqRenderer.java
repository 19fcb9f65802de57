/*
 * Base for renderers laid out through a BlockSeqRenderContext. Their measurements are left and
 * right extensions, a grace amount, a full-grace flag and a height. Subclasses set these in init
 * through the protected setters, not through a Size. NULL stands for an absent sequence renderer.
 */
package selverel;

import java.awt.Graphics2D;

public abstract class BlockSeqRenderer extends BlockRenderer {

    public static final BlockSeqRenderer NULL = NullSeqRenderer.INSTANCE;

    private int _leftExtension = 0;

    private int _rightExtension = 0;

    private int _grace = 0;

    /**
     * Overrides the base height, which comes from a Size, with a value set directly.
     */
    private int _height = 0;

    private boolean _hasFullGrace = false;

    public BlockSeqRenderer(BlockSeqRenderContext context, Block block) {
        super(context, block);
    }

	public abstract void init();

    protected Size computeSize() {
        // Sequence renderers carry no Size, so the base _size ends up null after init.
        return null;
    }

    public int getLeftExtension() {
        return _leftExtension;
    }

    protected void setLeftExtension(int leftExtension) {
        _leftExtension = leftExtension;
    }

    public int getRightExtension() {
        return _rightExtension;
    }

    protected void setRightExtension(int rightExtension) {
        _rightExtension = rightExtension;
    }

    public int getGrace() {
        return _grace;
    }

    protected void setGrace(int grace) {
        _grace = grace;
    }

    public boolean hasFullGrace() {
        return _hasFullGrace;
    }

    protected void setFullGrace(boolean hasFullGrace) {
        _hasFullGrace = hasFullGrace;
    }

    public int getHeight() {
        return _height;
    }

    protected void setHeight(int height) {
        _height = height;
    }

    public BlockSeqRenderContext getSeqContext() {
        // The constructor only accepts a BlockSeqRenderContext, so this cast matches what was
        // stored.
        return (BlockSeqRenderContext)getContext();
    }

    protected BlockSeqRenderer getChildSeqRenderer(int i) {
        return getSeqContext().getSeqRenderer(
                getBlock().getChildRef(i));
    }

    private static class NullSeqRenderer extends BlockSeqRenderer {

        public static final NullSeqRenderer INSTANCE = new NullSeqRenderer();

        NullSeqRenderer() {
            // Has neither context nor block, so anything calling through to them fails. Its only
            // state is full grace set to true, with zero extensions and height.
            super(null, null);
            setFullGrace(true);
        }

        public void init() { }

        protected void render(Graphics2D gr) { }

    }
}
