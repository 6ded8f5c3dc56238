package com.game.baseutil.pages;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Places pages (fragments) into containers.
 */
public class PageManager {

    /**
     * Adds fragment into the container at once, so its view exists when this returns (as far as the
     * host's own state allows).
     */
    public static void add(FragmentManager fm, int containerId, Fragment fragment) {
        if (fm == null || fragment == null || fragment.isAdded()) {
            return;
        }
        fm.beginTransaction().add(containerId, fragment).commitNowAllowingStateLoss();
    }
}
