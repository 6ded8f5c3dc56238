package com.game.idiomhero.util;

import com.airbnb.lottie.LottieAnimationView;
import com.game.idiomhero.a.g;

/**
 * Readable name of the Lottie helper com.game.idiomhero.a.g, which does the work.
 */
public class LottieAnimHelper {

    public static void playAnimation(LottieAnimationView view, String assetFolder, boolean loop) {
        g.a(view, assetFolder, loop);
    }
}
