/*
 * Requests wheel data and spin results through WheelPanApi in viewModelScope. Each outcome is
 * published on a LiveData that observers can only read.
 */
package com.daltedex.mig.shopping.wheelpan.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.daltedex.mig.shopping.api.WheelPanApi
import com.daltedex.mig.shopping.bean.WheelInfo
import com.daltedex.mig.shopping.bean.WheelResultResp
import com.daltedex.mig.shopping.bean.WheelResultWap
import com.daltedex.mig.shopping.net.BaseViewModel
import com.daltedex.mig.shopping.net.rxLaunch

class WheelPanViewModel : BaseViewModel() {

	/**
	 * Registers no error callback, so a failed request leaves wheelFortune unchanged.
	 */
	fun wheelOfFortune(token: String) {
		viewModelScope.rxLaunch<WheelInfo> {
			setOnRequest { WheelPanApi.wheelOfFortune(token) }
			setOnSuccess { _wheelFortune.value = it }
		}
	}

	fun wheelPlay(token: String) {
		viewModelScope.rxLaunch<WheelResultResp> {
			setOnRequest { WheelPanApi.wheelPlay(token) }
			setOnSuccess { _wheelResult.value = WheelResultWap(it) }
			// On failure, a wrapper holding null is posted, so observers get a value either way
			// and can tell a failed spin apart.
			setOnError { _wheelResult.value = WheelResultWap(null) }
		}
	}

	private val _wheelFortune = MutableLiveData<WheelInfo>()
	val wheelFortune: LiveData<WheelInfo>
		get() = _wheelFortune

	private val _wheelResult = MutableLiveData<WheelResultWap>()
	val wheelResult: LiveData<WheelResultWap>
		get() = _wheelResult
}
