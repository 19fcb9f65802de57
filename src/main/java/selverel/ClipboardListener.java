/*
 * Callback that Clipboard invokes each time its contents are replaced.
 */
package selverel;

interface ClipboardListener
{
	public void clipboardUpdated();
}
