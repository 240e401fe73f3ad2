/*
 * Function object that maps a boxed group index to the text of that group in the wrapped match;
 * MatchResults.groups applies it to indices 1 through groupCount.
 */
package regex;

import app.function.BoxingOps;
import app.function.Function;

import java.io.Serializable;

public final class GroupTextMapper extends Function implements Serializable {

        public GroupTextMapper(Regex.MatchResult match) {

        matchResult = match;

      }

      private final Regex.MatchResult matchResult;

      @Override
      public final java.lang.Object apply (java.lang.Object i) { return this.groupText(BoxingOps.unboxToInt(i));}

      public final String groupText (int i) { return matchResult.group(i);}
    }
