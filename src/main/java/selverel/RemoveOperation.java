/*
 * Binds the Delete key to a "Delete" operation that checks with the model whether removal is
 * allowed at the view's hot spot and, when executed, removes there.
 */
package selverel;

public class RemoveOperation extends Operation {

    public RemoveOperation(final TreeView view, final Model model) {
        super(
                view,
                model,
                EditingEvent.DELETE,
                "Delete",
                true,
                false,
                false);
    }

    @Override
    public boolean shouldBeEnabled() {
        return getModel().removeEnabled(getHotSpot());
    }

    @Override
    public void execute() {
        getModel().remove(getHotSpot());
    }

}
