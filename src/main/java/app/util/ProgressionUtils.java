/*
 * Finds the last value actually reached when stepping from start toward end, with int and long
 * overloads that share the same logic.
 */
package app.util;

public abstract class ProgressionUtils {

    /**
     * Calculates the final element of a progression from [start] towards [end] with the given non-zero [step].
     */
    public static final int getProgressionLastElement(int start, int end, int step) {
        int diff;
        if (step > 0) {
            if (start < end) {

                // Java's % keeps the dividend's sign, so each remainder is shifted into [0, step).
                // Working only with remainders avoids computing end - start, which could overflow.
                int endMod = end % step;
                int endNorm = endMod < 0 ? endMod + step : endMod;
                int startMod = start % step;
                startMod = startMod < 0 ? startMod + step : startMod;
                diff = (endNorm - startMod) % step;

                // For example, start 0, end 10, step 3 gives remainders 1 and 0, so diff is 1 and
                // the result is 9 (0, 3, 6, 9). With start 1, diff is 0 and 10 itself is reached.
                return end - (diff < 0 ? diff + step : diff);
            }
        } else {
            // Only zero can reach this check after the positive branch.
            if (step >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            }

            if (start > end) {
                // Negative steps use the step's magnitude. For example, start 10, end 0, step -3
                // gives remainders 1 and 0, so diff is 1 and the result is 1 (10, 7, 4, 1).
                diff = -step;

                int startMod = start % diff;
                startMod = startMod < 0 ? startMod + diff : startMod;
                int endMod = end % diff;
                endMod = endMod < 0 ? endMod + diff : endMod;
                diff = (startMod - endMod) % diff;
                return end + (diff < 0 ? diff + -step : diff);
            }
        }
        // An empty progression, such as a positive step with start >= end, returns end unchanged.
        return end;
    }

    /**
     * Calculates the final element of a progression from [start] towards [end] with the given non-zero [step].
     */
    public static final long getProgressionLastElement(long start, long end, long step) {
        // Uses the same remainder arithmetic and examples as the int overload, in long.
        long diff;
        if (step > 0L) {
            if (start < end) {

                long endMod = end % step;
                long endNorm = endMod < 0L ? endMod + step : endMod;
                long startMod = start % step;
                startMod = startMod < 0L ? startMod + step : startMod;
                diff = (endNorm - startMod) % step;

                return end - (diff < 0L ? diff + step : diff);
            }
        } else {
            if (step >= 0L) {
                throw new IllegalArgumentException("Step is zero.");
            }

            if (start > end) {
                diff = -step;

                long startMod = start % diff;
                startMod = startMod < 0L ? startMod + diff : startMod;
                long endMod = end % diff;
                endMod = endMod < 0L ? endMod + diff : endMod;

                diff = (startMod - endMod) % diff;
                return end + (diff < 0L ? diff + -step : diff);
            }
        }
        return end;
    }
}
