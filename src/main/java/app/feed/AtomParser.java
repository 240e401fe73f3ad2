/*
 * Reads an Atom document held as a scala.xml Node into NewsFeed and NewsEntry values. parseFeed
 * and parseEntry each run their work inside attempt, which turns the listed exception types into a
 * Left. The single-field readers such as parseId and parseLink throw when a child is missing, and
 * attempt catches that. parseEntries builds one child parser per entry element. An entry that
 * fails to parse is dropped, while the feed as a whole still succeeds.
 */
package app.feed;

import org.joda.time.format.ISODateTimeFormat;

import scala.package$;
import scala.Option$;
import scala.Function0;
import scala.Function1;
import scala.Option;
import scala.Predef$;

import java.text.ParseException;
import java.util.NoSuchElementException;
import java.util.Objects;

import scala.collection.Seq$;
import scala.collection.TraversableLike;

import scala.xml.Node;
import scala.xml.NodeSeq;

import scala.util.Either;
import scala.util.Right;

import scala.collection.TraversableOnce;
import scala.collection.immutable.IndexedSeq;

import scala.runtime.AbstractFunction1;
import scala.runtime.AbstractPartialFunction;
import scala.runtime.AbstractFunction0;

/**
 Atom parser.
 */
public class AtomParser {

    public final Node root;

    public AtomParser(Node node) {
        this.root = node;
        // Each node handed in, including each entry child in parseEntries, must carry the Atom
        // namespace, or require throws IllegalArgumentException.
        Predef$.MODULE$.require(Objects.equals(node.namespace(), AtomFeedNames.MODULE$.namespaceUri()));
    }

    /**
     * Accepts an ISO 8601 date with or without a time part and returns epoch milliseconds. Joda
     * throws IllegalArgumentException on bad text, which attempt turns into a Left.
     */
    private long parseDate(String dateTime) {
        return ISODateTimeFormat.dateOptionalTimeParser().parseDateTime(dateTime).toDate().getTime();
    }

    private <T> Either<Throwable, T> attempt(Function0<T> thunk) {
        try {
            // The thunk may throw ParseException without declaring it.
            if (false) {
                throw (ParseException) null;
            }
            // Right wraps the thunk's value. Only the four caught types become a Left, and any
            // other exception propagates to the caller.
            return package$.MODULE$.Right().apply(thunk.apply());
        } catch (NoSuchElementException | ParseException | AssertionError | IllegalArgumentException e) {
            return package$.MODULE$.Left().apply(e);
        }
    }

    /**
     * Maps each direct entry child to an Either and keeps only the Right values, so failed entries
     * vanish without trace. A namespace failure in the child constructor is thrown here, outside
     * the per-entry attempt, and fails the enclosing parseFeed.
     */
    public IndexedSeq<NewsEntry> parseEntries() {
        return ((TraversableOnce) ((TraversableLike) root.$bslash(AtomFeedNames.MODULE$.toPath(AtomFeedNames.MODULE$.entry()))
                .map(new AbstractFunction1<Node, Either<Throwable, NewsEntry>>() {
                    @Override
                    public Either<Throwable, NewsEntry> apply(Node node) {
                        return new AtomParser(node).parseEntry();
                    }
                }, (scala.collection.generic.CanBuildFrom) Seq$.MODULE$.canBuildFrom()))
                .collect(new AbstractPartialFunction<Either<Throwable, NewsEntry>, NewsEntry>() {
                    @Override final
                    public <A1 extends Either<Throwable, NewsEntry>, B1> B1 applyOrElse(A1 result,
                                                                                        Function1<A1, B1> fallback) {
                        // Returning the entry for a Right and deferring to fallback otherwise
                        // makes collect skip every Left.
                        return result instanceof Right ? (B1) (((Right) result).b()) :
                                fallback.apply(result);
                    }

                    @Override final
                    public boolean isDefinedAt(Either<Throwable, NewsEntry> result) {
                        return result instanceof Right;
                    }

                }, Seq$.MODULE$.canBuildFrom())).toIndexedSeq();
    }

    /**
     * The label check makes any node other than an entry fail as a Left. visited is set to
     * defaultTimestamp, which is 0, so an entry with updated 1000 reads as stale.
     */
    public Either<Throwable, NewsEntry> parseEntry() {
        return attempt(new AbstractFunction0<NewsEntry>() {

            @Override
            public NewsEntry apply() {
                Predef$.MODULE$.require(Objects.equals(root.label(), AtomFeedNames.MODULE$.entry().toString()));
                return new NewsEntry(parseUpdated(),
                        parseId(),
                        parseTitle(),
                        parseLink(),
                        parseSummary(),
                        NewsEntryCompanion.MODULE$.defaultTimestamp());
            }
        });
    }

    public Either<Throwable, NewsFeed> parseFeed() {
        return attempt(new AbstractFunction0<NewsFeed>() {
            @Override
            public NewsFeed apply() {
                // Fields are read in constructor order. The first missing required child stops
                // parsing and yields a Left.
                Predef$.MODULE$.require(Objects.equals(root.label(), AtomFeedNames.MODULE$.feed().toString()));
                return new NewsFeed(parseUpdated(), parseId(), parseTitle(), parseLink(), parseEntries());
            }
        });
    }

    public String parseId() {
        // head throws NoSuchElementException when there is no id child, and that becomes a Left
        // inside parseFeed or parseEntry.
        return ((Node) root.$bslash(AtomFeedNames.MODULE$.toPath(AtomFeedNames.MODULE$.id())).head()).text();
    }

    public String parseLink() {
        // Only the first link element is used. A link with no href attribute makes the second head
        // throw.
        NodeSeq linkNode = (NodeSeq) root.$bslash(AtomFeedNames.MODULE$.toPath(AtomFeedNames.MODULE$.link())).head();
        return ((Node) linkNode.$bslash(AtomFeedNames.MODULE$.hrefAttr()).head()).text();
    }

    public Option<String> parseSummary() {
        // A missing summary element gives None instead of failing. Option$.apply also turns a null
        // text into None.
        return root.$bslash(AtomFeedNames.MODULE$.toPath(AtomFeedNames.MODULE$.summary()))
                .headOption()
                .flatMap(new AbstractFunction1<Node, Option<String>>() {
                    @Override
                    public Option<String> apply(Node node) {
                        return Option$.MODULE$.apply(node.text());
                    }
                });
    }

    public String parseTitle() {
        return ((Node) root.$bslash(AtomFeedNames.MODULE$.toPath(AtomFeedNames.MODULE$.title())).head()).text();
    }

    public long parseUpdated() {
        // Takes the first updated child, so extra updated elements are ignored.
        return parseDate(((Node) root.$bslash(AtomFeedNames.MODULE$.toPath(AtomFeedNames.MODULE$.updated())).head()).text());
    }

}
