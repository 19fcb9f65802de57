/*
 * Shows a scenario as a tree and pairs it with a sequence diagram built over the same model and
 * root, offered as the ancillary view and cleaned up with the tree. Renderers are chosen per
 * block: scenario blocks pass through, while a tracer is first reconciled with its provider and
 * then rendered according to the provider's token. Expanded structured blocks get their own
 * renderers, and collapsed ones get a leaf handle. Editing a tracer whose provider is a signal
 * opens a method chooser, and the model changes only when a different method is picked.
 */
package selverel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JOptionPane;

public class ScenarioTreeView extends TreeView {
    SequenceDiagramView _diagram;

    public ScenarioTreeView(Model model, BlockRef root) {
	super(model,root);
	// The diagram takes this view as its HotSpotProvider, so it registers itself as a listener on
	// this view's hot spots.
	_diagram = new SequenceDiagramView(model,root,this);
    }

    /**
     * Empty overrides, so nothing is put on the add and edit toolbars here.
     */
    protected void buildAddToolbar() {}
    protected void buildEditToolbar() {}

    public Container getAncillaryView() {
	return _diagram;
    }

    public void cleanup() {
	// The diagram's cleanup removes it as a hot-spot listener of this view.
	super.cleanup();
	_diagram.cleanup();
    }

    public void modelUpdated(Block b) {
	// A change to any single block triggers the full refresh rather than an incremental one.
	modelUpdated();
    }
    
    public void doEdit(Block selected) {
	BlockRef providerRef = selected.getProviderRef();
	// Only a tracer with a non-null provider whose token is SIGNAL can be edited; anything else
	// returns silently.
	if ( providerRef.isNull() ) return;
	Block provider = deref(providerRef);
	if ( !GrammarToken.SIGNAL.equals(provider.getToken()) ) return;
	// A signal provider has no child or exactly one. With none, the model's default method is
	// preselected; otherwise the child's provider is.
	assert(provider.getChildCount() == 0 ||provider.getChildCount() == 1);
	BlockRef methodRef = (provider.getChildCount() == 0 ? getModel().getDefaultMethodRef(provider) : deref(provider.getChildRef(0)).getProviderRef());
	MethodChooser chooser = new MethodChooser(getFrameForComponent(this),this,getModel(),methodRef);
	chooser.setVisible(true);
	if ( chooser.wasOk() ) {
	    // Keys are compared so that confirming the same method leaves the model untouched; the
	    // change targets the selected block's provider.
	    if ( chooser.getMethodRef().getKey() != methodRef.getKey() ) getModel().changeMessage(providerRef,chooser.getMethodRef());
	}
    }

    public BlockRenderer createRenderer(Block b) {
	BlockRenderer result;
	GrammarToken t = b.getToken();
	assert(GrammarToken.SCENARIO.equals(t) || GrammarToken.TRACER.equals(t));
	Block provider = null;
	// Tracers are reconciled first, and b is replaced by the returned block so every renderer
	// below sees the reconciled block.
	if ( !GrammarToken.SCENARIO.equals(t) ) {
	    b = getModel().ensureConsistencyWithProvider(b);
	}

	if ( GrammarToken.SCENARIO.equals(t) ) {
	    result = new PassThroughRenderer(getContext(),b);
	} else if ( GrammarToken.TRACER.equals(t) ) {
	    provider = deref(b.getProviderRef());
	    t = provider.getToken();
	    // Only ACTION is rendered from the provider itself; every other case renders the tracer b.
	    if ( GrammarToken.ACTION.equals(t) ) {
		result = new ActionRenderer(getContext(),provider);
 	    } else if ( GrammarToken.SIGNAL.equals(t) ) {
 		if ( b.isExpanded() )
 		    result = new BlockTreeRendererHorHandle(getContext(),b,false);
 		else 
 		    result = new BlockTreeRendererLeafHandle(getContext(),b);
	    } else if ( GrammarToken.PREDICATE.equals(t) ) {
		result = new PredicateRenderer(getContext(),b);
 	    } else if ( GrammarToken.PARALLEL.equals(t) ) {
 		if ( b.isExpanded() ) {
		    result = new BlockTreeRendererParallelChooser(getContext(),b);
 		} else {
 		    result = new BlockTreeRendererLeafHandle(getContext(),b);
		}
	    } else if ( GrammarToken.TASK.equals(t) ||
			GrammarToken.CONDITIONAL_BRANCH.equals(t) ||
			GrammarToken.DEFAULT_BRANCH.equals(t) ||
			GrammarToken.METHOD.equals(t) ) {
		result = new PassThroughRenderer(getContext(),b);
 	    } else if ( GrammarToken.DECISION.equals(t) ) {
 		if ( b.isExpanded() )
 		    result = new BlockTreeRendererDecisionChooser(getContext(),b);
 		else
 		    result = new BlockTreeRendererLeafHandle(getContext(),b);
 	    } else if ( GrammarToken.DO_LOOP.equals(t) ) {
 		if ( b.isExpanded() ) 
 		    result = new BlockTreeRendererDoLoop(getContext(),b);
 		else 
 		    result = new BlockTreeRendererLeafHandle(getContext(),b);
	    } else if ( GrammarToken.WHILE_LOOP.equals(t) ) {
 		if ( b.isExpanded() ) 
 		    result = new BlockTreeRendererWhileLoop(getContext(),b);
 		else 
 		    result = new BlockTreeRendererLeafHandle(getContext(),b);
            } else if ( GrammarToken.SEQUENCE.equals(t) ) {
		result = new BlockTreeRenderer(getContext(),b,false);
 	    } else {
 		// Any provider token not listed is an error naming that token.
 		throw new RuntimeException("Unexpected "+t.getDesc());
 	    }
	} else {
	    throw new RuntimeException();
	}
	// init runs once on whichever renderer was chosen before it is returned.
	result.init();
	return result;
    } 

    static Frame getFrameForComponent(Component component) {
        // Walks up the parent chain to the first Frame. If there is none, the chain ends at null
        // and JOptionPane's shared root frame is used, so the chooser always gets an owner.
        if ( component == null ) return JOptionPane.getRootFrame();
	if ( component instanceof Frame ) return (Frame)component;
	return getFrameForComponent(component.getParent());
    }
}
