/*
 * Marker interface that fixes the third type parameter of l1_2 to a1_2 itself, for the given A and
 * Coll.
 */
package c5;

public interface a1_2<A, Coll> extends l1_2<A, Coll, a1_2<A, Coll>> {
}
