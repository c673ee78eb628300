/*
 * Sets a purchase button's price text from two sale flags in PreferenceStore. If a sale flag is
 * set, the button must be a SaleButton, which gets the sale price and the struck price resource;
 * otherwise the normal price is formatted into the buy text.
 */
package com.lanlalin.core;

import android.content.Context;
import android.widget.Button;

import com.lanlalin.R;
import com.lanlalin.core.c.PreferenceStore;
import com.lanlalin.view.SaleButton;

public class PricePresenter {

    private Context context;
    private PreferenceStore flagStore;

    public PricePresenter(Context context) {
        this.context = context;
        flagStore = new PreferenceStore(context);
    }

    /**
     * "sale_25_off" is checked first and wins when both flags are set; with only "sale_50_off"
     * set, SaveActivity's large button shows the buy text formatted with "$1.50".
     */
    public void applyPrice(Button button, String priceSale25, String priceSale50, int priceResId) {
        // check if there's sale active
        if (flagStore.getBoolean("sale_25_off", false)) {
            ((SaleButton) button).setSalePrice(context.getString(R.string.buy_item_btn, priceSale25));
            ((SaleButton) button).setOldPrice(priceResId);
        } else if (flagStore.getBoolean("sale_50_off", false)) {
            ((SaleButton) button).setSalePrice(context.getString(R.string.buy_item_btn, priceSale50));
            ((SaleButton) button).setOldPrice(priceResId);
        } else {
            button.setText(context.getString(R.string.buy_item_btn, context.getString(priceResId)));
        }
    }
}
