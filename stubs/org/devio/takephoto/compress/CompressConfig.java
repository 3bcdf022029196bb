// Stand-in for TakePhoto (org.devio.takephoto): compress.CompressConfig.
// A small replacement written from this app's callers: holds the compression limits.
package org.devio.takephoto.compress;

/** Size and pixel limits for compressing picked pictures. */
public class CompressConfig {

    private int maxSize = 100 * 1024;
    private int maxPixel = 1200;

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    /** Builds a CompressConfig. */
    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
