/*
 * Binds Ctrl+V to a "Paste" operation that asks the model whether pasting is allowed at the view's
 * hot spot and, when executed, pastes there.
 */
package selverel;

public class PasteOperation extends Operation {

    public PasteOperation(final TreeView view, final Model model) {
        super(
                view,
                model,
                EditingEvent.CTRL_V,
                "Paste",
                true,
                false,
                true);
    }

    @Override
    public boolean shouldBeEnabled() {
        return getModel().pasteEnabled(getHotSpot());
    }

    @Override
    public void execute() {
        getModel().paste(getHotSpot());
    }

}
