/*
 * Singleton with two escaping helpers from java.util.regex: quote makes a string match literally,
 * and quoteReplacement makes it literal in replacement text.
 */
package regex;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegexSupport implements Serializable {

static public RegexSupport MODULE$ = null;

static { new RegexSupport(); }

  private RegexSupport() {

    RegexSupport.MODULE$ = this;

  }

public String quote(String s) {

    return Pattern.quote(s);
  }

  public String quoteReplacement(String s) {

  return Matcher.quoteReplacement(s);
}

}
