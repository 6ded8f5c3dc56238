/*
 * A base for full-screen dialogs, where each subclass supplies layoutId and onBackPressed. show
 * adds the fragment through a transaction that is allowed to lose state, and it skips the call if
 * the fragment is already added. onCreate makes the dialog non-cancelable with a full-screen
 * style, and onActivityCreated stretches its window to match the parent. onKey handles back only
 * when the dialog is cancelable.
 */
package com.daltedex.mig.shopping.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.daltedex.mig.shopping.R
import com.daltedex.mig.shopping.utils.SLogUtils

abstract class BaseDialogFragment : DialogFragment(), DialogInterface.OnKeyListener {

    /**
     * The early return stops a second show call from adding the same fragment twice. Any exception
     * from the transaction is printed, not thrown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            if (isAdded) {
                SLogUtils.e("BaseDialogFragment>>>>dialog is added, class=[%s]")
                return
            }

            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        try {
            super.onDismiss(dialog)
        } catch (e: Exception) {
            SLogUtils.e("BaseDialogFragment>>>>>dismiss error !!!")
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because this sets cancelable to false, onKey ignores back unless a subclass sets it true
        // after this call.
        isCancelable = false
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog?.window
        if (null != window) {
            window.setDimAmount(0.9f)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * The subclass callback runs before dismiss. Returning true consumes the back key, and every
     * other key returns false so it passes on.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isCancelable) {
            onBackPressed()
            dismiss()
            return true
        }
        return false
    }

    abstract fun onBackPressed()

    abstract val layoutId: Int
}
