/*
 * Shows an activity as a diagram and keeps one block highlighted to follow the selection of a
 * hot-spot provider. The view registers with the provider when it is built and unregisters in
 * cleanup, so cleanup must be called to detach it. Hot-spot changes move the highlight between
 * renderers, and model updates drop the highlight before the parent handles them. createRenderer
 * picks a renderer class for each grammar token and draws collapsed composite blocks as plain
 * action boxes.
 */
package selverel;

import java.awt.Graphics;

public class ActivityDiagramView extends BlockView implements HotSpotListener
{	HotSpotProvider _hsp;
	BlockRenderer _highlighted;
	
	/**	===== CONSTRUCTOR =====
	*			ActivityDiagramView(Model,BlockRef,HotSpotProvider)
	*/
	public ActivityDiagramView(Model model,
							   BlockRef activity,
							   HotSpotProvider hsp)
	{	super(model,activity);
		_hsp = hsp;
		_hsp.addHotSpotListener(this);
	}
	
	/**	===== CLEANUP =====
	*			cleanup()
	*/
	public void cleanup()
	{	_hsp.removeHotSpotListener(this);
		super.cleanup();
	}
	
	/**	===== PAINT COMPONENT =====
	*			paintComponent(Graphics)
	*/
	protected void paintComponent(Graphics g)
	{	super.paintComponent(g);
		paintRoot(g);
	}
	
	/**	===== MODEL UPDATED =====
	*			modelUpdated()
	*/
	public void modelUpdated()
	{	dehighlight();
		super.modelUpdated();
	}
	
	/**	===== MODEL UPDATED =====
	*			modelUpdated(Block)
	*/
	public void modelUpdated(Block modified)
	{	dehighlight();
		super.modelUpdated(modified);
	}
	
	/**	===== HOT SPOT UPDATED =====
	*			hotSpotUpdated()
	*/
	public void hotSpotUpdated()
	{	boolean changed = false;
		// A selection whose focus is already highlighted changes nothing, any other selection
		// moves the highlight, and a non-selection clears it; repaint runs only when something
		// changed.
		if (getHotSpot().isSelection())
		{	if (_highlighted==null||
				getHotSpot().getFocus()!=_highlighted.getBlock())
			{	dehighlight();
				_highlighted = getRenderer(getHotSpot().getFocus());
				_highlighted.setHighlighted(true);
				_highlighted.invalidate();
				changed = true;
			}
		}
		else
			changed = dehighlight();
		if (changed) repaint();
	}
	
	/**	===== DEHIGHLIGHT =====
	*			dehighlight()
	*/
	boolean dehighlight()
	{	if (_highlighted==null)
			return false;
		_highlighted.setHighlighted(false);
		_highlighted.invalidate();
		_highlighted = null;
		return true;
	}
	
	/**	===== CREATE RENDERER =====
	*			createRenderer(Block)
	*/
	public BlockRenderer createRenderer(final Block b)
	{	final BlockRenderer[] rv = new BlockRenderer[1];
		b.getToken().visit(new ActivityRenderAdapter()
		{	public void acceptAction()
			{	rv[0] = new ActionRenderer(getContext(),b);
			}
			public void acceptSignal()
			{	rv[0] = new SignalRenderer(getContext(),b);
			}
			public void acceptPredicate()
			{	rv[0] = new PredicateRenderer(getContext(),b);
			}
			public void acceptParallel()
			{	if (b.isExpanded())
					rv[0] = new ParallelRenderer(getContext(),b);
				else
					rv[0] = new ActionRenderer(getContext(),b);
			}
			public void acceptTask()
			{	if (b.isExpanded())
					rv[0] = new TaskRenderer(getContext(),b);
				else
					rv[0] = new ActionRenderer(getContext(),b);
			}
			public void acceptDecision()
			{	if (b.isExpanded())
					rv[0] = new DecisionRenderer(getContext(),b);
				else
					rv[0] = new ActionRenderer(getContext(),b);
			}
			public void acceptConditionalBranch()
			{	if (b.isExpanded())
					rv[0] = new ConditionalBranchRenderer(getContext(),b);
				else
					rv[0] = new ActionRenderer(getContext(),b);
			}
			public void acceptDefaultBranch()
			{	if (b.isExpanded())
					rv[0] = new DefaultBranchRenderer(getContext(),b);
				else
					rv[0] = new ActionRenderer(getContext(),b);
			}
			public void acceptDoLoop()
			{	if (b.isExpanded())
					rv[0] = new DoLoopRenderer(getContext(),b);
				else
					rv[0] = new ActionRenderer(getContext(),b);			
			}
			public void acceptWhileLoop()
			{	if (b.isExpanded())
					rv[0] = new WhileLoopRenderer(getContext(),b);
				else
					rv[0] = new ActionRenderer(getContext(),b);
			}
			public void acceptSequence()
			{	rv[0] = new SequenceRenderer(getContext(),b);
			}
			public void acceptMethod()
			{	rv[0] = new MethodRenderer(getContext(),b);
			}
			// Tokens outside the activity grammar, which ActivityRenderAdapter routes here, are
			// rejected with the block's description.
			public void notActivity()
			{	throw new IllegalArgumentException(b.toString());
			}
		});
		// init runs once the visitor has constructed the chosen renderer.
		rv[0].init();
		return rv[0];
	}
	
	/**	===== GET HOT SPOT =====
	*			getHotSpot()
	*/
	public HotSpot getHotSpot()
	{	return _hsp.getHotSpot();
	}
}
