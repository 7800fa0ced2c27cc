/*
 * Stores a resumed result in a, sets the sign bit of c, then calls b.emit again with a null value
 * and this object.
 */
package c4;

public final class z0_2 extends F3.d_2 {
    public Object a;
    public int c;
    public final A0_2 b;

    public z0_2(A0_2 collector, D3.f_2 completion) {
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
