package selverel;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.LinkedList;

/**
 * Holds the current immutable Graph and keeps undo and redo stacks of earlier Graphs; every edit
 * replaces _g and notifies the listeners.
 */
public class Model {

  Selverel _selverel;
  
  Graph _g;
  /**
   * Both lists are used as stacks with the newest entry first.
   */
  LinkedList<Graph> _undoQueue, _redoQueue;

  //The block corresponding to the root of the project tree
  //(there should be only one such block in the graph)
  Block _projectRoot; 

  LinkedList<ModelUpdateListener> _modelListeners;
	
  public Model(Selverel selverel) {
    _selverel = selverel;
    BlockTree projectTree = GrammarToken.PROJECT.newInstance();
    _projectRoot = projectTree.getRoot();
    _g = Graph.EMPTY.insertTree(projectTree);
    _undoQueue = new LinkedList<Graph>();
    _redoQueue = new LinkedList<Graph>();
    _modelListeners = new LinkedList<ModelUpdateListener>();
    openView(_projectRoot);
  }

  public Model(Selverel selverel, Graph g, int projectRootKey) {
    _selverel = selverel;
    // The new instance is thrown away; the call is kept only for any effects the factory may have.
    GrammarToken.PROJECT.newInstance();
    _projectRoot = g.deref(projectRootKey);
    _g = g;
    _undoQueue = new LinkedList<Graph>();
    _redoQueue = new LinkedList<Graph>();
    _modelListeners = new LinkedList<ModelUpdateListener>();
    _selverel.setProjectView(new ProjectTreeView(this, _projectRoot));
  }

  public boolean canUndo() {
    return _undoQueue.size() > 0;
  }

  public boolean canRedo() {
    return _redoQueue.size() > 0;
  }

  /**
   * Callers must check canUndo() first, because removeFirst on an empty list throws
   * NoSuchElementException.
   */
  public void undo() {
    // Any new edit made through setGraph(g, true) empties the redo stack.
    _redoQueue.addFirst(_g);
    _g = _undoQueue.removeFirst();
    update();
  }

  public void redo() {
    _undoQueue.addFirst(_g);
    _g = _redoQueue.removeFirst();
    update();
  }

  /**
   * Listeners are called from a copy of the list, since a view that closes itself on an update
   * removes its listeners meanwhile.
   */
  private void update() {
    for (ModelUpdateListener listener : new LinkedList<ModelUpdateListener>(_modelListeners)) {
      listener.modelUpdated();
    }
  }
 
  private void update(Block b) {
    for (ModelUpdateListener listener : new LinkedList<ModelUpdateListener>(_modelListeners)) {
      listener.modelUpdated(b);
    }
  }

  public Block deref(BlockRef ref) {
    return getGraph().deref(ref);
  }
  
  public Block deref(int key) {
    return getGraph().deref(key);
  }

  public void addModelUpdateListener(ModelUpdateListener listener) {
    _modelListeners.add(listener);
  }

  public void removeModelUpdateListener(ModelUpdateListener listener) {
    _modelListeners.remove(listener);
  }

  Graph getGraph() {
    return _g;
  }

  private void setGraph(Graph g) {
    setGraph(g, true);
  }
  
  /**
   * With addToUndo false the replaced graph is dropped, so that change cannot be undone
   * separately.
   */
  private void setGraph(Graph g, boolean addToUndo) {
    Graph oldG = _g;
    _g = g;
    if (addToUndo) { 
      _undoQueue.addFirst(oldG);
      _redoQueue.clear();
    }
  }

  /**
   * Add/remove tracers from a BlockSeq to bring it into a
   * consistent state with the BlockSeq being traced.
   * @return A modified tracer or the original arg if no modification
   *         was made
   */
  public Block ensureConsistencyWithProvider(Block tracer) {
    assert GrammarToken.TRACER.equals(tracer.getToken());
    _g.verify();
    Block retVal = tracer;
    Block provider = deref(tracer.getProviderRef());
    if (GrammarToken.SIGNAL.equals(provider.getToken())) {
      return ensureSignalTracerConsistency(provider, tracer);
    } else {
      // The choice indexes the tracer's children, so it is moved up each time a tracer is inserted
      // at or before it.
      int initTracerChoice = tracer.getChoice();
      //we need to know if there's a default branch and we need to avoid
      //alternating between an empty if and a filled if by 
      //arbitrarily resetting the choice
      boolean hasDefault = ((1 == initTracerChoice) && 
			    (1 == tracer.getChildCount()));
      
      BlockSet added = BlockSet.EMPTY;
      BlockRefSeq methodRefSeq = provider.getChildren();
      BlockRefSeq tracerRefSeq = tracer.getChildren();
      for (int i=0; i < methodRefSeq.size(); i++) {
	BlockRef childRef = methodRefSeq.get(i);
	// Walks the provider's children in order and inserts a tracer wherever the tracer at that
	// position points to a different provider key. Tracers whose providers no longer exist are not
	// removed here.
	if ((i >= tracerRefSeq.size()) || (deref(tracerRefSeq.get(i)).getProviderRef().getKey()
					   != childRef.getKey())){
	  if (i <= initTracerChoice) {
	    initTracerChoice++;
	  }
	  Block child = deref(childRef);
	  Block tracerChild = 
	    GrammarToken.TRACER.newBlockInstance().
	    setParent(tracer).setProvider(childRef);
	  if (GrammarToken.SIGNAL.equals(child.getToken())) {
	    // Tracers for signals start out collapsed.
	    tracerChild = tracerChild.setExpanded(false);
	  }
	  tracerRefSeq = tracerRefSeq.insert(i,tracerChild);
	  child = child.addDependent(tracerChild);
	  added = added.add(tracerChild).add(child);
	}
      }
      if (!(added.isEmpty())) { //we made some changes
	Block newParent = retVal.setChildren(tracerRefSeq);
	if (hasDefault) { //parent has a default branch
	  Block lastChild = deref(methodRefSeq.get(methodRefSeq.size() - 1));
	  boolean lastChildIsDefault = GrammarToken.DEFAULT_BRANCH.equals(lastChild.getToken());
	  retVal = newParent.setChoice ( 
					( lastChildIsDefault ?
					  methodRefSeq.size() - 1 : 0 ));
	} else { //parent doesn't have a default branch
	  // Example: with choice 1 and new tracers inserted at 0 and 1, the choice becomes 3. A tracer
	  // that had no children falls back to 0.
	  retVal = newParent.setChoice( tracer.getChildCount() == 0 ? 0 : initTracerChoice ); 
	}
	// The parent, the new tracers and their providers, which now list them as dependents, are all
	// written in one graph update.
	updateAll(added.add(retVal));
      }			
    }
    _g.verify();
    return retVal;
  }

  /**
   * Require: prov is of token SIGNAL
   *          tracer is of token TRACER
   *          Also, tracer's children have already been
   *	      synchronized with prov.
   * Effects: add a tracer corresponding to the method/signal whose name
   *   /arguments are defined by prov.  If this is the only 
   *   tracer it must point to the method which contains prov.
   *   Otherwise point to the method pointed to by any 
   *   other "sibling signal tracer".
   * Postcondition: return a tracer with a valid method provider
   *   and all of its children pointing to the correct 
   *   method/signals whose arguments prov takes.  The
   *   tracer is the original tracer with a single child if
   *   tracer is an empty block that must be inserted into
   *   its parent to be consistent.
   */
  Block ensureSignalTracerConsistency(Block prov, Block tracer) {
    // Returns early when there are children, so calling it again does not add a second child.
    if ( tracer.getChildCount() > 0 ) return tracer;
    _g.verify();
    BlockRef callTracerRef = prov.getChildRef(0);
    Block method;
    if (!(callTracerRef.isNull())) {
      //this signal call is not the first in its method
      //so get the method its tracer calls
      method = deref(deref(callTracerRef).getProviderRef());
    } else {
      //this is the first signal call in this method
      //so get the method in which it occurs
      method = deref( (deref(getEnclosingObjectRef(prov))).getChildRef(0) );
    }
    Block methodSequence = deref(method.getChildRef(0));
    
    Block newChild = GrammarToken.TRACER.newBlockInstance().
      setParent(tracer).setProvider(methodSequence);
    methodSequence = methodSequence.addDependent(newChild);
    tracer = tracer.insertChild(0,newChild);
    updateAll(BlockSet.EMPTY.add(newChild).add(method)
	      .add(tracer).add(methodSequence));
    _g.verify();
    return tracer;
  }

  public void updateAll(BlockSet updated) {
    updateAll(updated, false);
  }

  public void updateAll(BlockSet updated, boolean addToUndo) {
    setGraph(_g.updateBlocks(updated), addToUndo);
  }

  public boolean addEnabled(HotSpot f, BlockIdentifier bi) {
    if (f.isNull() || f.isChoice()) {
      return false;
    } else {
      return addEnabled(f.getParentRef(), f.getIndex(), bi, f.isInsertion());
    }
  }

  private boolean addEnabled(BlockRef parentRef, int index, BlockIdentifier bi, 
			     boolean isInsertion) {
    Block parent = deref(parentRef);
    BlockIdentifierSequence bis = parent.getChildren().toBlockIdentifierSequence(getGraph());
    return parent.getGrammar().isAddable(bis, index, bi, isInsertion);
  }

  public void addChild(HotSpot f, BlockTree tree) {
    addChild(f.getParentRef(), f.getIndex(), tree, f.isInsertion());
    _g.verify();
  }
  
  private void addChild(BlockRef parentRef, int index, BlockTree tree, boolean insert) {
    Block parentOld = deref(parentRef);
    setGraph(_g.addChild(parentRef, index, tree, insert));
    update(parentOld);
  }

  /*
   * Set the block corresponding to sig to newFocus
   */
  public void changeMessage(BlockRef sigRef, BlockRef newFocusRef) {
    Block sig = deref(sigRef);
    Block parent = deref(sig.getParentRef());
    int index = parent.getChildren().indexOf(sig);
    Graph newG = _g.removeBlock(sigRef);
    // A signal has at most one child, which is rebuilt as a new tracer for newFocusRef after the
    // signal is put back at the same index.
    assert ((sig.getChildCount() == 0) || (sig.getChildCount() == 1));
    setGraph(newG.addChild(parent,index,sig.clearRelations(),true).
	     setChildDependent(sigRef, 0, newFocusRef, 
			       GrammarToken.TRACER.newBlockInstance()));
    _g.verify();
    update(deref(sigRef));
  }

  public BlockRef getDefaultMethodRef(BlockRef signalTracerRef) {
    return 	deref(getEnclosingObjectRef(signalTracerRef)).getChildRef(0);
  }

  /**
   * Walks up the parents until it reaches an OBJECT block; there is no stop at the root, so a
   * block outside any object keeps recursing.
   */
  public BlockRef getEnclosingObjectRef(BlockRef ref){
    Block b = deref(ref);
    if (GrammarToken.OBJECT.equals(b.getToken())) {
      return b;
    } else {
      return getEnclosingObjectRef(b.getParentRef());
    }
  }

  public boolean pasteEnabled(HotSpot f) {
    if (Clipboard.INSTANCE.isEmpty()) {
      return false;
    } else if (!f.isSelection() && ! f.isInsertion()) {
      return false;
    } else {
      Block cbContents = Clipboard.INSTANCE.getContents().getRoot(0);
      if (f.isInsertion()) {
	return addEnabled(f.getParentRef(), f.getIndex(),
			  cbContents, true);
      } else {
	return addEnabled(f.getParentRef(), f.getIndex(),
			  cbContents, false);
      }
    }
  }

  public void paste(HotSpot f) {
    paste( Clipboard.INSTANCE.getContents(),
	   BlockRefSeq.EMPTY.append( f.getParentRef() ),
	   new int [] { f.getIndex() },
	   f.isInsertion());
    _g.verify();
  }  

  private void paste(SubGraph source, BlockRefSeq destParents,
		     int [] destIndices, boolean insert) {
    Graph oldG = _g;
    setGraph( source.paste(_g,destParents,destIndices,insert));
    for (int i =0; i < destParents.size(); i++) {
      // Listeners get each parent as it was before the paste, looked up in the old graph.
      update( oldG.deref(destParents.get(i) ));
    }
  }

  public boolean removeEnabled(HotSpot f) {
    if (f.isSelection()) {
      return removeEnabled(f.getParentRef(),f.getIndex());
    } else {
      return false;
    }
  }

  private boolean removeEnabled(BlockRef parentRef, int index) {
    Block parent = deref(parentRef);
    // Children of a tracer come from its provider and cannot be removed on their own.
    if (GrammarToken.TRACER.equals(parent.getToken())) { 
      return false;
    } else { 
      BlockIdentifierSequence bis = parent.getChildren().toBlockIdentifierSequence(getGraph());
      return parent.getGrammar().deleteable(bis, index);
    }
  }

  public void remove(HotSpot f) {
    remove(f.getFocus());
    _g.verify();
  }

  private void remove(BlockRef childRef) {
    Block child = deref(childRef);
    Block parent = deref(child.getParentRef());
    setGraph(_g.removeBlock(child));
    update(parent);
  }
	
  public boolean copyEnabled(HotSpot f) {
    if (f.isSelection()) {
      // a selected tracer can't be copied
      GrammarToken t = f.getFocus().getToken();
      return !GrammarToken.TRACER.equals(t);
    } else {
      return false;
    }
  }
  
  public void copy(HotSpot f) {
    BlockRefSeq target = BlockRefSeq.EMPTY.append(f.getFocus());
    Clipboard.INSTANCE.setContents(_g.copy(target));
  }

  public boolean cutEnabled(HotSpot f) {
    return copyEnabled(f) && removeEnabled(f);
  }

  public void cut(HotSpot f) {
    copy(f);
    remove(f);
    _g.verify();
  }

  public void toggleExpanded(HotSpot f) {
    Block b = f.getFocus();
    // Expanding or collapsing a block and changing its choice only affect the view, so they are
    // left out of undo.
    setGraph(_g.updateBlock(b.toggleExpanded()), false);
    update(b);
  }

  public void setChoice(HotSpot f) {
    Block b = f.getFocus();
    setGraph(_g.updateBlock(b.setChoice(f.getIndex())),false);
    update(b);
  }

  public void setDesc(Block b, String newDesc) {
    setGraph(_g.updateBlock(b.setDesc(newDesc)));
    update(b);
  }

  /**
   * Add another scenario for the given method.
   * Require: method must be a method appearing
   * in one of the project's objects.
   * @return the new scenario
   */
  public Block createScenario(Block method) {
    Block newScenario = GrammarToken.SCENARIO.newBlockInstance().setProvider(method);
    Block newTracer = GrammarToken.TRACER.newBlockInstance().setProvider(method);
    method = method.addDependent(newTracer).addDependent(newScenario);
    newTracer = newTracer.setParent(newScenario);
    newScenario = newScenario.insertChild(0,newTracer);
    // Child 1 of the project root is the block that holds scenarios; new scenarios are added at
    // its end.
    Block scenariosBlock = deref(_projectRoot.getChildRef(1));
    // Listeners are told of the block as it was, the one their renderers were built for.
    Block oldScenariosBlock = scenariosBlock;
    newScenario = newScenario.setParent(scenariosBlock);
    scenariosBlock = scenariosBlock.
      insertChild(scenariosBlock.getChildCount(),newScenario);
    // Passing true records this change as one undo entry.
    updateAll(BlockSet.EMPTY.add(newScenario).
	      add(newTracer).add(method).add(scenariosBlock),true);
    update(oldScenariosBlock);
    _g.verify();
    return newScenario;
  }
  
  public void openView(Block b) {
    if (_selverel.containsView(b.getKey())) {
      _selverel.raiseView(b.getKey());
    } else if (GrammarToken.METHOD.equals(b.getToken())) {
      _selverel.openTreeView(this, new ActivityTreeView(this, b));
    } else if (GrammarToken.PROJECT.equals(b.getToken())) {
      _selverel.setProjectView(new ProjectTreeView(this, b));
    } else if (GrammarToken.SCENARIO.equals(b.getToken())) {
      _selverel.openTreeView(this, new ScenarioTreeView(this, b));
    }     
  }

  public void closeView(BlockRef rootRef) {
    _selverel.closeView(rootRef.getKey());
  }
  
  public void viewClosed(int rootBlockKey) {
    if (rootBlockKey == _projectRoot.getKey()) {
      _selverel.closeAllOwnedViews(this);
    }
  }

  public BlockRefSeq getObjectRefs() {
    // The objects are the children of the project root's first child.
    return deref(_projectRoot.getChildren().get(0)).getChildren();
  }

  public void dump() {
    System.out.println(_g);
  }

  /**
   * Writes the graph and then the root key; loading must read them in this same order to match the
   * (selverel, graph, key) constructor.
   */
  public void saveTo(ObjectOutputStream s) throws IOException {
    s.writeObject(_g);
    s.writeInt(_projectRoot.getKey());
  }

  public void dumpListeners() {
    for (ModelUpdateListener l : _modelListeners) {
      System.out.println(l);
    }
  }
	
}
