/* Stand-in for the mobutils ad mediation SDK (not public): a native (embedded) material with a call-to-action button;
 * a direct install/open material also names the advertised app (package, icon, install or open) */
package com.mobutils.android.mediation.api;

import android.view.View;

public interface IEmbeddedMaterial extends IMaterial {
    String getTitle();

    String getIconUrl();

    /** The advertised app's package, or null when the material promotes no app. */
    String getPackageName();

    /** True when the call to action installs the app, false when it opens it. */
    boolean isInstall();

    void callToAction(View view);

    void onImpressionForCallToAction(View view);

    int getZGSSPId();

    void destroy();
}
