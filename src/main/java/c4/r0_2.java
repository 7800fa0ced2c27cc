/*
 * Stores a resumed result in a, sets the sign bit of c, then calls b.emit again with a null value
 * and this object.
 */
package c4;

public final class r0_2 extends F3.d_2 {
    public Object a;
    public int c;
    public final s0_2 b;

    public r0_2(s0_2 collector, D3.f_2 completion) {
        super(completion);
        b = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.a = result;
        c |= 0x80000000;
        return b.emit(null, this);
    }
}
