package com.daltedex.mig.shopping.net

import androidx.lifecycle.ViewModel

/** Base of the shopping module's view models; requests run in viewModelScope. */
open class BaseViewModel : ViewModel()
