/*
 * Builds the link list from resources through a Scala-style singleton: the static initializer runs
 * the private constructor, which stores the instance in MODULE$. buildLinks zips a fixed list of
 * ten link ids with the link_titles array and then with the link_urls array. PairMapper then
 * flattens each nested pair into an (id, title, URL) triple for LinkList.
 */
package app.webview2;

import android.content.res.Resources;

import java.io.Serializable;

import app.R;

import scala.Predef$;
import scala.Tuple2;
import scala.Tuple3;
import scala.LowPriorityImplicits;
import scala.MatchError;

import scala.collection.Seq$;
import scala.collection.IterableLike;
import scala.collection.Seq;
import scala.collection.TraversableLike;

public final class LinkListFactory {
    private LinkListFactory() {
        // The static block discards the new instance, so this assignment is what makes it
        // reachable through MODULE$.
        MODULE$ = this;
    }

    public static LinkListFactory MODULE$ = null;

    static {
        new LinkListFactory();
    }

    // Pairs each link item id with its title and its URL from the string arrays.
    public LinkList buildLinks(Resources res) {
        Seq$ seqs;
        LowPriorityImplicits predef;
        // zip stops at the shorter side. With ten ids, eight titles and six URLs, the list holds
        // six triples, link_1 to link_6, and any titles or URLs past the tenth are ignored.
        return new LinkList((Seq) ((TraversableLike) ((IterableLike) ((IterableLike) (seqs = Seq$.MODULE$)
                .apply((predef = Predef$.MODULE$)
                .wrapIntArray(new int[]{R.id.link_1, R.id.link_2, R.id.link_3, R.id.link_4, R.id.link_5, R.id.link_6,
                R.id.link_7, R.id.link_8, R.id.link_9, R.id.link_10}))).zip(predef.wrapRefArray(res.getStringArray(R.array.link_titles)), seqs.canBuildFrom()))
                .zip(predef.wrapRefArray(res.getStringArray(R.array.link_urls)), seqs.canBuildFrom())).map(new PairMapper(), seqs.canBuildFrom()));
    }

    /**
     * Flattens the nested pair ((id, title), url) into a triple (id, title, url). It throws MatchError
     * if the shape is unexpected.
     */
    public static final class PairMapper extends scala.runtime.AbstractFunction1<Tuple2<Tuple2<Object, String>, String>, Tuple3<Object, String, String>>
            implements Serializable {
        @Override
        public final Tuple3<Object, String, String> apply(Tuple2<Tuple2<Object, String>, String> indexMap) {
            if (indexMap != null) {
                Tuple2<Object, String> idAndTitle = indexMap._1();
                String url = indexMap._2();
                if (idAndTitle != null) {
                    // _1$mcI$sp reads the first element as a primitive int, which is boxed again
                    // for the triple's Object slot.
                    int id = idAndTitle._1$mcI$sp();
                    String title = idAndTitle._2();
                    return new Tuple3<>(scala.runtime.BoxesRunTime.boxToInteger(id), title, url);
                }
            }
            throw new MatchError(indexMap);
        }
    }
}
