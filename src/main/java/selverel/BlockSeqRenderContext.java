/*
 * Context for sequence layout. Renderers register objects, ask for their positions, reserve width
 * for a ref and add padding constraints between two refs. It also finds the object enclosing a ref
 * and resolves refs to Blocks.
 */
package selverel;

interface BlockSeqRenderContext extends BlockRenderContext {

    public BlockSeqRenderer getSeqRenderer(BlockRef ref);

    public int getObjectPosition(BlockRef ref);

    public void addObject(BlockRef ref);

    public void allocateWidth(BlockRef ref, int width);

    public void ensureWidth(int width);

    public void addConstraint(BlockRef reference, BlockRef ref, int padding);

    public int getLeft();

    public int getRight();

    public int getPos(BlockRef ref);

    public BlockRef getEnclosingObjectRef(BlockRef ref);

    public Block deref(BlockRef ref);
}
