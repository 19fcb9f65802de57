/*
 * Draws a collapsed block in a sequence view as one rounded, white-filled text box centred on the
 * object that encloses the block's provider.
 */
package selverel;

import java.awt.Color;
import java.awt.Graphics2D;

public class CollapsedSeqRenderer extends BlockSeqRenderer 
{
	// regarding this as an "object"
	private BlockRef 					_obj;		
	private String 						_text;
	private BoundingSize				_textBoxSize; 
	
	public CollapsedSeqRenderer(BlockSeqRenderContext context, Block block)
	{
		super(context, block);
		setFullGrace(true);
	}
	public void init()
	{
		// init must run before render: it registers the object, reserves its width in the sequence
		// context and sets the height from the wrapped text.
		BlockRef providerRef = getBlock().getProviderRef();
		_obj = getSeqContext().getEnclosingObjectRef(providerRef);
		getSeqContext().addObject(_obj);
		_text = getSeqContext().getDesc(providerRef);
		_textBoxSize = new StringWrapDrawer(_text).getSize();
		getSeqContext().allocateWidth(_obj, _textBoxSize.getWidth());
		setHeight(_textBoxSize.getHeight() + 4);	// extra space
		setGrace(getHeight());
	}
	protected void render(Graphics2D g)
	{
		Color origc = g.getColor();
		g.setColor(Color.white);
		// Centres the box on the object's position; for example, position 200 and box width 80 put
		// the left edge at 160.
		int boxX = getSeqContext().getPos(_obj) - _textBoxSize.getWidth()/2;
		g.translate(boxX, 4);
		g.fillRoundRect(0, 0, _textBoxSize.getWidth(), _textBoxSize.getHeight(), ARC_WIDTH, ARC_WIDTH);
		g.setColor(origc);
		g.drawRoundRect(0, 0, _textBoxSize.getWidth(), _textBoxSize.getHeight(), ARC_WIDTH, ARC_WIDTH);
		StringWrapDrawer.drawString(g, _text, _textBoxSize);
		g.translate(-boxX, -4);
	}
}
