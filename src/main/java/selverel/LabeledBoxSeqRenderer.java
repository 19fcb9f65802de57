package selverel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.font.TextLayout;

/**
 * Draws one child sequence inside a box that spans every column, with a guard label in a tag at
 * the box's top-left corner (label above the content) or bottom-left corner (label below it).
 */
public abstract class LabeledBoxSeqRenderer extends BlockSeqRenderer
{
	public static final Color BOX_COLOR = Color.darkGray;
	// horizontal room added on each side, so nested boxes sit visibly inside each other
	public static final int BOX_MARGIN = 6;
	// vertical space left outside the box, above and below it
	public static final int BOX_GAP = 4;
	// vertical space between the label tag and the content, and between the content and the box
	public static final int LABEL_GAP = 2;
	// size of the cut corner of the label tag
	public static final int TAG_CUT = 5;
	// labels wider than this are wrapped over several lines
	public static final int MAX_LABEL_WIDTH = 240;

	private final boolean				_labelAbove;
	private final int					_contentIndex;
	private BlockSeqRenderer			_content;
	private String						_guardText;
	private BoundingSize				_labelSize;
	private int							_contentHeight;
	private int							_contentTop;
	private int							_tagTop;
	private int							_boxBottom;

	/**
	 * @param labelAbove true puts the guard label above the content (the guard is tested first),
	 * 		false puts it below the content (the guard is tested after it, as in a do-loop).
	 * @param contentIndex index of the child whose sequence renderer is drawn inside the box.
	 */
	public LabeledBoxSeqRenderer(BlockSeqRenderContext context, Block block,
								 boolean labelAbove, int contentIndex)
	{
		super(context, block);
		_labelAbove = labelAbove;
		_contentIndex = contentIndex;
	}
	/**
	 * Text of the label drawn in the box's tag.
	 */
	protected abstract String getGuardText();

	/**
	 * Only measures: the box edges depend on getLeft/getRight, which are known in render only.
	 */
	public void init()
	{
		// The box's own object has a column even when the content has none (an implicit default).
		getSeqContext().addObject(getSeqContext().getEnclosingObjectRef(getBlock().getProviderRef()));
		_content = getChildSeqRenderer(_contentIndex);
		_guardText = getGuardText();
		// One line unless the text is wider than MAX_LABEL_WIDTH; the extra pixels keep the line
		// from wrapping when it is drawn with a slightly different font context.
		float advance = new TextLayout(_guardText, Environment.instance().getDefaultFont(),
				Environment.instance().getCompatibleFontRenderContext()).getAdvance();
		// For example, an advance of 97.3 gives a width of 100, while a 300-pixel text is wrapped
		// at 240.
		int wrapWidth = Math.min((int)Math.ceil(advance) + 2, MAX_LABEL_WIDTH);
		_labelSize = new StringWrapDrawer(_guardText, wrapWidth).getSize();
		_contentHeight = _content.getHeight();
		setLeftExtension(_content.getLeftExtension() + BOX_MARGIN);
		setRightExtension(_content.getRightExtension() + BOX_MARGIN);
		// The box spans the columns plus both extensions; when that is too narrow for the tag, the
		// columns are asked to grow. Two extra pixels cover the rounding of the column layout.
		int missing = _labelSize.getWidth() + TAG_CUT + 2
				- getLeftExtension() - getRightExtension();
		if (missing > 0)
			getSeqContext().ensureWidth(missing);
		if (_labelAbove)
		{
			// For example, with a label height of 14 and content height of 40: tag at 4, content
			// at 20, box bottom at 62, height 66.
			_tagTop = BOX_GAP;
			_contentTop = _tagTop + _labelSize.getHeight() + LABEL_GAP;
			_boxBottom = _contentTop + _contentHeight + LABEL_GAP;
		}
		else
		{
			// With the same numbers: content at 6, tag at 48, box bottom at 62. The height is 66
			// either way.
			_contentTop = BOX_GAP + LABEL_GAP;
			_tagTop = _contentTop + _contentHeight + LABEL_GAP;
			_boxBottom = _tagTop + _labelSize.getHeight();
		}
		setHeight(_boxBottom + BOX_GAP);
	}
	protected void render(Graphics2D g)
	{
		Color origc = g.getColor();
		// Computed here rather than in init, because the column edges are known only while
		// rendering.
		int boxLeft = getSeqContext().getLeft() - getLeftExtension();
		int boxRight = getSeqContext().getRight() + getRightExtension();
		int tagRight = boxLeft + _labelSize.getWidth() + TAG_CUT;
		int tagBottom = _tagTop + _labelSize.getHeight();
		// content first, so the box and the tag lie over it
		g.translate(0, _contentTop);
		_content.draw(g);
		g.translate(0, -_contentTop);
		// tag background, hiding the lifelines behind the label
		g.setColor(Color.white);
		// Covers the whole tag, from the box's left edge to the cut corner.
		g.fillRect(boxLeft, _tagTop, tagRight - boxLeft, _labelSize.getHeight());
		g.setColor(BOX_COLOR);
		// The box runs from BOX_GAP down to _boxBottom, leaving BOX_GAP clear below it.
		g.drawRect(boxLeft, BOX_GAP, boxRight - boxLeft, _boxBottom - BOX_GAP);
		if (_labelAbove)
		{
			// cut corner at the bottom right of the tag
			g.drawLine(tagRight, _tagTop, tagRight, tagBottom - TAG_CUT);
			g.drawLine(tagRight, tagBottom - TAG_CUT, tagRight - TAG_CUT, tagBottom);
			g.drawLine(tagRight - TAG_CUT, tagBottom, boxLeft, tagBottom);
		}
		else
		{
			// cut corner at the top right of the tag
			g.drawLine(boxLeft, _tagTop, tagRight - TAG_CUT, _tagTop);
			g.drawLine(tagRight - TAG_CUT, _tagTop, tagRight, _tagTop + TAG_CUT);
			g.drawLine(tagRight, _tagTop + TAG_CUT, tagRight, tagBottom);
		}
		g.setColor(origc);
		// Labels are drawn relative to the tag's top-left corner, and the translation is undone
		// afterwards.
		g.translate(boxLeft, _tagTop);
		StringWrapDrawer.drawString(g, _guardText, _labelSize);
		g.translate(-boxLeft, -_tagTop);
	}
}
