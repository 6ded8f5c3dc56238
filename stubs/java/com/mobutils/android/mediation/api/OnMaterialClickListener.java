/* Stand-in for the mobutils ad mediation SDK (not public): click callback of a material */
package com.mobutils.android.mediation.api;

public interface OnMaterialClickListener {
    void onMaterialClick();
}
