/*
 * Finds the last term of the progression l, l+step, and so on, that does not pass r_m1; a zero
 * step throws.
 */
package progression;

public final class ProgressionMath {
  private static final int wrapDistance(int l_m1, int r, int step) {
    return floorMod((floorMod(l_m1, step) - floorMod(r, step)), step);
  }

  public static final int clampStep(int l, int r_m1, int step) {
    if (step > 0) {
      // Example: l=0, r_m1=10, step=3 gives 10 - 1 = 9, the last of 0, 3, 6, 9.
      return (l < r_m1) ? (r_m1 - wrapDistance(r_m1, l ,step)) : r_m1;
    } else if (step < 0) {
      return (l > r_m1) ? (r_m1 + wrapDistance(l, r_m1, -step)) : r_m1;
    } else {
      throw new IllegalArgumentException("Step is zero.");
    }
  }

  private static final int floorMod(int a, int b) {
    int rem = a % b;
    return rem < 0 ? rem + b : rem;
  }
}
