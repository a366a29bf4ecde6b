// Stand-in for the animation library: the animation view. It takes a Config and draws nothing.
package com.lottiefiles.dotlottie.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import com.lottiefiles.dotlottie.core.model.Config;
import java.util.Objects;

public class DotLottieAnimation extends View {

    public DotLottieAnimation(Context context) {
        super(context);
    }

    public DotLottieAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(Config config) {
        // Only rejects null; the real view loads and plays the animation.
        Objects.requireNonNull(config, "config");
    }
}
