/*
 * Carries a content URI and a rights issuer between components as two string extras on an Android
 * Intent.
 */
package drm.rights;

import android.content.Intent;

public class ContentRightsIntent {
    public final String contentUri;
    public final String rightsIssuer;

    public ContentRightsIntent(String contentUri, String rightsIssuer) {
        this.contentUri = contentUri;
        this.rightsIssuer = rightsIssuer;
    }
    
    /**
     * Reads the same keys that writeTo sets, so a written intent round-trips; a missing extra
     * becomes a null field.
     */
    public static ContentRightsIntent fromIntent(Intent intent) {
        return new ContentRightsIntent(
                intent.getStringExtra("jp.co.ixnerex.drm.android.pub.ContentUri"),
                intent.getStringExtra("jp.co.ixnerex.drm.android.pub.RightsIssuer"));
    }
    
    public Intent writeTo(Intent intent) {
        // putExtra returns the same Intent, so the caller's intent is filled in and handed back
        // for chaining.
        return intent
                .putExtra("jp.co.ixnerex.drm.android.pub.ContentUri", contentUri)
                .putExtra("jp.co.ixnerex.drm.android.pub.RightsIssuer", rightsIssuer);
    }
}
