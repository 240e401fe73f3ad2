package app.launch2;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

import app.launch.ParcelDocument;
import app.launch.PlaybackSource;
import app.logging.TaggedLogger;
import app.media.MetadataFileReader;
import app.media.ViewSettings;
import app.media.ViewSettingsFactory;
import d5.o2_2;

public final class PlayerUriFactory {
    public static final PlayerUriFactory MODULE$ = new PlayerUriFactory();

    private PlayerUriFactory() {

    }

    /**
     * Parses the metadata JSON from the track info when there is one. Missing track info, missing
     * metadata, or a null parse result fall back to default settings.
     */
    public ViewSettings buildOptions(PlaybackSource source) {
        TaggedLogger log = TaggedLogger.forObject(this);
        return (ViewSettings) y4.b1_2.MODULE$
                .a(source.createTrackInfo())
                .m(new MetadataMapper(log))
                .p(new EmptyOptions());
    }

    /**
     * A string with no scheme is treated as a local path; for example, "/sdcard/a.mp4" becomes
     * "file:/sdcard/a.mp4".
     */
    public Uri parseUri(String url) {
        Uri uri = Uri.parse(url);
        return TextUtils.isEmpty(uri.getScheme())
                ? Uri.parse(new File(url).toURI().toString())
                : uri;
    }

    public static final class MetadataMapper extends p5.l_2<ParcelDocument, y4.a1_2<ViewSettings>> implements Serializable {
        public final TaggedLogger logger;

        public MetadataMapper(TaggedLogger logger) {
            this.logger = logger;
        }

        @Override
        public final y4.a1_2<ViewSettings> apply_2(ParcelDocument document) {
            return y4.b1_2.MODULE$.a(document.getMetadata()).r(new ParseMetadata(this));
        }

        public static final class ParseMetadata extends p5.l_2<JSONObject, ViewSettings> implements Serializable {
            private final MetadataMapper owner;

            public ParseMetadata(MetadataMapper owner) {
                this.owner = owner;
            }

            @Override
            public final ViewSettings apply_2(JSONObject json) {
                owner.logger.debug(new o2_2().Q3("metadata=").Q3(json.toString()).toString());
                return MetadataFileReader.MODULE$.parseMetadata(json.toString());
            }
        }
    }

    public static final class EmptyOptions extends p5.e_2<ViewSettings> implements Serializable {

        @Override
        public final ViewSettings apply() {
            return ViewSettingsFactory.MODULE$.createDefault();
        }
    }
}
