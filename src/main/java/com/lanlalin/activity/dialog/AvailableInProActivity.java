/*
 * Works like the other pro offer screen, with its own layout and button id. The buy button is
 * passed to PricePresenter with the two price strings, and tapping it calls
 * AccountHelper.startPurchase.
 */
package com.lanlalin.activity.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanlalin.R;
import com.lanlalin.core.AccountHelper;
import com.lanlalin.core.EventLogger;
import com.lanlalin.core.PricePresenter;

public class AvailableInProActivity extends Activity implements View.OnClickListener {

    private final EventLogger analytics = new EventLogger(AvailableInProActivity.this);

    private Button buyButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_pro_layout);
        buyButton = (Button) findViewById(R.id.buy_pro_btn);
        buyButton.setOnClickListener(this);

        PricePresenter pricePresenter = new PricePresenter(this);
        pricePresenter.applyPrice(buyButton, "$1.50", "$0.99", R.string.buy_pro_button);
    }

    @Override
    public void onClick(View v) {
        // The view argument is not checked, since the buy button is the only view that registers
        // this listener.
        AccountHelper accountHelper = new AccountHelper(this);
        accountHelper.startPurchase();
    }
}
