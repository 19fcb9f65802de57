/*
 * Base Swing view of a block tree. It turns mouse movement into a current hot spot found through
 * the root renderer's focus, and it maps editing events to toolbar operations. Clicks, popup
 * triggers and performOperation dispatch through that event-to-operation map, executing only
 * enabled operations. Model updates clear the cached renderers and the hot spot and repaint, or
 * close the view when its root no longer exists.
 */
package selverel;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.JOptionPane;

public abstract class TreeView
		extends BlockView
		implements
				ModelUpdateListener,
				BlockRenderContext,
				MouseMotionListener,
				MouseListener,
				HotSpotProvider {

	HotSpot _spot = HotSpot.NULL;
	LinkedList<HotSpotListener> _hotSpotListeners = new LinkedList<HotSpotListener>();
	/**
	 * Each operation is keyed by its event, so adding a second operation with the same event
	 * replaces the first for dispatch, though both stay on the toolbars.
	 */
	HashMap<EditingEvent, Operation> _eventOperationMap = new HashMap<EditingEvent, Operation>();
	Container _basicToolbar;
	Container _editToolbar;
	Container _addToolbar;
	Container _fullToolbar;

	public TreeView(Model model, BlockRef root) {
		super(model, root);

		addMouseMotionListener(this);
		addMouseListener(this);

		_basicToolbar = new Container();
		_basicToolbar.setLayout(new FlowLayout());
		buildBasicToolbar();
		_editToolbar = new Container();
		_editToolbar.setLayout(new FlowLayout());
		buildEditToolbar();
		_addToolbar = new Container();
		_addToolbar.setLayout(new FlowLayout());
		buildAddToolbar();
		_fullToolbar = new Container();
		// The grid has one column and one row per non-empty toolbar, so empty toolbars take no
		// space; for example, if only basic and edit have buttons, the grid has 2 rows.
		_fullToolbar.setLayout(new GridLayout(
				((_basicToolbar.getComponentCount() == 0) ? 0 : 1) +
				((_editToolbar.getComponentCount() == 0) ? 0 : 1) +
				((_addToolbar.getComponentCount() == 0) ? 0 : 1), 1));

		if (_basicToolbar.getComponentCount() > 0) {
			_fullToolbar.add(_basicToolbar);
		}
		if (_editToolbar.getComponentCount() > 0) {
			_fullToolbar.add(_editToolbar);
		}
		if (_addToolbar.getComponentCount() > 0) {
			_fullToolbar.add(_addToolbar);
		}

	}

	/**
	 * If the subclass needs an additional view element beside the TreeView
	 * then it should implement this method.
	 */
	public Container getAncillaryView() {
		return null;
	}

	/**
	 * Gives a toolbar appropriate for this view, which the caller then adds
	 * using the appropriate layout manager.
	 */
	public Container getToolbar() {
		return _fullToolbar;
	}

	public void cleanup() {
		super.cleanup();
		// The operations are cleaned up through the map, so any operation replaced by a later one
		// with the same event is not reached here.
		for (Operation op : _eventOperationMap.values()) {
			op.cleanup();
		}
	}

	protected void buildBasicToolbar() {
		addBasicOperation(new UndoOperation(this, getModel()));
		addBasicOperation(new RedoOperation(this, getModel()));
		addBasicOperation(new CommandOperation(this, getModel()));
	}

	protected void addBasicOperation(Operation op) {
		_basicToolbar.add(op);
		addOperation(op);
	}

	protected void buildEditToolbar() {
		addEditOperation(new CopyOperation(this, getModel()));
		addEditOperation(new CutOperation(this, getModel()));
		addEditOperation(new PasteOperation(this, getModel()));
		addEditOperation(new RemoveOperation(this, getModel()));
	}

	protected void addEditOperation(Operation op) {
		_editToolbar.add(op);
		addOperation(op);
	}

	/**
	 * Called from the TreeView constructor, so it runs before the subclass's own constructor body.
	 */
	protected abstract void buildAddToolbar();

	protected void addAddOperation(Operation op) {
		_addToolbar.add(op);
		addOperation(op);
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The hot spot is drawn before the root, so the blocks are painted over it.
		getHotSpot().draw((Graphics2D) g);
		paintRoot(g);
	}

	protected void addOperation(Operation op) {
		_eventOperationMap.put(op.getEvent(), op);
	}

	protected Operation getOperation(EditingEvent evt) {
		return _eventOperationMap.get(evt);
	}

	public void performOperation(EditingEvent event) {
		Operation op = getOperation(event);
		// Unknown events and disabled operations are ignored.
		if (op != null && op.isEnabled()) {
			op.execute();
		}
	}

	public void doEdit(Block block) {

		String title = block.getToken().getDesc();

		String blockText =
				JOptionPane.showInputDialog(
						this, title + " Text", block.getDesc());

		// Cancelling the dialog (null), entering empty text or leaving the text unchanged leaves
		// the model untouched.
		if (blockText == null ||
				blockText.length() == 0 ||
				blockText.equals(block.getDesc())) {
			// do nothing
		} else {
			getModel().setDesc(block, blockText);
		}
	}

	public boolean checkExists() {
		if (super.checkExists()) {
			return true;
		}

		// A view whose root has vanished asks the model to close it and reports false, so update
		// handlers skip repainting.
		getModel().closeView(_root);

		return false;
	}

	public void modelUpdated() {
		if (checkExists()) {
			// A full update drops every cached renderer; the single-block update below discards
			// only that block's renderer.
			_cache.clear();
			setHotSpot(HotSpot.NULL);
			revalidate();
			repaint();
		}
	}

	public void modelUpdated(Block block) {
		if (checkExists()) {
			BlockRenderer rend = _cache.remove(block);
			if (rend != null) {
				rend.invalidate();
			}
			setHotSpot(HotSpot.NULL);
			revalidate();
			repaint();
		}
	}

	public HotSpot getHotSpot() {
		return _spot;
	}

	void setHotSpot(HotSpot spot) {
		_spot = spot;
		// Listeners are told after the field changes, so they see the new hot spot through
		// getHotSpot.
		for (HotSpotListener lis : _hotSpotListeners) {
			lis.hotSpotUpdated();
		}
		repaint();
	}

	public void addHotSpotListener(HotSpotListener lis) {
		_hotSpotListeners.add(lis);
	}

	public void removeHotSpotListener(HotSpotListener lis) {
		_hotSpotListeners.remove(lis);
	}

	public void mouseClicked(MouseEvent evt) {
		// we only bind left click here
		if(!evt.isPopupTrigger() && evt.getButton() == MouseEvent.BUTTON1) {
			performOperation(EditingEvent.CLICK);
		}
	}

	public void mouseEntered(MouseEvent evt) {
	}

	public void mouseExited(MouseEvent evt) {
		if (_spot.isNull()) {
			return; // do nothing
		}
		setHotSpot(HotSpot.NULL);
	}

	public void mousePressed(MouseEvent evt) {
		// The popup trigger is tested on both press and release, because platforms differ on which
		// event carries it.
		if(evt.isPopupTrigger()) {
			performOperation(EditingEvent.RIGHT_CLICK);
		}
	}

	public void mouseReleased(MouseEvent evt) {
		if(evt.isPopupTrigger()) {
			performOperation(EditingEvent.RIGHT_CLICK);
		}
	}

	public void mouseDragged(MouseEvent evt) {
		mouseMoved(evt);
	}

	public void mouseMoved(MouseEvent evt) {
		// Staying inside the current hot spot avoids a focus search on each move.
		if (getHotSpot().contains(evt.getX(), evt.getY())) {
			return; // do nothing as we are still within the current hot spot
		}

		// determine what hotspot we are in if any
		HotSpot spot =
				getRenderer(getRoot()).focus(evt.getX(), evt.getY(), 0);
		// This compares references, so a new but equal hot spot object still replaces the old one
		// and notifies listeners.
		if (spot != _spot) {
			setHotSpot(spot);
		}
	}

}
