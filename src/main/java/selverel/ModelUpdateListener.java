package selverel;

interface ModelUpdateListener {
  public void modelUpdated (Block b);
  /**
   * Called when a whole-graph change such as undo or redo leaves no single block to report.
   */
  public void modelUpdated ();//the updated block is not known
}
