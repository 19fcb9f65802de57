/*
 * A label standing for one editing command, whose enabled state and text follow from the
 * subclass's shouldBeEnabled and getDesiredLabel. The three flags choose which sources it listens
 * to: the view's hot spot, the model, or the shared clipboard. Every notification from any of them
 * runs checkAndSet again. cleanup removes the same registrations and must be called before the
 * operation is dropped, or the model and clipboard keep notifying it.
 */
package selverel;

import javax.swing.JLabel;

public abstract class Operation extends JLabel implements HotSpotListener, 
							  ModelUpdateListener, 
							  ClipboardListener {
	
	private final TreeView _view;
	private final Model _model;
	private final EditingEvent _event;
	private final String _defaultDesc;
	
	/**
	 * cleanup reads these flags to decide what to unregister, so they must still match what
	 * registerListeners did.
	 */
	boolean _isHotSpotDependent, _isModelDependent, _isClipboardDependent;
	
	public Operation(TreeView view, Model model, EditingEvent e, String defaultDesc,
			  boolean isHotSpotDependent, boolean isModelDependent,
			  boolean isClipboardDependent) {
		// The same "event-label" form that checkAndSet builds, using the default description.
		super(e + "-" + defaultDesc);
		_view = view;
		_model = model;
		_defaultDesc = defaultDesc;
		_event = e;
		_isHotSpotDependent = isHotSpotDependent;
		_isModelDependent = isModelDependent;
		_isClipboardDependent = isClipboardDependent;
		registerListeners();
		// Sets the starting state directly, since no notification has arrived yet.
		setEnabled(shouldBeEnabled());
	}

	public HotSpot getHotSpot() {
		return _view.getHotSpot();
	}

	public EditingEvent getEvent() {
		return _event;
	}

	public Model getModel() {
		return _model;
	}

	public TreeView getView() {
		return _view;
	}

	public String getDefaultDesc() {
		return _defaultDesc;
	}

	public abstract boolean shouldBeEnabled();
	
	public String getDesiredLabel() {
		return getDefaultDesc();
	}
	
	public abstract void execute();

	public void modelUpdated(Block b) {
		checkAndSet();
	}
	
	public void modelUpdated () {
		checkAndSet();
	}
	
	public void hotSpotUpdated() {
		checkAndSet();
	}
	
	public void clipboardUpdated() {
		checkAndSet();
	}
	
	void checkAndSet() {
		boolean shouldBeEnabled = shouldBeEnabled();
		// Enabled state and text are set only when they change, so a notification that alters
		// nothing leaves the label as it is.
		if (shouldBeEnabled != isEnabled()) {
			setEnabled(shouldBeEnabled);
		}
		String desiredLabel = getEvent().toString() + "-" + getDesiredLabel();
		if (!(desiredLabel.equals(getText()))) {
			setText(desiredLabel);
		}
	}
	
	protected void registerListeners() {
		if (_isHotSpotDependent) {
			_view.addHotSpotListener(this);
		}
		if (_isModelDependent) {
			_model.addModelUpdateListener(this);
		}
		if (_isClipboardDependent) {
			Clipboard.INSTANCE.addClipboardListener(this);
		}
	}
	
	public void cleanup() {
		if (_isHotSpotDependent) {
			_view.removeHotSpotListener(this);
		}
		if (_isModelDependent) {
			_model.removeModelUpdateListener(this);
		}
		if (_isClipboardDependent) {
			Clipboard.INSTANCE.removeClipboardListener(this);
		}
	}
}
