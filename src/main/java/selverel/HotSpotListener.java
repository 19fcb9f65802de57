package selverel;

/**
 * Callback for objects that want to hear when a view's hot spot changes.
 */
interface HotSpotListener {
	/**
	 * Called when the provider's hot spot changes. The new spot is read with getHotSpot.
	 */
	public void hotSpotUpdated();
}
