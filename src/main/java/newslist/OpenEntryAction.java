/*
 * Final step of a row click: takes the adapter and SectionItem pair from NewsEntryMapper and sends
 * an OPEN_NEWS_ENTRY command carrying the item, through a MessageSender built on the
 * HandlerProvider.
 */
package newslist;

import java.io.Serializable;

import app.launch2.Command;
import app.launch2.HandlerProvider;
import app.launch2.MessageSender;

import scala.MatchError;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class OpenEntryAction extends AbstractFunction1 implements Serializable {

    private final HandlerProvider navigator;

    public OpenEntryAction(ItemClickListener $encl_outer, HandlerProvider handlerProvider) {
        super();
        navigator = handlerProvider;
    }

    @Override
    public final Object apply(Object o) {
        // Boxes the send result for Function1 callers.
        return BoxesRunTime.boxToBoolean(sendOpenEntry((Tuple2) o));
    }

    public final boolean sendOpenEntry(Tuple2<NewsAdapter, SectionItem> entry) {
        // A null pair fails in the same way as an unmatched Scala pattern.
        if (entry == null)
            throw new MatchError(entry);

        SectionItem item = entry._2();
        // Only the SectionItem is sent; the adapter half of the pair is dropped. A new
        // MessageSender is built on each call.
        return new MessageSender(navigator).send(Command.OPEN_NEWS_ENTRY, item);
    }
}
