/*
 * Lookup and invalidation services a renderer uses to reach related blocks.
 */
package selverel;

interface BlockRenderContext {

    public BlockRenderer getRenderer(BlockRef ref);

	public void invalidate(BlockRef ref);

	public Block getProvider(BlockRef ref);

	public String getDesc(BlockRef ref);

}
