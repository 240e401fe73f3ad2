/*
 * Frame layout that wraps the media controller's content and, while measuring, shrinks an AT_MOST
 * size so the controller fits inside the anchor view minus the space taken by the action bar,
 * status bar or window insets. onMeasure finds the anchor through the controller's
 * SystemUiCooperator, which only the two FullScreenMediaController types provide. computeOffset
 * then picks an offset from the anchor's and this layout's system UI flags, and clampMeasureSpec
 * narrows both specs before the normal FrameLayout measure. With no anchor, or a height spec that
 * is not AT_MOST, the specs pass through unchanged.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.MediaController;

import fullscreen.SystemUiCooperator;

/**
 * コントローラーの表示サイズを、アンカーViewのサイズとシステムUI状態から制限する。
 */
class ControllerOverlayLayout extends FrameLayout {
    /**
     * Read on every measure to locate the anchor view.
     */
    private final MediaController controller;

    ControllerOverlayLayout(Context context, MediaController controller) {
        super(context);
        this.controller = controller;
    }

    /**
     * Lowers the size of an EXACTLY or AT_MOST spec to maxSize and keeps its mode; UNSPECIFIED
     * specs and specs already within the limit come back unchanged. A negative limit becomes 0,
     * e.g. anchor width 300 with an offset of 400 gives size 0.
     */
    private int clampMeasureSpec(int spec, int maxSize) {
        int mode = MeasureSpec.getMode(spec);
        int specSize = MeasureSpec.getSize(spec);
        if (mode != MeasureSpec.UNSPECIFIED && specSize > maxSize) {
            spec = MeasureSpec.makeMeasureSpec(Math.max(0, maxSize), mode);
        }
        return spec;
    }

    /**
     * {@link MediaController}のレイアウト補助クラスを生成する。
     */
    static FrameLayout wrap(Context context, View child,
            MediaController controller) {
        // The wrapper is transparent (color 0) and asks to match its parent in both directions, so
        // its size limit comes only from the clamping in onMeasure.
        FrameLayout layout = new ControllerOverlayLayout(context, controller);
        layout.addView(child);
        layout.setBackgroundColor(0);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(lp);
        return layout;
    }

    private View findAnchorView() {
        SystemUiCooperator systemUiCooperator;
        // Any controller other than the two FullScreenMediaController classes gives a null anchor,
        // and onMeasure then skips clamping.
        if (controller instanceof FullScreenMediaController) {
            // システムUI制御が中で行われているもの
            FullScreenMediaController fsmc = (FullScreenMediaController) controller;
            systemUiCooperator = fsmc.getSystemUiCooperator();
        } else if (controller instanceof jp.co.ixnerex.drm.android.video.FullScreenMediaController) {
            // システムUI制御が中で行われているもの
            jp.co.ixnerex.drm.android.video.FullScreenMediaController fsmc = (jp.co.ixnerex.drm.android.video.FullScreenMediaController) controller;
            systemUiCooperator = fsmc.getSystemUiCooperator();
        } else {
            systemUiCooperator = null;
        }
        return systemUiCooperator != null ? systemUiCooperator.getView() : null;
    }

    /**
     * Three cases: if the anchor is not laid out fullscreen, only the action bar height is
     * reserved vertically. If this layout hides the navigation, the top offset is used. Otherwise
     * the window insets are summed, horizontal sides into x and vertical sides into y.
     */
    private Point computeOffset(View anchorView) {
        Point offset;
        // アンカーViewがフルスクリーンレイアウトでない場合
        if (((anchorView.getSystemUiVisibility() & SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0)) {
            // ActionBar
            offset = new Point(0, getActionBarHeight());
        } else if ((getSystemUiVisibility() & SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) != 0) {
            // ナビゲーションを隠すレイアウトの場合
            offset = new Point(0, getTopOffset());
        } else {
            // インセットから求める
            Rect windowInsetRect = computeInsetRect(anchorView);
            // E.g. stable insets left 0, top 24, right 0, bottom 48 with a 56 px action bar give
            // the rect (0, 80, 0, 48), so the offset is (0, 128).
            offset = new Point(windowInsetRect.left + windowInsetRect.right,
                    windowInsetRect.top + windowInsetRect.bottom);
        }
        return offset;
    }

    /**
     * Root window insets are read only from API 23 (M) on. On older releases, or when no insets
     * are available, the fallback is a rect holding just the top offset, e.g. (0, 80, 0, 0) for a
     * 56 px action bar and a 24 px status bar.
     */
    private Rect computeInsetRect(View anchorView) {
        Rect offsetRect;
        // inset 計測対応に制限
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            Rect inset = getRootInsetRect(anchorView);
            offsetRect = inset != null ? inset : null;
        } else {
            offsetRect = null;
        }
        return offsetRect != null ? offsetRect : new Rect(0, getTopOffset(),
                0, 0);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private Rect getRootInsetRect(View anchorView) {
        // Uses stable insets, which do not change when system bars are hidden for the moment, and
        // adds the action bar height to the top. Returns null when there is no anchor or no insets
        // yet.
        if (anchorView != null) {
            WindowInsets insets = anchorView.getRootWindowInsets();
            if (insets != null) {
                // 固定のステータスバーサイズとして補正
                return new Rect(insets.getStableInsetLeft(),
                        insets.getStableInsetTop() + getActionBarHeight(),
                        insets.getStableInsetRight(),
                        insets.getStableInsetBottom());
            }
        }
        return null;
    }

    /**
     * Resolves the theme's actionBarSize attribute to pixels, dropping any fraction; it is 0 when
     * the theme does not define it. The TypedArray must be recycled once read.
     */
    int getActionBarHeight() {
        int[] attrs = { android.R.attr.actionBarSize };
        Context cx = getContext();
        Resources.Theme theme = cx.getTheme();
        TypedArray arr = theme.obtainStyledAttributes(attrs);
        int h = (int) arr.getDimension(0, 0);
        arr.recycle();
        return h;
    }

    int getTopOffset() {
        int actionBarHeight = getActionBarHeight();
        int statusBarHeight = getStatusBarHeight();
        int offset;
        // With a 56 px action bar and a 24 px status bar this gives 80; with no status bar height
        // it gives 56 * 3 / 2 = 84, since integer division rounds down.
        if (statusBarHeight > 0) {
            offset = actionBarHeight + statusBarHeight;
        } else {
            // ステータスバーの高さが取れない場合は ActionBar の1.5倍とする
            offset = (actionBarHeight * 3) / 2;
        }
        return offset;
    }

    int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
        // when it is missing, so the height stays 0, which getTopOffset treats as unknown.
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        View anchorView = findAnchorView();
        // Clamping happens only when the parent limits the height with AT_MOST and an anchor
        // exists; under that condition the width spec is clamped too, whatever its own mode.
        if (heightMode == MeasureSpec.AT_MOST && anchorView != null) {
            Point offset = computeOffset(anchorView);
            // アンカービューのサイズに収まるように最大サイズを調整する。
            int width = anchorView.getWidth();
            // E.g. a 1080x1920 anchor with offset (0, 80) caps the width at 1080 and the height at
            // 1840.
            widthMeasureSpec = clampMeasureSpec(widthMeasureSpec, width
                    - offset.x);

            int height;
            height = anchorView.getHeight();
            heightMeasureSpec = clampMeasureSpec(heightMeasureSpec,
                    height - offset.y);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
