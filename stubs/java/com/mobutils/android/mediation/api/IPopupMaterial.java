/* Stand-in for the mobutils ad mediation SDK (not public): an interstitial (popup) material */
package com.mobutils.android.mediation.api;

public interface IPopupMaterial extends IMaterial {
    void setOnMaterialShownListener(OnMaterialShownListener listener);
}
