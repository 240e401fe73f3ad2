/*
 * Finds the first direct child of a node that has a given label and whose chosen attribute's text
 * equals a searched name, returning it in Some, or None when there is none. The label and
 * attribute are fixed per finder; findChild scans children through a filter and stops at the first
 * hit by throwing a keyed return signal out of foreach, which the catch below turns into the
 * result.
 */
package app.media;

import java.io.Serializable;

import scala.runtime.NonLocalReturnControl;
import scala.runtime.Nothing$;

import scala.Option;
import scala.None$;
import scala.Some;

public class XmlChildFinder {
    private final String elementName;
    public final String attributeName;

    public XmlChildFinder(final String elementName, final String attributeName) {
        this.elementName = elementName;
        this.attributeName = attributeName;
    }

    public Option<scala.xml.Node> findChild(final String name, final scala.xml.Node node) {
        Option result;
        try {
            // A fresh key per call lets the catch below tell this call's signal from one thrown by
            // another findChild call.
            final Object key = new Object();
            try {
                // lets the catch of the checked return signal below compile
                if (false) {
                    throw (NonLocalReturnControl) null;
                }
                final class NameFilter extends scala.runtime.AbstractFunction1 implements Serializable {
                    private final String value;

                    public NameFilter(final String value) {
                        this.value = value;
                    }

                    @Override
                    public final Object apply(final Object x1) {
                        return scala.runtime.BoxesRunTime.boxToBoolean(this.matches((scala.xml.Node) x1));
                    }

                    public final boolean matches(final scala.xml.Node child) {
                        // Uses the attribute's text, so a child without the attribute compares as
                        // empty text rather than null.
                        final String ourName = child.$bslash(XmlChildFinder.this.attributeName).text();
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
                final class ReturnMatch extends scala.runtime.AbstractFunction1 implements Serializable {
                    private final Object key;

                    public ReturnMatch(final Object key) {
                        this.key = key;
                    }

                    public final Nothing$ check(final scala.xml.Node x1) throws NonLocalReturnControl {
                        throw new NonLocalReturnControl<>(this.key, new Some<>(x1));
                    }

                    @Override
                    public final Object apply(final Object x1) {
                        try {
                            throw this.check((scala.xml.Node) x1);
                        }
                        catch (Throwable t) {
                            throw rethrow(t);
                        }
                    }
                }
                // withFilter tests children lazily and the first match ends the loop, so later
                // children are never examined; with children named a, b, b, searching b returns
                // the first b.
                node.$bslash(this.elementName).withFilter(new NameFilter(name)).foreach(new ReturnMatch(key));
                // Reached only when foreach finished without a match.
                result = None$.MODULE$;
            }
            catch (NonLocalReturnControl signal) {
                // A signal carrying another key belongs to a different call and is passed on
                // unchanged.
                if (signal.key() != key) {
                    throw signal;
                }

                result = (Option) signal.value();
            }
        }
        catch (Throwable t) {
            // Any other throwable, including a foreign signal rethrown above, leaves unchanged and
            // without being declared.
            throw rethrow(t);
        }

        return result;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
