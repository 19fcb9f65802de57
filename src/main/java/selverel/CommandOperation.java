/*
 * Click action whose meaning depends on the hot spot: it expands or collapses a selected handle,
 * picks a choice, or opens the focus block for editing.
 */
package selverel;

public class CommandOperation extends Operation
{
	public CommandOperation(TreeView view, Model model)
	{
		super(view, model, EditingEvent.CLICK, "Edit", true, false, false);
	}
	public boolean shouldBeEnabled()
	{
		if (getHotSpot().isSelection())
		{
			if (getHotSpot().isHandleSelected())
				return true;
			
			Block focus = getHotSpot().getFocus();
			// A selected tracer can be edited only when its provider is a signal; any other
			// selected block always can.
			if (GrammarToken.TRACER.equals(focus.getToken()))
			{
				Block provider = getModel().deref(focus.getProviderRef());
				return GrammarToken.SIGNAL.equals(provider.getToken());
			}
			else
				return true;
		}
		else if (getHotSpot().isChoice())
		{
			// Choosing is offered only when it would change the current choice.
			return getHotSpot().getFocus().getChoice() != getHotSpot().getIndex();
		}
		return false;
	}
	public String getDesiredLabel()
	{
		// The label matches the branch that execute will take.
		if (getHotSpot().isSelection() && getHotSpot().isHandleSelected())
			return getHotSpot().getFocus().isExpanded() ? "Collapse" : "Expand";
		else if (getHotSpot().isChoice())
			return "Choose";
		else
			return "Edit";
	}
	public void execute()
	{
		if (getHotSpot().isChoice())
		{
			getModel().setChoice(getHotSpot());
		}
		else if (getHotSpot().isSelection())
		{
			if (getHotSpot().isHandleSelected())
				getModel().toggleExpanded(getHotSpot());
			else
				getView().doEdit(getHotSpot().getFocus());
		}
	}
}
