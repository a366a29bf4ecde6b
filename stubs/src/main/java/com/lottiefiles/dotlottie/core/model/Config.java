// Stand-in for the animation library: the playback settings passed to DotLottieAnimation.load.
package com.lottiefiles.dotlottie.core.model;

import com.lottiefiles.dotlottie.core.util.DotLottieSource;

public final class Config {
    private final boolean autoplay;
    private final float speed;
    private final boolean loop;
    private final DotLottieSource source;

    private Config(Builder b) {
        autoplay = b.autoplay;
        speed = b.speed;
        loop = b.loop;
        source = b.source;
    }

    /**
     * Has only these four settings; the real builder offers more.
     */
    public static final class Builder {
        private boolean autoplay;
        private float speed = 1f;
        private boolean loop;
        private DotLottieSource source;

        public Builder autoplay(boolean autoplay) {
            this.autoplay = autoplay;
            return this;
        }

        public Builder speed(float speed) {
            this.speed = speed;
            return this;
        }

        public Builder loop(boolean loop) {
            this.loop = loop;
            return this;
        }

        public Builder source(DotLottieSource source) {
            this.source = source;
            return this;
        }

        /** A source is required. */
        public Config build() {
            if (source == null) throw new IllegalStateException("Config needs a source");
            return new Config(this);
        }
    }

    @Override
    public String toString() {
        return "Config(autoplay=" + autoplay + ", speed=" + speed + ", loop=" + loop + ", source=" + source + ")";
    }
}
