/*
 * Key C on a selected method asks the model to create a scenario from it, then opens a view on the
 * new scenario.
 */
package selverel;

public class CreateScenarioOperation extends Operation
{
	public CreateScenarioOperation(TreeView view, Model model)
	{
		super(view, model, EditingEvent.C, "Create Scenario", true, false, false);
	}
	public boolean shouldBeEnabled()
	{
		if (!getHotSpot().isSelection())
			return false;
		
		return GrammarToken.METHOD.equals(getHotSpot().getFocus().getToken());
	}
	public void execute()
	{
		Block scenario = getModel().createScenario(getHotSpot().getFocus());
		getModel().openView(scenario);
	}
}
