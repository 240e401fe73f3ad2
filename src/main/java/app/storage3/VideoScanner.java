package app.storage3;

import android.content.Context;
import android.os.Environment;

import java.io.Serializable;

import d5.o1_2;
import d5.p1_2;

import app.resources.ResIds;

import z4.j3_2;

public final class VideoScanner {

    public static VideoScanner MODULE$;

    static {
        new VideoScanner();
    }

    private VideoScanner() {
        MODULE$ = this;
        videoDir = "/video";
    }
    private final String videoDir;

    /**
     * Builds one titled, lazily listed entry per root, in root order. Non-primary roots are
     * numbered from 1.
     */
    public j3_2<StorageEntry> scan(j3_2<StorageRoot> roots, Context context) {
        String primary = Environment.getExternalStorageDirectory().getPath();
        // Numbered titles are used only when more than one root is not the primary storage path.
        boolean hasOther = 1 < roots.count(new OtherStorageFilter(primary));
        o1_2 messages = (o1_2) p1_2.MODULE$.a(c5.l0_2.MODULE$);
        // The fold starts the counter at 1. Only non-primary roots advance it.
        roots.foldLeft(p5.x_2.f(1), new ScanMessageAccumulator(context, primary, hasOther, messages));
        return messages.toSeq_2();
    }

    public String getVideoDir() {
        return videoDir;
    }

    public static final class OtherStorageFilter extends p5.l_2 implements Serializable {

        private final String primary;

        public OtherStorageFilter(String primary) {
            this.primary = primary;
        }

        @Override public final Object apply_2(final Object root) {
            return p5.x_2.a(isOtherStorage((StorageRoot) root));
        }

        public final boolean isOtherStorage(final StorageRoot root) {
            String label = root.getLabel();
            // Null-safe comparison: a null label counts as other storage unless primary is also
            // null.
            return label == null ? primary != null : !label.equals(primary);
        }
    }

    public static final class ScanMessageAccumulator extends p5.n_2 implements Serializable {

        private final Context context;
        private final String primary;
        private final boolean hasOther;
        private final o1_2 messages;

        public ScanMessageAccumulator(Context context, String primary, boolean hasOther, o1_2 messages) {
            this.context = context;
            this.primary = primary;
            this.hasOther = hasOther;
            this.messages = messages;
        }

        @Override public final Object apply(Object idx, Object root) {
            return p5.x_2.f(accumulate(p5.x_2.y(idx), (StorageRoot) root));
        }

        /**
         * With primary P and other roots A and B (hasOther true), the titles are primary, then
         * numbered 1 and 2, and the method returns 3.
         */
        public final int accumulate(int idx, StorageRoot root) {
            String title;
            String label = root.getLabel();
            // The same null-safe equality as in OtherStorageFilter. Both checks must agree, or the
            // numbering drifts.
            if (label == null ? primary == null : label.equals(primary)) {
                title = context.getString(ResIds.primaryStorageTitle);
            } else if (hasOther) {
                title = context.getString(ResIds.numberedStorageTitle, p5.x_2.f(idx).toString());
            } else {
                title = context.getString(ResIds.externalStorageTitle);
            }
            messages.h_6(new LazyVideoEntry(root, title));
            String currentLabel = root.getLabel();
            if (currentLabel == null ? primary != null : !currentLabel.equals(primary)) {
                return idx + 1;
            }
            return idx;
        }
    }
}
