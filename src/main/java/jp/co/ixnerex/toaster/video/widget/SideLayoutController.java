/*
 * Places or hides the side views of a MediaControllerPanel according to the stored selection.
 * attachSideViews finds the side views already in the panel, or inflates them from a ViewStub,
 * then makes them visible and moves them under the left or right side container. When the
 * selection is the system one, or nothing can be found, the side views are hidden and None is
 * returned. ViewBinder also calls hideSideViews when binding the buttons fails.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;

import prefs.SelectionState;
import prefs.SelectionStateFactory;
import resources.Ids;
import viewfinder.ViewFinders;
import widget.ViewVisibility;
import scala.Option;
import scala.Option$;
import scala.MatchError;
import scala.None$;
import scala.Some;

/**
 * サイドレイアウトを制御するためのコントローラーです。
 */
public class SideLayoutController {
    /**
     * コンストラクタです。
     * @param layout 制御対象のレイアウト
     */
    public SideLayoutController(MediaControllerPanel layout) {
        this.layout = layout;
    }

    /**
     * Public because ViewStubSupplier reaches the panel's parent through it.
     */
    public final MediaControllerPanel layout;

    /**
     * サイドレイアウトをすべて非表示にします。
     */
    public None$ hideSideViews() {
        final class HideView extends scala.runtime.AbstractFunction1 implements Serializable {
            @Override
            public final Object apply(Object view) {
                hideView((View) view);
                return scala.runtime.BoxedUnit.UNIT;
            }

            public final void hideView(View view) {
                view.setVisibility(ViewVisibility.MODULE$.of(false));
            }
        }
        // getSideViews yields at most one view, so at most one view is hidden; the method always
        // returns None, so callers can use that directly as an empty result.
        getSideViews().foreach(new HideView());
        return None$.MODULE$;
    }

    /**
     * サイドレイアウトに配置済みのView群を取得します。
     */
    public Option<View> getSideViews() {
        // Option.apply turns a null lookup into None.
        return Option$.MODULE$
                .apply(layout.findPanelView(Ids.sideViews));
    }

    /**
     * Viewが添付されていない場合は作成し、適切な場所に追加し セレクションに従い表示、非表示も行います。
     * @return サイドレイアウト
     */
    public Option<View> attachSideViews() {
        SelectionState selection = SelectionStateFactory.MODULE$.create(layout.context);
        final Option result;
        if (selection.isSystem()) {
            result = hideSideViews();
        } else {
            // orElse calls ViewStubSupplier only when the panel has no side views yet, so the stub
            // is inflated only in that case.
            Option instance = getSideViews().orElse(new ViewStubSupplier(this));
            if (None$.MODULE$.equals(instance)) {
                result = hideSideViews();
            } else if (instance instanceof Some) {
                Some opt = (Some) instance;
                View sideViews = (View) opt.x();
                sideViews.setVisibility(ViewVisibility.MODULE$.of(true));
                // A left selection targets Ids.sideLeft; any other selection targets
                // Ids.sideRight.
                int parentId = selection.isLeft() ? Ids.sideLeft : Ids.sideRight;
                // get() throws NoSuchElementException when the target container is not found under
                // the panel's parent.
                ViewGroup newParent = (ViewGroup) ViewFinders.MODULE$.of(layout.parent)
                        .find(parentId, scala.reflect.ManifestFactory$.MODULE$.classType(ViewGroup.class))
                        .get();
                ViewGroup currentParent = (ViewGroup) sideViews.getParent();
                // The view is moved only when its parent differs from the target, so repeated
                // calls with the same selection leave the hierarchy as it is.
                if (newParent != null ? !newParent.equals(currentParent)
                        : currentParent != null) {
                    currentParent.removeView(sideViews);
                    newParent.addView(sideViews);
                }
                result = opt;
            } else {
                // Option is either None or Some, so this branch is not reached.
                throw new MatchError(instance);
            }
        }
        return result;
    }
}
