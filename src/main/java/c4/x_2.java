/*
 * Adds each emitted value to collection a and returns y3.O_2.INSTANCE immediately.
 */
package c4;

import java.util.Collection;

public final class x_2 implements p_2 {
    public final Collection a;

    public x_2(Collection a) {
        this.a = a;
    }

    @Override
    public final Object emit(Object value, D3.f_2 continuation) {
        a.add(value);
        return y3.O_2.INSTANCE;
    }
}
