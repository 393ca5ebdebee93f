package matti.math.expression.parse;

/**
 * A doubly linked list of tokens between a head and a tail marker, with a
 * cursor to walk it.
 */
public class TokenList {
    /**
     * The head marks the beginning of the operator list.
     */
    private Token head;
    /**
     * The tail marks the operator list end.
     */
    private Token tail;
    /**
     * The cursor makes it possible to loop on the operator list.
     */
    private Token cursor;

    /**
     * True on the first real token, or on the tail when the list is empty. Navigation never puts
     * the cursor on the head marker.
     */
    boolean isAtStart() {
        return cursor == head.getNext();
    }

    /**
     * The tail is a valid position meaning past the last token, and current() returns it there.
     */
    boolean isAtEnd() {
        return cursor == tail;
    }

    public Token current() {
        return cursor;
    }

    /**
     * The cursor must be on a real token. Afterwards it rests on the following one.
     */
    public void removeCurrent() {
        Token prev = cursor.getPrev();
        Token next = cursor.getNext();
        prev.setNext(next);
        next.setPrev(prev);
        cursor = next;
    }

    /**
     * Deletes the operator from the operator list and makes sure the cursor is
     * on a valid position.
     * 
     * @param op
     *            target operator
     * @return true if the operator was in the list and could be deleted.
     */
    public boolean remove(final Token op) {
        // Copies share the nodes, so unlinking through the copy changes this list while the walk
        // leaves this cursor alone. If this cursor sits on op, it first moves to the next token.
        // The scan is linear and returns false when op is absent.
        TokenList copy = new TokenList(this);
        copy.first();
        while (!copy.isAtEnd())
            if (copy.current() == op) {
                if (cursor == copy.current()) {
                    cursor = copy.peekNext();
                }
                copy.removeCurrent();
                return true;
            } else {
                copy.next();
            }
        return false;
    }

    public Token toEnd() {
        return cursor = tail;
    }

    /**
     * The cursor stays where it is, so successive inserts keep their order. At the tail, this
     * appends.
     */
    Token insertBefore(final Token newOp) {
        Token prev = cursor.getPrev();
        prev.setNext(newOp);
        newOp.setPrev(prev);
        cursor.setPrev(newOp);
        newOp.setNext(cursor);
        return newOp;
    }

    boolean isSameCursor(final TokenList copy) {
        return copy.current() == cursor;
    }

    /**
     * True only if this cursor comes strictly before the other one, scanning from the first token.
     * False when both are equal or neither is found.
     */
    boolean isBefore(final TokenList copy) {
        TokenList loop = new TokenList(this);
        Token search = copy.current();
        if (search == cursor)
            return false;
        Token current = loop.first();
        while (!loop.isAtEnd()) {
            if (current == cursor)
                return true;
            else if (current == search)
                return false;
            current = loop.next();
        }
        return false;
    }

    boolean isAtOrBefore(final TokenList copy) {
        return isSameCursor(copy) || isBefore(copy);
    }

    public Token next() {
        if (!isAtEnd())
            cursor = cursor.getNext();
        return cursor;
    }

    Token previous() {
        if (!isAtStart())
            cursor = cursor.getPrev();
        return cursor;
    }

    /**
     * At the tail, this returns the tail itself.
     */
    Token peekNext() {
        if (isAtEnd())
            return cursor;
        else
            return cursor.getNext();
    }

    /**
     * On the first token, this returns the head marker: type 200, no text, not flagged.
     */
    Token peekPrevious() {
        return cursor.getPrev();
    }

    /**
     * Move to the first real operator in the list.
     * 
     * @return The first real operator in the list. If the list is empty, it
     *         returns the tail operator.
     */
    public Token first() {
        cursor = head.getNext();
        return cursor;
    }

    /**
     * Search for an operator in the list
     * 
     * @param op
     *            Operator whose position is to be found.
     * @return The operator's position within the list. If the operator was not
     *         found, the position is the tail of the list.
     */
    Token find(final Token op) {
        cursor = head.getNext();
        while (cursor != tail) {
            if (cursor == op)
                break;
            else
                cursor = cursor.getNext();
        }
        return cursor;
    }

    Token assignFrom(final TokenList copy) {
        cursor = copy.cursor;
        head = copy.head;
        return cursor;
    }

    /**
     * In an empty list the head links to the tail and the cursor rests on the tail.
     */
    TokenList() {
        head = new Token();
        cursor = tail = new Token();
        head.setNext(tail);
        tail.setPrev(head);
    }

    /**
     * Shares head, tail and nodes with the source list; only the cursor is independent.
     */
    TokenList(final TokenList copy) {
        head = copy.head;
        tail = copy.tail;
        cursor = copy.cursor;
    }

    TokenList(final TokenList copy, final Token start) {
        head = copy.head;
        tail = copy.tail;
        cursor = start;
    }
}
