/*
 * Swing component that displays a model's block tree from a root reference and acts as the
 * BlockRenderContext for its renderers. Renderers are created by the subclass's createRenderer on
 * first request and cached per block. Model update events drop either all cached renderers or just
 * one, then revalidate and repaint. paintComponent fills only the background, and the tree itself
 * is drawn by paintRoot. cleanup must be called to stop listening to the model.
 */
package selverel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/** 
 * a view of a block model
 */
public abstract class BlockView extends JComponent 
                                implements ModelUpdateListener, BlockRenderContext 
{
    Model _model;     
    BlockRef _root;
    /**
     * Maps each Block to its renderer; entries are removed on model updates and rebuilt on the
     * next getRenderer.
     */
    BlockRendererCache _cache; 

    public BlockView(Model model, BlockRef rootRef) {
        setBackground(Color.white);
        setOpaque(true);
        setEnabled(true);
        _model = model;
        // The view stays registered until cleanup removes it.
        _model.addModelUpdateListener(this);
        _root = rootRef;
        _cache = new BlockRendererCache();
    }

    public BlockRenderContext getContext() {
        return this;
    }
    
    public void cleanup() {
        getModel().removeModelUpdateListener(this);
    }

    @Override
	public Dimension getPreferredSize() {
        // The preferred size is the root renderer's size, which may build renderers for the whole
        // tree.
        final Size s = getRenderer(getRoot()).getSize();
        return new Dimension(s.getWidth(), s.getHeight());
    }
    
    @Override
	protected void paintComponent(Graphics g) {
        // Clears to the background colour only when opaque; the tree is not drawn here.
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }
    
    protected void paintRoot(Graphics g) {
        g.setColor(Color.black);
        final BlockRenderer render = getRenderer(_root);
        render.draw((Graphics2D)g);
    }

    public Model getModel() {
        return _model;
    }
    
    public Block getRoot() {
        return deref(_root);
    }
    
    public Block deref(final BlockRef ref) {
        return _model.deref(ref);
    }
    
    public int getKey() {
        final Block rootBlock = getRoot();
        return rootBlock.getKey();
    }

    abstract public BlockRenderer createRenderer(final Block block);

    public boolean checkExists() {
        return getRoot() != null;
    }

    @Override
	public void modelUpdated() {
        // Updates are ignored once the root no longer dereferences to a block.
        if (!checkExists())
            return;
        
        // drop every cached renderer
        _cache.clear();
        revalidate();
        repaint();
    }

    @Override
	public void modelUpdated(final Block block) {        
        if (!checkExists())
            return;
        
        // Only this block's renderer is dropped and invalidated; the next getRenderer builds a
        // fresh one.
        final BlockRenderer oldBR = _cache.remove(block);
        if (oldBR != null)
            oldBR.invalidate();
        revalidate();
        repaint();
    }

    @Override
	public BlockRenderer getRenderer(final BlockRef ref) {
        final Block block = deref(ref);
        // Cache misses create and store a renderer, so repeated calls for the same block return
        // the same instance until it is removed.
        BlockRenderer render = _cache.get(block);
        if (render == null) {
            render = createRenderer(block);
            _cache.cache(block, render);
        }
        return render;
    }

    @Override
	public void invalidate(final BlockRef ref) {
        final Block block = deref(ref);
        // References that no longer resolve are ignored.
        if (block == null)
            return;
        
        final BlockRenderer oldBR = _cache.remove(block);
        if (oldBR == null)
            return;
        oldBR.invalidate();
    }

    @Override
	public Block getProvider(final BlockRef ref) {
        final Block block = deref(ref);
        // Resolves the block, then follows its provider reference to the provider block.
        return deref(block.getProviderRef());
    }

    @Override
	public String getDesc(final BlockRef ref) {
        final Block block = deref(ref);
        return block.getDesc();
    }

    public Block ensureConsistencyWithProvider(final Block block) {
        return getModel().ensureConsistencyWithProvider(block);
    }
}
