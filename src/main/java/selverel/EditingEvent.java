/*
 * A fixed set of editor events, each pairing a numeric id, a display label and a key stroke. Every
 * constructor call registers the instance in a static map from key stroke to event, so getEvent
 * can turn an incoming key stroke back into its event. Click, Double-Click and Right-Click are
 * bound here to space, shift-space and enter.
 */
package selverel;

import java.util.HashMap;

import javax.swing.KeyStroke;

public class EditingEvent
{
	/**
	 * This must be declared before the constants: static initializers run in text order, so the
	 * map has to exist when each constant's constructor puts itself into it.
	 */
	private static HashMap<KeyStroke, EditingEvent> _eventMap = new HashMap<KeyStroke, EditingEvent>();
	
	public static final EditingEvent CTRL_Z = 			new EditingEvent(0, "Ctrl-z", "ctrl Z");
	public static final EditingEvent CTRL_X =			new EditingEvent(1, "Ctrl-x", "ctrl X");
	public static final EditingEvent CTRL_C =			new EditingEvent(2, "Ctrl-c", "ctrl C");
	public static final EditingEvent CTRL_V =			new EditingEvent(3, "Ctrl-v", "ctrl V");
	public static final EditingEvent DELETE = 			new EditingEvent(4, "Del", "DELETE");
	public static final EditingEvent CTRL_SHIFT_Z = 	new EditingEvent(5, "Shift-Ctrl-z", "shift ctrl Z");
	public static final EditingEvent ONE = 				new EditingEvent(6, "1", "1");
	public static final EditingEvent TWO = 				new EditingEvent(7, "2", "2");
	public static final EditingEvent THREE = 			new EditingEvent(8, "3", "3");
	public static final EditingEvent FOUR = 			new EditingEvent(9, "4", "4");
	public static final EditingEvent FIVE = 			new EditingEvent(10, "5", "5");
	public static final EditingEvent SIX = 				new EditingEvent(11, "6", "6");
	public static final EditingEvent SEVEN = 			new EditingEvent(12, "7", "7");
	public static final EditingEvent EIGHT = 			new EditingEvent(13, "8", "8");
	public static final EditingEvent NINE = 			new EditingEvent(14, "9", "9");
	public static final EditingEvent CLICK = 			new EditingEvent(15, "Click", "SPACE");
	public static final EditingEvent DOUBLE_CLICK = 	new EditingEvent(16, "Double-Click", "shift SPACE");
	public static final EditingEvent RIGHT_CLICK = 		new EditingEvent(17, "Right-Click", "ENTER");
	public static final EditingEvent BACK_SPACE =		new EditingEvent(18, "Backspace", "BACK_SPACE");
	public static final EditingEvent PLUS = 			new EditingEvent(19, "+", "PLUS");
	public static final EditingEvent MINUS = 			new EditingEvent(20, "-", "MINUS");
	public static final EditingEvent C = new EditingEvent(21, "c", "C");
	
	private final int _id;
	private final String _desc;
	private final KeyStroke _stroke;
	private EditingEvent(int id, String desc, String ks)
	{
		this(id, desc, KeyStroke.getKeyStroke(ks));
	}
	private EditingEvent(int id, String desc, KeyStroke ks)
	{
		_id = id;
		_desc = desc;
		_stroke = ks;
		// If two events shared a key stroke, only the later one would stay in the map.
		_eventMap.put(ks, this);
	}
	/**
	 * Returns null for a key stroke that no event registered.
	 */
	public static EditingEvent getEvent(KeyStroke ks)
	{
		return _eventMap.get(ks);
	}
	public int hashCode()
	{
		return _id;
	}
	/**
	 * Equality and hashing use only the id, so ids must stay unique across the constants. A null
	 * or non-event argument throws inside the try and yields false.
	 */
	public boolean equals(Object inobj)
	{
		try
		{
			EditingEvent ev = (EditingEvent)inobj;
			return _id == ev._id;
		}
		catch (Exception e)
		{
			return false;
		}
	}
	public KeyStroke getKeyStroke()
	{
		return _stroke;
	}
	public String toString()
	{
		return _desc;
	}
}
