package selverel;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class ActivityEditingTest {

    Driver d = new Driver();

    @After
    public void close() {
        d.close();
    }

    /** Adds an object with one method through the project view and opens the method's activity view. */
    static ActivityTreeView openMethod(Driver d) {
        Block objects = d.child(d.project().getRoot(), 0);
        // Key ONE in the first gap of the objects list adds an object; key TWO inside the object
        // adds a method.
        Driver.point(d.project(), Driver.gap(objects, 0));
        d.projectKey(EditingEvent.ONE);
        Block object = d.child(d.project().getRoot(), 0, 0);
        Driver.point(d.project(), Driver.gap(object, 0));
        d.projectKey(EditingEvent.TWO);
        // The object is read again by key, since the method was added after it was fetched.
        Block method = d.child(d.fresh(object), 0);
        Driver.point(d.project(), Driver.selection(method, false));
        // Right-clicking the selected method opens its activity view, found by the method's key.
        d.projectKey(EditingEvent.RIGHT_CLICK);
        return (ActivityTreeView) d.view(method.getKey());
    }

    boolean enabled(TreeView v, EditingEvent e) {
        return v.getOperation(e).isEnabled();
    }

    @Test(timeout = 60000)
    public void keysAddReplaceDeleteRenameAndCollapse() {
        Driver.edt(this::editing);
    }

    void editing() {
        ActivityTreeView v = openMethod(d);
        int key = v.getKey();
        Block seq = d.child(v.getRoot(), 0);
        assertEquals(1, seq.getChildCount());

        // keys 1 to 6 add at the end of the sequence; 7 is refused there
        GrammarToken[] added = { GrammarToken.ACTION, GrammarToken.SIGNAL, GrammarToken.PARALLEL,
            GrammarToken.DO_LOOP, GrammarToken.WHILE_LOOP, GrammarToken.DECISION };
        EditingEvent[] keys = { EditingEvent.ONE, EditingEvent.TWO, EditingEvent.THREE,
            EditingEvent.FOUR, EditingEvent.FIVE, EditingEvent.SIX };
        for (int i = 0; i < keys.length; ++i) {
            // Gap i + 1 is after the last statement, since each pass adds one.
            Driver.point(v, Driver.gap(d.fresh(seq), i + 1));
            assertFalse(enabled(v, EditingEvent.SEVEN));
            d.key(key, keys[i]);
            assertEquals(added[i], d.child(d.fresh(seq), i + 1).getToken());
        }
        seq = d.fresh(seq);
        // Order after the loop: 0 the first statement, then 1 action, 2 signal, 3 parallel, 4 do
        // loop, 5 while loop, 6 decision.
        Block parallel = d.child(seq, 3);
        Block decision = d.child(seq, 6);
        assertEquals(2, parallel.getChildCount());
        // The do loop's predicate comes after its body, at index 1; the while loop's comes first,
        // at index 0.
        assertEquals(GrammarToken.PREDICATE, d.child(d.child(seq, 4), 1).getToken());
        assertEquals(GrammarToken.PREDICATE, d.child(d.child(seq, 5), 0).getToken());

        // inside a parallel 3 adds a task; inside a decision 6 adds a conditional branch
        Driver.point(v, Driver.gap(parallel, 2));
        // The operation text follows the context: in a parallel, key 3 is a task.
        assertEquals("3-Task", v.getOperation(EditingEvent.THREE).getText());
        d.key(key, EditingEvent.THREE);
        assertEquals(GrammarToken.TASK, d.child(d.fresh(parallel), 2).getToken());
        Driver.point(v, Driver.gap(decision, 1));
        d.key(key, EditingEvent.SIX);
        assertEquals(GrammarToken.CONDITIONAL_BRANCH, d.child(d.fresh(decision), 1).getToken());

        // 7 only as the last child of a decision without a default branch
        Driver.point(v, Driver.gap(d.fresh(decision), 1));
        assertFalse(enabled(v, EditingEvent.SEVEN));
        Driver.point(v, Driver.gap(d.fresh(decision), 2));
        d.key(key, EditingEvent.SEVEN);
        assertEquals(GrammarToken.DEFAULT_BRANCH, d.child(d.fresh(decision), 2).getToken());
        // Gap 3 is last again, but a default branch now exists.
        Driver.point(v, Driver.gap(d.fresh(decision), 3));
        assertFalse(enabled(v, EditingEvent.SEVEN));

        // on a selection a key replaces it; the diagram highlights the selection
        Block first = d.child(d.fresh(seq), 0);
        Driver.point(v, Driver.selection(first, false));
        // The diagram highlights the renderer of the block under the pointer.
        assertEquals(first.getKey(), v._diagram._highlighted.getBlock().getKey());
        d.key(key, EditingEvent.TWO);
        assertEquals(GrammarToken.SIGNAL, d.child(d.fresh(seq), 0).getToken());
        // Replacing keeps the count at 7: the first statement plus the six added.
        assertEquals(7, d.fresh(seq).getChildCount());

        // Del: not the only statement of a sequence, not a predicate; otherwise it removes
        Block task = d.child(d.fresh(parallel), 0);
        Block only = d.child(task, 0, 0);
        Driver.point(v, Driver.selection(only, false));
        assertFalse(enabled(v, EditingEvent.DELETE));
        // Child 5 is the while loop; its child 0 is the predicate.
        Block predicate = d.child(d.fresh(seq), 5, 0);
        Driver.point(v, Driver.selection(predicate, false));
        assertFalse(enabled(v, EditingEvent.DELETE));
        // Child 1 is the action added first, so the count drops from 7 to 6.
        Driver.point(v, Driver.selection(d.child(d.fresh(seq), 1), false));
        d.key(key, EditingEvent.DELETE);
        assertEquals(6, d.fresh(seq).getChildCount());

        // a click renames; the handle collapses and expands
        Driver.point(v, Driver.selection(d.fresh(only), false));
        Driver.answer(() -> d.key(key, EditingEvent.CLICK), "wait", "OK");
        assertEquals("wait", d.fresh(only).getDesc());
        // a text that starts with a space, or is only a space, is measured and drawn too
        Driver.point(v, Driver.selection(d.fresh(only), false));
        Driver.answer(() -> d.key(key, EditingEvent.CLICK), " wait", "OK");
        Driver.point(v, Driver.selection(d.fresh(only), false));
        Driver.answer(() -> d.key(key, EditingEvent.CLICK), " ", "OK");
        Driver.point(v, Driver.selection(d.fresh(only), false));
        // The text is kept as typed, not trimmed.
        assertEquals(" ", d.fresh(only).getDesc());
        // true selects the handle, where a click toggles expansion instead of renaming.
        Driver.point(v, Driver.selection(d.fresh(parallel), true));
        d.key(key, EditingEvent.CLICK);
        assertFalse(d.fresh(parallel).isExpanded());
        Driver.point(v, Driver.selection(d.fresh(parallel), true));
        d.key(key, EditingEvent.CLICK);
        assertTrue(d.fresh(parallel).isExpanded());

        // the diagram draws the whole activity
        Driver.paint(v._diagram);
        // 300 is a loose lower bound for an activity holding every construct.
        assertTrue(v._diagram.getHeight() > 300);
    }
}
