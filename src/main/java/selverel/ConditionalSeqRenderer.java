/*
 * Labeled sequence box whose guard shows, in brackets, the description of the provider's first
 * child.
 */
package selverel;

public class ConditionalSeqRenderer extends LabeledBoxSeqRenderer 
{
	public ConditionalSeqRenderer(BlockSeqRenderContext context, Block block)
	{
		super(context, block, true, 1);
	}
	protected String getGuardText()
	{
		Block provider = getContext().getProvider(getBlock());

		return "[" + getContext().getDesc(provider.getChildRef(0)) + "]";
	}
}
