package selverel;

import static org.junit.Assert.*;

import javax.swing.AbstractButton;
import javax.swing.JList;

import org.junit.After;
import org.junit.Test;

public class ScenarioTest {

    Driver d = new Driver();

    @After
    public void close() {
        d.close();
    }

    @Test(timeout = 60000)
    public void createTraceChooseRetargetAndDraw() {
        Driver.edt(this::scenario);
    }

    void scenario() {
        // object A with a method holding an action, a signal, a decision, a while loop and a parallel
        ActivityTreeView activity = ActivityEditingTest.openMethod(d);
        Block seq = d.child(activity.getRoot(), 0);
        // At gaps 1 to 4 these keys add a signal, a decision, a while loop and a parallel. With
        // the first action that makes five statements.
        EditingEvent[] keys = { EditingEvent.TWO, EditingEvent.SIX, EditingEvent.FIVE, EditingEvent.THREE };
        for (int i = 0; i < keys.length; ++i) {
            // The sequence is re-read before each insert, because each insert replaces it.
            Driver.point(activity, Driver.gap(d.fresh(seq), i + 1));
            d.key(activity.getKey(), keys[i]);
        }
        // object B with a method
        Block objects = d.child(d.project().getRoot(), 0);
        Driver.point(d.project(), Driver.gap(objects, 1));
        d.projectKey(EditingEvent.ONE);
        Block objectB = d.child(d.fresh(objects), 1);
        Driver.point(d.project(), Driver.gap(objectB, 0));
        d.projectKey(EditingEvent.TWO);
        Block methodB = d.child(d.fresh(objectB), 0);
        // object C without methods
        Driver.point(d.project(), Driver.gap(d.fresh(objects), 2));
        d.projectKey(EditingEvent.ONE);

        // C on the method creates a scenario and opens its view; Enter on it raises that view
        Block method = activity.getRoot();
        Driver.point(d.project(), Driver.selection(method, false));
        assertEquals("c-Create Scenario", d.project().getOperation(EditingEvent.C).getText());
        d.projectKey(EditingEvent.C);
        Block scenario = d.child(d.project().getRoot(), 1, 0);
        assertEquals(GrammarToken.SCENARIO, scenario.getToken());
        ScenarioTreeView v = (ScenarioTreeView) d.view(scenario.getKey());
        Driver.point(d.project(), Driver.selection(scenario, false));
        d.projectKey(EditingEvent.RIGHT_CLICK);
        // Two tabs, the activity and the scenario: raising the scenario view opened no third.
        assertEquals(2, d.frame()._tabs.getTabCount());
        Driver.paint(v);
        // The traced sequence mirrors the method's five statements.
        Block traced = d.child(v.getRoot(), 0, 0);
        assertEquals(5, traced.getChildCount());

        // an arrow chooses the parallel's next task; a guard chooses the implicit default
        Block parallel = d.child(traced, 4);
        Driver.point(v, Driver.choice(parallel, 1));
        d.key(v.getKey(), EditingEvent.CLICK);
        assertEquals(1, d.fresh(parallel).getChoice());
        Block decision = d.child(traced, 2);
        // A new decision has one conditional branch, so choice 1 is the implicit default.
        Driver.point(v, Driver.choice(decision, 1));
        d.key(v.getKey(), EditingEvent.CLICK);
        assertEquals(1, d.fresh(decision).getChoice());

        // the signal's handle expands it into the called method, by default the object's first
        Block signal = d.child(traced, 1);
        Driver.point(v, Driver.selection(signal, true));
        d.key(v.getKey(), EditingEvent.CLICK);
        Driver.paint(v);
        signal = d.fresh(signal);
        assertTrue(signal.isExpanded());
        // By default the signal calls its object's first method, whose sequence is seq.
        assertEquals(seq.getKey(), d.child(signal, 0).getProviderRef().getKey());

        // Space on the signal opens the method chooser: Cancel keeps the target, OK re-targets
        Driver.point(v, Driver.selection(signal, false));
        Driver.answer(() -> d.key(v.getKey(), EditingEvent.CLICK),
                dialog -> Driver.find(dialog, AbstractButton.class, b -> "Cancel".equals(b.getText())).doClick());
        Block signalBlock = d.fresh(d.model().deref(signal.getProviderRef()));
        // The default target is kept with no tracer under the signal in the method.
        assertEquals(0, signalBlock.getChildCount());
        // OK on an object without methods picks none, and changes nothing
        Driver.answer(() -> d.key(v.getKey(), EditingEvent.CLICK), dialog -> {
            // The list of three is the objects A, B and C. Index 2 is C, which has no methods.
            Driver.find(dialog, JList.class, l -> l.getModel().getSize() == 3).setSelectedIndex(2);
            Driver.find(dialog, AbstractButton.class, b -> "OK".equals(b.getText())).doClick();
        });
        assertEquals(0, d.fresh(signalBlock).getChildCount());
        Driver.answer(() -> d.key(v.getKey(), EditingEvent.CLICK), dialog -> {
            Driver.find(dialog, JList.class, l -> l.getModel().getSize() == 3).setSelectedIndex(1);
            Driver.find(dialog, AbstractButton.class, b -> "OK".equals(b.getText())).doClick();
        });
        signalBlock = d.fresh(signalBlock);
        // Re-targeting puts a tracer to method B under the signal.
        assertEquals(methodB.getKey(), d.child(signalBlock, 0).getProviderRef().getKey());
        d.model().getGraph().verify();

        // the sequence diagram shows both objects, their lifelines apart by the message's label
        Driver.paint(v);
        // The signal is looked up again after painting and toggled by its handle. Its first child
        // then traces B's sequence.
        signal = d.child(v.getRoot(), 0, 0, 1);
        Driver.point(v, Driver.selection(signal, true));
        d.key(v.getKey(), EditingEvent.CLICK);
        Driver.paint(v);
        assertEquals(methodB.getChildRef(0).getKey(), d.child(v.getRoot(), 0, 0, 1, 0).getProviderRef().getKey());
        SequenceDiagramView diagram = v._diagram;
        Driver.paint(diagram);
        // Only A and B get columns. C takes part in no message.
        assertEquals(2, diagram._count);
        int apart = Math.abs(diagram.getPos(methodB.getParentRef()) - diagram.getPos(method.getParentRef()));
        assertTrue(apart >= new StringDrawer("Signal").getWidth());

        // editing the method updates the scenario; deleting it removes the scenario and its view
        Driver.point(activity, Driver.gap(d.fresh(seq), 0));
        d.key(activity.getKey(), EditingEvent.ONE);
        Driver.paint(v);
        // An action added at gap 0 shows up in the scenario as a sixth statement.
        assertEquals(6, d.child(v.getRoot(), 0, 0).getChildCount());
        Driver.point(d.project(), Driver.selection(d.fresh(method), false));
        d.projectKey(EditingEvent.DELETE);
        // The scenario depends on the method, so deleting the method removes the scenario and
        // closes both views.
        assertNull(d.model().deref(scenario.getKey()));
        assertEquals(0, d.frame()._tabs.getTabCount());
        d.model().getGraph().verify();
    }

    @Test(timeout = 60000)
    public void anImplicitDefaultAloneKeepsItsObjectsColumn() {
        Driver.edt(() -> {
            ActivityTreeView activity = ActivityEditingTest.openMethod(d);
            Driver.point(activity, Driver.selection(d.child(activity.getRoot(), 0, 0), false));
            // SIX on the selected action makes the only statement a decision.
            d.key(activity.getKey(), EditingEvent.SIX);
            Driver.point(d.project(), Driver.selection(activity.getRoot(), false));
            d.projectKey(EditingEvent.C);
            ScenarioTreeView v = (ScenarioTreeView) d.view(d.child(d.project().getRoot(), 1, 0).getKey());
            Driver.paint(v);
            Driver.point(v, Driver.choice(d.child(v.getRoot(), 0, 0, 0), 1));
            d.key(v.getKey(), EditingEvent.CLICK);
            Driver.paint(v);
            Driver.paint(v._diagram);
            // Choosing the implicit default still leaves the method's object its column.
            assertEquals(1, v._diagram._count);
        });
    }
}
