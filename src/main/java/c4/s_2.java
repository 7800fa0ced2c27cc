/*
 * Holds fields a through e across a suspended t_2.a call. When resumed, it stores the result in e,
 * sets f's sign bit and calls t_2.a again.
 */
package c4;

public final class s_2 extends F3.d_2 {
    public p_2 a;
    public b4.L0_2 b;
    public b4.z_2 c;
    public boolean d;
    public Object e;
    public int f;

    @Override
    public final Object invokeSuspend(Object result) {
        this.e = result;
        f |= 0x80000000;
        return t_2.a(null, null, false, this);
    }

    public s_2(D3.f_2 completion) {
        super(completion);
    }
}
