package com.iqiyi.webcontainer.interactive;

/**
 * A host's own navigation bar view for the web container, told of the page's progress and title.
 */
public interface QYWebCustomNavBase {
    void onProgressChange(QYWebContainer container, int progress);

    void onTitleChange(QYWebContainer container, String title);
}
