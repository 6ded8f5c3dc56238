package com.daltedex.mig.shopping.bean

/** Wraps a play result (null when the play failed), so every play reaches the observers. */
class WheelResultWap(val result: WheelResultResp?)
