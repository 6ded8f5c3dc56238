package com.daltedex.smartdialer.thirdgame.view

import android.view.View

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

/*
 * AspectJ around-closure that runs the original click body of RightWithdrawListener.
 */
class RightWithdrawClosure(state: Array<Any?>) : AroundClosure(state) {
    /**
     * The state array holds the listener, view and join point in that order, as built in onClick.
     */
    override fun run(args: Array<Any?>?): Any? {
        RightWithdrawListener.performClick(state[0] as RightWithdrawListener, state[1] as View?, state[2] as JoinPoint)
        return null
    }
}
