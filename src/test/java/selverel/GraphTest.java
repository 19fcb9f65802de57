/*
 * Tests the persistent Graph: removeBlock drops a block with its descendants and with the tracers
 * that depend on any of them, while the graph it was called on keeps them all. It also checks copy
 * and paste into an empty graph, hashing of equal refs, and a Java serialization round trip that
 * keeps tokens, keys and editability. Each edit returns a new Graph that is assigned back to g,
 * and blocks are looked up again by key after edits so they are read as they stand in the latest
 * graph.
 */
package selverel;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class GraphTest {

    @Test
    public void removeBlockTakesDescendantsAndDependents() {
        // The test builds project, objects, object, method and sequence, then inserts a decision
        // at index 1 after the sequence's action; the branch is the decision's first child.
        BlockTree projectTree = GrammarToken.PROJECT.newInstance();
        Graph g = Graph.EMPTY.insertTree(projectTree);
        Block objects = g.deref(projectTree.getRoot().getChildRef(0));
        g = g.addChild(objects, 0, GrammarToken.OBJECT.newInstance(), true);
        Block object = g.deref(g.deref(objects.getKey()).getChildRef(0));
        g = g.addChild(object, 0, GrammarToken.METHOD.newInstance(), true);
        Block method = g.deref(g.deref(object.getKey()).getChildRef(0));
        Block seq = g.deref(method.getChildRef(0));
        g = g.addChild(seq, 1, GrammarToken.DECISION.newInstance(), true);
        Block decision = g.deref(g.deref(seq.getKey()).getChildRef(1));
        Block branch = g.deref(decision.getChildRef(0));

        // in the scenarios list, a tracer of the decision and below it one of the branch
        Block scenarios = g.deref(projectTree.getRoot().getChildRef(1));
        // A tracer of the decision becomes child 0 of the scenarios list, and a tracer of the
        // branch becomes its child, both registered as dependents of the blocks they trace.
        g = g.setChildDependent(scenarios, 0, decision, GrammarToken.TRACER.newBlockInstance());
        Block decisionTracer = g.deref(g.deref(scenarios.getKey()).getChildRef(0));
        g = g.setChildDependent(decisionTracer, 0, branch, GrammarToken.TRACER.newBlockInstance());
        Block branchTracer = g.deref(g.deref(decisionTracer.getKey()).getChildRef(0));
        g.verify();
        assertTrue(g.deref(branch.getKey()).containsDependent(branchTracer));

        // Removing the branch also removes its own child and its tracer, leaves the decision
        // tracer and the decision with no children, and leaves the original g unchanged.
        Graph removed = g.removeBlock(branch);
        removed.verify();
        assertNull(removed.deref(branch.getKey()));
        assertNull(removed.deref(branch.getChildRef(0)));
        assertNull(removed.deref(branchTracer.getKey()));
        assertEquals(0, removed.deref(decisionTracer.getKey()).getChildCount());
        assertEquals(0, removed.deref(decision.getKey()).getChildCount());
        assertNotNull(g.deref(branchTracer.getKey()));

        // Removing the method reaches the decision tracer too, because the decision lies below the
        // method, so the scenarios list and the object end up empty.
        Graph noMethod = g.removeBlock(method);
        noMethod.verify();
        assertNull(noMethod.deref(decisionTracer.getKey()));
        assertEquals(0, noMethod.deref(scenarios.getKey()).getChildCount());
        assertNull(noMethod.deref(branchTracer.getKey()));
        assertArrayEquals(new int[0], noMethod.deref(object.getKey()).getChildren().toIntArr());
        assertNull(noMethod.deref(BlockRef.NULL));

        // a pasted copy of the sequence stands without a parent; equal refs hash alike
        Graph pasted = g.copy(BlockRefSeq.EMPTY.append(seq)).paste(Graph.EMPTY);
        pasted.verify();
        assertTrue(pasted.deref(seq.getKey()).getParentRef().isNull());
        // Two separately built refs with the same key must be equal and hash alike for the set
        // lookup to find one.
        assertTrue(new java.util.HashSet<BlockRef>(java.util.Arrays.asList(new BlockRefImpl(seq.getKey())))
                .contains(new BlockRefImpl(seq.getKey())));
    }

    @Test
    public void aGraphReadBackKeepsItsTokensAndChecks() throws Exception {
        BlockTree tree = GrammarToken.METHOD.newInstance();
        Graph g = Graph.EMPTY.insertTree(tree);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The graph is written with Java serialization and read back from the same bytes.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(g);
        }
        Graph read = (Graph) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        read.verify();
        Block method = read.deref(tree.getRoot().getKey());
        // assertSame shows the tokens come back as the same constants, not equal copies.
        assertSame(GrammarToken.METHOD, method.getToken());
        Block seq = read.deref(method.getChildRef(0));
        assertSame(GrammarToken.SEQUENCE, seq.getToken());
        assertSame(GrammarToken.ACTION, read.deref(seq.getChildRef(0)).getToken());
        assertEquals(g.getMaxKey(), read.getMaxKey());
        // the read graph edits like the original
        read = read.addChild(seq, 1, GrammarToken.SIGNAL.newInstance(), true);
        read.verify();
        assertEquals(2, read.deref(seq.getKey()).getChildCount());
    }
}
