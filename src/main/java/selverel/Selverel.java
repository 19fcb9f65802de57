/*
 * Starts the application with a main frame and one new model, and keeps three maps: view key to
 * owning model, model to its list of keys, and key to the wrapper shown in the frame. openTreeView
 * fills all three for a key, and viewClosed empties them for that key. Closing a view is asked of
 * the frame.
 */
package selverel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class Selverel {
	MainFrame _frame = new MainFrame(this);
	HashMap<Integer,Model> _keyToOwner = new HashMap<Integer,Model>();
	HashMap<Model,LinkedList<Integer>> _ownerToKey = new HashMap<Model,LinkedList<Integer>>();
	HashMap<Integer,View> _keyToView = new HashMap<Integer,View>();

	public Selverel() {
		newModel();
	}

	public void clearMaps() {
		_keyToOwner.clear();
		_ownerToKey.clear();
		_keyToView.clear();
	}

	public void viewClosed(int key) {
		// Precondition: the key was registered through openTreeView. All three maps are updated
		// and the wrapper is cleaned up before the model is told.
		Integer t = new Integer(key);
		Model m = _keyToOwner.remove(t);
		_ownerToKey.get(m).remove(t);
		_keyToView.remove(t).cleanup();
		m.viewClosed(key);
	}

	public void closeAllOwnedViews(Model m) {
		// The model's whole key list is detached from the map before each key is closed through
		// the frame.
		LinkedList<Integer> keyList = _ownerToKey.remove(m);
		Iterator<Integer> iter = keyList.iterator();
		while ( iter.hasNext() ) {
			Integer i = iter.next();
			closeView(i.intValue());
		}
	}

	public void editingEventForView(int key,EditingEvent editingEvent) {
	    View view = _keyToView.get(key);
	    view.performOperation(editingEvent);
	}
	
	public void newModel() {
		new Model(this);
	}
	
	public void openModel(Graph g,int projectRootKey) {
	    // The counter is jumped to the graph's largest key before the model is built from the
	    // graph.
	    RefCounter.jumpTo(g.getMaxKey());
		new Model(this,g,projectRootKey);
	}

	public void closeView(int key) {
		_frame.closeView(key);
	}

	public boolean containsView(int key) {
		return _frame.containsView(key);
	}

	public void raiseView(int key) {
		_frame.raiseView(key);
	}

	public void openTreeView(Model m,TreeView tv) {
		Integer t = new Integer(tv.getKey());
		_keyToOwner.put(t,m);
		associateOwnerWithKey(m,t);
		// The key maps to the wrapper, not to the tree view, and the wrapper is what the frame
		// shows, titled with the root block's description.
		TreeViewWrapper wrapper = new TreeViewWrapper( tv);
			_keyToView.put(t, wrapper);
		_frame.addView(wrapper,tv.getRoot().getDesc());
	}

	public void setProjectView(ProjectTreeView ptv) {
			_frame.setProjectView(ptv);
	}
		
	private void associateOwnerWithKey(Model m,Integer t) {
		LinkedList<Integer> keyList = _ownerToKey.get(m);
		// A model's key list is created on its first view.
		if ( keyList == null ) {
			keyList = new LinkedList<Integer>();
			_ownerToKey.put(m,keyList);
		}			
		keyList.add(t);
	}

	public static void main(String args[]) {
		new Selverel();
	}
}
