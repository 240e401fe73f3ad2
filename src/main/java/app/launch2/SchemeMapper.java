package app.launch2;

import android.net.Uri;

import java.io.Serializable;

import p5.l_2;

import y4.a1_2;
import y4.b1_2;
import y4.i2_2;
import y4.x0_2;

public final class SchemeMapper extends l_2 implements Serializable {
  public final String tag;

  public SchemeMapper(UriResolver owner, String tag) {
    super();
    this.tag = tag;
  }

  public final a1_2 apply_2(final i2_2 param) {
    if (param == null) {
      throw new x0_2(param);
    }
    i2_2 pair = param;
    Uri uri = (Uri)pair.e();
    return (b1_2.MODULE$.a(uri.getScheme()).w(new SchemeFilter(this))).c(new SchemeFallback(this, uri));
  }

  @Override
  public final Object apply_2(final Object x) {
    return this.apply_2((i2_2)x);
  }
}
