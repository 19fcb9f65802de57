/*
 * Defines a fixed set of eighteen block kinds, each a constant whose id is its position in TOKENS.
 * Each token builds its grammar lazily from a switch on its id, builds a minimal block tree by
 * recursing through minimalChildren, and dispatches to a visitor by the same id. Serialization
 * writes only the id and the description; readResolve swaps the read copy for the constant, so
 * tokens can be compared with == and each grammar is cached once per kind.
 */
package selverel;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * The kinds of block. Each token knows its grammar, the children it accepts, and makes the
 * smallest tree that grammar accepts; ids index tokens(), so a token read back from a file
 * resolves to its constant.
 */
public class GrammarToken implements BlockIdentifier, Serializable {

    /**
     * Each id must equal the constant's index in TOKENS, because readResolve and the three
     * switches depend on it; a new kind needs the next id, a place in TOKENS and a case in each
     * switch.
     */
    public static final GrammarToken PROJECT = new GrammarToken(0, "Project");
    public static final GrammarToken OBJECTS = new GrammarToken(1, "Objects");
    public static final GrammarToken OBJECT = new GrammarToken(2, "Object");
    public static final GrammarToken METHOD = new GrammarToken(3, "Method");
    public static final GrammarToken SEQUENCE = new GrammarToken(4, "Sequence");
    public static final GrammarToken ACTION = new GrammarToken(5, "Action");
    public static final GrammarToken SIGNAL = new GrammarToken(6, "Signal");
    public static final GrammarToken PARALLEL = new GrammarToken(7, "Parallel");
    public static final GrammarToken TASK = new GrammarToken(8, "Task");
    public static final GrammarToken DECISION = new GrammarToken(9, "Decision");
    public static final GrammarToken CONDITIONAL_BRANCH = new GrammarToken(10, "Conditional Branch");
    public static final GrammarToken DEFAULT_BRANCH = new GrammarToken(11, "Default Branch");
    public static final GrammarToken DO_LOOP = new GrammarToken(12, "Do Loop");
    public static final GrammarToken WHILE_LOOP = new GrammarToken(13, "While Loop");
    public static final GrammarToken PREDICATE = new GrammarToken(14, "Predicate");
    public static final GrammarToken SCENARIOS = new GrammarToken(15, "Scenarios");
    public static final GrammarToken SCENARIO = new GrammarToken(16, "Scenario");
    public static final GrammarToken TRACER = new GrammarToken(17, "Tracer");

    private static final GrammarToken[] TOKENS = {
        PROJECT, OBJECTS, OBJECT, METHOD, SEQUENCE, ACTION, SIGNAL, PARALLEL, TASK, DECISION,
        CONDITIONAL_BRANCH, DEFAULT_BRANCH, DO_LOOP, WHILE_LOOP, PREDICATE, SCENARIOS, SCENARIO,
        TRACER };

    private final int _id;
    private final String _desc;
    /**
     * Not serialized, and filled on the first getGrammar call; readResolve returns the constant,
     * so a deserialized copy never needs its own.
     */
    private transient BlockGrammar _grammar;

    private GrammarToken(int id, String desc) {
        _id = id;
        _desc = desc;
    }

    /**
     * Returns a copy, so callers cannot reorder the array that readResolve indexes.
     */
    public static GrammarToken[] tokens() {
        return TOKENS.clone();
    }

    public int getId() {
        return _id;
    }

    public String getDesc() {
        return _desc;
    }

    public GrammarToken getToken() {
        return this;
    }

    public Block newBlockInstance() {
        return new Block(this, getDesc());
    }

    /**
     * The smallest tree the grammar accepts: a sequence holds one action, a parallel two tasks.
     */
    public BlockTree newInstance() {
        // The recursion ends because every chain reaches a kind with no minimal children; for
        // PARALLEL it makes the Parallel, two Tasks, a Sequence under each Task and an Action
        // under each Sequence, seven blocks in all.
        GrammarToken[] kinds = minimalChildren();
        BlockTree[] children = new BlockTree[kinds.length];
        for (int i = 0; i < kinds.length; ++i) {
            children[i] = kinds[i].newInstance();
        }
        return new BlockTree(newBlockInstance(), children);
    }

    private GrammarToken[] minimalChildren() {
        // Each list must be one that buildGrammar accepts, with every optional or repeated part at
        // its least; for example, a Decision gets one Conditional Branch and no Default Branch.
        switch (_id) {
        case 0: return new GrammarToken[] { OBJECTS, SCENARIOS };
        case 3: case 8: case 11: return new GrammarToken[] { SEQUENCE };
        case 4: return new GrammarToken[] { ACTION };
        case 7: return new GrammarToken[] { TASK, TASK };
        case 9: return new GrammarToken[] { CONDITIONAL_BRANCH };
        case 10: case 13: return new GrammarToken[] { PREDICATE, SEQUENCE };
        case 12: return new GrammarToken[] { SEQUENCE, PREDICATE };
        case 16: return new GrammarToken[] { TRACER };
        // Every other kind, such as Object, Signal or Action, starts as a leaf.
        default: return new GrammarToken[0];
        }
    }

    public BlockGrammar getGrammar() {
        if (_grammar == null) {
            _grammar = buildGrammar();
        }
        return _grammar;
    }

    /**
     * Tokens and operator strings go to the builder in order, and each string follows the token or
     * bracketed group it qualifies, as in Task Task + for Parallel.
     */
    private BlockGrammar buildGrammar() {
        BlockGrammarBuilder b = new BlockGrammarBuilder();
        switch (_id) {
        case 0: b.add(OBJECTS); b.add(SCENARIOS); break;
        case 1: b.add(OBJECT); b.add("*"); break;
        case 2: b.add(METHOD); b.add("*"); break;
        case 3: case 8: case 11: b.add(SEQUENCE); break;
        case 4:
            b.add("[");
            b.add(ACTION); b.add(SIGNAL); b.add(PARALLEL);
            b.add(DECISION); b.add(DO_LOOP); b.add(WHILE_LOOP);
            b.add("]+");
            break;
        case 6: b.add(TRACER); b.add("?"); break;
        case 7: b.add(TASK); b.add(TASK); b.add("+"); break;
        case 9: b.add(CONDITIONAL_BRANCH); b.add("+"); b.add(DEFAULT_BRANCH); b.add("?"); break;
        case 10: case 13: b.add(PREDICATE); b.add(SEQUENCE); break;
        case 12: b.add(SEQUENCE); b.add(PREDICATE); break;
        case 15: b.add(SCENARIO); b.add("*"); break;
        case 16: b.add(TRACER); break;
        case 17: b.add(TRACER); b.add("*"); break;
        // Action and Predicate have no case and get whatever build returns when nothing was added.
        default: break;
        }
        return b.build();
    }

    public void visit(GrammarTokenVisitor v) {
        switch (_id) {
        case 0: v.acceptProject(); break;
        case 1: v.acceptObjects(); break;
        case 2: v.acceptObject(); break;
        case 3: v.acceptMethod(); break;
        case 4: v.acceptSequence(); break;
        case 5: v.acceptAction(); break;
        case 6: v.acceptSignal(); break;
        case 7: v.acceptParallel(); break;
        case 8: v.acceptTask(); break;
        case 9: v.acceptDecision(); break;
        case 10: v.acceptConditionalBranch(); break;
        case 11: v.acceptDefaultBranch(); break;
        case 12: v.acceptDoLoop(); break;
        case 13: v.acceptWhileLoop(); break;
        case 14: v.acceptPredicate(); break;
        case 15: v.acceptScenarios(); break;
        case 16: v.acceptScenario(); break;
        // Id 17, Tracer, falls to this case, so every token reaches exactly one accept method.
        default: v.acceptTracer(); break;
        }
    }

    /**
     * Looks up the constant by the id read from the stream; an id outside 0 to 17 throws
     * ArrayIndexOutOfBoundsException.
     */
    private Object readResolve() throws ObjectStreamException {
        return TOKENS[_id];
    }

    public String toString() {
        return _desc;
    }
}
