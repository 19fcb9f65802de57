package selverel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Drives the started program as a user does: the pointer through a view's mouseMoved at a point
 * found from its renderers, keys through the routes MainFrame uses.
 */
class Driver {

    static {
        // Loaded before any window exists: loading it later, off the toolkit thread, can deadlock
        // with X11's own handling of the first mouse crossing.
        new MouseEvent(new java.awt.Label(), MouseEvent.MOUSE_MOVED, 0, 0, 0, 0, 0, false);
    }

    final Selverel _app = onEdt(Selverel::new);

    /** Runs the step on the event thread, as the program's own events run, and returns its value. */
    static <T> T onEdt(java.util.concurrent.Callable<T> step) {
        // One-element holder, since the lambda cannot assign a local.
        Object[] result = new Object[1];
        try {
            // invokeAndWait wraps whatever the step throws; checked exceptions are wrapped in
            // RuntimeException inside, so the cause below is either an Error or a RuntimeException
            // and rethrowing it lets assertion failures reach JUnit unchanged.
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result[0] = step.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw (RuntimeException) e.getCause();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    static void edt(Runnable step) {
        onEdt(() -> {
            step.run();
            return null;
        });
    }

    MainFrame frame() {
        return _app._frame;
    }

    ProjectTreeView project() {
        return frame()._projectView;
    }

    Model model() {
        return project().getModel();
    }

    TreeView view(int key) {
        return ((TreeViewWrapper) _app._keyToView.get(key))._treeView;
    }

    /** Lays the view out and paints it, as the window does, into an image. */
    static BufferedImage paint(BlockView v) {
        // BufferedImage refuses a zero width or height, hence at least 1 in each.
        v.setSize(Math.max(1, v.getPreferredSize().width), Math.max(1, v.getPreferredSize().height));
        BufferedImage img = new BufferedImage(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()),
                BufferedImage.TYPE_INT_RGB);
        v.paint(img.getGraphics());
        return img;
    }

    /** Moves the pointer to the first point of the view whose hot spot passes the test. */
    static HotSpot point(TreeView v, Predicate<HotSpot> test) {
        // Painting first lays the view out, so the renderers' hit tests match its current size.
        paint(v);
        // Row by row, so the chosen point is the topmost one that passes, then the leftmost.
        for (int y = 0; y < v.getHeight(); ++y) {
            for (int x = 0; x < v.getWidth(); ++x) {
                HotSpot s = v.getRenderer(v.getRoot()).focus(x, y, 0);
                if (test.test(s)) {
                    v.mouseMoved(new MouseEvent(v, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
                    // Returns the spot the view took from the move.
                    return v.getHotSpot();
                }
            }
        }
        throw new AssertionError("no such spot");
    }

    static Predicate<HotSpot> gap(Block parent, int index) {
        // Matched by key, because tests hold blocks that edits have since replaced.
        return s -> s.isInsertion() && s.getFocus().getKey() == parent.getKey() && s.getIndex() == index;
    }

    static Predicate<HotSpot> selection(Block b, boolean handle) {
        return s -> s.isSelection() && s.getFocus().getKey() == b.getKey() && s.isHandleSelected() == handle;
    }

    static Predicate<HotSpot> choice(Block b, int index) {
        return s -> s.isChoice() && s.getFocus().getKey() == b.getKey() && s.getIndex() == index;
    }

    /** Presses a key on the project view, as MainFrame routes it. */
    void projectKey(EditingEvent e) {
        project().performOperation(e);
    }

    /** Presses a key on an open view, as MainFrame routes it. */
    void key(int viewKey, EditingEvent e) {
        _app.editingEventForView(viewKey, e);
    }

    Block child(Block b, int... path) {
        for (int i : path) {
            b = model().deref(b.getChildRef(i));
        }
        return b;
    }

    Block fresh(Block b) {
        return model().deref(b.getKey());
    }

    /**
     * Runs the action, which opens a modal dialog on this thread, and meanwhile answers the dialog:
     * the text (or none) and the button with the given label.
     */
    static void answer(Runnable action, String text, String button) {
        answer(action, dialog -> {
            if (text != null) {
                find(dialog, JTextField.class, c -> true).setText(text);
            }
            find(dialog, AbstractButton.class, b -> button.equals(b.getText())).doClick();
        });
    }

    /** Runs the action, which opens a modal dialog on this thread, and meanwhile has the user act on it. */
    static void answer(Runnable action, java.util.function.Consumer<Dialog> user) {
        // The action opens a modal dialog and blocks this thread until it closes, so the answer
        // comes from a second thread that polls every 50 ms and then acts on the event thread.
        Thread t = new Thread(() -> {
            try {
                Dialog d = null;
                while (d == null) {
                    Thread.sleep(50);
                    for (Window w : Window.getWindows()) {
                        // When several dialogs are showing, the last one listed is taken.
                        if (w instanceof Dialog && w.isShowing()) {
                            d = (Dialog) w;
                        }
                    }
                }
                Dialog dialog = d;
                SwingUtilities.invokeAndWait(() -> user.accept(dialog));
            } catch (Exception e) {
                // An exception here ends only this thread; the dialog stays open and the test
                // waits until its timeout.
                throw new RuntimeException(e);
            }
        });
        t.start();
        action.run();
    }

    @SuppressWarnings("unchecked")
    static <T extends Component> T find(Container c, Class<T> type, Predicate<T> test) {
        // Depth first through nested containers; gives null when nothing matches.
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && test.test((T) k)) {
                return (T) k;
            }
            if (k instanceof Container) {
                T found = find((Container) k, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    void close() {
        // Disposed on the event thread, like every other step.
        edt(() -> frame().dispose());
    }
}
