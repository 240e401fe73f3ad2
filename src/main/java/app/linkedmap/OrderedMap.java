/*
 * Insertion-ordered map built as a doubly linked list of immutable nodes. put never replaces a
 * value: it keeps the first one for a key. findNode scans the list and can be overridden with a
 * faster lookup. Each iterator is registered in a weak map, and remove notifies every live
 * iterator before unlinking, so their cursors can step off the removed node.
 */
package app.linkedmap;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.WeakHashMap;

public class OrderedMap<K, V> implements Iterable<Map.Entry<K, V>> {
    /**
     * Held weakly, so iterators that callers drop can be collected and stop receiving removal
     * calls.
     */
    private WeakHashMap<RemovalListener<K, V>, Boolean> iterators = new WeakHashMap<>();
    private int size = 0;
    Node<K, V> head;
    private Node<K, V> tail;

    public Entry<K, V> getFirst() {
        return head;
    }

    /**
     * Walks from head calling equals on each stored key; linear time, and null when the key is
     * absent.
     */
    protected Node<K, V> findNode(K key) {
        Node<K, V> node = head;
        while (node != null && !node.key.equals(key)) node = node.next;
        return node;
    }

    /**
     * Reads head lazily on the first next(), so nodes added after creation are still visited.
     */
    public ForwardIterator forwardIterator() {
        ForwardIterator iterator = new ForwardIterator();
        iterators.put(iterator, false);
        return iterator;
    }

    public Entry<K, V> getLast() {
        return tail;
    }

    /**
     * Walks from tail back to head; its bounds are fixed when it is created.
     */
    public Iterator<Entry<K, V>> descendingIterator() {
        DescendingIterator<K, V> iterator = new DescendingIterator<>(tail, head);
        iterators.put(iterator, false);
        return iterator;
    }

    /**
     * Appends at the tail without checking for duplicates, so callers must look up the key first.
     * On an empty map the new node becomes both head and tail.
     */
    protected Node<K, V> addNode(K key, V value) {
        Node<K, V> newNode = new Node<>(key, value);
        size++;

        Node<K, V> tail = this.tail;
        if (tail == null) {
            head = newNode;
        } else {
            tail.next = newNode;
            newNode.prev = tail;
        }

        this.tail = newNode;
        return newNode;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof OrderedMap)) {
            return false;
        }

        OrderedMap<?, ?> rhs = (OrderedMap<?, ?>) obj;

        // Sizes are compared first; entries are then compared in order, so the same pairs in a
        // different order are not equal.
        if (size() != rhs.size()) {
            return false;
        }

        Iterator<?> thisIterator = iterator(), thatIterator = rhs.iterator();

        while (thisIterator.hasNext() && thatIterator.hasNext()) {
            Entry<?,?> thisNext = (Entry<?,?>) thisIterator.next();
            Object thatNext = thatIterator.next();

            if ((thisNext == null && thatNext != null)
                    || (thisNext != null && !thisNext.equals(thatNext))) {
                return false;
            }
        }

        // Equal only when both iterators are used up at the same time.
        return !(thisIterator.hasNext() || thatIterator.hasNext());
    }

    /**
     * For example, put("a",1) returns null; a later put("a",2) returns 1 and the value stays 1.
     */
    public V put(K key, V value) {
        Node<K, V> node = findNode(key);
        if (node != null) return node.value;
        addNode(key, value);
        return null;
    }

    public V remove(K key) {
        Node<K, V> node = findNode(key);
        if (node == null) return null;
        size--;
        // Iterators are notified before unlinking because they use the target's prev and next
        // links to move past it.
        if (!iterators.isEmpty()) for (RemovalListener<K, V> iterator: iterators.keySet()) {
            iterator.onRemove(node);
        }
        Node<K, V> prev = node.prev;
        Node<K, V> next = node.next;
        if (prev != null) prev.next = next;
        else head = next;
        if (node.next != null) node.next.prev = prev;
        else tail = prev;
        // Clearing the links detaches a removed node that someone still holds from the list.
        node.next = node.prev = null;
        return node.value;
    }

    @Override
    public int hashCode() {
        // Sums entry hashes, so the result does not depend on order and equal maps give equal
        // hashes.
        int h = 0;
        for (Entry<K, V> entry : this) h += entry.hashCode();
        return h;
    }

    @Override
    public Iterator<Entry<K, V>> iterator() {
        AscendingIterator<K, V> iterator = new AscendingIterator<>(head, tail);
        iterators.put(iterator, false);
        return iterator;
    }

    public int size() {
        return size;
    }

    @Override
    public String toString() {
        // Produces text such as "[a=1, b=2]".
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator<Entry<K, V>> i = iterator();
        while (i.hasNext()) {
            Entry<K,V> e = i.next();
            builder.append(e.toString());
            if (i.hasNext()) {
                builder.append(", ");
            }
        }

        return builder.append("]").toString();
    }

    /**
     * Key and value are fixed and setValue throws. equals, hashCode and toString call methods on
     * key and value, so a null key or value makes equals and hashCode throw.
     */
    static class Node<K, V> implements Entry<K, V> {
        Node<K, V> next;
        Node<K, V> prev;
        final K key;
        final V value;

        Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) return true;
            if (!(obj instanceof Node)) return false;
            Node node = (Node) obj;
            return key.equals(node.key) && value.equals(node.value);
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public V setValue(V object) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }

    private class ForwardIterator implements Iterator<Entry<K, V>>, RemovalListener<K, V> {
        private Node<K, V> current;
        /**
         * atStart means nothing has been returned yet; current is the node last returned.
         */
        private boolean atStart = true;

        ForwardIterator() {
        }

        @Override
        public void onRemove(Node<K, V> target) {
            // If the node last returned is removed, the cursor steps back to its prev so next()
            // continues with the node after it; with no prev it resets to the start and reads head
            // again. For a, b, c with b last returned, removing b sets current to a and next()
            // gives c.
            if (target == current) atStart = (current = current.prev) == null;
        }

        @Override
        public Entry<K, V> next() {
            if (atStart) {
                atStart = false;
                current = head;
            } else {
                current = current != null ? current.next : null;
            }
            return current;
        }

        @Override
        public boolean hasNext() {
            // current.next is read live, so nodes appended during iteration are visited.
            return atStart ? head != null : current != null && current.next != null;
        }
    }

    private static class DescendingIterator<K, V> extends NodeIterator<K, V> {
        DescendingIterator(Node<K, V> next, Node<K, V> end) {
            super(next, end);
        }

        @Override
        Node<K, V> stepBack(Node<K, V> node) {
            return node.next;
        }

        @Override
        Node<K, V> stepForward(Node<K, V> node) {
            return node.prev;
        }
    }

    static class AscendingIterator<K, V> extends NodeIterator<K, V> {
        AscendingIterator(Node<K, V> next, Node<K, V> end) {
            super(next, end);
        }

        @Override
        Node<K, V> stepBack(Node<K, V> node) {
            return node.prev;
        }

        @Override
        Node<K, V> stepForward(Node<K, V> node) {
            return node.next;
        }
    }

    interface RemovalListener<K, V> {
        void onRemove(Node<K, V> node);
    }

    /**
     * next is the node to return next, and end is the last node to return; both are captured at
     * creation, so nodes appended later are not visited.
     */
    private static abstract class NodeIterator<K, V>
            implements Iterator<Entry<K, V>>, RemovalListener<K, V> {
        Node<K, V> end;
        Node<K, V> next;

        NodeIterator(Node<K, V> next, Node<K, V> end) {
            this.end = end;
            this.next = next;
        }

        private Node<K, V> advance() {
            Node<K, V> result = next;
            // Returns null once the node just returned was end, or when end is null, which is how
            // an empty range or a finished range stops.
            return result == end || end == null ? null : stepForward(result);
        }

        abstract Node<K, V> stepBack(Node<K, V> node);

        abstract Node<K, V> stepForward(Node<K, V> node);

        @Override
        public void onRemove(Node<K, V> target) {
            // When the removed node is both the next and the last node to return, the iteration
            // has nothing left and ends.
            if (end == target && target == next) {
                next = end = null;
            }
            // A removed end moves one step back inside the range. For ascending a, b, c with end
            // c, removing c makes end b.
            if (end == target) end = stepBack(end);
            // A removed next node is skipped through advance, which still reads its links because
            // unlinking happens after notification.
            if (next == target) next = advance();
        }

        @Override
        public Entry<K, V> next() {
            Node<K, V> current = next;
            next = advance();
            return current;
        }

        @Override
        public boolean hasNext() {
            return next != null;
        }
    }
}
