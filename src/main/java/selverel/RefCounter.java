package selverel;

/**
 * Generate unique ids to reference objects generically.
 */
public class RefCounter {

    /**
     * Starts at 1, so 0 is never handed out.
     */
    private static int _count = 1;

    public static int getNext() {
        return _count++;
    }

    public static void jumpTo(int i) {
        // Moves the counter past ids loaded from elsewhere but never moves it backwards; jumpTo(7)
        // with count 3 gives 8.
        _count = Math.max(i+1, _count);
    }
}
