package app.launch2;

import android.content.Context;

import y4.g1_2;

public class ContextOperator extends IntentDispatcher {
  public ContextOperator(final Context context) {
    super(RepositoryFactory.MODULE$
          .create(g1_2.MODULE$.j(new Category[] { NewsCategory.MODULE$ }), context),
        context);
  }
}
