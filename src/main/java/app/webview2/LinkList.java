package app.webview2;

import android.view.Menu;
import android.view.MenuItem;

import java.io.Serializable;

import y4.a1_2;
import y4.g1_2;
import y4.i2_2;
import y4.j2_2;
import y4.k1_2;
import y4.x0_2;

import z4.h3_2;
import z4.j3_2;

/**
 * Holds the fixed menu links as triples of (boxed item id, title, URL), kept in resource order.
 */
public class LinkList {
    public LinkList(j3_2<j2_2<Object, String, String>> pairs) {
        this.pairs = pairs;
    }

    /**
     * Despite the name, this returns the URL (third field) of the first link, or empty if there
     * are no links.
     */
    public a1_2<String> getTitles() {
        return this.pairs.headOption().r(new SelectThird());
    }

    public class SelectThird extends p5.l_2<j2_2<Object, String, String>, String> implements Serializable {
        public SelectThird() {
        }

        @Override
        public final String apply_2(j2_2<Object, String, String> triple) {
            return triple.v();
        }
    }

    /**
     * Map from item id to URL. It is rebuilt on every call.
     */
    public c5.d0_2<Object, String> getPairs() {
        return (c5.d0_2) g1_2.MODULE$.q().a(this.pairs.map(new ToIdPair(), h3_2.MODULE$.g()));
    }

    public class ToIdPair extends p5.l_2<j2_2<Object, String, String>, i2_2<Object, String>> implements Serializable {
        public ToIdPair() {
        }

        @Override
        public final i2_2<Object, String> apply_2(j2_2<Object, String, String> triple) {
            return k1_2.MODULE$.a(g1_2.MODULE$.o(triple.c()), triple.v());
        }
    }

    /**
     * Adds one menu entry per link, in list order, using the link's id and title. Null triples are
     * skipped.
     */
    public void fillMenu(Menu menu) {
        this.pairs.withFilter(new NonNullFilter()).foreach(new MenuAdder(menu));
    }

    public final class NonNullFilter extends p5.l_2 implements Serializable {
        @Override
        public final Object apply_2(Object o) {
            return p5.x_2.a(isPresent((j2_2) o));
        }

        public final boolean isPresent(j2_2<Object, String, String> triple) {
            return triple != null;
        }
    }

    public final class MenuAdder extends p5.l_2<j2_2<Object, String, String>, MenuItem> implements Serializable {
        private final Menu menu;

        @Override
        public final MenuItem apply_2(j2_2<Object, String, String> triple) {
            if (triple == null) {
                throw new x0_2(triple);
            }
            int id = p5.x_2.y(triple.c());
            String title = triple.e();
            return menu.add(0, id, 0, title);
        }

        public MenuAdder(Menu menu) {
            this.menu = menu;
        }
    }

    private final j3_2<j2_2<Object, String, String>> pairs;
}
