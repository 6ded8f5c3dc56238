package com.game.idiomhero.util;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

/**
 * Lottie helper: plays the animation of an assets folder that holds data.json and its images/.
 */
public class LottieAnimHelper {

    public static void playAnimation(LottieAnimationView view, String assetFolder, boolean loop) {
        if (view == null || assetFolder == null) {
            return;
        }
        view.setImageAssetsFolder(assetFolder + "/images");
        view.setAnimation(assetFolder + "/data.json");
        view.setRepeatCount(loop ? LottieDrawable.INFINITE : 0);
        view.playAnimation();
    }
}
