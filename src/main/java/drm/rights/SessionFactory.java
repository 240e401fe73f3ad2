/*
 * Declares the handler for local content and files; create returns a new LocalRightsHandler bound
 * to the given context.
 */
package drm.rights;

import android.content.Context;

import app.stream.LocalRightsHandler;

import java.io.File;

public class SessionFactory {
    public interface FileHandler {
        Rights handleContent(ContentInfo info, boolean tryAuto);
        void handleFile(File file);
    }
    
    public static FileHandler create(Context context) {
        return new LocalRightsHandler(context);
    }
}
