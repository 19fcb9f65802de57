/*
 * Toolbar operation that adds a new default child of a chosen grammar token at the current hot
 * spot, enabled only when the model allows that token there.
 */
package selverel;

public class AddOperation extends Operation
{	private final GrammarToken _token;
	
	public AddOperation(TreeView instigator,
						Model model,
						EditingEvent event,
						GrammarToken token)
	{	super(instigator,model,event,
			  token.getDesc(),true,false,false);
		_token = token;
	}
	
	public boolean shouldBeEnabled()
	{	return getModel().addEnabled(getHotSpot(),getToken());
	}
	
	public void execute()
	{	getModel().addChild(getHotSpot(),getToken().newInstance());
	}
	
	public String getDesiredLabel()
	{	return getToken().getDesc();
	}
	
	/**
	 * With no hot spot the configured token is used; when the hot spot's parent is a parallel,
	 * PARALLEL becomes TASK, and when it is a decision, DECISION becomes CONDITIONAL_BRANCH.
	 */
	public GrammarToken getToken()
	{	if (getHotSpot().isNull()) return _token;
		GrammarToken t = getModel().deref(getHotSpot().getParentRef()).getToken();
		if (GrammarToken.PARALLEL.equals(_token)&&
			GrammarToken.PARALLEL.equals(t))
			return GrammarToken.TASK;
		else if (GrammarToken.DECISION.equals(_token)&&
			GrammarToken.DECISION.equals(t))
			return GrammarToken.CONDITIONAL_BRANCH;
		return _token;
	}
}
