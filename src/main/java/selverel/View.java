/*
 * Contract for a displayable view, as met by TreeViewWrapper.
 */
package selverel;

import javax.swing.JPanel;

interface View {
	
	public void performOperation(EditingEvent event);
	public JPanel getContents();
	public Block getRoot();
	public int getKey();
	public void cleanup();

}
