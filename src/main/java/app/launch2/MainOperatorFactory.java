/*
 * Singleton building an IntentDispatcher over a repository for both news and library categories,
 * whereas ContextOperator covers news only.
 */
package app.launch2;

import android.content.Context;

import scala.Predef$;

public final class MainOperatorFactory {
  public static MainOperatorFactory MODULE$ = null;

  static {
    new MainOperatorFactory();
  }

  private MainOperatorFactory() {
    MODULE$ = this;
  }

  public IntentDispatcher create(final Context context) {
    return new IntentDispatcher(RepositoryFactory.MODULE$
        .create(Predef$.MODULE$.wrapRefArray(new Category[]{NewsCategory.MODULE$,
            LibraryCategory.MODULE$}), context), context);
  }
}
