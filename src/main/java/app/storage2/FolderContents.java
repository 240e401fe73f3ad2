package app.storage2;

import android.content.res.Resources;

import drm.rights.ContentInfo;
import drm.rights.Rights;

import scala.Option;
import scala.Option$;

/**
 * What the details screen shows of one data file: the header read from it and its stored rights.
 */
public final class FolderContents {
    private final Option<ContentInfo> details;
    private final Rights limits;

    public FolderContents(ContentInfo info, Rights limits) {
        // Option(null) is None, so a missing header gives empty details.
        this.details = Option$.MODULE$.apply(info);
        this.limits = limits;
    }

    /**
     * Empty when the file has no readable header.
     */
    public Option<ContentInfo> details() {
        return details;
    }

    /**
     * Null when the content has no stored rights.
     */
    public Rights limits() {
        return limits;
    }

    public Label label() {
        return new Label(details.isEmpty() ? null : details.get().name);
    }

    /**
     * Whether the content may be played now; it picks the large mark over the small one.
     */
    public boolean state() {
        // Content with no stored rights counts as not playable.
        return limits != null && limits.isValid();
    }

    /**
     * Null when the header names no icon.
     */
    public Icon firstFolder() {
        // A header without iconUri gives null, not an Icon holding null.
        return details.isEmpty() || details.get().iconUri == null ? null : new Icon(details.get().iconUri);
    }

    /**
     * The title of the file, from its header; a file without one has no title.
     */
    public static final class Label {
        private final String name;

        public Label(String name) {
            this.name = name;
        }

        public Option<CharSequence> resolve(Resources resources) {
            // A null name gives None, so the label shows no title.
            return Option$.MODULE$.apply((CharSequence) name);
        }
    }

    public static final class Icon {
        public final String thumbnailUrl;

        public Icon(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }
    }
}
