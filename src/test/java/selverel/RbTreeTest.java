/*
 * Checks the persistent red-black tree RbTree against a java.util.TreeMap over random puts and
 * removes: contents, key order, height bound, emptiness, and that a version kept before an edit
 * still holds its old contents. A second test checks that merge yields the union of two trees.
 */
package selverel;

import static org.junit.Assert.*;

import java.util.Random;
import java.util.TreeMap;

import org.junit.Test;

public class RbTreeTest {

    /**
     * A leaf counts 0, so the result is the node count on the longest root-to-leaf path.
     */
    static int height(RbTree t) {
        return t.isLeaf() ? 0 : 1 + Math.max(height(t.left()), height(t.right()));
    }

    /**
     * Walks the iterator alongside keys(), checking each key, each value against the map, the
     * count, and that the keys are the map's in ascending order.
     */
    static void assertSame(TreeMap<Integer, Object> expected, RbTree t) {
        int[] keys = t.keys();
        assertEquals(expected.size(), keys.length);
        int i = 0;
        for (RbTreeIterator it = t.iterator(); !it.isEnd(); it = it.next(), ++i) {
            assertEquals(keys[i], it.key());
            assertEquals(expected.get(it.key()), it.value());
        }
        assertEquals(keys.length, i);
        assertArrayEquals(expected.keySet().stream().mapToInt(Integer::intValue).toArray(), keys);
        // a red-black tree is at most twice as high as a perfectly balanced one
        assertTrue(height(t) <= 2 * (32 - Integer.numberOfLeadingZeros(keys.length + 1)));
        assertEquals(keys.length == 0, t.isEmpty());
    }

    @Test
    public void putsAndRemovesKeepOrderBalanceAndOldVersions() {
        // The fixed seed makes the 4000 steps repeat exactly; keys fall in 0 to 499 and about one
        // step in three is a remove.
        Random r = new Random(7);
        TreeMap<Integer, Object> expected = new TreeMap<>();
        RbTree t = RbTree.EMPTY;
        for (int step = 0; step < 4000; ++step) {
            int k = r.nextInt(500);
            RbTree before = t;
            TreeMap<Integer, Object> beforeExpected = new TreeMap<>(expected);
            if (r.nextInt(3) == 0) {
                t = t.remove(k);
                expected.remove(k);
                assertFalse(t.containsKey(k));
            } else {
                t = t.put(k, "v" + step);
                expected.put(k, "v" + step);
                assertEquals("v" + step, t.get(k));
            }
            // Every 97th step compares both the new tree and the version kept before the edit,
            // which must still match the map copied before it.
            if (step % 97 == 0) {
                assertSame(expected, t);
                assertSame(beforeExpected, before);
            }
        }
        assertSame(expected, t);
        assertNull(t.get(-1));
        // LEAF must act as an empty tree.
        assertSame(new TreeMap<>(), RbTree.LEAF);
    }

    @Test
    public void mergeIsAUnion() {
        RbTree a = RbTree.EMPTY.put(1, "a").put(3, "a");
        RbTree b = RbTree.EMPTY.put(2, "b").put(3, "b");
        // Key 3 is in both trees and takes b's value, while a keeps only its own two keys.
        RbTree m = a.merge(b);
        assertArrayEquals(new int[] { 1, 2, 3 }, m.keys());
        assertEquals("b", m.get(3));
        assertArrayEquals(new int[] { 1, 3 }, a.keys());
    }
}
