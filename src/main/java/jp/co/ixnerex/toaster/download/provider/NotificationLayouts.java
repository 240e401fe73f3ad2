/*
 * Holds one ProgressLayout that pairs the download progress notification layout with a
 * ProgressViewIds whose getters return the ids of that layout's views. Callers fetch it with get()
 * and then read the layout id and the view ids from it. No field changes after construction, so
 * every caller gets the same instance.
 */
package jp.co.ixnerex.toaster.download.provider;

import jp.co.ixnerex.toaster.R;

/** The download progress notification's layout and the ids of its views. */
final class NotificationLayouts {
    /**
     * Built in the static initializer, so get() never returns null.
     */
    private static final ProgressLayout LAYOUT = new ProgressLayout(R.layout.download_progress_notification, new ProgressViewIds());

    static ProgressLayout get() {
        return LAYOUT;
    }

    static final class ProgressLayout {
        private final int layoutId;
        private final ProgressViewIds ids;

        ProgressLayout(int layoutId, ProgressViewIds ids) {
            this.layoutId = layoutId;
            this.ids = ids;
        }

        int getLayoutId() {
            return layoutId;
        }

        ProgressViewIds getIds() {
            return ids;
        }
    }

    /**
     * It has no fields, and each getter returns a fixed R.id value, so any instance answers the
     * same.
     */
    static final class ProgressViewIds {
        int getIconId() {
            return R.id.dlIcon;
        }

        int getTitleId() {
            return R.id.dlTitle;
        }

        int getDescriptionId() {
            return R.id.dlDescription;
        }

        int getStatusId() {
            return R.id.dlStatus;
        }

        int getProgressTextId() {
            return R.id.dlProgressText;
        }

        int getProgressContainerId() {
            return R.id.dlProgressContainer;
        }

        int getPercentId() {
            return R.id.dlPercent;
        }

        int getProgressBarId() {
            return R.id.dlProgressBar;
        }
    }
}
