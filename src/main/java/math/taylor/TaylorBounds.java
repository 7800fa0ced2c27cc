/*
 * Exposes shared double constants: the spacing of doubles at 1.0, ln 2, and bounds taken from its
 * roots.
 */
package math.taylor;

public final class TaylorBounds {
    public static final TaylorBounds INSTANCE = new TaylorBounds();
    public static final double epsilon= Math.ulp(1.0);
    public static final double LN2 = Math.log(2);
    /**
     * Fourth root of epsilon (2^-52), which is 2^-13. taylor_2_bound is 2^-26, and the reciprocals
     * are 2^13 and 2^26.
     */
    public static final double taylor_n_bound = Math.sqrt(Math.sqrt(epsilon));
    public static final double taylor_2_bound = Math.sqrt(epsilon);
    public static final double upper_taylor_2_bound = 1/taylor_2_bound;
    public static final double upper_taylor_n_bound = 1/taylor_n_bound;
}
