package app.launch2;

import android.content.Context;
import android.net.Uri;

import d5.o2_2;

import java.io.Serializable;

import y4.a1_2;
import y4.a_2;
import y4.b1_2;
import y4.g1_2;
import y4.i2_2;
import y4.q0_2;

import o5.e_2;

import p5.l_2;
import p5.x_2;

import app.resources.ArrayIds;

import z4.j3_2;

public class UriResolver<A> implements UriResolver2<A> {
  public final UriResolver2<A> source;
  private final j3_2<q0_2<String, String, String, Object>> rules;

  public UriResolver(final UriResolver2<A> source, final Context context) {
    this.source = source;
    IntentResolvers.prepare(this);
    g1_2 predef = g1_2.MODULE$;
    final class RuleMapper extends l_2<String, q0_2<String, String, String, Object>> implements Serializable {
      public RuleMapper(UriResolver<A> owner) {}
      
      @Override
      public final q0_2<String, String, String, Object> apply_2(final String rule) {
        return UrlMatcher.MODULE$.ruleFor(rule);
      }
    }
    // Each configured rule string becomes a (scheme, host, path) matcher
    this.rules = predef.L((Object[])predef.L(context.getResources().getStringArray(ArrayIds.rulesArray)).map(new RuleMapper(this), a_2.MODULE$.b(e_2.MODULE$.r(q0_2.class)))).toSeq_2();
  }
  
  @Override
  public a1_2<i2_2<A, String>> resolve(final Uri uri) {
    return IntentResolvers.resolveUri(this, uri);
  }
  
  @Override
  public a1_2<i2_2<A, String>> resolveSource(final a1_2<Uri> uris) {
    final class RulePredicate extends l_2 implements Serializable {
      public RulePredicate() {
        super();
      }
      
      @Override
      public final Object apply_2(final Object x) {
        return x_2.a(matches(((Uri)x)));
      }

      public final boolean matches(final Uri uri) {
        return UrlMatcher.MODULE$.matchesAny(getRules(), uri);
      }
    }
    return uris.w(new RulePredicate())
               .a(new FragmentLookup(this));
  }
  
  public a1_2<String> extractHash(final String fragment) {
    UrlMatcher.MODULE$.getLogger()
                      .info((new o2_2())
                            .Q3("extractHashIntent: #")
                            .Q3(fragment)
                            .toString());
    final class IndexMapper extends l_2<String, i2_2<String, Uri>> implements Serializable {
      public IndexMapper(UriResolver<A> owner) {}
      
      @Override
      public final i2_2<String, Uri> apply_2(final String value) {
        Uri uri = Uri.parse(value);
        return new i2_2<String, Uri>(value, uri);
      }
    }
    return b1_2.MODULE$.a(fragment)
               .r(new IndexMapper(this))
               .m(new SchemeMapper(this, "intent"));
  }
  
  public j3_2<q0_2<String, String, String, Object>> getRules() {
    return this.rules;
  }

}
