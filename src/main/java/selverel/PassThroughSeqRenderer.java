/*
 * Shows only one branch of an if or repeat block: init picks the child sequence renderer at the
 * block's choice index, and extents, grace, height and drawing all come from that renderer. init
 * must run before any other method, because _chosenRenderer is null until then.
 */
package selverel;

import java.awt.Graphics2D;

/**
 * Passes rendering info of its chosen child
 * (used for rendering behavior sequences contained in
 *  if/forXtimes blocks.)
 */
public class PassThroughSeqRenderer extends BlockSeqRenderer {

  private BlockSeqRenderer _chosenRenderer;

  public PassThroughSeqRenderer(BlockSeqRenderContext context, Block block) {
    super(context, block);
  }

  public void init() {
    // The choice is read once; with choice 1, all calls use child 1's renderer.
    _chosenRenderer = getChildSeqRenderer(getBlock().getChoice());
  }
	
  public int getLeftExtension() {
    return _chosenRenderer.getLeftExtension();
  }
	
  public int getRightExtension() {
    return _chosenRenderer.getRightExtension();
  }
	
  public int getGrace() {
    return _chosenRenderer.getGrace();
  }
	
  public boolean hasFullGrace() {
    return _chosenRenderer.hasFullGrace();
  }
	
  public int getHeight() {
    return _chosenRenderer.getHeight();
  }
	
  protected void render(Graphics2D g) {
    _chosenRenderer.render(g);
  }

}
