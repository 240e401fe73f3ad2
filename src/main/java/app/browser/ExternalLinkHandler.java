package app.browser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import app.codec.UrlDecoder;
import app.collection.ChainOps;
import app.collection.Map2;
import app.collection.StringOps;
import app.function.BoxingOps;
import app.function.Function;
import app.function.ThunkString;
import app.function.Unit;
import app.intents.UrlOpenerFactory;
import app.logging.TaggedLogger;
import app.option.CanBuilds;
import app.option.FeedOps;
import app.option.IndexMap;
import app.option.MatchError;
import app.option.NoneOption;
import app.option.Option;
import app.option.PredefOps;
import app.option.SomeOption;
import app.option.Tuple3;
import app.option.TupleOps;
import app.reflect.ClassTags;
import app.util.ArrayOps;
import app.util.Traversable;
import app.util.WebViewRef;

import java.io.Serializable;

/** A handler of external link with uri and package names. */
public class ExternalLinkHandler {

  /** Path and parameter keys of the external link. */
  public static class LinkKeys {

    static public LinkKeys MODULE$ = null;

    private final String startPath;

    private final String packageKey;

    private final String uriKey;

    private final WebViewRef<String> matcher;

    static { new LinkKeys(); }

    public LinkKeys() {
      // The static initializer sets MODULE$, but the constructor is public, so every later
      // construction overwrites it.
      LinkKeys.MODULE$ = this;
      startPath = "/start/";
      packageKey = "package";
      uriKey = "uri";
      final String uri = getUriKey();
      final String pkg = getPackageKey();
      // Chains the two recognised query keys, "package" and "uri".
      this.matcher = ChainOps.MODULE$
      .chain(pkg)
      .chain(uri);
    }

    public String getUriKey() { return this.uriKey; }

    public String getPackageKey() { return this.packageKey; }

    public Option<String> find(final String target) {
      // Looks for a chained key equal to target. Unknown keys give no result.
      return getMatcher().find(new KeyMatcher(target));
    }

    public String getStartPath() { return this.startPath; }

    public WebViewRef<String> getMatcher() { return this.matcher; }

    public static final class KeyMatcher extends Function implements Serializable {
           public KeyMatcher(String target) {

        this.target = target;

      }

      private final String target;

      @Override
      public final java.lang.Object apply (java.lang.Object name) {
                  return BoxingOps.boxToBoolean(this.matches((String)name));
              }

      private boolean matches(String name) {

              // Equality that tolerates null on either side.
              return name == null ? target == null : name.equals(target);
        }

    }

  }

  public final Context context;

  private final TaggedLogger helper;

  public ExternalLinkHandler(Context context) {
    this.context = context;
    this.helper = TaggedLogger.forObject(this);
    
  }

  private TaggedLogger getHelper() { return this.helper; }

  /** Logs the parameter and handles the link parameters parsed from it.
    */
  public void handle(String parameter, Bundle extra) {
    // The raw parameter is logged before parsing.
    getHelper().debug(parameter);
    // Nothing happens when the link is not a start link or has no query.
    parseParams(parameter).foreach(new ParamsConsumer(this));
    return;
  }

  public static final class ParamsConsumer extends Function implements Serializable {
           public ParamsConsumer(ExternalLinkHandler handler) {

        this.handler = handler;

      }

      public ExternalLinkHandler getHandler() { return this.handler; }

      private final ExternalLinkHandler handler;

      @Override
      public final java.lang.Object apply (java.lang.Object param) { this.handleParams((Map2<String,String>)param);
                return Unit.UNIT;
              }

      private void handleParams(Map2<String,String> param) {

              // Without a package parameter nothing is done. The uri parameter is optional.
              param.get(LinkKeys.MODULE$.getPackageKey()).foreach(new ParamHandler(this, param));
              return;
        }

      public final class ParamHandler extends Function implements Serializable {

        public ParamHandler(ParamsConsumer self, Map2<String,String> param) {

          this.self = self;
                this.param = param;

        }

        private final ParamsConsumer self;
              private final Map2<String,String> param;

        @Override
        public final java.lang.Object apply (java.lang.Object packageName) {
            return BoxingOps.boxToBoolean(this.isAllowed((String)packageName));
              }

        private boolean isAllowed(String packageName) {

            Option<Uri> uri;

                    // Uri.parse does not validate, so any string yields a Uri.
                    uri = param.get(LinkKeys.MODULE$.getUriKey())
                      .map(new UriParseFn(this));

                    // Checks whether an opener built for the handler's context can handle the
                    // intent for this package and uri.
                    return UrlOpenerFactory.MODULE$
                      .createUrlOpener(self.getHandler().context)
                      .canHandle(self.getHandler().buildIntent(packageName,uri));
              }

            public final class UriParseFn extends Function<String,Uri> implements Serializable {

        public UriParseFn(ParamHandler self) {}

              @Override
              public final Uri apply(String uri) { return Uri.parse(uri); }

            }

      }

      }

  /**
   * handle does not read its extra argument, so null is passed through unused.
   */
  public Bundle defaultExtras() {
    return null;
  }

  public Intent buildIntent(String packageName, Option<Uri> uri) {
    Intent intent;

    // With a uri, this is a VIEW intent restricted to the package. The extras ask a browser to
    // open a new tab tagged with this app's package name.
    if (uri instanceof SomeOption) {
      Uri uri_ = (Uri) ((SomeOption<Uri>)(uri)).get();
      intent = new Intent("android.intent.action.VIEW", uri_)
                .setPackage(packageName)

                // Browser specific extras
                .putExtra("com.android.browser.application_id", context.getPackageName())
                .putExtra("create_new_tab", true);
    }
    else if (NoneOption.MODULE$.equals(uri)) {
      // Without a uri, the package's launch intent is used, or an empty Intent when the package
      // has none.
      PackageManager packageManager = context.getPackageManager();

      final class DefaultIntentThunk extends ThunkString<Intent> implements Serializable {
    @Override
    public Intent apply() { return new Intent();}
  }

      intent = FeedOps.MODULE$.fromNullable(packageManager.getLaunchIntentForPackage(packageName))
                .getOrElse(new DefaultIntentThunk());
    }
    else throw new MatchError(uri);

    return intent;
  }

  public Option<Map2<String,String>> parseParams(String paramString) {

    Uri uri = Uri.parse(paramString);

    // Only the exact path "/start/" is accepted. For example, "/start" without the trailing slash
    // yields NoneOption.
    if (LinkKeys.MODULE$.getStartPath() == null ? uri.getPath() == null : LinkKeys.MODULE$.getStartPath().equals(uri.getPath()))
      return FeedOps.MODULE$.fromNullable(uri.getEncodedQuery()).map(new QueryParser(this));
    else return (Option<Map2<String,String>>) (Option) NoneOption.MODULE$;
  }

  public static final class QueryParser extends Function<String,Map2<String,String>> implements Serializable {

        public QueryParser(ExternalLinkHandler self) {}


        /**
         * For example, "package=a.b;uri=x%3Dy" gives package -> "a.b" and uri -> "x=y".
         */
        @Override
        public final Map2<String,String> apply(String paramString) {
          PredefOps predef = PredefOps.MODULE$;
          // delimiter is only ';'
          ArrayOps params = predef.wrap(paramString.split(";"));
          PairParser pairParser = new PairParser(this);
          CanBuilds canBuilds = CanBuilds.MODULE$;
          ClassTags classTags = ClassTags.MODULE$;

          IndexMap[] pairs = (IndexMap[]) predef.wrap((Object[]) params.map(pairParser, canBuilds.canBuildFrom(classTags.tagOf(IndexMap.class))))
                  .withFilter(new PairSizeFilter(this))
                  .flatMap(new PairFlatMapper(this), canBuilds.canBuildFrom(classTags.tagOf(IndexMap.class)));
          return (Map2<String,String>) predef.mapFactory().create(predef.wrapAsSeq(pairs));
           }

        public static final class PairParser extends Function<String,IndexMap<String,IndexMap<String,String>>> implements Serializable {


              public PairParser(QueryParser self) {}



              @Override
              public final IndexMap<String,IndexMap<String,String>> apply(String expression) {

              // span splits at the first '=' and the '=' stays on the value side. For example,
              // "uri=a=b" gives ("uri", "=a=b").
              IndexMap span = new StringOps(PredefOps.MODULE$.augmentString(expression)).span(new NonEqualsFilter(this));
              if (span == null) throw new MatchError(span);
                 String first = (String) span.first();
              String second = (String) span.second();
                 Tuple3<IndexMap<String,String>,String,String> matched = new Tuple3<>(span,first,second);
                 IndexMap<String,String> pair = matched.first(); String key = matched.second(); String value = matched.third();
               // The result pairs the original expression with (key, value), and the value still
               // starts with '='.
               return new IndexMap<>(expression,pair);
              }

            public static final class NonEqualsFilter extends Function<Object,Object> implements Serializable {

                      public NonEqualsFilter(PairParser self) {}

                           @Override
                           public final Object apply(Object c) {
                               return BoxingOps.boxToBoolean(apply(BoxingOps.unboxToChar(c)));
                           }

                          public final boolean apply(char c) {
                           return c != '=';
                         }

                       }

                    }

        public static final class PairSizeFilter extends Function implements Serializable {

                      public PairSizeFilter(QueryParser self) {}


                             @Override
                             public final Object apply(Object pair) { return BoxingOps.boxToBoolean(this.hasValue((IndexMap<String,IndexMap<String,String>>) pair));}

                            private boolean hasValue(IndexMap<String,IndexMap<String,String>> pair) {

                   if (pair != null) {
                    IndexMap<String,String> valueAndPackageName = pair.second();
                    if (valueAndPackageName != null) {
                      String quote = valueAndPackageName.second();
                      // Keeps only values with at least one character after '='. For example,
                      // "uri" gives "" and "uri=" gives "=", and both are dropped.
                      return 1 < new StringOps(PredefOps.MODULE$.augmentString(quote)).size();
                    }
                  }
                   // Reached only when a pair or its inner pair is null.
                   throw new MatchError(pair);
                          }
                       }
        public static final class PairFlatMapper extends Function<IndexMap<String,IndexMap<String,String>>,Traversable<IndexMap<String,String>>> implements Serializable {


              public PairFlatMapper(QueryParser self) {}

              @Override
              public final Traversable<IndexMap<String,String>> apply(IndexMap<String,IndexMap<String,String>> pair) {
      if (pair != null) {
        IndexMap<String,String> valueAndPackageName = pair.second();
        if (valueAndPackageName != null) {
          String packageName = valueAndPackageName.first();
          String quote = valueAndPackageName.second();
          // A key that LinkKeys does not recognise yields an empty list, so the entry is dropped.
          return FeedOps.MODULE$.toList(
            LinkKeys.MODULE$.find(packageName).map(new ValueMapper(this, quote)));
        }
      }
      throw new MatchError(pair);
    }

            public static final class ValueMapper extends Function<String,IndexMap<String,String>> implements Serializable {

                     public ValueMapper(PairFlatMapper self, String quote) {

                       this.quote = quote;


                   }

                   private final String quote;

                   @Override
                   public final IndexMap<String,String> apply(String expression) {
                       // Drop the leading '=' and decode the value
                       return TupleOps.MODULE$.pair(PredefOps.MODULE$.ensureString(expression),UrlDecoder.DECODER.decode((String) new StringOps(PredefOps.MODULE$.augmentString(quote)).drop(1)));
                   }

                 }

        }

      }
        }
