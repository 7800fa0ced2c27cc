/*
 * Gives each thread its own java.util.Random, created on that thread's first get.
 */
package util;

import java.util.Random;

public final class ThreadRandom extends ThreadLocal {
    @Override
    public Object initialValue() {
        return new Random();
    }
}
