package app.webview2;

/**
 * Feature flag enabling the WebView history workarounds.
 */
public final class WindowTransportFlags {
   public static WindowTransportFlags MODULE$;

   static {
       new WindowTransportFlags();
   }

   private WindowTransportFlags() {
       MODULE$ = this;
   }

   public boolean isEnabled() {
      // Always true, so every check against this flag takes the workaround branch.
      return true;
   }
}
