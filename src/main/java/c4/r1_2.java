/*
 * Joins N1_2 and q1_2 into one type that can be both read and written. Besides collect, emit,
 * tryEmit, value, subscription count and replay cache, it adds setValue and compareAndSet.
 */
package c4;

import java.util.List;

public interface r1_2 extends N1_2, q1_2 {
    @Override
    Object collect(p_2 collector, D3.f_2 continuation);

    boolean compareAndSet(Object expect, Object update);

    @Override
    Object emit(Object value, D3.f_2 continuation);

    @Override
    List getReplayCache();

    @Override
    N1_2 getSubscriptionCount();

    @Override
    Object getValue();

    @Override
    void resetReplayCache();

    void setValue(Object value);

    @Override
    boolean tryEmit(Object value);
}
