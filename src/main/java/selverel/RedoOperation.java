/*
 * Binds Ctrl+Shift+Z to a "Redo" operation that is enabled only while the model can redo, and
 * executing it calls the model's redo.
 */
package selverel;

public class RedoOperation extends Operation {

    public RedoOperation(final TreeView view, final Model model) {
        super(
                view,
                model,
                EditingEvent.CTRL_SHIFT_Z,
                "Redo",
                false,
                true,
                false);
    }

    @Override
    public boolean shouldBeEnabled() {
        return getModel().canRedo();
    }

    @Override
    public void execute() {
        getModel().redo();
    }

}
