package selverel;

/**
 * Box around a loop's body labelled "loop [condition]": above the body for a while-loop (tested
 * first), below it for a do-loop (tested after the body).
 */
public class LoopSeqRenderer extends LabeledBoxSeqRenderer
{
	private final boolean		_isWhile;

	/**
	 * A while-loop's children are PREDICATE then SEQUENCE; a do-loop's are SEQUENCE then PREDICATE.
	 */
	public LoopSeqRenderer(BlockSeqRenderContext context, Block tracer, boolean isWhile)
	{
		// Content index is 1 for a while-loop and 0 for a do-loop.
		super(context, tracer, isWhile, isWhile ? 1 : 0);
		_isWhile = isWhile;
	}
	protected String getGuardText()
	{
		// The block drawn is a tracer. The loop is its provider, and the loop's children hold the
		// predicate.
		Block provider = getContext().getProvider(getBlock());
		int predicateIndex = _isWhile ? 0 : 1;

		return "loop [" + getContext().getDesc(provider.getChildRef(predicateIndex)) + "]";
	}
}
