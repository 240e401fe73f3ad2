/*
 * Holds a title and, when applied to the thumbnail panel, finds the panel's thumbnail_time
 * TextView and sets the title on it through TitleSetter; if no such TextView is found the panel is
 * left unchanged.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.view.ViewGroup;
import android.widget.TextView;

import app.resources.ResourceIds;

import java.io.Serializable;

import viewfinder.ViewFinders;

public final class TitleUpdater extends scala.runtime.AbstractFunction1 implements Serializable {
    public final String title;

    public final void applyTitle(ViewGroup viewGroup) {
        ViewFinders.MODULE$.of(viewGroup).find(ResourceIds.thumbnail_time, scala.reflect.ManifestFactory$.MODULE$.classType(TextView.class)).foreach(new TitleSetter(this));
    }

    public TitleUpdater(ControlBarView controlBarView, String str) {
        super();
        this.title = str;
    }

    @Override
    public final Object apply(Object obj) {
        applyTitle((ViewGroup) obj);
        return scala.runtime.BoxedUnit.UNIT;
    }
}
