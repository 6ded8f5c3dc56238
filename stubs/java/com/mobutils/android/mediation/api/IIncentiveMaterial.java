/* Stand-in for the mobutils ad mediation SDK (not public): a reward-video material */
package com.mobutils.android.mediation.api;

public interface IIncentiveMaterial extends IMaterial {
}
