/*
 * Checks each token's grammar against child sequences: which sequences match, where a token can be
 * added, inserted or substituted, which child may be deleted, and what the smallest new instance
 * of each token looks like. Most sequences are built by seq from new blocks, and one check passes
 * bare identifiers to show that both kinds of sequence give the same answer.
 */
package selverel;

import static org.junit.Assert.*;

import org.junit.Test;

import static selverel.GrammarToken.*;

public class GrammarTest {

    /** Children as Model hands them to a grammar: blocks of those kinds. */
    static BlockIdentifierSequence seq(GrammarToken... tokens) {
        // One new block is made per token, in order; no tokens gives the empty sequence used for
        // the objects list, the signal and the action.
        Block[] blocks = new Block[tokens.length];
        for (int i = 0; i < tokens.length; ++i) {
            blocks[i] = tokens[i].newBlockInstance();
        }
        return new BlockIdentifierSequence(blocks);
    }

    @Test
    public void grammarsAcceptAndRefuseAsTheTableSays() {
        assertTrue(PROJECT.getGrammar().match(seq(OBJECTS, SCENARIOS)));
        // A project needs both the objects list and the scenarios list; the objects list alone
        // does not match.
        assertFalse(PROJECT.getGrammar().match(seq(OBJECTS)));
        assertTrue(OBJECTS.getGrammar().match(seq()));
        assertTrue(OBJECT.getGrammar().isAddable(seq(METHOD), 1, METHOD, true));
        assertFalse(OBJECT.getGrammar().isAddable(seq(METHOD), 1, OBJECT, true));
        // A method cannot lose its only sequence.
        assertFalse(METHOD.getGrammar().deleteable(seq(SEQUENCE), 0));

        // a sequence takes any statement, but never loses its last one
        BlockIdentifierSequence one = seq(ACTION);
        // Every statement token can be added or substituted at position 0 of a one-action
        // sequence.
        for (GrammarToken t : new GrammarToken[] { ACTION, SIGNAL, PARALLEL, DECISION, DO_LOOP, WHILE_LOOP }) {
            assertTrue(SEQUENCE.getGrammar().isAddable(one, 0, t, true));
            assertTrue(SEQUENCE.getGrammar().isSubstitutable(one, 0, t));
        }
        // Tokens that are not statements cannot be inserted after the action.
        for (GrammarToken t : new GrammarToken[] { TASK, CONDITIONAL_BRANCH, DEFAULT_BRANCH, PREDICATE, METHOD }) {
            assertFalse(SEQUENCE.getGrammar().isInsertable(one, 1, t));
        }
        assertFalse(SEQUENCE.getGrammar().deleteable(one, 0));
        assertTrue(SEQUENCE.getGrammar().deleteable(seq(ACTION, SIGNAL), 0));
        // The same deletion checked on a sequence of bare identifiers, since tokens are
        // BlockIdentifiers, gives the same answer as blocks.
        assertTrue(SEQUENCE.getGrammar().deleteable(new BlockIdentifierSequence(new BlockIdentifier[] { ACTION, SIGNAL }), 0));

        // a parallel keeps two tasks; a default branch only ends a decision, once
        assertFalse(PARALLEL.getGrammar().deleteable(seq(TASK, TASK), 0));
        assertTrue(PARALLEL.getGrammar().deleteable(seq(TASK, TASK, TASK), 1));
        BlockIdentifierSequence decision = seq(CONDITIONAL_BRANCH, CONDITIONAL_BRANCH);
        // After two conditional branches the end accepts either kind, but between them only a
        // conditional branch fits.
        assertArrayEquals(new BlockIdentifier[] { CONDITIONAL_BRANCH, DEFAULT_BRANCH },
                DECISION.getGrammar().getInsertable(decision, 2));
        assertArrayEquals(new BlockIdentifier[] { CONDITIONAL_BRANCH },
                DECISION.getGrammar().getInsertable(decision, 1));
        assertFalse(DECISION.getGrammar().isInsertable(seq(CONDITIONAL_BRANCH, DEFAULT_BRANCH), 2, DEFAULT_BRANCH));
        // The default branch may go, leaving one conditional branch, but the only conditional
        // branch may not, since a default cannot stand alone.
        assertTrue(DECISION.getGrammar().deleteable(seq(CONDITIONAL_BRANCH, DEFAULT_BRANCH), 1));
        assertFalse(DECISION.getGrammar().deleteable(seq(CONDITIONAL_BRANCH, DEFAULT_BRANCH), 0));

        // conditions stay: a branch or a loop cannot lose its predicate
        assertFalse(CONDITIONAL_BRANCH.getGrammar().deleteable(seq(PREDICATE, SEQUENCE), 0));
        // Order matters: a do loop has its body then its predicate, and a while loop the reverse.
        assertTrue(DO_LOOP.getGrammar().match(seq(SEQUENCE, PREDICATE)));
        assertTrue(WHILE_LOOP.getGrammar().match(seq(PREDICATE, SEQUENCE)));
        assertFalse(WHILE_LOOP.getGrammar().match(seq(SEQUENCE, PREDICATE)));
        assertTrue(SIGNAL.getGrammar().match(seq()));
        assertTrue(SIGNAL.getGrammar().match(seq(TRACER)));
        assertFalse(ACTION.getGrammar().isInsertable(seq(), 0, ACTION));
    }

    @Test
    public void newInstancesAreTheSmallestTheirGrammarsAccept() {
        // For every token, the new instance inserts into an empty graph that passes verify, keeps
        // the token's description, and its root's children match the token's own grammar.
        for (GrammarToken t : GrammarToken.tokens()) {
            BlockTree tree = t.newInstance();
            Graph g = Graph.EMPTY.insertTree(tree);
            g.verify();
            assertEquals(t.getDesc(), tree.getRoot().getDesc());
            assertTrue(t.toString(), t.getGrammar().match(tree.getRoot().getChildren().toBlockIdentifierSequence(g)));
        }
        // A parallel starts with the two tasks it cannot fall below, and the token count pins the
        // size of the grammar table.
        assertEquals(2, PARALLEL.newInstance().getRoot().getChildCount());
        assertEquals(18, GrammarToken.tokens().length);
    }
}
