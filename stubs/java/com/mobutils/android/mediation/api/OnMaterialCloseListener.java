/* Stand-in for the mobutils ad mediation SDK (not public): close callback of a material */
package com.mobutils.android.mediation.api;

public interface OnMaterialCloseListener {
    void onMaterialClose();
}
