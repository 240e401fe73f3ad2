package regex;

import app.collection.ObservableOps;
import app.collection.Sequence;
import app.function.MathOps;

abstract public class MatchResults {

  /**
   * Does nothing. MatchData calls it before its offsets are set.
   */
  static public void init(Regex.MatchResult matchResult) {return;}

  static public
  String groupText(Regex.MatchResult matchResult, int i) {

    // A negative start means the group did not take part, so null is returned rather than a
    // substring.
    return matchResult.start(i) < 0 ? null : matchResult.getInput().subSequence(matchResult.start(i),matchResult.end(i)).toString();
  }

  static public
  String matchedText(Regex.MatchResult matchResult) {

    // The same rule as groupText, applied to the whole match.
    return matchResult.start() < 0 ? null : matchResult.getInput().subSequence(matchResult.start(),matchResult.end()).toString();
  }

  static public
  Sequence<String> groups(Regex.MatchResult matchResult) {

    // Starting from 1, because group 0 is the whole match
    return MathOps.MODULE$.to(1,matchResult.groupCount()).toList().map(new GroupTextMapper(matchResult),ObservableOps.MODULE$.canBuildFrom());
  }

  /** Returns the text matched by the given MatchResult.
  *
  * @param matchResult the match result to be described
  */

  static public
  String describe(Regex.MatchResult matchResult) { return matchResult.getMatchedText();}

}
