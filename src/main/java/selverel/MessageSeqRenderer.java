package selverel;

import java.awt.Graphics2D;

/**
 * Draws a signal as a labelled arrow from the caller's lifeline to the callee's (a short loop back
 * to the same lifeline for a call to the same object), with the called method's traced sequence
 * below it when the tracer is expanded.
 */
public class MessageSeqRenderer extends BlockSeqRenderer
{
	// space above the label
	public static final int TOP_GAP = 4;
	// space between the label and the arrow
	public static final int LABEL_GAP = 2;
	// space below the arrow
	public static final int ARROW_GAP = 6;
	// distance kept between two lifelines beyond the label's width
	public static final int LABEL_MARGIN = 20;
	// width of the loop drawn for a call to the same object
	public static final int SELF_LOOP_WIDTH = 20;
	// smallest height of that loop
	public static final int SELF_LOOP_HEIGHT = 12;
	// space between that loop and its label
	public static final int SELF_TEXT_GAP = 4;

	private BlockRef					_caller;
	private BlockRef					_callee;
	private boolean						_isSelfCall;
	private String						_text;
	private StringDrawer				_textDrawer;
	// y of the arrow, or of the loop's top line for a self call
	private int							_arrowY;
	// y of the loop's bottom line for a self call
	private int							_loopBottom;
	// y where the called method's sequence starts
	private int							_childTop;
	// the called method's traced sequence, or null when it is not shown
	private BlockSeqRenderer			_child;

	public MessageSeqRenderer(BlockSeqRenderContext context, Block tracer)
	{
		super(context, tracer);
	}
	/**
	 * Registers the caller's object and then the callee's, and keeps their lifelines far enough
	 * apart for the label; render's getPos depends on it.
	 */
	public void init()
	{
		BlockSeqRenderContext ctx = getSeqContext();
		BlockRef signalRef = getBlock().getProviderRef();
		Block signal = ctx.deref(signalRef);
		_caller = ctx.getEnclosingObjectRef(signalRef);
		// A signal's only child is a tracer whose provider is the method it calls; without it the
		// call goes to the first method of the signal's own object.
		if (signal.getChildCount() > 0)
		{
			BlockRef methodRef = ctx.deref(signal.getChildRef(0)).getProviderRef();
			_callee = ctx.getEnclosingObjectRef(methodRef);
		}
		else
		{
			_callee = _caller;
		}
		// Self call is decided by the two objects' keys, not by whether the two refs are the same
		// object.
		_isSelfCall = (_caller.getKey() == _callee.getKey());
		ctx.addObject(_caller);
		ctx.addObject(_callee);
		_text = ctx.getDesc(signalRef);
		_textDrawer = new StringDrawer(_text);
		int textWidth = _textDrawer.getWidth();
		int textHeight = _textDrawer.getHeight();
		int headerHeight;
		if (_isSelfCall)
		{
			// The lifeline sits in the middle of its column, so the column is made twice as wide
			// as the loop and its label need on the right.
			ctx.allocateWidth(_caller, 2 * (SELF_LOOP_WIDTH + SELF_TEXT_GAP + textWidth));
			_arrowY = TOP_GAP;
			// The loop is at least SELF_LOOP_HEIGHT tall and grows to the label's height; with a
			// text height of 15, _loopBottom is 4 + 15 = 19 and the header is 25.
			_loopBottom = _arrowY + Math.max(textHeight, SELF_LOOP_HEIGHT);
			headerHeight = _loopBottom + ARROW_GAP;
		}
		else
		{
			ctx.addConstraint(_caller, _callee, textWidth + LABEL_MARGIN);
			// The label sits above the arrow; with a text height of 15, _arrowY is 4 + 15 + 2 = 21
			// and the header is 27.
			_arrowY = TOP_GAP + textHeight + LABEL_GAP;
			_loopBottom = _arrowY;
			headerHeight = _arrowY + ARROW_GAP;
		}
		_childTop = headerHeight;
		_child = null;
		if (getBlock().isExpanded() && getBlock().getChildCount() > 0)
			_child = getChildSeqRenderer(0);
		if (_child != null)
		{
			// The child's extensions are passed on, so space the called sequence needs beyond this
			// block's lifelines is reserved by the parent.
			setLeftExtension(_child.getLeftExtension());
			setRightExtension(_child.getRightExtension());
			setHeight(headerHeight + _child.getHeight());
		}
		else
		{
			setHeight(headerHeight);
		}
	}
	protected void render(Graphics2D g)
	{
		BlockSeqRenderContext ctx = getSeqContext();
		int from = ctx.getPos(_caller);
		if (_isSelfCall)
		{
			int right = from + SELF_LOOP_WIDTH;
			g.drawLine(from, _arrowY, right, _arrowY);
			g.drawLine(right, _arrowY, right, _loopBottom);
			g.drawLine(right, _loopBottom, from, _loopBottom);
			// The head sits at the lifeline at the loop's end and points left, back towards it.
			ArrowHead.draw(g, Math.PI, from, _loopBottom);
			// Centres the label on the loop; when the text is taller than SELF_LOOP_HEIGHT the
			// loop equals its height and textY is _arrowY.
			int textY = _arrowY + (_loopBottom - _arrowY - _textDrawer.getHeight()) / 2;
			_textDrawer.draw(g, right + SELF_TEXT_GAP, textY);
		}
		else
		{
			int to = ctx.getPos(_callee);
			g.drawLine(from, _arrowY, to, _arrowY);
			// Angle 0 points the head right and PI points it left, so it always faces the callee.
			ArrowHead.draw(g, (to > from ? 0.0 : Math.PI), to, _arrowY);
			// Centred between the lifelines, which init keeps at least the text width plus
			// LABEL_MARGIN apart.
			int textX = (from + to) / 2 - _textDrawer.getWidth() / 2;
			_textDrawer.draw(g, textX, TOP_GAP);
		}
		if (_child != null)
		{
			// The child draws from y = 0 in its own coordinates; the shift is undone afterwards so
			// g is left as it came in.
			g.translate(0, _childTop);
			_child.draw(g);
			g.translate(0, -_childTop);
		}
	}
}
