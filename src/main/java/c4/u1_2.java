/*
 * Runs the stored function a with the collector. The COROUTINE_SUSPENDED marker is passed straight
 * up, and any other result is replaced by y3.O_2.INSTANCE.
 */
package c4;

public final class u1_2 extends b_2 {
    public final N3.p_2 a;

    public u1_2(N3.p_2 a) {
        this.a = a;
    }

    @Override
    public Object collectSafely(p_2 collector, D3.f_2 continuation) {
        Object result = a.invoke(collector, continuation);
        if (result == E3.e_2.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return y3.O_2.INSTANCE;
    }
}
