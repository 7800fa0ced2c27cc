/*
 * Holds fields a to e across a suspended w1_2.e call on f. When resumed, it stores the result in
 * e, sets g's sign bit and calls w1_2.e again.
 */
package c4;

public final class y1_2 extends F3.d_2 {
    public w1_2 a;
    public p_2 b;
    public A1_2 c;
    public Z3.G0_2 d;
    public Object e;
    public int g;
    public final w1_2 f;

    public y1_2(w1_2 flow, D3.f_2 completion) {
        super(completion);
        f = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.e = result;
        g |= 0x80000000;
        return w1_2.e(f, null, this);
    }
}
