/*
 * Turns an intent or URI into a command entry and URL through the scheme repository and then runs
 * that entry. Default commands run at once through the entry's own execute with the context. Other
 * commands are posted to a HandlerProvider through MessageSender after a delay, and the call
 * reports true without waiting for them. resolveUris splits the two steps: it returns a function
 * that runs the match later, once it is given a provider.
 */
package app.launch2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.Serializable;

import scala.Tuple2;

public class IntentDispatcher {

    public final Context context;
    private final AppSchemeRepository<CommandEntry> resolver;

    public IntentDispatcher(AppSchemeRepository<CommandEntry> resolver, Context context) {
        this.resolver = resolver;
        this.context = context;
    }

    /**
     * Runs the matched entry directly through execute with the intent's extras, never through a
     * provider, and returns that result. With no match, exists on the empty Option gives false.
     */
    public boolean canResolve(final Intent intent) {
        final class ExecuteMatch extends scala.runtime.AbstractFunction1 implements Serializable {
            @Override
            public final Object apply(Object o) {
                return scala.runtime.BoxesRunTime.boxToBoolean(run((Tuple2) o));
            }

            public final boolean run(Tuple2<CommandEntry, String> resolved) {
                // A null tuple throws MatchError, as a Scala pattern match on it would.
                if (resolved == null) throw new scala.MatchError(resolved);
                CommandEntry cmd = resolved._1();
                String url = resolved._2();
                return cmd.execute(context, url, intent.getExtras());
            }
        }
        return resolver.resolveIntent(intent).exists(new ExecuteMatch());
    }

    public boolean dispatch(final HandlerProvider provider, final Intent intent) {
        final class DispatchMatch extends scala.runtime.AbstractFunction1 implements Serializable {
            @Override
            public final Object apply(Object o) {
                return scala.runtime.BoxesRunTime.boxToBoolean(run((Tuple2) o));
            }

            public final boolean run(Tuple2<CommandEntry, String> resolved) {
                if (resolved == null) throw new scala.MatchError(resolved);
                CommandEntry cmd = resolved._1();
                String url = resolved._2();
                // Routes through executeCommand, so a non-default command is queued on the
                // provider and counts as handled.
                return executeCommand(provider, intent.getExtras(), cmd, url);
            }
        }
        return resolver.resolveIntent(intent).exists(new DispatchMatch());
    }

    public boolean dispatchUri(final HandlerProvider provider, Uri uri) {
        final class DispatchUriMatch extends scala.runtime.AbstractFunction1 implements Serializable {
            @Override
            public final Object apply(Object o) {
                return scala.runtime.BoxesRunTime.boxToBoolean(run((Tuple2) o));
            }

            public final boolean run(Tuple2<CommandEntry, String> resolved) {
                if (resolved == null) throw new scala.MatchError(resolved);
                CommandEntry cmd = resolved._1();
                String url = resolved._2();
                // Extras are null here because a bare URI carries none.
                return executeCommand(provider, null, cmd, url);
            }
        }
        return resolver.resolve(uri).exists(new DispatchUriMatch());
    }

    public boolean executeCommand(HandlerProvider provider, Bundle extras, CommandEntry cmd, String url) {
        Command command = cmd.cmd();
        // Starts as true, so the queued branch, whose outcome is not awaited, always reports
        // success.
        boolean result = true;
        if (Command.Default.equals(command)) {
            // Default commands run synchronously on the caller's thread, and their own boolean
            // becomes the result.
            result = cmd.execute(context, url, extras);
        } else {
            // Non-default commands are handed to the provider after a short delay
            new MessageSender(provider).sendDelayed(10L, command, url);
        }
        return result;
    }

    public scala.Option<scala.Function1<HandlerProvider, Object>> resolveUris(Uri uri) {
        // Empty when nothing resolves; otherwise the returned function holds the entry and URL and
        // does nothing until it is applied to a provider.
        return resolver.resolve(uri).map(new DispatchMapper(this));
    }

    public static final class DispatchMapper extends scala.runtime.AbstractFunction1<Tuple2<CommandEntry, String>, scala.Function1<HandlerProvider, Object>> implements Serializable {
        private final IntentDispatcher dispatcher;

        public DispatchMapper(IntentDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        @Override
        public final scala.Function1<HandlerProvider, Object> apply(Tuple2<CommandEntry, String> resolved) {
            if (resolved == null) throw new scala.MatchError(resolved);
            CommandEntry cmd = resolved._1();
            String url = resolved._2();
            return new CommandFunction(this, cmd, url);
        }

        public IntentDispatcher getDispatcher() {
            return dispatcher;
        }

        public static final class CommandFunction extends scala.runtime.AbstractFunction1 implements Serializable {
            private final DispatchMapper mapper;
            private final CommandEntry command;
            private final String url;

            public CommandFunction(DispatchMapper mapper, CommandEntry command, String url) {
                this.mapper = mapper;
                this.command = command;
                this.url = url;
            }

            @Override
            public final Object apply(Object o) {
                return scala.runtime.BoxesRunTime.boxToBoolean(apply((HandlerProvider) o));
            }

            public final boolean apply(HandlerProvider provider) {
                // Runs with null extras, the same way dispatchUri does.
                return mapper.getDispatcher().executeCommand(provider, null, command, url);
            }
        }
    }
}
