/*
 * Creates a file for key through YouthUtils and saves the url and flag under that key only when
 * the creation reports success.
 */
package app.util;

final class ValidatedTask implements Runnable {
    final String key;
    final String url;
    final boolean flag;

    ValidatedTask(String key, String url, boolean flagIsYouth) {
        this.key = key;
        this.url = url;
        this.flag = flagIsYouth;
    }

    @Override
    public void run() {
        boolean createFile = YouthUtils.createFile(key);
        if (createFile) {
            YouthUtils.saveYouthFlag(url, flag, key);
        }
    }
}
