/*
 * Singleton factory for SspHolder values, built either with a given url or with the plain id and
 * no url.
 */
package app.media;

import java.io.Serializable;

import scala.Option;
import scala.None$;
import scala.Some;

public final class SspHolderFactory implements Serializable
{
    public static SspHolderFactory MODULE$;

    static {
        new SspHolderFactory();
    }

    private SspHolderFactory() {
        app.media.SspHolderFactory.MODULE$ = this;
    }

    public SspHolder holderOf(final String id, final String advert) {
        // The advert is always wrapped in Some, so a null advert gives Some(null), not None.
        return new SspHolder(id, new Some<>(advert));
    }

    public SspHolder emptyHolder() {
        return new SspHolder(PlaybackConfig.MODULE$.getPlainValue(), (Option) None$.MODULE$);
    }
}
