/*
 * Wraps another resolver and adds intent-fragment handling guarded by URL rules from a
 * string-array resource. resolveSource keeps a Uri only when some rule accepts its scheme, host
 * and path, then takes its fragment, keeps it only if it parses as an intent-scheme Uri, and
 * resolves that Uri's encoded location with the wrapped source. resolve goes through
 * IntentResolvers instead.
 */
package app.launch2;

import android.content.Context;
import android.net.Uri;


import java.io.Serializable;

import scala.Option;
import scala.Array$;
import scala.Option$;
import scala.Predef$;
import scala.Tuple2;
import scala.Function3;

import scala.reflect.ClassTag$;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

import app.resources.ArrayIds;

import scala.collection.Seq;

public class UriResolver<A> implements UriResolver2<A> {
  public final UriResolver2<A> source;
  private final Seq<Function3<String, String, String, Object>> rules;

  public UriResolver(final UriResolver2<A> source, final Context context) {
    this.source = source;
    // Runs before rules is assigned, so getRules() still returns null during this call.
    IntentResolvers.prepare(this);
    Predef$ predef = Predef$.MODULE$;
    final class RuleMapper extends AbstractFunction1<String, Function3<String, String, String, Object>> implements Serializable {
      public RuleMapper(UriResolver<A> owner) {}
      
      @Override
      public final Function3<String, String, String, Object> apply(final String rule) {
        // Each string becomes a TripleMatcher, split at its first '/' into host and path patterns.
        return UrlMatcher.MODULE$.ruleFor(rule);
      }
    }
    // Each configured rule string becomes a (scheme, host, path) matcher
    this.rules = (Seq) predef.refArrayOps((Object[])predef.refArrayOps(context.getResources().getStringArray(ArrayIds.rulesArray)).map(new RuleMapper(this), Array$.MODULE$.canBuildFrom(ClassTag$.MODULE$.apply(Function3.class)))).toSeq();
  }
  
  @Override
  public Option<Tuple2<A, String>> resolve(final Uri uri) {
    return IntentResolvers.resolveUri(this, uri);
  }
  
  @Override
  public Option<Tuple2<A, String>> resolveSource(final Option<Uri> uris) {
    final class RulePredicate extends AbstractFunction1 implements Serializable {
      public RulePredicate() {
        super();
      }
      
      @Override
      public final Object apply(final Object x) {
        return BoxesRunTime.boxToBoolean(matches(((Uri)x)));
      }

      public final boolean matches(final Uri uri) {
        return UrlMatcher.MODULE$.matchesAny(getRules(), uri);
      }
    }
    // A None input or a Uri no rule accepts gives None before the fragment is examined.
    return uris.withFilter(new RulePredicate())
               .flatMap(new FragmentLookup(this));
  }
  
  public Option<String> extractHash(final String fragment) {
    // Logs every fragment it receives, before any checks.
    UrlMatcher.MODULE$.getLogger()
                      .info((new scala.collection.mutable.StringBuilder())
                            .append("extractHashIntent: #")
                            .append(fragment)
                            .toString());
    final class IndexMapper extends AbstractFunction1<String, Tuple2<String, Uri>> implements Serializable {
      public IndexMapper(UriResolver<A> owner) {}
      
      @Override
      public final Tuple2<String, Uri> apply(final String value) {
        Uri uri = Uri.parse(value);
        return new Tuple2<String, Uri>(value, uri);
      }
    }
    // E.g. a fragment parsing with scheme intent yields its encoded location, while scheme http,
    // no scheme or a null fragment yields None.
    return Option$.MODULE$.apply(fragment)
               .map(new IndexMapper(this))
               .flatMap(new SchemeMapper(this, "intent"));
  }
  
  public Seq<Function3<String, String, String, Object>> getRules() {
    return this.rules;
  }

}
