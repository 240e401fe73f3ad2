package jp.co.ixnerex.toaster.video.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.logging.TaggedLogger;

import app.resources.ResourceIds;

import d5.o2_2;

import java.io.Serializable;

import views.ViewOps;

import y4.a1_2;

/**
 * Finds the thumbnail panel inside the host's parent view; every lookup yields an empty option
 * when a view is missing.
 */
public class ControlBarView {
    private final MediaControllerPanel host;

    public ControlBarView(MediaControllerPanel mediaControllerPanel) {
        this.host = mediaControllerPanel;
    }

    public MediaControllerPanel getHost() {
        return this.host;
    }

    public a1_2<ViewGroup> getControlGroups() {
        return ViewOps.MODULE$.wrap(getHost().parent).findView(ResourceIds.thumbnail_panel, o5.k_2.MODULE$.p(ViewGroup.class));
    }

    public a1_2<ImageView> getImageViews() {
        final class ImageFinder extends p5.l_2<ViewGroup, a1_2<ImageView>> implements Serializable {
            @Override
            public final a1_2<ImageView> apply_2(ViewGroup viewGroup) {
                return ViewOps.MODULE$.wrap(viewGroup).findView(ResourceIds.thumbnail_image, o5.k_2.MODULE$.p(ImageView.class));
            }
        }
        // Empty when either the panel or its image view is absent.
        return getControlGroups().m(new ImageFinder());
    }

    public final void setViewVisible(View view, boolean visible) {
        view.setVisibility(ViewOps.MODULE$.visibility(visible));
    }

    public void setTitle(String title) {
        // Does nothing while the panel has not been inflated.
        getControlGroups().foreach(new TitleUpdater(this, title));
    }

    public void setBarVisible(final boolean visible) {
        final ControlBarView bar = this;
        TaggedLogger taggedLogger = TaggedLogger.forNamedObject("HappyThumbnail", getHost());
        taggedLogger.info(new o2_2().Q3("showBar: ").Q3(p5.x_2.a(visible)).toString());
        a1_2 viewGroups = bar.getControlGroups();
        p5.l_2<View, p5.w_2> visibilitySetter;
        // Only showing may inflate the stub; hiding an uninflated panel is a no-op.
        if (visible) {
            // Falls back to inflating the stub when the panel is not present yet.
            viewGroups = viewGroups.s(new StubInflateTask(this));
            final class ShowSetter extends p5.l_2 implements Serializable {
                public final void setVisibility(View view) {
                    bar.setViewVisible(view, visible);
                }

                @Override
                public final Object apply_2(Object view) {
                    setVisibility((View) view);
                    return p5.w_2.b;
                }
            }
            visibilitySetter = new ShowSetter();
        } else {
            final class HideSetter extends p5.l_2 implements Serializable {
                public final void setVisibility(View view) {
                    bar.setViewVisible(view, visible);
                }

                @Override
                public final Object apply_2(Object view) {
                    setVisibility((View) view);
                    return p5.w_2.b;
                }
            }
            visibilitySetter = new HideSetter();
        }
        // Visibility is applied to the panel group, not to each child.
        viewGroups.foreach(visibilitySetter);
    }
}
