/*
 * Stores a resumed result in a, sets b's sign bit and calls q_2.none again with null arguments.
 */
package c4;

public final class x0_2 extends F3.d_2 {
    public Object a;
    public int b;

    @Override
    public final Object invokeSuspend(Object result) {
        this.a = result;
        b |= 0x80000000;
        return q_2.none(null, null, this);
    }

    public x0_2(D3.f_2 completion) {
        super(completion);
    }
}
