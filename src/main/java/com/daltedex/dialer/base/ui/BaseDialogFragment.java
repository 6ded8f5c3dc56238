/*
 * Base for dialog fragments that records the host context and makes the dialog non-cancelable with
 * a fullscreen style. It dims and sizes the window once the activity exists. Exceptions from
 * showing or dismissing go to CrashReport instead of crashing the app.
 */
package com.daltedex.dialer.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.daltedex.dialer.base.baseutil.R;
import com.tencent.bugly.crashreport.CrashReport;

public class BaseDialogFragment extends DialogFragment{
    public Context mContext;

    /**
     * Both onAttach overloads store the context, so mContext is set whichever one the framework
     * calls.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches no longer dismiss the dialog; only code can.
        setCancelable(false);
        // setStyle has to run before the dialog is created, which happens after onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_fullscreen);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mContext == null) {
            mContext = view.getContext();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setDialogAttribute();
    }

    /**
     * Returns early if there is no dialog or window. A dim amount of 0.79 darkens most of the
     * content behind the dialog.
     */
    protected void setDialogAttribute() {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) return;
        window.setDimAmount(0.79f);
        setLayout(window);
    }

    /**
     * Subclasses override this to size the window; the default is full width, with the height
     * wrapping the content.
     */
    protected void setLayout(@NonNull Window window) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show(@NonNull FragmentManager fragmentManager, String tag) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, tag);
            // Allows showing after the host has saved its state, where a plain commit would throw;
            // the add may be lost if that state is restored.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        try {
            super.onDismiss(dialog);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }
}
