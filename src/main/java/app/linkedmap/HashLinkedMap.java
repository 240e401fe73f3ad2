/*
 * Adds a HashMap index from key to node on top of OrderedMap, so lookup, contains and put avoid
 * walking the list. The index and the linked list must change together.
 */
package app.linkedmap;

import java.util.HashMap;
import java.util.Map;

public class HashLinkedMap<K, V> extends OrderedMap<K, V> {
    private HashMap<K, Node<K, V>> map = new HashMap<>();

    @Override
    protected Node<K, V> findNode(K key) {
        return map.get(key);
    }

    /**
     * Returns true if {@code key} is present in this map, false otherwise.
     */
    public boolean contains(K key) {
        return map.containsKey(key);
    }

    /**
     * As in the parent, an existing key keeps its old value; only new nodes are added and indexed.
     */
    @Override
    public V put(K key, V value) {
        Node<K, V> node = findNode(key);
        if (node != null) return node.value;
        map.put(key, addNode(key, value));
        return null;
    }

    @Override
    public V remove(K key) {
        // The node is unlinked through the parent first, which still finds it through the index.
        V value = super.remove(key);
        map.remove(key);
        return value;
    }

    public Map.Entry<K, V> getEntry(K key) {
        return contains(key) ? map.get(key) : null;
    }
}
