package app.storage2;

import android.widget.TextView;

import java.io.Serializable;

import adapters.ViewSource;

import binding.BoundViews;

import finders.ViewFinder;

import y4.i2_2;
import y4.x0_2;

/**
 * Sets the text of the view whose id is the first element of the row pair.
 */
public final class DialogRowBinder extends p5.l_2
        implements Serializable {

    private final BoundViews views;

    public DialogRowBinder(RenameDialogFragment dot, BoundViews pv) {
        views = pv;
    }

    @Override
    public final Object apply_2(Object row){
        bindRow((i2_2<Object, String>) row);
        return p5.w_2.b;
    }

    /**
     * A view that is missing or not a TextView is skipped without error.
     */
    public final void bindRow(i2_2<Object, String> row){
        if (row == null) {
            throw (new x0_2(row));}

        int resId = row.b();
        String content = row.e();

        views.find(ViewFinder.IdFinder.MODULE$
                        .forId(resId, ViewSource.MODULE$.source()),
                o5.k_2.MODULE$.p(TextView.class)).
                foreach(new TextSetter(this, content));
    }
}
