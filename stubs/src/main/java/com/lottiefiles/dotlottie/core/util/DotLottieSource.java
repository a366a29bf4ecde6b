// Stand-in for the animation library: where an animation comes from. Only an asset file is used.
package com.lottiefiles.dotlottie.core.util;

/**
 * The real class has further variants, such as Url, absent here.
 */
public abstract class DotLottieSource {
    private DotLottieSource() {}

    /** An animation file under the app's assets, e.g. "Normal.json". */
    public static final class Asset extends DotLottieSource {
        private final String assetFilePath;

        public Asset(String assetFilePath) {
            this.assetFilePath = assetFilePath;
        }

        @Override
        public String toString() {
            return "Asset(" + assetFilePath + ")";
        }
    }
}
