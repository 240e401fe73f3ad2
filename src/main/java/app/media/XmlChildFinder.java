package app.media;

import java.io.Serializable;

import p5.d0_2;
import p5.e0_2;

import y4.a1_2;
import y4.y0_2;
import y4.z1_2;

/**
 * Looks up a child element of a given label by the value of a chosen attribute.
 */
public class XmlChildFinder {
    private final String elementName;
    public final String attributeName;

    public XmlChildFinder(final String elementName, final String attributeName) {
        this.elementName = elementName;
        this.attributeName = attributeName;
    }

    /**
     * Returns the first child labelled elementName whose attribute equals name, or an empty option
     * when none matches.
     */
    public a1_2<b6.q_2> findChild(final String name, final b6.q_2 node) {
        a1_2 result;
        try {
            // A fresh key per call tags the early-return signal so only this call's signal is
            // caught below.
            final Object key = new Object();
            try {
                // lets the catch of the checked return signal below compile
                if (false) {
                    throw (d0_2) null;
                }
                final class NameFilter extends p5.l_2 implements Serializable {
                    private final String value;

                    public NameFilter(final String value) {
                        this.value = value;
                    }

                    @Override
                    public final Object apply_2(final Object x1) {
                        return p5.x_2.a(this.matches((b6.q_2) x1));
                    }

                    public final boolean matches(final b6.q_2 child) {
                        // A child lacking the attribute yields an empty text, so a null name never
                        // matches it.
                        final String ourName = child.M3(XmlChildFinder.this.attributeName).S3();
                        final String s = this.value;
                        boolean b;
                        if (s == null) {
                            b = (ourName == null);
                        }
                        else {
                            b = s.equals(ourName);
                        }
                        return b;
                    }
                }
                // Returns the first match early by throwing it out of foreach, tagged with the key.
                final class ReturnMatch extends p5.l_2 implements Serializable {
                    private final Object key;

                    public ReturnMatch(final Object key) {
                        this.key = key;
                    }

                    public final e0_2 check(final b6.q_2 x1) throws d0_2 {
                        // Carries the matched child, wrapped as a present option, out of the
                        // traversal, stopping at the first match.
                        throw new d0_2<>(this.key, new z1_2<>(x1));
                    }

                    @Override
                    public final Object apply_2(final Object x1) {
                        try {
                            throw this.check((b6.q_2) x1);
                        }
                        catch (Throwable t) {
                            throw rethrow(t);
                        }
                    }
                }
                // foreach completes normally only when no child matches, so an empty result is set
                // afterwards.
                node.M3(this.elementName).withFilter(new NameFilter(name)).foreach(new ReturnMatch(key));
                result = y0_2.MODULE$;
            }
            catch (d0_2 signal) {
                // A signal with another key belongs to an outer lookup and is passed on unchanged.
                if (signal.b() != key) {
                    throw signal;
                }

                // The signal's payload is the present option built in check.
                result = (a1_2) signal.c();
            }
        }
        catch (Throwable t) {
            // Any other throwable propagates unchanged, without wrapping.
            throw rethrow(t);
        }

        return result;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
