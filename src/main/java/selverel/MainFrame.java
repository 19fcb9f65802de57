package selverel;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/**
 * Main window: the project view on the left, the other views in closable tabs on the right, a
 * File menu, and key routing to the view under the mouse pointer.
 */
public class MainFrame extends JFrame {
	Selverel _selverel;
	ProjectTreeView _projectView;
	TreeViewWrapper _projectWrapper;
	JTabbedPane _tabs = new JTabbedPane();
	JSplitPane _split;
	/**
	 * Root key of each open tab view to the component shown in its tab.
	 */
	LinkedHashMap<Integer,JComponent> _keyToContents = new LinkedHashMap<Integer,JComponent>();
	/**
	 * Contents of the view under the mouse pointer, or else of the last one it was over, or null.
	 */
	Component _lastContents;
	JFileChooser _chooser;

	/**
	 * Must not call back into selverel: its maps do not exist yet while this frame is built.
	 */
	public MainFrame(Selverel selverel) {
		super("Structured Editor");
		_selverel = selverel;
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(1100, 750);
		setLocationRelativeTo(null);

		// The empty panel only holds the place until setProjectView puts the project view there.
		_split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JPanel(), _tabs);
		_split.setDividerLocation(380);
		_split.setResizeWeight(0.3);
		getContentPane().add(_split);
		setJMenuBar(buildMenuBar());

		// Runs before normal dispatch, so editing keys reach the view under the pointer and not
		// the focused component.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this::dispatchKey);
		// Remembers the last view the pointer was over, from mouse events of any component in it.
		Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
			if (e.getID() == MouseEvent.MOUSE_ENTERED || e.getID() == MouseEvent.MOUSE_MOVED) {
				Component c = viewContentsOf((Component) e.getSource());
				if (c != null) {
					_lastContents = c;
				}
			}
		}, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}

	/**
	 * Replaces the project view; the first call also shows the window.
	 */
	public void setProjectView(ProjectTreeView ptv) {
		TreeViewWrapper old = _projectWrapper;
		_projectView = ptv;
		_projectWrapper = new TreeViewWrapper(ptv);
		// The divider position is saved and restored around setLeftComponent, which would
		// otherwise move it.
		int divider = _split.getDividerLocation();
		_split.setLeftComponent(_projectWrapper.getContents());
		_split.setDividerLocation(divider);
		if (old != null) {
			// Cleared so that keys are not sent to the discarded view.
			if (_lastContents == old.getContents()) {
				_lastContents = null;
			}
			old.cleanup();
		}
		_split.revalidate();
		_split.repaint();
		if (!isVisible()) {
			setVisible(true);
		}
	}

	public void addView(View view, String title) {
		final int key = view.getKey();
		JComponent contents = view.getContents();
		_keyToContents.put(key, contents);
		_tabs.addTab(title, contents);
		int index = _tabs.indexOfComponent(contents);
		// Replaces the plain title with a label plus a close button for this key.
		_tabs.setTabComponentAt(index, buildTabComponent(title, key));
		_tabs.setSelectedIndex(index);
	}

	public boolean containsView(int key) {
		return _keyToContents.containsKey(key);
	}

	public void raiseView(int key) {
		JComponent contents = _keyToContents.get(key);
		if (contents != null) {
			_tabs.setSelectedComponent(contents);
		}
	}

	/**
	 * Removes the tab and tells selverel; the key is the one passed in, since the view's root may
	 * already be gone from the model. A call for a key not shown does nothing.
	 */
	public void closeView(int key) {
		// False for a key not shown, so selverel hears of each view only once.
		if (removeTab(key)) {
			_selverel.viewClosed(key);
		}
	}

	public void save(File f) throws IOException {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
			_projectView.getModel().saveTo(out);
		}
	}

	/**
	 * Reads and checks the whole file before the open project and its views are replaced.
	 */
	public void open(File f) throws IOException, ClassNotFoundException {
		Graph g;
		int key;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
			Object o = in.readObject();
			if (!(o instanceof Graph)) {
				throw new IOException("Not a saved project: " + f);
			}
			g = (Graph) o;
			// The root key follows the graph in the stream, in the order save writes them.
			key = in.readInt();
		}
		Block root = g.deref(key);
		// A missing root or a root that is not a project throws before anything open is closed.
		if (root == null || !GrammarToken.PROJECT.equals(root.getToken())) {
			throw new IOException("Not a saved project: " + f);
		}
		// Each view is reported closed through viewClosed before selverel's maps are cleared.
		closeAllViews();
		_selverel.clearMaps();
		_selverel.openModel(g, key);
	}

	void newProject() {
		closeAllViews();
		_selverel.clearMaps();
		_selverel.newModel();
	}

	private void closeAllViews() {
		// Iterates over a copy, because closeView removes entries from the map.
		for (Integer key : new ArrayList<Integer>(_keyToContents.keySet())) {
			closeView(key);
		}
	}

	private boolean removeTab(int key) {
		JComponent contents = _keyToContents.remove(key);
		if (contents == null) {
			return false;
		}
		_tabs.remove(contents);
		if (_lastContents == contents) {
			_lastContents = null;
		}
		return true;
	}

	private JComponent buildTabComponent(String title, final int key) {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		panel.setOpaque(false);
		panel.add(new JLabel(title));
		JButton close = new JButton("x");
		close.setMargin(new Insets(0, 2, 0, 2));
		close.setBorderPainted(false);
		close.setContentAreaFilled(false);
		close.setFocusable(false);
		close.setToolTipText("Close");
		close.addActionListener(e -> closeView(key));
		panel.add(close);
		return panel;
	}

	private JMenuBar buildMenuBar() {
		JMenu file = new JMenu("File");
		JMenuItem newItem = new JMenuItem("New");
		newItem.addActionListener(e -> newProject());
		file.add(newItem);
		JMenuItem openItem = new JMenuItem("Open\u2026");
		openItem.addActionListener(e -> {
			if (chooser().showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				try {
					// Any failure while reading leaves the open project and its views as they
					// were.
					open(_chooser.getSelectedFile());
				} catch (Exception ex) {
					showError("Could not open " + _chooser.getSelectedFile(), ex);
				}
			}
		});
		file.add(openItem);
		JMenuItem saveItem = new JMenuItem("Save\u2026");
		saveItem.addActionListener(e -> {
			if (chooser().showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				try {
					save(_chooser.getSelectedFile());
				} catch (Exception ex) {
					showError("Could not save " + _chooser.getSelectedFile(), ex);
				}
			}
		});
		file.add(saveItem);
		JMenuBar bar = new JMenuBar();
		bar.add(file);
		return bar;
	}

	/**
	 * One chooser for both dialogs, so it remembers the last directory.
	 */
	private JFileChooser chooser() {
		if (_chooser == null) {
			_chooser = new JFileChooser();
		}
		return _chooser;
	}

	private void showError(String message, Exception ex) {
		JOptionPane.showMessageDialog(this, message + ":\n" + ex, "Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Sends key presses in this window (not in dialogs, not while a menu is open) that map to an
	 * editing event to exactly one view, and consumes them.
	 */
	private boolean dispatchKey(KeyEvent e) {
		// Returning false lets normal dispatch handle the key.
		if (e.getID() != KeyEvent.KEY_PRESSED || windowOf(e.getComponent()) != this) {
			return false;
		}
		// While a menu is open, its own key navigation gets the key.
		if (MenuSelectionManager.defaultManager().getSelectedPath().length > 0) {
			return false;
		}
		EditingEvent event = EditingEvent.getEvent(KeyStroke.getKeyStrokeForEvent(e));
		if (event == null) {
			return false;
		}
		Component target = _lastContents;
		// The view's tab may be hidden behind another tab, or the view may have been closed.
		if (target == null || !target.isShowing()) {
			return false;
		}
		// The project view handles events itself and is not routed through selverel.
		if (_projectWrapper != null && target == _projectWrapper.getContents()) {
			e.consume();
			_projectView.performOperation(event);
			return true;
		}
		Integer key = keyOf(target);
		if (key == null) {
			return false;
		}
		// Consumed and true returned, so no other component gets the key.
		e.consume();
		_selverel.editingEventForView(key, event);
		return true;
	}

	private static Window windowOf(Component c) {
		// A Window has no window ancestor, so it is its own window.
		return (c instanceof Window) ? (Window) c : SwingUtilities.getWindowAncestor(c);
	}

	/**
	 * Walks up from c to the contents of an open view (project or tab), or returns null.
	 */
	private Component viewContentsOf(Component c) {
		for (; c != null; c = c.getParent()) {
			if (_projectWrapper != null && c == _projectWrapper.getContents()) {
				return c;
			}
			if (keyOf(c) != null) {
				return c;
			}
		}
		return null;
	}

	private Integer keyOf(Component contents) {
		for (Map.Entry<Integer,JComponent> entry : _keyToContents.entrySet()) {
			// Compares by identity, and walks every open tab.
			if (entry.getValue() == contents) {
				return entry.getKey();
			}
		}
		return null;
	}
}
