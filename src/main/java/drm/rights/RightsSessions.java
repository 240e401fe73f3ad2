/*
 * Defines the contract for rights playback sessions: listener interfaces for session events and
 * typed errors, immutable session options, and the Session interface itself. ErrorDispatcher turns
 * a caught Exception into a call on the matching ErrorListener method. createSession builds the
 * RightsSessionImpl that implements Session.
 */
package drm.rights;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.stream.PlaybackSource;
import app.stream.RightsSessionImpl;

import errors.AcquireRightsException;
import errors.DcfHeaderException;
import errors.ErrorCodeException;
import errors.HdmiForbiddenException;
import errors.UnsupportedSchemeException2;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.net.URISyntaxException;

public class RightsSessions {
    public interface ErrorListener {
        void onAcquireError(AcquireRightsException ex);
        void onNotAllowed(UnsupportedSchemeException2 ex);
        void onInvalidUri(URISyntaxException ex);
        void onExpired(ErrorCodeException ex);
        void onInvalidRights(DcfHeaderException ex);
        void onFileNotFound(FileNotFoundException ex);
        void onBadRights(HdmiForbiddenException ex);
        void onUnknownError(Exception ex);
    }

    public static class ErrorDispatcher {
        public final ErrorListener listener;

        public ErrorDispatcher(ErrorListener listener) {
            this.listener = listener;
        }

        /**
         * Rethrowing lets the catch clauses pick the handler by runtime type. The first matching
         * clause wins, so a type that extends one listed earlier goes to the earlier handler, and
         * anything unmatched goes to onUnknownError.
         */
        public void dispatch(Exception ex) {
            try {
                throw ex;
            } catch (AcquireRightsException e) {
                listener.onAcquireError(e);
            } catch (URISyntaxException e) {
                listener.onInvalidUri(e);
            } catch (UnsupportedSchemeException2 e) {
                listener.onNotAllowed(e);
            } catch (DcfHeaderException e) {
                listener.onInvalidRights(e);
            } catch (ErrorCodeException e) {
                listener.onExpired(e);
            } catch (FileNotFoundException e) {
                listener.onFileNotFound(e);
            } catch (HdmiForbiddenException e) {
                listener.onBadRights(e);
            } catch (Exception e) {
                listener.onUnknownError(e);
            }
        }
    }

    public interface SessionListener {
        void onSessionReady(ContentRightsIntent contentRightsIntent);
        void onError2(Exception ex);
        void onUriReady(Uri intent);
    }
    
    public static class SessionOptions {
        /**
         * Default options allow streaming but not saving or offline use.
         */
        public static final SessionOptions DEFAULTS = new SessionOptions(true, false, false);
        public final boolean allowStreaming;
        public final boolean allowSave;
        public final boolean allowOffline;
        public SessionOptions(boolean streaming, boolean save, boolean offline) {
            this.allowStreaming = streaming;
            this.allowSave = save;
            this.allowOffline = offline;
        }
        
        /**
         * Each with method returns this when the value is unchanged and a new copy otherwise, so
         * instances stay immutable and can be shared the way DEFAULTS is.
         */
        public SessionOptions withAllowStreaming(boolean value) {
            return allowStreaming == value ? this : new SessionOptions(value, allowSave, allowOffline);
        }
        public SessionOptions withAllowSave(boolean value) {
            return allowSave == value ? this : new SessionOptions(allowStreaming, value, allowOffline);
        }
        public SessionOptions withAllowOffline(boolean value) {
            return allowOffline == value ? this : new SessionOptions(allowStreaming, allowSave, value);
        }
    }

    public interface Session extends Closeable {
        Uri getUri();
        PlaybackSource getState();
        ContentInfo getContentInfo();
        String getContentId();
        
        void saveState(Bundle out);
        void restoreState(Bundle in);
        
        void stop();
        boolean isStreaming();
        boolean handleActivityResult(int requestCode, Intent intent);
        boolean isReady();
        void setUri(Uri uri);
        void open(Uri uri, SessionOptions options);
    }
    
    public static Session createSession(Context context, SessionListener listener) {
        // The application context is passed, so the session holds no reference to the caller's
        // activity or service context.
        return new RightsSessionImpl(context.getApplicationContext(), listener);
    }
}
