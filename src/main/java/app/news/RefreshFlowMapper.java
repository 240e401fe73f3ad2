package app.news;

import java.io.Serializable;

import p5.l_2;

import y4.a1_2;
import y4.i2_2;

/**
 * Maps a timestamp key to a pair of its stored time in milliseconds, absent if never set, and the
 * key itself.
 */
public final class RefreshFlowMapper
        extends l_2<y4.e_2.f_2, i2_2<a1_2<Object>, y4.e_2.f_2>>
        implements Serializable {
    private final NewsManager manager;

    public RefreshFlowMapper(NewsManager manager) {
        this.manager = manager;
    }

    @Override
    public final i2_2<a1_2<Object>, y4.e_2.f_2> apply_2(
            y4.e_2.f_2 e) {
        // Reads the store on each call, so results reflect the latest commits.
        return new i2_2<a1_2<Object>, y4.e_2.f_2>(
                manager.getStore().getLastUpdated(e)
                        .r(new DateToMillis(this)), e);
    }
}
