/*
 * Holds the minimum and maximum consumer counts and a load factor, set only through the nested
 * Builder, which writes straight into one instance; unset values stay 0 and no ranges are checked.
 */
package com.iqiyi.video.download.filedownload.config;

public class FileDownloadConfiguration {

    private int minConsumerCount;
    private int maxConsumerCount;
    private int loadFactor;

    public int getMinConsumerCount() {
        return minConsumerCount;
    }

    public int getMaxConsumerCount() {
        return maxConsumerCount;
    }

    public int getLoadFactor() {
        return loadFactor;
    }

    public static final class Builder {

        private FileDownloadConfiguration config;

        public Builder() {
            this.config = new FileDownloadConfiguration();
        }

        public Builder minConsumerCount(int min) {
            config.minConsumerCount = min;
            return this;
        }

        public Builder maxConsumerCount(int max) {
            config.maxConsumerCount = max;
            return this;
        }

        public Builder loadFactor(int factor) {
            config.loadFactor = factor;
            return this;
        }

        /**
         * Returns the same instance on every call, so calling a Builder setter after build also
         * changes any configuration already returned.
         */
        public FileDownloadConfiguration build() {
            return config;
        }

    }

}
