/*
 * Holds one shared subgraph for copy and paste, and tells registered listeners when it changes.
 * The single instance is a white, opaque Swing component.
 */
package selverel;

import java.awt.Color;
import java.util.LinkedList;

import javax.swing.JComponent;

public class Clipboard extends JComponent
{
	public static final Clipboard INSTANCE = new Clipboard();
	
	SubGraph _contents;
	LinkedList<ClipboardListener> _listeners;
	
	private Clipboard()
	{
		setBackground(Color.white);
		setOpaque(true);
		
		_listeners = new LinkedList<>();
	}
	public static Clipboard instance()
	{
		return INSTANCE;
	}
	public void addClipboardListener(ClipboardListener listener)
	{
		_listeners.add(listener);
	}
	public void removeClipboardListener(ClipboardListener listener)
	{
		_listeners.remove(listener);
	}
	/**
	 * Listeners are told whenever the contents are replaced.
	 */
	public void setContents(SubGraph subgraph)
	{
		// Passing the object already held, compared by identity, sends no notification. Passing
		// null empties the clipboard, as isEmpty tests for null.
		if (_contents != subgraph)
		{
			_contents = subgraph;
			for (ClipboardListener listener : _listeners)
				listener.clipboardUpdated();
		}
	}
	public SubGraph getContents()
	{
		return _contents;
	}
	public boolean isEmpty()
	{
		return _contents == null;
	}
}
