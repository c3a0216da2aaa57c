/*
 * Holds one shared static table of seventeen per-digit weights.
 */
package app.util;

public class IdCardWeights {
    // 18位身份证号前17位的加权因子
    public static final int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
}
