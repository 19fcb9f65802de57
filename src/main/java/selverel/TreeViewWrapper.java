/*
 * Puts a TreeView into a panel, scrolled alone or split beside its ancillary view, with the view's
 * toolbar along the bottom. The View methods delegate to the wrapped tree view.
 */
package selverel;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class TreeViewWrapper implements View {

	JPanel _panel = new JPanel();
	TreeView _treeView;

	public TreeViewWrapper(TreeView treeView) {
		_treeView = treeView;
		_panel.setLayout(new BorderLayout());

		JComponent view = null;
		// When the view offers no ancillary view, it gets a plain scroll pane; otherwise the two
		// scroll panes sit side by side in a horizontal split.
		if (treeView.getAncillaryView() == null) {
			view = new JScrollPane(treeView);
		} else {
			view =
					new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
							new JScrollPane(treeView),
							new JScrollPane(treeView.getAncillaryView()));
		}

		_panel.add(view, BorderLayout.CENTER);
		_panel.add(treeView.getToolbar(), BorderLayout.SOUTH);
	}

	public void performOperation(EditingEvent event) {
		_treeView.performOperation(event);
	}

	public JPanel getContents() {
		return _panel;
	}

	public Block getRoot() {
		return _treeView.getRoot();
	}

	public int getKey() {
		return _treeView.getKey();
	}

	public void cleanup() {
		_treeView.cleanup();
	}
}
