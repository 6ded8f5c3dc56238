/*
 * Full-screen dialog that the user cannot cancel. Both of its controls call the optional
 * ICloseCallBack first and then dismiss the dialog.
 */
package com.daltedex.smartdialer.shopping.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.game.matrix_crazygame.R;

public class ExitWheelShowDialogFragment extends BaseDialogFragment {

  private ICloseCallBack mICloseCallBack;

  public static ExitWheelShowDialogFragment getInstance() {
		return new ExitWheelShowDialogFragment();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back presses and outside touches do nothing, so the dialog closes only through the two
		// views below.
		setCancelable(false);
		// Set in onCreate because the style must be in place before the dialog is built.
		setStyle(STYLE_NORMAL, R.style.dialog_fullscreen);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_exit_wheel_show, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Both controls behave the same way: the callback runs before the dialog is dismissed.
		view.findViewById(R.id.tv_btn).setOnClickListener(v -> {
		  if (mICloseCallBack != null) {
        mICloseCallBack.clickClose();
      }
      dismissAllowingStateLoss();
    });
    view.findViewById(R.id.iv_close).setOnClickListener(v -> {
      if (mICloseCallBack != null) {
        mICloseCallBack.clickClose();
      }
      dismissAllowingStateLoss();
    });
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The dialog window exists by this point, so the dim level and the full-screen layout are
		// applied here.
		Window window = getDialog().getWindow();
		if (window != null) {
			window.setDimAmount(0.79f);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}

  /**
   * Kept only in a field, so it is lost if the fragment is recreated and must be set again.
   */
  public void setICloseCallBack(ICloseCallBack callBack) {
    mICloseCallBack = callBack;
  }

  public interface ICloseCallBack {
	  void clickClose();
  }
}
