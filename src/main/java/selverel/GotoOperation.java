/*
 * Enter, bound as Right-Click, on a selected method or scenario asks the model to open a view of
 * that block.
 */
package selverel;

public class GotoOperation extends Operation
{
	public GotoOperation(TreeView view, Model model)
	{
		super(view, model, EditingEvent.RIGHT_CLICK, "Go", true, false, false);
	}
	public boolean shouldBeEnabled()
	{
		if (!getHotSpot().isSelection())
			return false;
		
		GrammarToken tok = getHotSpot().getFocus().getToken();
		return GrammarToken.METHOD.equals(tok) || GrammarToken.SCENARIO.equals(tok);
	}
	public void execute()
	{
		getModel().openView(getHotSpot().getFocus());
	}
}
