/*
 * Creates unstarted threads that all carry the name "Quill-single".
 */
package com.iqiyi.hcim.manager;

import java.util.concurrent.ThreadFactory;

final class QuillThreadFactory implements ThreadFactory {

    QuillThreadFactory() {
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "Quill-single");
    }
}
