package fontprovider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import androidx.collection.ArrayMap;
import androidx.collection.LruCache;
import graphics.TypefaceBuilder;
import util.Callback;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Fetches typefaces for font requests, caches them by request identifier and style, and merges
 * concurrent async requests for the same key.
 */
class FontRequestWorker {
  // Keeps up to 16 {@link Typeface} results in memory.

  static final LruCache<String, Typeface> typefaceCache = new LruCache<>(16);

  /**
   * A single-thread pool whose idle worker exits after 10000 ms; it serves async fetches without
   * an executor and all timed sync fetches.
   */
  private static final ExecutorService executor = TypefaceExecutors.createThreadPool(
      "fonts-androidx", 10 /* priority */, 10000 /* keepAliveTime */);

  /**
   * Guards pendingCallbacks; waiting callbacks are invoked outside it.
   */
  static final Object lock = new Object();

  /**
   * Maps a cache key to the callbacks waiting on its in-flight async fetch, from the first request
   * until the result is delivered.
   */
  static final ArrayMap<String, ArrayList<Callback<FontResult>>> pendingCallbacks =
      new ArrayMap<>();


  /**
   * FontResult(int) gives a null typeface with that code; FontResult(Typeface) gives code 0.
   */
  static final class FontResult {
    final Typeface typeface;
    final int resultCode;

    @SuppressLint("WrongConstant")
    boolean isSuccess() {
      return resultCode == 0;
    }

    FontResult(int resultCode) {
      this.typeface = null;
      this.resultCode = resultCode;
    }

    @SuppressLint("WrongConstant")
    FontResult(Typeface typeface) {
      this.typeface = typeface;
      this.resultCode = 0;
    }
  }


  /**
   * Example: identifier "abc" with style 2 gives "abc-2", so each style is cached separately.
   */
  private static String createCacheKey(FontRequest request, int style) {
    return request.getIdentifier() + "-" + style;
  }

  // Reduces the family status and the per-font result codes to a single result code.
  @SuppressLint("WrongConstant")
  private static int resultCodeFrom(FontProvider.FontFamilyResult result) {
    switch (result.getStatusCode()) {
      case 0:
        final FontProvider.FontInfo[] fonts = result.getFonts();
        // A successful family with null or no fonts reports 1.
        if (fonts == null || fonts.length == 0) {
          return 1;
        } else {
          // The first font with a nonzero code decides; any negative code folds into -3.
          for (FontProvider.FontInfo font : fonts) {
            if (font.getResultCode() != 0) {
              int resultCode = font.getResultCode();
              if (resultCode < 0) {
                return -3;
              }
              return resultCode;
            }
          }
          return 0;
        }

      // Status 1 maps to -2; any status other than 0 or 1 maps to -3.
      case 1:
        return -2;

      default:
        return -3;
    }
  }

  /**
   * Blocking; runs on the calling thread. Only a built typeface is cached, so a failed key is
   * fetched again next time.
   */
  static FontResult fetchFont(String cacheKey,
                              Context context,
                              FontRequest request,
                              int style) {
    Typeface typeface = typefaceCache.get(cacheKey);
    if (typeface != null) {
      return new FontResult(typeface);
    }

    FontProvider.FontFamilyResult result;
    try {
      result = FontFamilyFetcher.fetchFamily(context, request, null);

    } catch (PackageManager.NameNotFoundException e) {
      // A missing provider package is reported as code -1.
      return new FontResult(-1);
    }

    int resultCode = resultCodeFrom(result);
    if (resultCode != 0) {
      return new FontResult(resultCode);
    }

    typeface = TypefaceBuilder.build(context, null, result.getFonts(), style);

    // A null from the builder becomes -3 and is not cached.
    if (typeface == null) {
      return new FontResult(-3);
    }

    typefaceCache.put(cacheKey, typeface);
    return new FontResult(typeface);
  }


  /**
   * Create a typeface object given a font request. A cached typeface is returned at once;
   * otherwise the font is fetched asynchronously and the result is delivered to the given
   * receiver.
   */
  static Typeface getFontAsync(
      final Context context,
      final FontRequest request,
      final int style,
      Executor executor,
      final ResultReceiver receiver) {

    final String key = createCacheKey(request, style);
    Typeface typeface = typefaceCache.get(key);
    if (typeface != null) {
      // A cache hit is sent to the receiver synchronously as well as returned.
      receiver.send(new FontResult(typeface));
      return typeface;
    }

    Callback<FontResult> resultCallback = new Callback<FontResult>() {
      @Override
      public void accept(FontResult result) {
        receiver.send(result);
      }
    };

    synchronized (lock) {
      ArrayList<Callback<FontResult>> pendingReplies = pendingCallbacks.get(key);
      // Some other caller is already fetching this font, so add our reply to the list.
      if (pendingReplies != null) {
        pendingReplies.add(resultCallback);
        // Returns null; this caller's result arrives when the running fetch delivers.
        return null;
      }
      // We're the first, so we create a reply list and kick off a fetch for it.
      ArrayList<Callback<FontResult>> callbacks = new ArrayList<>();
      callbacks.add(resultCallback);
      pendingCallbacks.put(key, callbacks);
    }

    Callable<FontResult> fetcher = new Callable<FontResult>() {
      @Override
      public FontResult call() {
        return fetchFont(key, context, request, style);
      }
    };

    // A null executor selects the shared single-thread pool.
    Executor workExecutor = executor == null ? FontRequestWorker.executor : executor;

    TypefaceExecutors.executeWithCallback(workExecutor, fetcher, new Callback<FontResult>() {
      @Override
      public void accept(final FontResult result) {
        // Runs through the posted handler; result is null if fetchFont threw.
        final ArrayList<Callback<FontResult>> callbacks;
        synchronized (lock) {
          // Claim the pending callbacks for this key.
          callbacks = pendingCallbacks.get(key);
          if (callbacks == null) {
            return;
          }
          pendingCallbacks.remove(key);
        }
        // Delivered outside the lock; the key is already removed, so a new request starts a fresh
        // fetch.
        for (int i = 0; i < callbacks.size(); i++) {
          callbacks.get(i).accept(result);
        }
      }
    });

    return null;
  }


  /**
   * Every path reports to the receiver; the return value is the typeface or null.
   */
  static Typeface getFontSync(
      final Context context,
      final FontRequest request,
      final ResultReceiver receiver,
      final int style,
      final int timeoutMs) {

    Callable<FontResult> fetcher;
    final String key = createCacheKey(request, style);

    Typeface typeface = typefaceCache.get(key);
    if (typeface != null) {
      receiver.send(new FontResult(typeface));
      return typeface;
    }
    if (timeoutMs == FontProvider.NO_TIMEOUT) {
      // If this is blocking (no timeout) we just use the blocking fetchFont. So, the caller
      // will block for the asynchronous connection to finish.
      FontResult result = fetchFont(key, context, request, style);
      receiver.send(result);
      return result.typeface;
    }
    // Otherwise wait for the fetch at most timeoutMs milliseconds.
    fetcher = new Callable<FontResult>() {
      @Override
      public FontResult call() {
        return fetchFont(key, context, request, style);
      }
    };

    // A timeout arrives as InterruptedException and is reported as -3, but the task keeps running
    // and may still fill the cache. Other failures propagate.
    try {
      FontResult result = TypefaceExecutors.executeWithTimeout(executor, fetcher, timeoutMs);
      receiver.send(result);
      return result.typeface;
    } catch (InterruptedException e) {
      receiver.send(new FontResult(-3));
      return null;
    }
  }
}
