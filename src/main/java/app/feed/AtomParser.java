package app.feed;

import com.google.util.DateParser$;

import core.EitherOps;
import core.FeedOps;
import core.Function0;
import core.Function1;
import core.Option;
import core.PredefOps;

import java.text.ParseException;
import java.util.NoSuchElementException;
import java.util.Objects;

import lists.BuildFromOps;
import lists.ObservableSeq;

import markup.XmlNode;
import markup.XmlNodes;

import results.Either;
import results.RightEither;

import sequences.Elements;
import sequences.EntryList;

import support.Function;
import support.PartialFunctionBase;
import support.ThunkString;

/**
 Atom parser.
 */
public class AtomParser {

    public final XmlNode root;

    public AtomParser(XmlNode node) {
        this.root = node;
        PredefOps.MODULE$.require(Objects.equals(node.namespaceUri(), AtomFeedNames.MODULE$.namespaceUri()));
    }

    private long parseDate(String dateTime) {
        return DateParser$.MODULE$.parseDateOrDateTime(dateTime).toDate().getTime();
    }

    private <T> Either<Throwable, T> attempt(Function0<T> thunk) {
        try {
            // The thunk may throw ParseException without declaring it.
            if (false) {
                throw (ParseException) null;
            }
            return EitherOps.MODULE$.right().wrap(thunk.apply());
        } catch (NoSuchElementException | ParseException | AssertionError | IllegalArgumentException e) {
            return EitherOps.MODULE$.left().wrap(e);
        }
    }

    public EntryList<NewsEntry> parseEntries() {
        return ((Elements) ((ObservableSeq) root.select(AtomFeedNames.MODULE$.toPath(AtomFeedNames.MODULE$.entry()))
                .map(new Function<XmlNode, Either<Throwable, NewsEntry>>() {
                    @Override
                    public Either<Throwable, NewsEntry> apply(XmlNode node) {
                        return new AtomParser(node).parseEntry();
                    }
                }, BuildFromOps.MODULE$.builder()))
                .collect(new PartialFunctionBase<Either<Throwable, NewsEntry>, NewsEntry>() {
                    @Override final
                    public <A1 extends Either<Throwable, NewsEntry>, B1> B1 applyOrElse(A1 result,
                                                                                        Function1<A1, B1> fallback) {
                        return result instanceof RightEither ? (B1) (((RightEither) result).value()) :
                                fallback.apply(result);
                    }

                    @Override final
                    public boolean isDefinedAt(Either<Throwable, NewsEntry> result) {
                        return result instanceof RightEither;
                    }

                }, BuildFromOps.MODULE$.builder())).toIndexedSeq();
    }

    public Either<Throwable, NewsEntry> parseEntry() {
        return attempt(new ThunkString<NewsEntry>() {

            @Override
            public NewsEntry apply() {
                PredefOps.MODULE$.check(Objects.equals(root.localName(), AtomFeedNames.MODULE$.entry().toString()));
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
        return attempt(new ThunkString<NewsFeed>() {
            @Override
            public NewsFeed apply() {
                PredefOps.MODULE$.check(Objects.equals(root.localName(), AtomFeedNames.MODULE$.feed().toString()));
                return new NewsFeed(parseUpdated(), parseId(), parseTitle(), parseLink(), parseEntries());
            }
        });
    }

    public String parseId() {
        return ((XmlNode) root.select(AtomFeedNames.MODULE$.toPath(AtomFeedNames.MODULE$.id())).head()).text();
    }

    public String parseLink() {
        XmlNodes linkNode = (XmlNodes) root.select(AtomFeedNames.MODULE$.toPath(AtomFeedNames.MODULE$.link())).head();
        return ((XmlNode) linkNode.select(AtomFeedNames.MODULE$.hrefAttr()).head()).text();
    }

    public Option<String> parseSummary() {
        return root.select(AtomFeedNames.MODULE$.toPath(AtomFeedNames.MODULE$.summary()))
                .headOption()
                .flatMap(new Function<XmlNode, Option<String>>() {
                    @Override
                    public Option<String> apply(XmlNode node) {
                        return FeedOps.MODULE$.option(node.text());
                    }
                });
    }

    public String parseTitle() {
        return ((XmlNode) root.select(AtomFeedNames.MODULE$.toPath(AtomFeedNames.MODULE$.title())).head()).text();
    }

    public long parseUpdated() {
        return parseDate(((XmlNode) root.select(AtomFeedNames.MODULE$.toPath(AtomFeedNames.MODULE$.updated())).head()).text());
    }

}
