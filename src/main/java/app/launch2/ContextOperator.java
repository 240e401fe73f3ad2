/*
 * Intent dispatcher whose repository is built for the news category only, using the given context
 * for both.
 */
package app.launch2;

import android.content.Context;

import scala.Predef$;

public class ContextOperator extends IntentDispatcher {
  public ContextOperator(final Context context) {
    super(RepositoryFactory.MODULE$
          .create(Predef$.MODULE$.wrapRefArray(new Category[] { NewsCategory.MODULE$ }), context),
        context);
  }
}
