/*
 * Keeps collection a across a suspended q_2.toCollection call. On resumption it stores the result
 * in b, sets c's sign bit and calls it again.
 */
package c4;

import java.util.Collection;

public final class w_2 extends F3.d_2 {
    public Collection a;
    public Object b;
    public int c;

    @Override
    public final Object invokeSuspend(Object result) {
        this.b = result;
        c |= 0x80000000;
        return q_2.toCollection(null, null, this);
    }

    public w_2(D3.f_2 completion) {
        super(completion);
    }
}
