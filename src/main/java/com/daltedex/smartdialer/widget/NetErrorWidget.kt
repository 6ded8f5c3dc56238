/*
 * Full-size error overlay for a failed network load that inflates a fixed layout with two buttons.
 * Reload goes to the caller's listener, and settings goes to either a caller listener or the
 * system wireless settings. The two shorter constructors delegate to the four-argument one with no
 * settings listener, and the first also passes needSkinable false.
 */
package com.daltedex.smartdialer.widget

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.daltedex.smartdialer.utils.LayoutParaUtil
import com.game.matrix_crazygame.R

class NetErrorWidget : FrameLayout {

    constructor(context: Context, refreshListener: View.OnClickListener?) : this(context, refreshListener, null, false)

    constructor(context: Context, refreshListener: View.OnClickListener?, needSkinable: Boolean) : this(context, refreshListener, null, needSkinable)

    constructor(context: Context, refreshListener: View.OnClickListener?, settingNetworkListener: View.OnClickListener?, needSkinable: Boolean) : super(context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Both branches inflate without a parent, so the XML root's layout params are dropped and
        // full-size params have to be assigned right after.
        val root = if (needSkinable)
            View.inflate(context, R.layout.net_error_page, null)
        else
            inflater.inflate(R.layout.net_error_page, null, false)

        root.layoutParams = LayoutParaUtil.fullPara()

        val reloadButton = root.findViewById<View>(R.id.errorBtnReload)
        val settingButton = root.findViewById<View>(R.id.errorBtnNetSetting)

        reloadButton.setOnClickListener(refreshListener)
        if (null == settingNetworkListener)
            // NEW_TASK is added because context may not be an Activity, and starting an activity
            // from a non-Activity context requires that flag.
            settingButton.setOnClickListener {
                // fall back to the system network settings
                context.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        else
            settingButton.setOnClickListener(settingNetworkListener)

        // swallow clicks so they don't reach the views underneath
        root.setOnClickListener { }
        addView(root)
    }
}
