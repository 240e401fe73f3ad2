/*
 * Immutable record of a page's label, value and scale; name filters compare against the label, and
 * the scale ranks pages.
 */
package app.storage3;

public class PageItem {
    private final String label;
    private final String value;
    private final float scale;

    public PageItem(String label, String value, float scale) {
        this.label = label;
        this.value = value;
        this.scale = scale;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public float getScale() {
        return scale;
    }
}
