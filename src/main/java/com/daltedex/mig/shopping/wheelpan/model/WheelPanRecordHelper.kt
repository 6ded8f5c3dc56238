/*
 * Sends usage events through UsageUtils.record, with one wrapper per event name, and passes each
 * wrapper's arguments as named key-value pairs. The methods hold no state and can be called in any
 * order.
 */
package com.daltedex.mig.shopping.wheelpan.model

import com.daltedex.mig.shopping.utils.UsageUtils

object WheelPanRecordHelper {
    fun TICKETSWHEEL_PV() {
        UsageUtils.record("ticketswheel_pv")
    }

    /**
     * Records the go click with the given label and num as its fields.
     */
    fun TICKETSWHEEL_GO_CLICK(label: String, num: Int) {
        UsageUtils.record("ticketswheel_go_click", "label" to label, "num" to num)
    }

    fun TICKETSWHEEL_GO_RESULT_PV(label: String) {
        UsageUtils.record("ticketswheel_go_result_pv", "label" to label)
    }

    fun TICKETSWHEEL_GO_RESULT_CLOSE_CLICK(label: String, source: String) {
        UsageUtils.record("ticketswheel_go_result_close_click", "label" to label, "source" to source)
    }

    /**
     * Records nothing when pid is null. Inside the let block, pid is smart-cast to non-null.
     */
    fun TICKETSWHEEL_GO_RESULT_COUPON_CLICK(label: String, pid: String?) {
        pid?.let {
            UsageUtils.record("ticketswheel_go_result_coupon_click", "label" to label, "pid" to pid)
        }
    }

    /**
     * The noticket and noremain events each come in view, go and close variants. Only the close
     * events carry a source.
     */
    fun TICKETSWHEEL_NOTICKET_PV() {
        UsageUtils.record("ticketswheel_noticket_pv")
    }

    fun TICKETSWHEEL_NOTICKET_GO_CLICK() {
        UsageUtils.record("ticketswheel_noticket_go_click")
    }

    fun TICKETSWHEEL_NOTICKET_CLOSE_CLICK(source: String) {
        UsageUtils.record("ticketswheel_noticket_close_click", "source" to source)
    }

    fun TICKETSWHEEL_NOREMAIN_PV() {
        UsageUtils.record("ticketswheel_noremain_pv")
    }

    fun TICKETSWHEEL_NOREMAIN_GO_CLICK() {
        UsageUtils.record("ticketswheel_noremain_go_click")
    }

    fun TICKETSWHEEL_NOREMAIN_CLOSE_CLICK(source: String) {
        UsageUtils.record("ticketswheel_noremain_close_click", "source" to source)
    }


    /**
     * Unlike the ticket events, these four take a nullable source and pass it to record even when
     * it is null.
     */
    fun mallGuideCloseClick(source: String?) {

        UsageUtils.record("mall_guide_close_click", "source" to source)
    }

    fun mallGuideCancelClick(source: String?) {
        UsageUtils.record("mall_guide_cancel_click", "source" to source)

    }

    fun mallGuideGoClick(source: String?) {
        UsageUtils.record("mall_guide_go_click", "source" to source)

    }

    fun mallGuidePv(source: String?) {
        UsageUtils.record("mall_guide_pv", "source" to source)

    }

}
