package selverel;

/**
 * Hands out a new int on each call, for hash codes that are not derived from content.
 */
public class HashGen {

    /**
     * The first value handed out is 1.
     */
    private static int _count = 1;

    /**
     * Synchronized, so two threads never receive the same value.
     */
    public static synchronized int getNext() {
        return _count++;
    }
}
