/*
 * Checks sequences of block identifiers against a grammar by mapping each identifier's id to a
 * character and matching the resulting string against a regular expression. The editing queries
 * build the edited sequence (insert, replace or remove at an index) and test it with match. The
 * list queries try every grammar token and keep those that produce a match. Exceptions raised
 * while trying tokens or removing are printed and treated as no match.
 */
package selverel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.regex.Pattern;

public class BlockGrammar implements Serializable {
    private final HashMap _symbols;
    private final Pattern _pattern;

    public BlockGrammar(HashMap symbols, Pattern pattern) {
        _symbols = symbols;
        _pattern = pattern;
    }

    public boolean match(BlockIdentifierSequence seq) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < seq.count(); ++i) {
            // An id with no symbol makes the whole sequence fail instead of being skipped.
            Character ch = (Character) _symbols.get(new Integer(seq.get(i).getId()));
            if (ch == null)
                return false;
            sb.append(ch.charValue());
        }
        // matches requires the whole string to fit the pattern; an empty sequence gives an empty
        // string, which passes only if the pattern accepts it.
        return _pattern.matcher(sb).matches();
    }

    public boolean isAddable(BlockIdentifierSequence seq,
                             int index,
                             BlockIdentifier ident,
                             boolean isInsert) {
        // isInsert chooses between inserting ident before index and replacing the identifier at
        // index.
        return (isInsert ?
                match(seq.insert(index,ident)) :
                match(seq.replaceAt(index,ident))
        );
    }

    public boolean isInsertable(BlockIdentifierSequence seq,
                                int index,
                                BlockIdentifier ident) {
        return match(seq.insert(index,ident));
    }

    public BlockIdentifier[] getInsertable(BlockIdentifierSequence seq,
                                           int index) {
        LinkedList l = new LinkedList();
        // Tokens are tried in the order tokens() returns them, and the result keeps that order.
        GrammarToken[] tokens = GrammarToken.tokens();
        for (int j = 0; j < tokens.length; ++j)
            try {
                if (match(seq.insert(index,tokens[j])))
                    l.add(tokens[j]);
            }
            catch (Exception e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
            }
        return (BlockIdentifier[])
            l.toArray(new BlockIdentifier[l.size()]);
    }

    public boolean isSubstitutable(BlockIdentifierSequence seq,
                                   int index,
                                   BlockIdentifier ident) {
        return match(seq.replaceAt(index,ident));
    }

    public BlockIdentifier[] getSubstitutable(BlockIdentifierSequence seq,
                                              int index) {
        LinkedList l = new LinkedList();
        GrammarToken[] tokens = GrammarToken.tokens();
        for (int j = 0; j < tokens.length; ++j)
            try {
                if (match(seq.replaceAt(index,tokens[j])))
                    l.add(tokens[j]);
            }
            catch (Exception e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
            }
        return (BlockIdentifier[])
            l.toArray(new BlockIdentifier[l.size()]);
    }

    public boolean deleteable(BlockIdentifierSequence seq,
                              int index) {
        // Deletion is allowed only if the shortened sequence still matches; an exception from
        // remove, such as one from a bad index, yields false.
        try { return match(seq.remove(index)); }
        catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
        return false;
    }
}
