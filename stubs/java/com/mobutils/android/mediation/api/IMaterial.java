/* Stand-in for the mobutils ad mediation SDK (not public): base of every ad material */
package com.mobutils.android.mediation.api;

public interface IMaterial {
    int getSSPId();

    String getPlacement();

    double getEcpm();
}
