/*
 * Drives the editor frame through a Driver to test four things: saving a project, refusing a file
 * that is not a project, starting a new project and reopening a saved one; closing views through
 * their tab control or by deleting the block they show; sending a key press to the view under the
 * mouse pointer; and dumping the model to standard output. UI steps run on the event dispatch
 * thread through Driver.edt or Driver.onEdt. JUnit makes a new test instance, and so a new Driver,
 * for each test, and the @After method closes it. The outline helper turns a block subtree into a
 * string so a project's shape can be compared across a file round trip.
 */
package selverel;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class FilesAndViewsTest {

    Driver d = new Driver();

    @After
    public void close() {
        d.close();
    }

    /**
     * Renders each block as token, description, expanded flag and choice, followed by its
     * children's outlines in parentheses, so a block with two leaf children reads
     * "T:D:false:0(…()…())". Children come from d.child, so the text reflects the driver's current
     * model.
     */
    String outline(Block b) {
        StringBuilder s = new StringBuilder(b.getToken() + ":" + b.getDesc() + ":" + b.isExpanded() + ":"
                + b.getChoice() + "(");
        for (int i = 0; i < b.getChildCount(); ++i) {
            s.append(outline(d.child(b, i)));
        }
        return s.append(")").toString();
    }

    @Test(timeout = 60000)
    public void saveNewOpenAndEditAgain() throws Exception {
        File file = File.createTempFile("project", ".ser");
        file.deleteOnExit();
        // The junk file holds bytes that are not a serialized project, so opening it must fail.
        File junk = File.createTempFile("junk", ".ser");
        junk.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write("not a project".getBytes());
        }
        Driver.edt(() -> {
            ActivityTreeView v = ActivityEditingTest.openMethod(d);
            Driver.point(v, Driver.gap(d.child(v.getRoot(), 0), 1));
            d.key(v.getKey(), EditingEvent.THREE);
            Driver.point(v, Driver.selection(d.child(v.getRoot(), 0, 1), true));
            d.key(v.getKey(), EditingEvent.CLICK);
            // The object is the parent of the method shown in v, and gap 1 inside it follows that
            // method, so TWO adds a second method.
            Block object = d.fresh(d.model().deref(v.getRoot().getParentRef()));
            Driver.point(d.project(), Driver.gap(object, 1));
            d.projectKey(EditingEvent.TWO);
            Driver.point(d.project(), Driver.selection(v.getRoot(), false));
            d.projectKey(EditingEvent.C);
            // The new scenario is the first child of the project's second list, and its view is
            // painted before saving.
            Driver.paint(d.view(d.child(d.project().getRoot(), 1, 0).getKey()));
            String saved = outline(d.project().getRoot());
            assertTrue(saved.contains("Parallel:Parallel:false"));
            // The key is kept because Block instances from this model are stale once another
            // project is loaded, and the reopened model is looked up by this key.
            int scenarioKey = d.child(d.project().getRoot(), 1, 0).getKey();
            try {
                // fail throws an AssertionError, which is an Error and not an Exception, so it
                // escapes the catch below if the junk file opens; the catch requires that a failed
                // open leaves the outline unchanged.
                d.frame().save(file);
                d.frame().open(junk);
                fail("a file that is not a project opens");
            } catch (Exception e) {
                assertEquals(saved, outline(d.project().getRoot()));
            }

            // New: an empty project, and the old views go
            Model old = d.model();
            d.frame().newProject();
            assertEquals(0, d.frame()._tabs.getTabCount());
            assertNotSame(old, d.model());
            assertEquals(0, d.child(d.project().getRoot(), 0).getChildCount());

            // Open: the outline as saved; its scenario view opens and editing works on
            try {
                // The checked exception from open is rethrown unchecked, so a failed open fails
                // the test.
                d.frame().open(file);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            assertEquals(saved, outline(d.project().getRoot()));
            Block scenario = d.model().deref(scenarioKey);
            Driver.point(d.project(), Driver.selection(scenario, false));
            // Enter (RIGHT_CLICK) on the scenario in the outline opens its view in the reopened
            // project.
            d.projectKey(EditingEvent.RIGHT_CLICK);
            Driver.paint(d.view(scenarioKey));
            Block loaded = d.child(d.project().getRoot(), 0, 0);
            // Gap 2 in the loaded object follows its two saved methods, so a third method is added
            // there, and the graph is then checked for consistency.
            Driver.point(d.project(), Driver.gap(loaded, 2));
            d.projectKey(EditingEvent.TWO);
            assertEquals(GrammarToken.METHOD, d.child(d.fresh(loaded), 2).getToken());
            d.model().getGraph().verify();
        });
    }

    @Test(timeout = 60000)
    public void closeControlAndDeletionCloseViews() {
        Driver.edt(() -> {
            ActivityTreeView v = ActivityEditingTest.openMethod(d);
            Block method = v.getRoot();
            // The listener count is taken while the view is open, so a smaller count after closing
            // shows the view removed its model listeners.
            int listeners = d.model()._modelListeners.size();

            // the tab's own close control closes the view and detaches its listeners
            Driver.find(d.frame()._tabs, AbstractButton.class, b -> "x".equals(b.getText())).doClick();
            assertFalse(d.frame().containsView(method.getKey()));
            assertTrue(d.model()._modelListeners.size() < listeners);
            Driver.point(d.project(), Driver.selection(method, false));
            d.projectKey(EditingEvent.RIGHT_CLICK);
            // Reopening after a close builds a new view and does not bring the old instance back.
            assertNotSame(v, d.view(method.getKey()));

            // deleting the method closes its view; Undo brings it back and Enter opens it again
            Driver.point(d.project(), Driver.selection(method, false));
            d.projectKey(EditingEvent.DELETE);
            assertEquals(0, d.frame()._tabs.getTabCount());
            d.projectKey(EditingEvent.CTRL_Z);
            // The undone method is repainted before the pointer is set on it, and d.fresh fetches
            // the method as it stands after the undo.
            Driver.paint(d.project());
            Driver.point(d.project(), Driver.selection(d.fresh(method), false));
            d.projectKey(EditingEvent.RIGHT_CLICK);
            assertTrue(d.frame().containsView(method.getKey()));
        });
    }

    @Test(timeout = 60000)
    public void aKeyActsOnTheViewUnderThePointerOnly() throws Exception {
        ActivityTreeView v = Driver.onEdt(() -> ActivityEditingTest.openMethod(d));
        // The undo queue size is taken before the edit, so getting back to it shows the later
        // Ctrl+Z undid that edit.
        int edits = Driver.onEdt(() -> d.model()._undoQueue.size());
        Point p = Driver.onEdt(() -> {
            Driver.point(v, Driver.gap(d.child(v.getRoot(), 0), 1));
            d.key(v.getKey(), EditingEvent.ONE);
            // The point 5 pixels inside v's top-left corner, in screen coordinates, is where the
            // real mouse is moved, and the Robot waits until the move is processed.
            Point at = v.getLocationOnScreen();
            at.translate(5, 5);
            return at;
        });
        Robot robot = new Robot();
        robot.mouseMove(p.x, p.y);
        robot.waitForIdle();
        // Ctrl+Z is dispatched to the frame's root pane and not to v, so it is the pointer's
        // position that makes v undo: the queue returns to its earlier size and the sequence again
        // has one child.
        Driver.edt(() -> d.frame().getRootPane().dispatchEvent(new KeyEvent(d.frame().getRootPane(),
                KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_Z, 'z')));
        assertEquals(edits, (int) Driver.onEdt(() -> d.model()._undoQueue.size()));
        assertEquals(1, (int) Driver.onEdt(() -> d.child(d.fresh(v.getRoot()), 0).getChildCount()));
    }

    @Test(timeout = 60000)
    public void dumpPrintsEveryBlock() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Standard output is sent to a buffer while dump runs and is put back in finally, even if
        // dump throws.
        System.setOut(new PrintStream(buf));
        try {
            Driver.edt(() -> d.model().dump());
        } finally {
            System.setOut(out);
        }
        // The project root and its two lists must each appear in the dump's "key = …, token = …"
        // form.
        for (Block b : new Block[] { d.project().getRoot(), d.child(d.project().getRoot(), 0), d.child(d.project().getRoot(), 1) }) {
            assertTrue(buf.toString().contains("key = " + b.getKey() + ", token = " + b.getToken()));
        }
    }
}
