/*
 * Tree editor for an activity that also owns a diagram view of the same activity and offers it as
 * its ancillary view. The diagram takes this tree as its hot-spot provider, so hot-spot changes
 * reported by the tree drive the diagram's highlight. The add toolbar offers seven block types.
 * createRenderer maps each grammar token to a tree renderer and uses a leaf handle for collapsed
 * composite blocks. cleanup releases the diagram as well.
 */
package selverel;

import java.awt.Container;

public class ActivityTreeView extends TreeView
{	ActivityDiagramView _diagram;
	
	public ActivityTreeView(Model model,
							BlockRef provider)
	{	super(model,provider);
		// The diagram registers itself as a listener on this tree before the subclass constructor
		// has finished.
		_diagram = new ActivityDiagramView(model,provider,this);
	}
	
	/**
	 * Each button pairs an editing event with a token; AddOperation may turn PARALLEL into TASK
	 * and DECISION into CONDITIONAL_BRANCH, depending on the parent of the selected block.
	 */
	protected void buildAddToolbar()
	{	addAddOperation(new AddOperation(this,getModel(),
										 EditingEvent.ONE,
										 GrammarToken.ACTION));
		addAddOperation(new AddOperation(this,getModel(),
										 EditingEvent.TWO,
										 GrammarToken.SIGNAL));
		addAddOperation(new AddOperation(this,getModel(),
										 EditingEvent.THREE,
										 GrammarToken.PARALLEL));
		addAddOperation(new AddOperation(this,getModel(),
										 EditingEvent.FOUR,
										 GrammarToken.DO_LOOP));
		addAddOperation(new AddOperation(this,getModel(),
										 EditingEvent.FIVE,
										 GrammarToken.WHILE_LOOP));
		addAddOperation(new AddOperation(this,getModel(),
										 EditingEvent.SIX,
										 GrammarToken.DECISION));
		addAddOperation(new AddOperation(this,getModel(),
										 EditingEvent.SEVEN,
										 GrammarToken.DEFAULT_BRANCH));
	}
	
	public Container getAncillaryView()
	{	return _diagram;
	}
	
	public void cleanup()
	{	super.cleanup();
		_diagram.cleanup();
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
			// One renderer class serves both parallel blocks (flag true) and task blocks (flag
			// false).
			public void acceptParallel()
			{	if (b.isExpanded())
					rv[0] = new BlockTreeRendererParallel(getContext(),b,true);
				else
					rv[0] = new BlockTreeRendererLeafHandle(getContext(),b);
			}
			public void acceptTask()
			{	if (b.isExpanded())
					rv[0] = new BlockTreeRendererParallel(getContext(),b,false);
				else
					rv[0] = new BlockTreeRendererLeafHandle(getContext(),b);
			}
			public void acceptDecision()
			{	if (b.isExpanded())
					rv[0] = new BlockTreeRendererDecision(getContext(),b);
				else
					rv[0] = new BlockTreeRendererLeafHandle(getContext(),b);
			}
			public void acceptConditionalBranch()
			{	if (b.isExpanded())
					rv[0] = new BlockTreeRendererConditional(getContext(),b);
				else
					rv[0] = new BlockTreeRendererLeafHandle(getContext(),b);
			}
			public void acceptDefaultBranch()
			{	if (b.isExpanded())
					rv[0] = new BlockTreeRendererDefault(getContext(),b);
				else
					rv[0] = new BlockTreeRendererLeafHandle(getContext(),b);
			}
			public void acceptDoLoop()
			{	if (b.isExpanded())
					rv[0] = new BlockTreeRendererDoLoop(getContext(),b);
				else
					rv[0] = new BlockTreeRendererLeafHandle(getContext(),b);
			}
			public void acceptWhileLoop()
			{	if (b.isExpanded())
					rv[0] = new BlockTreeRendererWhileLoop(getContext(),b);
				else
					rv[0] = new BlockTreeRendererLeafHandle(getContext(),b);
			}
			public void acceptSequence()
			{	rv[0] = new BlockTreeRenderer(getContext(),b,true);
			}
			// Unlike the diagram view, the tree does not throw for non-activity tokens; it gives
			// them a BlockTreeRendererNull.
			public void notActivity()
			{	rv[0] = new BlockTreeRendererNull(getContext(),b);
			}
			public void acceptMethod()
			{	rv[0] = new BlockTreeRenderer(getContext(),b,false);
			}
		});
		rv[0].init();
		return rv[0];
	}
}
