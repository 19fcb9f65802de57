/*
 * Builds a regex-based BlockGrammar from a run of blocks and raw pattern text. Each distinct block
 * id gets one letter, a–z then A–Z, reused on every later add, so ids 7, 3, 7 append "aba". Calls
 * to both add methods interleave in order, and build compiles everything appended so far.
 */
package selverel;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.regex.Pattern;

public class BlockGrammarBuilder {

    /**
     * Pool of 52 unused letters, drawn from the front, so the first new id always gets 'a'.
     */
    LinkedList<Character> _available = new LinkedList<Character>();

    HashMap<Integer, Character> _symbolMap;

    StringBuffer _buf;

    public BlockGrammarBuilder() {
        for (char c = 'a'; c <= 'z'; ++c) {
            _available.add(new Character(c));
        }
        for (char c = 'A'; c <= 'Z'; ++c) {
            _available.add(new Character(c));
        }
        _symbolMap = new HashMap<Integer, Character>();
        _buf = new StringBuffer();
    }

    public void add(BlockIdentifier b) {
        Integer bt = new Integer(b.getId());
        Character c = _symbolMap.get(bt);
        if (c == null) {
            // A 53rd distinct id empties the pool, and removeFirst throws NoSuchElementException.
            c = _available.removeFirst();
            _symbolMap.put(bt, c);
        }
        _buf.append(c.charValue());
    }

    public void add(String s) {
        // The text goes in unescaped, so it acts as regex syntax around the block letters.
        _buf.append(s);
    }

    public BlockGrammar build() {
        return new BlockGrammar(_symbolMap, Pattern.compile(_buf.toString()));
    }
}
