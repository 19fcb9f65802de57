/*
 * Toolbar operation bound to CTRL_Z; it is enabled while the model can undo, and it undoes one
 * step.
 */
package selverel;

public class UndoOperation extends Operation {

	public UndoOperation(TreeView view, Model model) {
		super(view, model, EditingEvent.CTRL_Z, "Undo", false, true, false);
	}

	public boolean shouldBeEnabled() {
		return getModel().canUndo();
	}

	public void execute() {
		getModel().undo();
	}
}
