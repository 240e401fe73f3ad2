/*
 * Holds link triples laid out as (id, title, URL) and offers three views of them: the first
 * triple's URL, an id-to-URL map, and options-menu items. BrowserFragment2 uses the map to resolve
 * a selected item and fillMenu to add the links to its menu.
 */
package app.webview2;

import android.view.Menu;
import android.view.MenuItem;

import java.io.Serializable;

import scala.Option;
import scala.Predef$;
import scala.Tuple2;
import scala.Tuple3;
import scala.Predef;
import scala.MatchError;

import scala.collection.Seq$;
import scala.collection.Seq;

public class LinkList {
    public LinkList(Seq<Tuple3<Object, String, String>> pairs) {
        this.pairs = pairs;
    }

    public Option<String> getTitles() {
        // headOption gives None for an empty list; otherwise the result is the third element of
        // the first triple, which is a URL rather than a title.
        return this.pairs.headOption().map(new SelectThird());
    }

    public class SelectThird extends scala.runtime.AbstractFunction1<Tuple3<Object, String, String>, String> implements Serializable {
        public SelectThird() {
        }

        @Override
        public final String apply(Tuple3<Object, String, String> triple) {
            return triple._3();
        }
    }

    public scala.collection.immutable.Map<Object, String> getPairs() {
        // Maps each triple's id to its third element. With duplicate ids the later triple wins,
        // because a Scala Map keeps the last binding for a key. The map is built anew on every
        // call.
        return (scala.collection.immutable.Map) Predef$.MODULE$.Map().apply((scala.collection.Seq) this.pairs.map(new ToIdPair(), (scala.collection.generic.CanBuildFrom) Seq$.MODULE$.canBuildFrom()));
    }

    public class ToIdPair extends scala.runtime.AbstractFunction1<Tuple3<Object, String, String>, Tuple2<Object, String>> implements Serializable {
        public ToIdPair() {
        }

        @Override
        public final Tuple2<Object, String> apply(Tuple3<Object, String, String> triple) {
            return Predef.ArrowAssoc$.MODULE$.$minus$greater$extension(Predef$.MODULE$.ArrowAssoc(triple._1()), triple._3());
        }
    }

    public void fillMenu(Menu menu) {
        // Skips null triples, then adds each remaining one to the menu in group 0 at order 0,
        // using its first element as the item id and its second as the title.
        this.pairs.withFilter(new NonNullFilter()).foreach(new MenuAdder(menu));
    }

    public final class NonNullFilter extends scala.runtime.AbstractFunction1 implements Serializable {
        @Override
        public final Object apply(Object o) {
            return scala.runtime.BoxesRunTime.boxToBoolean(isPresent((Tuple3) o));
        }

        public final boolean isPresent(Tuple3<Object, String, String> triple) {
            return triple != null;
        }
    }

    public final class MenuAdder extends scala.runtime.AbstractFunction1<Tuple3<Object, String, String>, MenuItem> implements Serializable {
        private final Menu menu;

        @Override
        public final MenuItem apply(Tuple3<Object, String, String> triple) {
            if (triple == null) {
                throw new MatchError(triple);
            }
            // The id is stored boxed in the tuple and is unboxed here to the int that Menu.add
            // requires.
            int id = scala.runtime.BoxesRunTime.unboxToInt(triple._1());
            String title = triple._2();
            return menu.add(0, id, 0, title);
        }

        public MenuAdder(Menu menu) {
            this.menu = menu;
        }
    }

    private final Seq<Tuple3<Object, String, String>> pairs;
}
