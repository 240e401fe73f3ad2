/*
 * Turns a list of storage roots into titled LazyVideoEntry objects, one per root in input order.
 * scan reads the primary external storage path, counts roots whose label differs from it, then
 * folds over the roots with a running number used to title the non-primary ones. The single shared
 * instance is created by the static initializer.
 */
package app.storage3;

import android.content.Context;
import android.os.Environment;

import java.io.Serializable;

import scala.collection.mutable.ListBuffer;
import scala.collection.mutable.ListBuffer$;

import app.resources.ResIds;

import scala.collection.Seq;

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

    public Seq<StorageEntry> scan(Seq<StorageRoot> roots, Context context) {
        String primary = Environment.getExternalStorageDirectory().getPath();
        // hasOther is true only when at least two roots are not the primary one.
        boolean hasOther = 1 < roots.count(new OtherStorageFilter(primary));
        ListBuffer messages = (ListBuffer) ListBuffer$.MODULE$.apply(scala.collection.immutable.Nil$.MODULE$);
        // The fold runs for its appends to messages; its counter starts at 1.
        roots.foldLeft(scala.runtime.BoxesRunTime.boxToInteger(1), new ScanMessageAccumulator(context, primary, hasOther, messages));
        return messages.toSeq();
    }

    public String getVideoDir() {
        return videoDir;
    }

    public static final class OtherStorageFilter extends scala.runtime.AbstractFunction1 implements Serializable {

        private final String primary;

        public OtherStorageFilter(String primary) {
            this.primary = primary;
        }

        @Override public final Object apply(final Object root) {
            return scala.runtime.BoxesRunTime.boxToBoolean(isOtherStorage((StorageRoot) root));
        }

        public final boolean isOtherStorage(final StorageRoot root) {
            String label = root.getLabel();
            // Null-safe inequality: a null label counts as other storage unless the primary path
            // is also null.
            return label == null ? primary != null : !label.equals(primary);
        }
    }

    public static final class ScanMessageAccumulator extends scala.runtime.AbstractFunction2 implements Serializable {

        private final Context context;
        private final String primary;
        private final boolean hasOther;
        private final ListBuffer messages;

        public ScanMessageAccumulator(Context context, String primary, boolean hasOther, ListBuffer messages) {
            this.context = context;
            this.primary = primary;
            this.hasOther = hasOther;
            this.messages = messages;
        }

        @Override public final Object apply(Object idx, Object root) {
            return scala.runtime.BoxesRunTime.boxToInteger(accumulate(scala.runtime.BoxesRunTime.unboxToInt(idx), (StorageRoot) root));
        }

        public final int accumulate(int idx, StorageRoot root) {
            String title;
            String label = root.getLabel();
            // With roots primary, A, B, hasOther is true, so primary gets the primary title, A the
            // numbered title with 1 and B with 2; with only primary and A, A gets the external
            // title instead.
            if (label == null ? primary == null : label.equals(primary)) {
                title = context.getString(ResIds.primaryStorageTitle);
            } else if (hasOther) {
                title = context.getString(ResIds.numberedStorageTitle, scala.runtime.BoxesRunTime.boxToInteger(idx).toString());
            } else {
                title = context.getString(ResIds.externalStorageTitle);
            }
            messages.$plus$eq(new LazyVideoEntry(root, title));
            String currentLabel = root.getLabel();
            // Only non-primary roots advance the counter, so the numbering skips the primary root
            // wherever it sits in the list.
            if (currentLabel == null ? primary != null : !currentLabel.equals(primary)) {
                return idx + 1;
            }
            return idx;
        }
    }
}
