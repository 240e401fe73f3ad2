/*
 * Turns playback inputs into player arguments. buildOptions reads a source's track metadata JSON
 * into view settings and falls back to defaults at any missing step; parseUri gives scheme-less
 * strings a file URI.
 */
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

public final class PlayerUriFactory {
    public static final PlayerUriFactory MODULE$ = new PlayerUriFactory();

    private PlayerUriFactory() {

    }

    public ViewSettings buildOptions(PlaybackSource source) {
        TaggedLogger log = TaggedLogger.forObject(this);
        // A null track info, null metadata or null parse result each leave the Option empty, and
        // any empty step ends at the default settings from EmptyOptions. The cast is needed
        // because getOrElse returns an untyped value here.
        return (ViewSettings) scala.Option$.MODULE$
                .apply(source.createTrackInfo())
                .flatMap(new MetadataMapper(log))
                .getOrElse(new EmptyOptions());
    }

    public Uri parseUri(String url) {
        Uri uri = Uri.parse(url);
        // Strings without a scheme are taken as local paths, and File.toURI resolves them against
        // the working directory. So /videos/a.mp4 becomes a file URI for that path, while a string
        // with an https scheme is returned as parsed.
        return TextUtils.isEmpty(uri.getScheme())
                ? Uri.parse(new File(url).toURI().toString())
                : uri;
    }

    public static final class MetadataMapper extends scala.runtime.AbstractFunction1<ParcelDocument, scala.Option<ViewSettings>> implements Serializable {
        public final TaggedLogger logger;

        public MetadataMapper(TaggedLogger logger) {
            this.logger = logger;
        }

        @Override
        public final scala.Option<ViewSettings> apply(ParcelDocument document) {
            JSONObject metadata = document.getMetadata();
            return scala.Option$.MODULE$.apply(metadata == null ? null : new ParseMetadata(this).apply(metadata));
        }

        public static final class ParseMetadata extends scala.runtime.AbstractFunction1<JSONObject, ViewSettings> implements Serializable {
            private final MetadataMapper owner;

            public ParseMetadata(MetadataMapper owner) {
                this.owner = owner;
            }

            @Override
            public final ViewSettings apply(JSONObject json) {
                // Logs the full JSON at debug level before parsing its string form.
                owner.logger.debug(new scala.collection.mutable.StringBuilder().append("metadata=").append(json.toString()).toString());
                return MetadataFileReader.MODULE$.parseMetadata(json.toString());
            }
        }
    }

    public static final class EmptyOptions extends scala.runtime.AbstractFunction0<ViewSettings> implements Serializable {

        @Override
        public final ViewSettings apply() {
            return ViewSettingsFactory.MODULE$.createDefault();
        }
    }
}
