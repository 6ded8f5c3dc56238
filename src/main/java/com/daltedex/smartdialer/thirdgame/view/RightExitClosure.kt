package com.daltedex.smartdialer.thirdgame.view

import android.view.View

import org.aspectj.a.a.a

/*
 * AspectJ around-closure that runs the original click body of RightExitListener.
 */
class RightExitClosure(state: Array<Any?>) : a(state) {
    /**
     * The state array holds the listener, view and join point in that order, as built in onClick.
     */
    override fun run(args: Array<Any?>?): Any? {
        val state = this.state
        RightExitListener.performClick(state[0] as RightExitListener, state[1] as View?, state[2] as org.aspectj.lang.a)
        return null
    }
}
