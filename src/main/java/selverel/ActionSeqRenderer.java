/*
 * Draws a sequence block labelled with its provider's description. The label is boxed in the
 * right-hand extension, the sequence body is pushed down below it, and a light grey scope
 * rectangle encloses both. init measures the label and turns the inherited grace space into a
 * label inset and a body offset, and render uses those to shift its drawing, so init must run
 * before render.
 */
package selverel;

import java.awt.Color;
import java.awt.Graphics2D;

public class ActionSeqRenderer extends SeqSeqRenderer
{	public static final Color SCOPE_COLOR = Color.lightGray;
	String _actionText;
	BoundingSize _actionSize;
	int _bodyTop, _originalGrace, _inset;
	
	/**	===== CONSTRUCTOR =====
	*			ActionSeqRenderer(BlockSeqRenderContext,Block)
	*/
	public ActionSeqRenderer(BlockSeqRenderContext context,
							 Block b)
	{	super(context,b);
	}
	
	/**
	*	===== INIT =====
	*			init()
	*/
	public void init()
	{	super.init();
		setLeftExtension(getLeftExtension()+10);
		_actionText = getContext().getDesc(getBlock().getProviderRef());
		_actionSize = new StringWrapDrawer(_actionText).getSize();
		setRightExtension(Math.max(_actionSize.getWidth(),
								getRightExtension())+20);
		setFullGrace(false);
		_originalGrace = getGrace();
		setGrace(0);
		// If the grace gap already fits the label plus 8 pixels, the label is centred in it and
		// only an 8 pixel margin is added; for example, grace 30 and label height 14 give an inset
		// of 4+(30-14)/2 = 12.
		if (_originalGrace>=_actionSize.getHeight()+8)
		{	_inset = 4+(_originalGrace-_actionSize.getHeight())/2;
			_bodyTop = 4;
			setHeight(getHeight()+8);
		}
		else
		{	_inset = 8;
			// Otherwise the body moves down below the label; for example, grace 10 and label
			// height 14 give bodyTop = 12+14-10 = 16.
			_bodyTop = 12+_actionSize.getHeight()-_originalGrace;
			setHeight(_bodyTop+getHeight()+8);
		}
	}
	
	/**
	*	===== RENDER =====
	*			render(Graphics2D)
	*/
	protected void render(Graphics2D g)
	{	Color color = g.getColor();
		int x = getSeqContext().getRight()+
				((getRightExtension()-_actionSize.getWidth())/2);
		g.translate(x,_inset);
		StringWrapDrawer.drawString(g,_actionText,_actionSize);
		g.drawRoundRect(0,0,_actionSize.getWidth(),_actionSize.getHeight(),ARC_WIDTH,ARC_WIDTH);
		g.translate(-x,-_inset);
		g.translate(0,_bodyTop);
		super.render(g);
		g.translate(0,-_bodyTop);
		// super.render has just set the height to the body's, so the label room and the bottom
		// margin are added back on every render.
		setHeight(getHeight()+_bodyTop+4);
		int scopeLeft = getSeqContext().getLeft()-
						getLeftExtension();
		int scopeRight = getSeqContext().getRight()+
						 getRightExtension();
		g.setColor(SCOPE_COLOR);
		g.drawRect(scopeLeft,4,scopeRight-scopeLeft,getHeight()-4);
		g.setColor(color);
	}
}
