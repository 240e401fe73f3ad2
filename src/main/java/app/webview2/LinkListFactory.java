package app.webview2;

import android.content.res.Resources;

import java.io.Serializable;

import app.R;

import y4.g1_2;
import y4.i2_2;
import y4.j2_2;
import y4.w0_2;
import y4.x0_2;

import z4.h3_2;
import z4.i1_2;
import z4.j3_2;
import z4.j5_2;

public final class LinkListFactory {
    private LinkListFactory() {
        MODULE$ = this;
    }

    public static LinkListFactory MODULE$ = null;

    static {
        new LinkListFactory();
    }

    // Pairs each link item id with its title and its URL from the string arrays.
    public LinkList buildLinks(Resources res) {
        h3_2 seqs;
        w0_2 predef;
        return new LinkList((j3_2) ((j5_2) ((i1_2) ((i1_2) (seqs = h3_2.MODULE$)
                .a((predef = g1_2.MODULE$)
                .h(new int[]{R.id.link_1, R.id.link_2, R.id.link_3, R.id.link_4, R.id.link_5, R.id.link_6,
                R.id.link_7, R.id.link_8, R.id.link_9, R.id.link_10}))).zip(predef.j(res.getStringArray(R.array.link_titles)), seqs.g()))
                .zip(predef.j(res.getStringArray(R.array.link_urls)), seqs.g())).map(new PairMapper(), seqs.g()));
    }

    /**
     * Flattens the nested pair ((id, title), url) into a triple (id, title, url). It throws x0_2
     * if the shape is unexpected.
     */
    public static final class PairMapper extends p5.l_2<i2_2<i2_2<Object, String>, String>, j2_2<Object, String, String>>
            implements Serializable {
        @Override
        public final j2_2<Object, String, String> apply_2(i2_2<i2_2<Object, String>, String> indexMap) {
            if (indexMap != null) {
                i2_2<Object, String> idAndTitle = indexMap.c();
                String url = indexMap.e();
                if (idAndTitle != null) {
                    int id = idAndTitle.b();
                    String title = idAndTitle.e();
                    return new j2_2<>(p5.x_2.f(id), title, url);
                }
            }
            throw new x0_2(indexMap);
        }
    }
}
