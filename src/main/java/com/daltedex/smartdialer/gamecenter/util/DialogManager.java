package com.daltedex.smartdialer.gamecenter.util;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Shows the home page dialogs one at a time. A dialog asked for while another is showing waits in
 * line; each dialog calls dismiss() when it closes, which shows the next one. isDialogShow() tells
 * the home tabs to hold back video autoplay.
 */
public class DialogManager {

    private static final DialogManager sInstance = new DialogManager();

    private final Queue<Pending> mQueue = new ArrayDeque<>();
    private boolean mDialogShow;

    public static DialogManager getInstance() {
        return sInstance;
    }

    public synchronized boolean isDialogShow() {
        return mDialogShow;
    }

    public synchronized void show(FragmentManager fragmentManager, DialogFragment dialog, String tag) {
        if (mDialogShow) {
            mQueue.add(new Pending(fragmentManager, dialog, tag));
            return;
        }
        mDialogShow = true;
        dialog.show(fragmentManager, tag);
    }

    /**
     * Called by a dialog of this queue when it has closed.
     */
    public synchronized void dismiss() {
        mDialogShow = false;
        while (!mQueue.isEmpty()) {
            Pending next = mQueue.poll();
            if (!next.fragmentManager.isDestroyed()) {
                mDialogShow = true;
                next.dialog.show(next.fragmentManager, next.tag);
                return;
            }
        }
    }

    private static final class Pending {
        final FragmentManager fragmentManager;
        final DialogFragment dialog;
        final String tag;

        Pending(FragmentManager fragmentManager, DialogFragment dialog, String tag) {
            this.fragmentManager = fragmentManager;
            this.dialog = dialog;
            this.tag = tag;
        }
    }
}
