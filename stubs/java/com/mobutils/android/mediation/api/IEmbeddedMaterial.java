/* Stand-in for the mobutils ad mediation SDK (not public): a native (embedded) material with a call-to-action button */
package com.mobutils.android.mediation.api;

import android.view.View;

public interface IEmbeddedMaterial extends IMaterial {
    String getTitle();

    void callToAction(View view);

    void onImpressionForCallToAction(View view);

    int getZGSSPId();

    void destroy();
}
