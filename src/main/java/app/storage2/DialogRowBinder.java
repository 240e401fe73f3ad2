/*
 * Binds one (view id, text) pair from the rename dialog to its TextView. The id is looked up in
 * the wrapped layout, and a TextSetter writes the text into whatever that lookup yields through
 * foreach.
 */
package app.storage2;

import android.widget.TextView;

import java.io.Serializable;

import app.ui2.ViewWrapper;

import scala.Tuple2;
import scala.MatchError;

public final class DialogRowBinder extends scala.runtime.AbstractFunction1
        implements Serializable {

    private final ViewWrapper views;

    public DialogRowBinder(RenameDialogFragment dot, ViewWrapper pv) {
        views = pv;
    }

    @Override
    public final Object apply(Object row){
        bindRow((Tuple2<Object, String>) row);
        return scala.runtime.BoxedUnit.UNIT;
    }

    public final void bindRow(Tuple2<Object, String> row){
        if (row == null) {
            // A null pair cannot be split into id and text, so it fails here with MatchError
            // rather than further down.
            throw (new MatchError(row));}

        int resId = row._1$mcI$sp();
        String content = row._2();

        views.findView(resId,
                scala.reflect.ManifestFactory$.MODULE$.classType(TextView.class)).
                foreach(new TextSetter(this, content));
    }
}
