/*
 * Extends i5_2 with the same type parameter A and declares no members of its own.
 */
package c5;

import z4.i5_2;

public interface a2_2<A> extends i5_2<A> {
}
