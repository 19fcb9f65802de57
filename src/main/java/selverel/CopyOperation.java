/*
 * Ctrl-C action that leaves both the enabled check and the copy itself to the model.
 */
package selverel;

public class CopyOperation extends Operation
{
	public CopyOperation(TreeView view, Model model)
	{
		super(view, model, EditingEvent.CTRL_C, "Copy", true, false, false);
	}
	public boolean shouldBeEnabled()
	{
		return getModel().copyEnabled(getHotSpot());
	}
	public void execute()
	{
		getModel().copy(getHotSpot());
	}
}
