package selverel;

/**
 * Renders a labeled box sequence whose guard text is the provider's description.
 */
public class TaskSeqRenderer extends LabeledBoxSeqRenderer {

	public TaskSeqRenderer(BlockSeqRenderContext ctx, Block block) {
		// The meanings of true and 0 are defined by LabeledBoxSeqRenderer.
		super(ctx, block, true, 0);
	}

	@Override
		protected String getGuardText() {
			// Guard text is the description of the block's provider.
			return getContext().getDesc(getBlock().getProviderRef());
		}

}
