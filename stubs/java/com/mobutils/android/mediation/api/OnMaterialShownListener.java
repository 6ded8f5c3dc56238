/* Stand-in for the mobutils ad mediation SDK (not public): shown callback of a material */
package com.mobutils.android.mediation.api;

public interface OnMaterialShownListener {
    void onMaterialShown();
}
