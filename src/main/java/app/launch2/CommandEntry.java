/*
 * Self-registering registry entry owned by CommandRegistry.MODULE$, reporting its label as name,
 * the default command, only the news category, and an execute that always returns false.
 */
package app.launch2;

import android.content.Context;
import android.os.Bundle;

import registry.AutoRegistry;
import registry.AutoRegistrySupport;

import scala.Predef$;

import scala.collection.Seq$;
import scala.collection.Seq;

public class CommandEntry implements AutoRegistry.Entry {
  private final String label;

  public CommandEntry(final String label) {
    this.label = label;
    // Registration happens inside the constructor, so label is assigned first and is already set
    // when the registry sees this entry.
    AutoRegistrySupport.register(this);
  }

  @Override
  public AutoRegistry jp$co$ixnerex$toolbox$scala$utility$AutoEntry$Value$$$outer() {
    return CommandRegistry.MODULE$;
  }

  public String name() {
    return label;
  }

  public Command cmd() {
    return Command.Default;
  }

  public Seq<Category> categories() {
    return (Seq<Category>) Seq$.MODULE$.apply(Predef$.MODULE$.wrapRefArray(new Category[] { NewsCategory.MODULE$ }));
  }

  public boolean execute(final Context context, final String action, final Bundle args) {
    return false;
  }

  public Bundle execute$default$3() {
    return null;
  }
}
