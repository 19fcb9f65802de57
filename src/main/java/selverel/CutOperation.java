/*
 * Ctrl-X action; the model both decides whether cutting is allowed and performs the cut.
 */
package selverel;

public class CutOperation extends Operation
{
	public CutOperation(TreeView view, Model model)
	{
		super(view, model, EditingEvent.CTRL_X, "Cut", true, false, false);
	}
	public boolean shouldBeEnabled()
	{
		return getModel().cutEnabled(getHotSpot());
	}
	public void execute()
	{
		getModel().cut(getHotSpot());
	}
}
