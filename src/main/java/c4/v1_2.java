package c4;

import java.util.List;

/**
 * Adds a getReplayCache list to o_2's collect.
 */
public interface v1_2 extends o_2 {
    @Override
    Object collect(p_2 collector, D3.f_2 continuation);

    List<Object> getReplayCache();
}
