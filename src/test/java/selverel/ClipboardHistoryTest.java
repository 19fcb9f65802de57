package selverel;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class ClipboardHistoryTest {

    Driver d = new Driver();

    @After
    public void close() {
        d.close();
    }

    @Test(timeout = 60000)
    public void copyCutPasteUndoRedoInBothViews() {
        Driver.edt(this::clipboard);
    }

    void clipboard() {
        ActivityTreeView v = ActivityEditingTest.openMethod(d);
        int key = v.getKey();
        Block seq = d.child(v.getRoot(), 0);
        Block action = d.child(seq, 0);

        // after Ctrl-C, Paste is offered at once, without the pointer moving
        Driver.point(v, Driver.selection(action, false));
        // Nothing has been copied yet.
        assertFalse(v.getOperation(EditingEvent.CTRL_V).isEnabled());
        d.key(key, EditingEvent.CTRL_C);
        // Checked without another point, so copying itself must refresh whether Paste is enabled.
        assertTrue(v.getOperation(EditingEvent.CTRL_V).isEnabled());

        // pasting twice into a gap gives two copies with keys of their own
        Driver.point(v, Driver.gap(d.fresh(seq), 1));
        d.key(key, EditingEvent.CTRL_V);
        Driver.point(v, Driver.gap(d.fresh(seq), 2));
        d.key(key, EditingEvent.CTRL_V);
        seq = d.fresh(seq);
        assertEquals(3, seq.getChildCount());
        // Three distinct keys: the original and two copies that each got keys of their own.
        assertEquals(3, new java.util.HashSet<Integer>(java.util.Arrays.asList(
                seq.getChildren().getKey(0), seq.getChildren().getKey(1), seq.getChildren().getKey(2))).size());
        // Index 2 is the second copy; the original stays at 0.
        assertEquals(GrammarToken.ACTION, d.child(seq, 2).getToken());

        // Ctrl-X cuts a decision; pasted over a selection it replaces it
        Driver.point(v, Driver.gap(seq, 3));
        d.key(key, EditingEvent.SIX);
        // Selecting the handle makes the cut take the whole decision; the count falls back to 3.
        Driver.point(v, Driver.selection(d.child(d.fresh(seq), 3), true));
        d.key(key, EditingEvent.CTRL_X);
        assertEquals(3, d.fresh(seq).getChildCount());
        Driver.point(v, Driver.selection(d.child(d.fresh(seq), 0), false));
        d.key(key, EditingEvent.CTRL_V);
        Block pasted = d.child(d.fresh(seq), 0);
        assertEquals(GrammarToken.DECISION, pasted.getToken());
        // Path 0, 0 is the first branch's first child, so the subtree came back with the decision.
        assertEquals(GrammarToken.PREDICATE, d.child(pasted, 0, 0).getToken());
        d.model().getGraph().verify();

        // Ctrl-Z undoes the paste, Shift-Ctrl-Z redoes it
        d.key(key, EditingEvent.CTRL_Z);
        assertEquals(GrammarToken.ACTION, d.child(d.fresh(seq), 0).getToken());
        d.key(key, EditingEvent.CTRL_SHIFT_Z);
        assertEquals(GrammarToken.DECISION, d.child(d.fresh(seq), 0).getToken());

        // after an undo, a new edit empties the redo stack
        d.key(key, EditingEvent.CTRL_Z);
        Driver.point(v, Driver.gap(d.fresh(seq), 0));
        d.key(key, EditingEvent.TWO);
        // The redo key is still pressed below, to show it does nothing: child 0 stays the signal.
        assertFalse(v.getOperation(EditingEvent.CTRL_SHIFT_Z).isEnabled());
        d.key(key, EditingEvent.CTRL_SHIFT_Z);
        assertEquals(GrammarToken.SIGNAL, d.child(d.fresh(seq), 0).getToken());

        // in the project view: copy a method and paste it into its object, then undo and redo
        Block object = d.child(d.project().getRoot(), 0, 0);
        Block method = d.child(object, 0);
        Driver.point(d.project(), Driver.selection(method, false));
        d.projectKey(EditingEvent.CTRL_C);
        Driver.point(d.project(), Driver.gap(d.fresh(object), 1));
        d.projectKey(EditingEvent.CTRL_V);
        Block copy = d.child(d.fresh(object), 1);
        assertEquals(GrammarToken.METHOD, copy.getToken());
        assertNotEquals(method.getKey(), copy.getKey());
        // 4 statements: the signal added at gap 0 and the three actions, so the copy holds the
        // whole current sequence.
        assertEquals(4, d.child(copy, 0).getChildCount());
        d.projectKey(EditingEvent.CTRL_Z);
        // Undo in the project view removes the pasted method, leaving the original.
        assertEquals(1, d.fresh(object).getChildCount());
        d.projectKey(EditingEvent.CTRL_SHIFT_Z);
        assertEquals(2, d.fresh(object).getChildCount());
        d.model().getGraph().verify();
    }
}
