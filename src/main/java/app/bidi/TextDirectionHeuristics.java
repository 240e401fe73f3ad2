/*
 * Provides shared objects that decide whether a span of text should be laid out right-to-left.
 * Each public constant pairs an optional estimator, which scans characters by their Unicode
 * directionality, with a fallback answer that is either a fixed boolean or the default locale's
 * layout direction. isRtl first validates the range and then runs the estimator if there is one.
 * It uses the fallback when there is no estimator, or when the estimator returns STRONG because no
 * character decided.
 */
package app.bidi;

import java.util.Locale;

public final class TextDirectionHeuristics {
    /**
     * LTR and RTL have no estimator, so after the argument checks they ignore the text and return
     * false and true respectively.
     */
    public static final TitleReceiver LTR = new FixedHeuristic(null, false);
    public static final TitleReceiver RTL = new FixedHeuristic(null, true);
    /**
     * The first character classified as LTR or RTL, including embedding and override controls,
     * decides the answer; text with no such character falls back to false here and to true for
     * FIRST_STRONG_RTL.
     */
    public static final TitleReceiver FIRST_STRONG_LTR
            = new FixedHeuristic(FirstStrongHeuristic.INSTANCE, false);
    public static final TitleReceiver FIRST_STRONG_RTL
            = new FixedHeuristic(FirstStrongHeuristic.INSTANCE, true);
    /**
     * Uses the RTL-preferring estimator: any right-to-left character gives true, text with only
     * left-to-right strong characters gives false, and text with no strong character falls back to
     * false.
     */
    public static final TitleReceiver ANY_STRONG_LTR
            = new FixedHeuristic(AnyStrongHeuristic.RTL_INSTANCE, false);
    /**
     * Has no estimator, so the answer never depends on the text; the default locale is read again
     * at every call.
     */
    public static final TitleReceiver LOCALE = LocaleHeuristic.INSTANCE;

    /**
     * Only plain LTR and the two right-to-left types decide here; embeddings, overrides, digits,
     * spaces and every other type map to STRONG, meaning undecided. For example, an Arabic letter
     * gives RTL and a space gives STRONG.
     */
    static int classifyStrong(int type) {
        switch (type) {
            case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                return DirectionalityEstimator.LTR;
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                return DirectionalityEstimator.RTL;
            default:
                return DirectionalityEstimator.STRONG;
        }
    }

    /**
     * Unlike classifyStrong, this also treats the LTR and RTL embedding and override controls as
     * deciding characters.
     */
    static int classifyFirstStrong(int type) {
        switch (type) {
            case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
            case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
            case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                return DirectionalityEstimator.LTR;
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                return DirectionalityEstimator.RTL;
            default:
                return DirectionalityEstimator.STRONG;
        }
    }

    /**
     * Contract shared by the scanners; the int codes are compared by BaseHeuristic.evaluate, so
     * they must stay distinct.
     */
    private interface DirectionalityEstimator {
        // Result codes of an estimate; STRONG is returned when no character decided.
        int RTL = 0;
        int LTR = 1;
        int STRONG = 2;

        /**
         * Scans count chars starting at start; callers must have checked that the range lies
         * inside text.
         */
        int estimate(CharSequence text, int start, int count);
    }

    private static class FirstStrongHeuristic implements DirectionalityEstimator {
        static final FirstStrongHeuristic INSTANCE = new FirstStrongHeuristic();

        @Override
        public int estimate(CharSequence text, int start, int count) {
            int result = STRONG;
            int limit = start + count;
            // The loop condition stops at the first decided character. For " a", the space gives
            // STRONG and 'a' gives LTR, so the result is LTR after two characters.
            for (int idx = start; idx < limit && result == STRONG; ++idx) {
                result = classifyFirstStrong(Character.getDirectionality(text.charAt(idx)));
            }
            return result;
        }
    }

    private static class AnyStrongHeuristic implements DirectionalityEstimator {
        static final AnyStrongHeuristic RTL_INSTANCE = new AnyStrongHeuristic(true);

        /**
         * Direction that wins as soon as it is seen; strong characters of the other direction only
         * count when none of this direction appear.
         */
        private final boolean rtl;

        private AnyStrongHeuristic(boolean rtl) {
            this.rtl = rtl;
        }

        @Override
        public int estimate(CharSequence text, int start, int count) {
            boolean hasStrong = false;
            int limit = start + count;
            // With rtl true, for "ab" no RTL character is found, both letters set hasStrong, and
            // the method ends by returning LTR.
            for (int idx = start; idx < limit; ++idx) {
                switch (classifyStrong(Character.getDirectionality(text.charAt(idx)))) {
                    case LTR:
                        if (!rtl) {
                            return LTR;
                        }
                        hasStrong = true;
                        break;
                    case RTL:
                        if (rtl) {
                            return RTL;
                        }
                        hasStrong = true;
                        break;
                    default:
                        break;
                }
            }
            // Only characters of the other direction were found.
            if (hasStrong) {
                return rtl ? LTR : RTL;
            }
            // No strong character at all, so the caller falls back to its default.
            return STRONG;
        }
    }

    /**
     * Shares argument checking and the mapping from estimator codes to a boolean; subclasses
     * supply only the fallback.
     */
    private static abstract class BaseHeuristic implements TitleReceiver {
        private final DirectionalityEstimator estimator;

        BaseHeuristic(DirectionalityEstimator estimator) {
            this.estimator = estimator;
        }

        @Override
        public boolean isRtl(CharSequence text, int offset, int count) {
            // Written as a subtraction so that offset + count can never overflow. For length 5,
            // offset 3 and count 3, 5 - 3 = 2 < 3, so the call is rejected.
            if (text == null || offset < 0 || count < 0
                    || text.length() - count < offset) {
                throw new IllegalArgumentException();
            }
            // A null estimator skips scanning, so the answer never depends on the text's content.
            return estimator == null ?
                    isRtlDefault() : evaluate(text, offset, count);
        }

        private boolean evaluate(CharSequence text, int offset, int count) {
            // STRONG, and any other code, falls through to the default.
            switch (estimator.estimate(text, offset, count)) {
                case DirectionalityEstimator.LTR:
                    return false;
                case DirectionalityEstimator.RTL:
                    return true;
                default:
                    return isRtlDefault();
            }
        }

        protected abstract boolean isRtlDefault();
    }

    /**
     * Fallback is fixed at construction.
     */
    private static class FixedHeuristic extends BaseHeuristic {
        private final boolean rtl;

        FixedHeuristic(DirectionalityEstimator estimator, boolean rtl) {
            super(estimator);
            this.rtl = rtl;
        }

        @Override
        protected boolean isRtlDefault() {
            return rtl;
        }
    }

    /**
     * Passes a null estimator, so isRtl always takes isRtlDefault.
     */
    private static class LocaleHeuristic extends BaseHeuristic {
        static final LocaleHeuristic INSTANCE = new LocaleHeuristic();

        LocaleHeuristic() {
            super(null);
        }

        @Override
        protected boolean isRtlDefault() {
            // Treats a result of 1 from LayoutDirections.fromLocale as right-to-left; any other
            // result gives false.
            return LayoutDirections.fromLocale(Locale.getDefault()) == 1;
        }
    }
}
