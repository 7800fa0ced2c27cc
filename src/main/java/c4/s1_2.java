/*
 * Wraps a v1_2 and forwards collect and getReplayCache to it unchanged. fuse instead hands this
 * wrapper, with the requested context, capacity and overflow, to z1_2.fuseSharedFlow.
 */
package c4;

import java.util.List;

public final class s1_2 implements v1_2, e_2, d4.S_2 {
    public final v1_2 a;

    public s1_2(v1_2 a, Z3.G0_2 job) {
        this.a = a;
    }

    @Override
    public Object collect(p_2 collector, D3.f_2 continuation) {
        return a.collect(collector, continuation);
    }

    @Override
    public o_2 fuse(D3.o_2 context, int capacity, b4.b_2 overflow) {
        return z1_2.fuseSharedFlow(this, context, capacity, overflow);
    }

    @Override
    public List<Object> getReplayCache() {
        return a.getReplayCache();
    }
}
