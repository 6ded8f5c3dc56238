/* Stand-in for the mobutils ad mediation SDK (not public): result of a material request */
package com.mobutils.android.mediation.api;

public interface LoadMaterialCallBack {
    void onFinished();

    void onFailed();
}
