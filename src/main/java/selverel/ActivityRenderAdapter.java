/*
 * Base visitor for activity renderers. Every non-activity grammar token goes to notActivity, so
 * subclasses handle only the activity tokens and decide what happens to the rest.
 */
package selverel;

public abstract class ActivityRenderAdapter implements GrammarTokenVisitor
{	public abstract void notActivity();
	public void acceptMessage() { notActivity(); }
	public void acceptObject() { notActivity(); }
	public void acceptObjects() { notActivity(); }
	public void acceptScenario() { notActivity(); }
	public void acceptTracer() { notActivity(); }
	public void acceptActionTracer() { notActivity(); }
	public void acceptMessageTracer() { notActivity(); }
	public void acceptScenarios() { notActivity(); }
	public void acceptProject() { notActivity(); }
}
