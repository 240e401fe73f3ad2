/*
 * Operations for opening a URL or a news section item.
 */
package app.launch2;

import newslist.SectionItem;

public interface Navigator {
    void loadUrl(String url);

    void openNewsEntry(SectionItem item);
}
