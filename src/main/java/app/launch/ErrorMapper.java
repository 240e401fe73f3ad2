/*
 * Maps a DRM or playback exception to a pair of string resource IDs, a message and a category, for
 * showing to the user. It checks the exception type from most to least specific and narrows the
 * message step by step. Anything it does not recognise gets the generic pair.
 */
package app.launch;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.util.Util;

import jp.co.ixnerex.cencplayerlib.player.StringRes;

public class ErrorMapper {
  
  /** 例外を解析結果へ変換する */
  public static ErrorResult toErrorResult(Exception e) {
    // These defaults are returned for any exception that matches no branch below, including null,
    // because instanceof is false for null.
    int message = StringRes.errorGeneric;
    int level   = StringRes.categoryGeneric;
    
    if (e instanceof UnsupportedDrmException) {
      level = StringRes.categoryDevice;
      // MediaDrm first appeared in API level 18, so on older devices the OS is reported whatever
      // the exception's reason.
      if (Util.SDK_INT < 18) {
        message = StringRes.errorDrmUnsupportedOs;
      } else {
        UnsupportedDrmException ex = (UnsupportedDrmException)e;
        
        // Only an unsupported scheme gets its own message; every other reason is reported as DRM
        // being unavailable.
        if (ex.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME) {
          message = StringRes.errorDrmUnsupportedScheme;
        } else {
          message = StringRes.errorDrmUnavailable;
        }
      }
    } else if (e instanceof ExoPlaybackException) {
      ExoPlaybackException ee = (ExoPlaybackException)e;
      
      if (ee.type == ExoPlaybackException.TYPE_RENDERER) {
        // Renderer failures always go in the device category, even when the cause is not a decoder
        // initialisation error and the message stays generic.
        level = StringRes.categoryDevice;
        Exception cause = ee.getRendererException();
        if (cause instanceof MediaCodecRenderer.DecoderInitializationException ) {
          MediaCodecRenderer.DecoderInitializationException ex = (MediaCodecRenderer.DecoderInitializationException)cause;

          if (null != ex) {
            message = StringRes.errorDecoderInit;
          } else {
            if (ex.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
              message = StringRes.errorDecoderQuery;
            } else {
              if (ex.secureDecoderRequired) {
                message = StringRes.errorNoSecureDecoder;
              } else {
                message = StringRes.errorNoDecoder;
              }
            }
          }
        }
      } else if (ee.type == ExoPlaybackException.TYPE_SOURCE) {
        level = StringRes.categorySource;
        ee.getSourceException();
        message = StringRes.errorSource;
      }
    }
    return new ErrorResult(message, level);
  }
  
  /** 例外の解析結果 */
  public static class ErrorResult {
    public int code;
    public int category;
    
    ErrorResult(int code, int category) {
      this.code = code;
      this.category = category;
    }
  }
}
