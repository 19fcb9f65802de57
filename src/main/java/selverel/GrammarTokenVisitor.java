/*
 * The callbacks take no arguments, so an implementation learns only which one was called;
 * GrammarToken.visit sends ids 0 to 17 to the first eighteen methods, in declaration order.
 */
package selverel;

/**
 * Visitor over the grammar tokens; GrammarToken.visit calls the accept method of its own kind.
 */
interface GrammarTokenVisitor {

    public void acceptProject();

    public void acceptObjects();

    public void acceptObject();

    public void acceptMethod();

    public void acceptSequence();

    public void acceptAction();

    public void acceptSignal();

    public void acceptParallel();

    public void acceptTask();

    public void acceptDecision();

    public void acceptConditionalBranch();

    public void acceptDefaultBranch();

    public void acceptDoLoop();

    public void acceptWhileLoop();

    public void acceptPredicate();

    public void acceptScenarios();

    public void acceptScenario();

    /**
     * Reached through the default case of visit, for any id past 16.
     */
    public void acceptTracer();

    public void acceptMessage();

    public void acceptActionTracer();

    public void acceptMessageTracer();
}
