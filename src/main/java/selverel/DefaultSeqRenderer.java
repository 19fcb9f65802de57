/*
 * Labeled box whose guard negates the disjunction of its sibling branches' conditions.
 */
package selverel;

public class DefaultSeqRenderer extends LabeledBoxSeqRenderer
{
	public DefaultSeqRenderer(BlockSeqRenderContext context, Block block)
	{
		super(context, block, true, 0);
	}
	protected String getGuardText() 
	{
		Block provider = getContext().getProvider(getBlock());
		Block siblings = getSeqContext().deref(provider.getParentRef());
		StringBuffer buf = new StringBuffer();

		buf.append("[-(");
		// The parent's last child is left out. With two earlier siblings whose conditions read a
		// and b, the text is [-((a) \/ (b))].
		for(int i = 0; i < siblings.getChildCount()-1; i++)
		{
			if(i > 0)
				buf.append(" \\/ ");
			buf.append("(");
			BlockRef branch = siblings.getChildRef(i);
			Block wrapper = getSeqContext().deref(branch);
			buf.append(getContext().getDesc(wrapper.getChildRef(0)));
			buf.append(")");
		}
		buf.append(")]");
		return buf.toString();
	}
}
