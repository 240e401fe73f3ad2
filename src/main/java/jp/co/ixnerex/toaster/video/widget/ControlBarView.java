/*
 * Shows, hides and fills a thumbnail preview panel that lives under the host panel's parent view.
 * The panel is looked up again by resource id on every call instead of being held, so each method
 * works on an Option that is empty while the panel is absent. Showing through setBarVisible can
 * inflate the panel from its stub, after which later lookups find it; setTitle and getImageViews
 * never inflate and do nothing until then.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.logging.TaggedLogger;

import app.resources.ResourceIds;


import java.io.Serializable;

import viewfinder.ViewFinders;
import widget.ViewVisibility;

import scala.Option;

public class ControlBarView {
    private final MediaControllerPanel host;

    public ControlBarView(MediaControllerPanel mediaControllerPanel) {
        this.host = mediaControllerPanel;
    }

    public MediaControllerPanel getHost() {
        return this.host;
    }

    public Option<ViewGroup> getControlGroups() {
        return ViewFinders.MODULE$.of(getHost().parent).find(ResourceIds.thumbnail_panel, scala.reflect.ManifestFactory$.MODULE$.classType(ViewGroup.class));
    }

    /**
     * Two chained lookups: thumbnail_image is searched only inside the panel, so the result is
     * empty when either the panel or the image is missing.
     */
    public Option<ImageView> getImageViews() {
        final class ImageFinder extends scala.runtime.AbstractFunction1<ViewGroup, Option<ImageView>> implements Serializable {
            @Override
            public final Option<ImageView> apply(ViewGroup viewGroup) {
                return ViewFinders.MODULE$.of(viewGroup).find(ResourceIds.thumbnail_image, scala.reflect.ManifestFactory$.MODULE$.classType(ImageView.class));
            }
        }
        return getControlGroups().flatMap(new ImageFinder());
    }

    public final void setViewVisible(View view, boolean visible) {
        view.setVisibility(ViewVisibility.MODULE$.of(visible));
    }

    /**
     * TitleUpdater writes the text into the panel's thumbnail_time TextView; before the panel
     * exists the call does nothing.
     */
    public void setTitle(String title) {
        getControlGroups().foreach(new TitleUpdater(this, title));
    }

    public void setBarVisible(final boolean visible) {
        final ControlBarView bar = this;
        TaggedLogger taggedLogger = TaggedLogger.forNamedObject("HappyThumbnail", getHost());
        taggedLogger.info(new scala.collection.mutable.StringBuilder().append("showBar: ").append(scala.runtime.BoxesRunTime.boxToBoolean(visible)).toString());
        Option viewGroups = bar.getControlGroups();
        scala.runtime.AbstractFunction1<View, scala.runtime.BoxedUnit> visibilitySetter;
        // Only showing may inflate the stub; hiding uses the plain lookup, so hiding a panel that
        // was never shown creates no views and does nothing.
        if (visible) {
            // Falls back to inflating the stub when the panel is not present yet.
            viewGroups = viewGroups.orElse(new StubInflateTask(this));
            final class ShowSetter extends scala.runtime.AbstractFunction1 implements Serializable {
                public final void setVisibility(View view) {
                    bar.setViewVisible(view, visible);
                }

                @Override
                public final Object apply(Object view) {
                    setVisibility((View) view);
                    return scala.runtime.BoxedUnit.UNIT;
                }
            }
            visibilitySetter = new ShowSetter();
        } else {
            final class HideSetter extends scala.runtime.AbstractFunction1 implements Serializable {
                public final void setVisibility(View view) {
                    bar.setViewVisible(view, visible);
                }

                @Override
                public final Object apply(Object view) {
                    setVisibility((View) view);
                    return scala.runtime.BoxedUnit.UNIT;
                }
            }
            visibilitySetter = new HideSetter();
        }
        // The setter gets either the found panel or the view returned by inflating the stub.
        viewGroups.foreach(visibilitySetter);
    }
}
