/*
 * Opens the withdraw page and shows the withdrawable cash worked out from the stored coin total.
 * It then asks the server for the status of the latest withdraw. A matching reply adds the status
 * message on a new line below the cash text; an error or any other reply leaves the cash text as
 * it is.
 */
package com.game.baseutil.withdraw;

import android.view.ViewGroup;

import com.daltedex.dialer.base.pref.UserPref;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.game.baseutil.withdraw.model.WithdrawInfoModel;
import com.game.idiomhero.util.MoneyUtil;

import rx.subscriptions.CompositeSubscription;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.game.matrix_crazygame.R;
import com.daltedex.smartdialer.utils.IntentUtil;

/**
 * The withdraw (cash-out) page.
 */
public class WithdrawActivity extends AppCompatActivity {

    /**
     * Holds the pending status request, so onDestroy can drop it.
     */
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    public static void start(Context context) {
        // A null context starts nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WithdrawActivity.class);
        IntentUtil.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_page);
        ((TextView) findViewById(R.id.plain_page_title)).setText(R.string.withdraw_page_title);
        // The cash the benefit page shows, and the state of the last withdraw from the server.
        final TextView body = new TextView(this);
        body.setPadding(48, 220, 48, 0);
        // The coin total is 0 when none is stored. The cash line is kept in a final variable, so
        // the status reply can add to it and not replace it.
        final String cash = "可提现金额 " + MoneyUtil.coinsToYuan(UserPref.getKeyInt("user_total_coins", 0)) + "元";
        body.setText(cash);
        ((ViewGroup) findViewById(android.R.id.content)).addView(body);
        mSubscription.add(NetApiManager.getInstance().getWithdrawNotifyStatus(new NetApiManager.ObserverCallBack<BaseResponse<WithdrawInfoModel>>() {
            @Override
            public void onNext(BaseResponse<WithdrawInfoModel> value) {
                // The text changes only for a reply whose resultCode is 2000 and that carries a
                // non-null result message.
                if (value != null && value.resultCode == 2000 && value.result != null && value.result.message != null) {
                    body.setText(cash + "\n最近提现：" + value.result.message);
                }
            }

            @Override
            public void onError(Throwable err) {
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes the request, so onNext cannot change the body after the page is
        // destroyed.
        mSubscription.clear();
    }
}
