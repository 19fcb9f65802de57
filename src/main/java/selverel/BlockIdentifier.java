/*
 * Contract for things with an id, token, description and BlockTree factory.
 */
package selverel;

interface BlockIdentifier {

	public int getId();

	public GrammarToken getToken();

    public BlockTree newInstance();

	public String getDesc();

}
