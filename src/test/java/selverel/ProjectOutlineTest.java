package selverel;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class ProjectOutlineTest {

    Driver d = new Driver();

    @After
    public void close() {
        d.close();
    }

    @Test(timeout = 60000)
    public void outlineAddsRenamesCollapsesAndOpens() {
        // All outline steps run on the event dispatch thread.
        Driver.edt(this::outline);
    }

    void outline() {
        Block project = d.project().getRoot();
        Block objects = d.child(project, 0);
        assertEquals(GrammarToken.OBJECTS, objects.getToken());
        assertEquals(0, objects.getChildCount());

        // 1 adds an object at a gap of the objects list; 2 is greyed there
        Driver.point(d.project(), Driver.gap(objects, 0));
        assertFalse(d.project().getOperation(EditingEvent.TWO).isEnabled());
        assertTrue(d.project().getOperation(EditingEvent.ONE).isEnabled());
        // An operation's text is its key and its name.
        assertEquals("1-Object", d.project().getOperation(EditingEvent.ONE).getText());
        d.projectKey(EditingEvent.ONE);
        Block object = d.child(project, 0, 0);
        assertEquals(GrammarToken.OBJECT, object.getToken());

        // 2 adds a method at a gap inside the object
        Driver.point(d.project(), Driver.gap(object, 0));
        d.projectKey(EditingEvent.TWO);
        // Each edit replaces blocks, so the object is re-read before its child is looked up.
        Block method = d.child(d.fresh(object), 0);
        assertEquals(GrammarToken.METHOD, method.getToken());
        // A new method already holds a sequence with one action.
        assertEquals(GrammarToken.ACTION, d.child(method, 0, 0).getToken());

        // Space on a name renames it through the text dialog; an empty entry or Cancel change nothing
        Driver.point(d.project(), Driver.selection(method, false));
        // Driver.answer enters the text into the dialog this key opens and presses the named
        // button.
        Driver.answer(() -> d.projectKey(EditingEvent.CLICK), "open", "OK");
        assertEquals("open", d.fresh(method).getDesc());
        Driver.point(d.project(), Driver.selection(d.fresh(method), false));
        Driver.answer(() -> d.projectKey(EditingEvent.CLICK), "", "OK");
        Driver.point(d.project(), Driver.selection(d.fresh(method), false));
        Driver.answer(() -> d.projectKey(EditingEvent.CLICK), "close", "Cancel");
        // Covers both the empty entry and Cancel: the name is still the one set first.
        assertEquals("open", d.fresh(method).getDesc());

        // the square handle collapses and expands the object
        Driver.point(d.project(), Driver.selection(d.fresh(object), true));
        d.projectKey(EditingEvent.CLICK);
        assertFalse(d.fresh(object).isExpanded());
        Driver.point(d.project(), Driver.selection(d.fresh(object), true));
        d.projectKey(EditingEvent.CLICK);
        assertTrue(d.fresh(object).isExpanded());

        // Enter opens the method's activity view; again it brings that view forward
        Driver.point(d.project(), Driver.selection(d.fresh(method), false));
        d.projectKey(EditingEvent.RIGHT_CLICK);
        assertTrue(d.frame().containsView(method.getKey()));
        assertTrue(d.view(method.getKey()) instanceof ActivityTreeView);
        Driver.point(d.project(), Driver.selection(d.fresh(method), false));
        d.projectKey(EditingEvent.RIGHT_CLICK);
        // Opening an open method again adds no tab.
        assertEquals(1, d.frame()._tabs.getTabCount());
    }
}
