package selverel;

/**
 * Default-branch box with no content; only its guard label is drawn.
 */
public class GhostDefaultSeqRenderer extends LabeledBoxSeqRenderer
{
	public GhostDefaultSeqRenderer(BlockSeqRenderContext context, Block block)
	{
		super(context, block, true, 0);
	}
	/**
	 * Always gives the NULL renderer, so no child sequence is drawn.
	 */
	protected BlockSeqRenderer getChildSeqRenderer(int contIdx) 
	{
		return BlockSeqRenderer.NULL;
	}
	protected String getGuardText() 
	{
		// the default guard is the negation of the other branch's guard
		StringBuffer buf = new StringBuffer();
		buf.append( "[-(");
		// the guard wrapper is the provider of the block's first child
		BlockRef branch = getSeqContext().deref(getBlock().getChildRef(0)).getProviderRef();
		Block wrapper = getSeqContext().deref(branch);
		buf.append(getContext().getDesc(wrapper.getChildRef(0)));
		buf.append(")]");
		
		return buf.toString();
	}
}
