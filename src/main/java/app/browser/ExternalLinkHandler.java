/*
 * Turns a link string into an Intent for another app and tries to start it. handle parses the
 * string as a Uri. Only a path of exactly "/start/" with a query passes, and the query is split on
 * ';' into key=value pairs, keeping only the keys in LinkKeys that have a non-empty value. If a
 * "package" value exists, an optional "uri" value is parsed, and buildIntent makes either a VIEW
 * intent for that uri limited to the package, or the package's launch intent. The start is handed
 * to an opener from UrlOpenerFactory, and its boolean result is discarded.
 */
package app.browser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import app.codec.UrlDecoder;
import scala.collection.immutable.Nil$;
import scala.collection.immutable.Map;
import scala.collection.immutable.StringOps;
import scala.runtime.BoxesRunTime;
import scala.runtime.AbstractFunction1;
import scala.runtime.AbstractFunction0;
import scala.runtime.BoxedUnit;
import app.intents.UrlOpenerFactory;
import app.logging.TaggedLogger;
import scala.Array$;
import scala.Option$;
import scala.Tuple2;
import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.Some;
import scala.Tuple3;
import scala.Predef;
import scala.reflect.ClassTag$;
import scala.collection.mutable.ArrayOps;
import scala.collection.Seq;

import java.io.Serializable;

/** A handler of external link with uri and package names. */
public class ExternalLinkHandler {

  /** Path and parameter keys of the external link. */
  public static class LinkKeys {

    /**
     * Shared instance assigned by the constructor; the static block fills it at class load, and
     * any later construction replaces it.
     */
    static public LinkKeys MODULE$ = null;

    private final String startPath;

    private final String packageKey;

    private final String uriKey;

    /**
     * Accepted parameter keys in search order: the uri key first, then the package key.
     */
    private final Seq<String> matcher;

    static { new LinkKeys(); }

    public LinkKeys() {
      LinkKeys.MODULE$ = this;
      startPath = "/start/";
      packageKey = "package";
      uriKey = "uri";
      final String uri = getUriKey();
      final String pkg = getPackageKey();
      // Prepending with :: builds the list back to front, so this yields List("uri", "package").
      this.matcher = Nil$.MODULE$
      .$colon$colon(pkg)
      .$colon$colon(uri);
    }

    public String getUriKey() { return this.uriKey; }

    public String getPackageKey() { return this.packageKey; }

    /**
     * Returns the matching entry, which equals the target itself, or None when the target is
     * neither key.
     */
    public Option<String> find(final String target) {
      return getMatcher().find(new KeyMatcher(target));
    }

    public String getStartPath() { return this.startPath; }

    public Seq<String> getMatcher() { return this.matcher; }

    public static final class KeyMatcher extends AbstractFunction1 implements Serializable {
           public KeyMatcher(String target) {

        this.target = target;

      }

      private final String target;

      @Override
      public final java.lang.Object apply (java.lang.Object name) {
                  return BoxesRunTime.boxToBoolean(this.matches((String)name));
              }

      private boolean matches(String name) {

              // Null-aware equality; both keys are non-null literals, so a null target never
              // matches.
              return name == null ? target == null : name.equals(target);
        }

    }

  }

  /**
   * Used to build the opener, to reach the package manager, and to supply this app's own package
   * name in the browser extras.
   */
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
    getHelper().debug(parameter);
    // None from parseParams, because of a wrong path or no query, means nothing is started.
    parseParams(parameter).foreach(new ParamsConsumer(this));
    return;
  }

  public static final class ParamsConsumer extends AbstractFunction1 implements Serializable {
           public ParamsConsumer(ExternalLinkHandler handler) {

        this.handler = handler;

      }

      public ExternalLinkHandler getHandler() { return this.handler; }

      private final ExternalLinkHandler handler;

      @Override
      public final java.lang.Object apply (java.lang.Object param) { this.handleParams((Map<String,String>)param);
                return BoxedUnit.UNIT;
              }

      private void handleParams(Map<String,String> param) {

              // Without a package value nothing is started, even when a uri value is present.
              param.get(LinkKeys.MODULE$.getPackageKey()).foreach(new ParamHandler(this, param));
              return;
        }

      public final class ParamHandler extends AbstractFunction1 implements Serializable {

        public ParamHandler(ParamsConsumer self, Map<String,String> param) {

          this.self = self;
                this.param = param;

        }

        private final ParamsConsumer self;
              private final Map<String,String> param;

        @Override
        public final java.lang.Object apply (java.lang.Object packageName) {
            // The boolean returned here, meaning whether the start succeeded, is dropped by the
            // Option.foreach that calls this function.
            return BoxesRunTime.boxToBoolean(this.isAllowed((String)packageName));
              }

        private boolean isAllowed(String packageName) {

            Option<Uri> uri;

                    // An absent uri key gives None, which makes buildIntent fall back to the
                    // package's launch intent.
                    uri = param.get(LinkKeys.MODULE$.getUriKey())
                      .map(new UriParseFn(this));

                    // Starts the intent for this package and uri through an opener built for the
                    // handler's context; false when nothing can handle it.
                    return UrlOpenerFactory.MODULE$
                      .createUrlOpener(self.getHandler().context)
                      .tryStart(self.getHandler().buildIntent(packageName,uri));
              }

            /**
             * Parses the uri string with Uri.parse; the constructor argument is not stored.
             */
            public final class UriParseFn extends AbstractFunction1<String,Uri> implements Serializable {

        public UriParseFn(ParamHandler self) {}

              @Override
              public final Uri apply(String uri) { return Uri.parse(uri); }

            }

      }

      }

  /**
   * LinkLauncher passes this to handle as the extras; it is always null.
   */
  public Bundle defaultExtras() {
    return null;
  }

  public Intent buildIntent(String packageName, Option<Uri> uri) {
    Intent intent;

    // Some: a VIEW intent on the uri with setPackage, so only that package can resolve it.
    if (uri instanceof Some) {
      Uri uri_ = (Uri) ((Some<Uri>)(uri)).get();
      intent = new Intent("android.intent.action.VIEW", uri_)
                .setPackage(packageName)

                // Browser specific extras
                .putExtra("com.android.browser.application_id", context.getPackageName())
                .putExtra("create_new_tab", true);
    }
    else if (None$.MODULE$.equals(uri)) {
      PackageManager packageManager = context.getPackageManager();

      final class DefaultIntentThunk extends AbstractFunction0<Intent> implements Serializable {
    @Override
    public Intent apply() { return new Intent();}
  }

      // getLaunchIntentForPackage returns null when the package has no launch entry or is not
      // installed; Option maps that null to the empty Intent from DefaultIntentThunk, which names
      // no target.
      intent = Option$.MODULE$.apply(packageManager.getLaunchIntentForPackage(packageName))
                .getOrElse(new DefaultIntentThunk());
    }
    else throw new MatchError(uri);

    return intent;
  }

  public Option<Map<String,String>> parseParams(String paramString) {

    Uri uri = Uri.parse(paramString);

    if (LinkKeys.MODULE$.getStartPath() == null ? uri.getPath() == null : LinkKeys.MODULE$.getStartPath().equals(uri.getPath()))
      return Option$.MODULE$.apply(uri.getEncodedQuery()).map(new QueryParser(this));
    else return (Option<Map<String,String>>) (Option) None$.MODULE$;
  }

  public static final class QueryParser extends AbstractFunction1<String,Map<String,String>> implements Serializable {

        public QueryParser(ExternalLinkHandler self) {}


        @Override
        public final Map<String,String> apply(String paramString) {
          Predef$ predef = Predef$.MODULE$;
          // delimiter is only ';'
          ArrayOps params = predef.refArrayOps(paramString.split(";"));
          // Maps each element to (element, (key, remainder)); for example "uri=http%3A" becomes
          // ("uri=http%3A", ("uri", "=http%3A")), and later steps read only the inner pair.
          PairParser pairParser = new PairParser(this);
          Array$ canBuilds = Array$.MODULE$;
          ClassTag$ classTags = ClassTag$.MODULE$;

          // Three steps: split each element at its first '=', keep those whose remainder has a
          // character after '=', then keep only recognized keys with decoded values.
          Tuple2[] pairs = (Tuple2[]) predef.refArrayOps((Object[]) params.map(pairParser, canBuilds.canBuildFrom(classTags.apply(Tuple2.class))))
                  .withFilter(new PairSizeFilter(this))
                  .flatMap(new PairFlatMapper(this), canBuilds.canBuildFrom(classTags.apply(Tuple2.class)));
          // Builds an immutable Map from the pairs; when a key repeats, the later pair wins, so
          // "uri=a;uri=b" maps uri to b.
          return (Map<String,String>) predef.Map().apply(predef.wrapRefArray(pairs));
           }

        public static final class PairParser extends AbstractFunction1<String,Tuple2<String,Tuple2<String,String>>> implements Serializable {


              public PairParser(QueryParser self) {}



              @Override
              public final Tuple2<String,Tuple2<String,String>> apply(String expression) {

              // span stops at the first '=': "a=b=c" gives key "a" and remainder "=b=c", so the
              // value keeps any later '=' signs, and an element with no '=' gets an empty
              // remainder.
              Tuple2 span = new StringOps(Predef$.MODULE$.augmentString(expression)).span(new NonEqualsFilter(this));
              if (span == null) throw new MatchError(span);
                 String first = (String) span._1();
              String second = (String) span._2();
                 Tuple3<Tuple2<String,String>,String,String> matched = new Tuple3<>(span,first,second);
                 Tuple2<String,String> pair = matched._1(); String key = matched._2(); String value = matched._3();
               return new Tuple2<>(expression,pair);
              }

            public static final class NonEqualsFilter extends AbstractFunction1<Object,Object> implements Serializable {

                      public NonEqualsFilter(PairParser self) {}

                           @Override
                           public final Object apply(Object c) {
                               return BoxesRunTime.boxToBoolean(apply(BoxesRunTime.unboxToChar(c)));
                           }

                          public final boolean apply(char c) {
                           return c != '=';
                         }

                       }

                    }

        public static final class PairSizeFilter extends AbstractFunction1 implements Serializable {

                      public PairSizeFilter(QueryParser self) {}


                             @Override
                             public final Object apply(Object pair) { return BoxesRunTime.boxToBoolean(this.hasValue((Tuple2<String,Tuple2<String,String>>) pair));}

                            /**
                             * The remainder must be longer than one character: "uri=" (remainder
                             * "=") and "uri" (remainder "") are dropped, while "uri=x" is kept.
                             */
                            private boolean hasValue(Tuple2<String,Tuple2<String,String>> pair) {

                   if (pair != null) {
                    Tuple2<String,String> valueAndPackageName = pair._2();
                    if (valueAndPackageName != null) {
                      String quote = valueAndPackageName._2();
                      return 1 < new StringOps(Predef$.MODULE$.augmentString(quote)).size();
                    }
                  }
                   // Reached only for a null tuple or a null inner pair, which PairParser does not
                   // produce.
                   throw new MatchError(pair);
                          }
                       }
        public static final class PairFlatMapper extends AbstractFunction1<Tuple2<String,Tuple2<String,String>>,scala.collection.Iterable<Tuple2<String,String>>> implements Serializable {


              public PairFlatMapper(QueryParser self) {}

              @Override
              public final scala.collection.Iterable<Tuple2<String,String>> apply(Tuple2<String,Tuple2<String,String>> pair) {
      if (pair != null) {
        // Despite the local names, the first part is the key and quote is the remainder starting
        // with '='.
        Tuple2<String,String> valueAndPackageName = pair._2();
        if (valueAndPackageName != null) {
          String packageName = valueAndPackageName._1();
          String quote = valueAndPackageName._2();
          // Unknown keys such as "x=1" give None, which option2Iterable turns into an empty
          // Iterable, so flatMap drops them.
          return Option$.MODULE$.option2Iterable(
            LinkKeys.MODULE$.find(packageName).map(new ValueMapper(this, quote)));
        }
      }
      throw new MatchError(pair);
    }

            public static final class ValueMapper extends AbstractFunction1<String,Tuple2<String,String>> implements Serializable {

                     public ValueMapper(PairFlatMapper self, String quote) {

                       this.quote = quote;


                   }

                   private final String quote;

                   /**
                    * Pairs the matched key with its decoded value; for example
                    * "package=com.example.app" yields ("package", the decoded "com.example.app").
                    */
                   @Override
                   public final Tuple2<String,String> apply(String expression) {
                       // Drop the leading '=' and decode the value
                       return Predef.ArrowAssoc$.MODULE$.$minus$greater$extension(Predef$.MODULE$.ArrowAssoc(expression),UrlDecoder.INSTANCE.decode((String) new StringOps(Predef$.MODULE$.augmentString(quote)).drop(1)));
                   }

                 }

        }

      }
        }
