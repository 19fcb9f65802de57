package selverel;

/**
 * Something with a hot spot under the mouse pointer that others can follow.
 */
interface HotSpotProvider {

	public HotSpot getHotSpot();

	/**
	 * Listeners are told of changes through hotSpotUpdated.
	 */
	public void addHotSpotListener(HotSpotListener lis);

	public void removeHotSpotListener(HotSpotListener lis);

}
