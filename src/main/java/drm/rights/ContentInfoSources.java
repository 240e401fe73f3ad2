/*
 * Declares the interface for building ContentInfo from a URL, a DCF URI or a file; create returns
 * a new MetadataLoader on each call.
 */
package drm.rights;

import android.content.Context;
import android.net.Uri;

import metadata.MetadataLoader;

import java.io.File;
import java.io.FileNotFoundException;

public class ContentInfoSources {
    public interface ContentInfoFactory {
        ContentInfo fromUrl(String url);
        ContentInfo fromDcf(Context context, Uri uri) throws FileNotFoundException;
        ContentInfo fromFile(File file);
    }

    public static ContentInfoFactory create() {
        return new MetadataLoader();
    }
}
