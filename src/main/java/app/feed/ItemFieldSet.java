/*
 * Enumerates six entry fields in the same order as the NewsEntry constructor, from updated through
 * visited, with ids 0 to 5 following declaration order.
 */
package app.feed;

import scala.Enumeration;

/// Enumeration of news entry fields.
public final class ItemFieldSet extends Enumeration {

    private ItemFieldSet() {
    }

    public static ItemFieldSet MODULE$ = new ItemFieldSet();

    private final Value updated = Value();
    private final Value id = Value();
    private final Value title = Value();
    private final Value link = Value();
    private final Value summary = Value();
    private final Value visited = Value();

    public Value id() {
        return id;
    }

    public Value link() {
        return link;
    }

    public Value summary() {
        return summary;
    }

    public Value title() {
        return title;
    }

    public Value updated() {
        return updated;
    }

    public Value visited() {
        return visited;
    }

}
