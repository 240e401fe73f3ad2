package regex;

import app.collection.IntBuilders;
import app.collection.Sequence;
import app.function.AbstractFunction;
import app.function.BoxingOps;
import app.function.MathOps;
import app.option.NoneOption;
import app.option.Option;
import app.option.SomeOption;
import app.reflect.ClassTags;
import app.util.WebViewRef;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** An instance of this class represents a regular expression that can be
  * used to perform matching operations on character sequences.
  *
  *  @param pattern  the compiled representation of the regular expression
  */
public class Regex implements Serializable {

  /**
   * Offsets index into getInput(). Group 0 is the whole match, and groupCount() does not include
   * it.
   */
  public static interface MatchResult {

    /** The offset after the last character matched. */
    public int end();

    /** The offset after the last character of the subsequence
      * captured by the input group during the previous match operation.
      *
      * @param  group  the index of a capturing group in this matcher's pattern
      * @return  the offset after the last character captured by a group,
      *          or -1 if the match was successful but the group itself
      *          did not match anything
      * @throws ArrayIndexOutOfBoundsException
      *         If there is no capturing group in the pattern
      *         with the given index
      */
    public int end(int group);

    /** The subsequence of the input matched by the indexed group
      * during the previous match operation.
      *
      * @param  group  the index of a capturing group in this matcher's pattern
      * @return  the (possibly empty) subsequence matched by the indexed group
      *          in the previous match, or null if the indexed group
      *          did not match anything
      *
      * @see  #start(int)
      * @see  #end(int)
      */
    public String group(int group);

    /** The number of groups in this matcher's pattern.
      *
      * @return  the number of capturing groups in this matcher's pattern
      */
    public int groupCount();

    /** The offset of the first character matched. */
    public int start();

    /** The offset of the first character of the subsequence
      * captured by the input group  during the previous match operation.
      *
      * @param  group  the index of a capturing group in this matcher's pattern
      * @return  the offset of the first character captured by a group,
      *          or -1 if the match was successful but the group itself
      *          did not match anything
      * @throws ArrayIndexOutOfBoundsException
      *         If there is no capturing group in the pattern
      *         with the given index
      */
    public int start(int group);

    /** The sequence of characters giving the input for matching. */
    public CharSequence getInput();

    /** The substring matched during the previous match operation,
      * or null if the match start is negative.
      */
    public String getMatchedText();

  }

  /** Implementation of the MatchResult interface. */
  public static class MatchData implements MatchResult {

    /** An array with start positions of the found groups. */
    private int[] starts;

    /** An array with end positions of the found groups. */
    private int[] ends;

    /** Bit field of computed arrays: bit 0 for starts, bit 1 for ends. */
    private volatile byte computed = 0;

    /** The compiled regular expression matcher. */
    private final Matcher matcher;

    /**
     * The match bounds are captured once in the constructor, so start() and end() never go back to
     * the matcher.
     */
    private final int matchStart;
    private final int matchEnd;
    private final CharSequence input;

    private final WebViewRef<String> transform;

    /** Gets the arrays with end data of the found groups. */
    private int[] getEnds() {
      // Bit 1 marks the ends array as built. Until it is set, reads take the locked path.
      if ((computed & (1 << 1)) == 0) {
        return computeEnds();
      } else
        return ends;
    }

    private
    int[] computeEnds() {
      // This is double-checked locking. The array is stored before the volatile bit is set, so a
      // thread that sees the bit also sees the filled array. Reversing the two steps could expose
      // null.
      synchronized (this) {
         if ((computed & (1 << 1)) == 0) {
           // Entry i holds matcher.end(i), which is -1 for a group that did not take part in the
           // match.
           ends = (int[]) MathOps.MODULE$.to(0, groupCount()).map(new EndOffsetMapper(this), IntBuilders.MODULE$.canBuildFrom()).toArray(ClassTags.MODULE$.intTag());
           computed |= (1<< 1);
         }
      }

      return ends;
    }

    /** Gets the arrays with start data of the found groups. */
    private int[] getStarts() {
      // Bit 0 marks the starts array as built, using the same scheme as getEnds.
      if ((computed & (1 << 0)) == 0) {
        return computeStarts();
      } else
        return starts;
    }

    private
    int[] computeStarts() {
      synchronized (this) {
         // The second check under the lock keeps two racing threads from both building the array.
         if ((computed & (1 << 0)) == 0) {
           starts = (int[]) MathOps.MODULE$.to(0, groupCount()).map(new StartOffsetMapper(this), IntBuilders.MODULE$.canBuildFrom()).toArray(ClassTags.MODULE$.intTag());
           computed |= (1<< 0);
         }
      }

      return starts;
    }

    /** Creates a MatchData from a matched Matcher.
      *
      * @param  input  the character sequence
      * @param  matcher  the Matcher instance that made the match
      */
    public
    MatchData(CharSequence input, Matcher matcher, WebViewRef<String> transform) {

      this.input = input;
      this.matcher = matcher;
      this.transform = transform;

      // init receives the object before matchStart and matchEnd are assigned. The init shown does
      // nothing with it.
      MatchResults.init(this);

      // The matcher must already have matched, or Matcher.start() throws IllegalStateException.
      // find builds a MatchData only after a successful find().
      this.matchStart = matcher.start();
      this.matchEnd = matcher.end();

    }

    /**
     * Maps a group index to the matcher's end offset for that group. Both apply paths give the
     * same value.
     */
    public final class EndOffsetMapper extends AbstractFunction implements Serializable {
      public EndOffsetMapper(MatchData match) {

        matchData = match;

      }

      private final MatchData matchData;

      @Override
      public final java.lang.Object apply (java.lang.Object i) { return BoxingOps.boxToInteger(this.endAt(BoxingOps.unboxToInt(i)));}

      @Override
      public int apply$mcII$sp(int i) { return matchData.getMatcher().end(i);}

      public final int endAt (int i) { return matchData.getMatcher().end(i);}
    }

    /**
     * Maps a group index to the matcher's start offset for that group. Both apply paths give the
     * same value.
     */
    public final class StartOffsetMapper extends AbstractFunction implements Serializable {

      public StartOffsetMapper(MatchData match) {

        matchData = match;

      }

      private final MatchData matchData;

      @Override
      public final java.lang.Object apply (java.lang.Object i) { return BoxingOps.boxToInteger(this.startAt(BoxingOps.unboxToInt(i)));}

      @Override
      public int apply$mcII$sp(int i) { return matchData.getMatcher().start(i);}

      public final int startAt (int i) { return matchData.getMatcher().start(i);}
    }

    @Override
    public CharSequence getInput() {return this.input;}

    @Override
    public String getMatchedText() { return MatchResults.matchedText(this);}

    public
    Matcher getMatcher() { return matcher; }

    @Override
    public
    int end() { return this.matchEnd; }

    @Override
    public
    int end(int i) { return getEnds()[i]; }

    @Override
    public
    String group(int i) { return MatchResults.groupText(this,i);}

    @Override
    public
    int groupCount() { return getMatcher().groupCount(); }

    public
    Sequence<String> getGroups() { return MatchResults.groups(this); }

    @Override
    public int start() {return this.matchStart;}

    @Override
    public
    int start(int i) { return getStarts()[i]; }

    @Override
    public
    String toString() { return MatchResults.describe(this); }

  }

  private final Pattern pattern;

  public final WebViewRef<String> transform;

  public
  Regex(String regex, WebViewRef<String> transform) {

    // Pattern.compile throws PatternSyntaxException on invalid syntax.
    this(java.util.regex.Pattern.compile(regex),transform);
  }

  public
  Regex(Pattern pattern, WebViewRef<String> transform) {

    this.pattern = pattern;
    this.transform = transform;

  }

  /** Finds the first match in a character sequence, if any.
    *
    * @param  input The character sequence to match against.
    * @return an optional [[MatchData]] instance describing the match
    */
  public
  Option<MatchData> find(CharSequence input) {
  	{

      // Each call creates its own Matcher, and the resulting MatchData keeps it. Only the Pattern
      // is shared.
      Matcher matcher = getPattern().matcher(input);

      // The cast through raw Option lets the single NoneOption stand for any element type.
      return matcher.find() ? new SomeOption<MatchData>(new MatchData(input,matcher,transform))
          : (Option<MatchData>) (Option) NoneOption.MODULE$;

    }
  }

  /** Retrieves the pattern encapsulated in this regular expression.
    *
    *  @return the encapsulated regular expression pattern
    */
  public Pattern getPattern() {return this.pattern;}

  /** Returns the regular expression from which this pattern was compiled.
    *
    *  @return the source of this pattern
    */
  public
  String getSource() {
  	return getPattern().pattern();
  }

  /** Splits the given character sequence around matches of this pattern.
    *
    * @param  input  the character sequence to be split
	  * @return  array of strings computed by splitting the input around
	  *           matches of this pattern
	  */
  public
  String[] split2(CharSequence input) { return getPattern().split(input); }

  @Override
  public
  String toString() { return this.getSource();}

}
