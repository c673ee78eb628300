/*
 * Lets the user pick one account from AccountHelper's list and buy the "pro_version" item for it.
 * onCreate fills a single-choice list, builds the billing client and starts setup; the setup
 * callback records readiness and then queries inventory. Continue starts the purchase with the
 * checked account. onActivityResult forwards results to the billing client, whose purchase
 * callback checks the account again before saving the pro flag.
 */
package com.lanlalin.activity.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.lanlalin.R;
import com.lanlalin.core.AccountHelper;
import com.lanlalin.core.EventLogger;
import com.lanlalin.core.b.BillingKeys;

import org.a.a.a.b.e;
import org.a.a.a.b.f;
import org.a.a.a.b.g;

public class ChooseAccountActivity extends Activity implements View.OnClickListener {

    private final EventLogger analytics = new EventLogger(ChooseAccountActivity.this);

    private AccountHelper accountHelper = new AccountHelper(this);

    private ListView accountsList;
    private org.a.a.f billingClient;

    private Button continueButton;
    /**
     * Three states are read by onClick: null while setup is still running, false after a failed
     * setup, true once setup succeeded.
     */
    private Boolean billingReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_account_layout);
        accountsList = (ListView) findViewById(R.id.accounts_lv);
        accountsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ArrayAdapter accountAdapter = createAccountAdapter();
        accountsList.setAdapter(accountAdapter);
        // Row 0 is checked up front so getCheckedItemPosition points at a real row when continue
        // is tapped.
        accountsList.setItemChecked(0, true);

        org.a.a.f.c.a_2 builder = new org.a.a.f.c.a_2()
                .b(2)
                .a(0)
                .a(BillingKeys.publicKeys);

        billingClient = new org.a.a.f(this, builder.a());
        setupBilling();
        continueButton = (Button) findViewById(R.id.countinue_purchase_btn);
        continueButton.setOnClickListener(this);
    }

    private void setupBilling() {

        billingClient.a(new org.a.a.a.b.d.d_2() {
            @Override
            public void a(e result) {
                if (!result.b()) {
                    // Set before returning so a later continue tap reports a failed setup instead
                    // of still waiting.
                    billingReady = false;
                    // Oh noes, there was a problem.
                    Toast.makeText(getBaseContext(), "Problem setting up in-app billing: " + result, Toast.LENGTH_LONG).show();
                    return;
                }
                if (billingClient != null) {
                    billingReady = true;
                    // Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
                    billingClient.a(inventoryListener);

                }
            }
        });

    }

    private org.a.a.a.b.d.e inventoryListener = new org.a.a.a.b.d.e() {

        @Override
        public void a(e result, f inventory) {

            if (billingClient != null) {
                if (result.c()) {
                    Toast.makeText(getBaseContext(), "Failed to query inventory: " + result, Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
    };


    /**
     * Checks run in order: a failed result stops first, then an account mismatch. Only the item id
     * "pro_version" saves the flag; any other id has no effect.
     */
    org.a.a.a.b.d.c purchaseListener = new org.a.a.a.b.d.c() {

        @Override
        public void a(e result, g purchase) {

            if (billingClient != null) {
                if (result.c()) {
                    Toast.makeText(getBaseContext(), "Error purchasing: " + result, Toast.LENGTH_LONG).show();
                    return;
                } else if (!isSelectedAccount(purchase)) {
                    Toast.makeText(getBaseContext(), "Error purchasing. Authenticity verification failed.", Toast.LENGTH_LONG).show();
                    return;
                } else if (purchase.c().equals("pro_version")) {
                    // give user access to premium content
                    SharedPreferences prefs = getSharedPreferences((String) null, MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    // apply() updates the in-memory preferences at once and writes them to disk in
                    // the background.
                    editor.putBoolean("pro", true);
                    editor.apply();
                    // The logged account is read from the list again at callback time, the same
                    // lookup isSelectedAccount uses.
                    analytics.sendEvent("PRO", "purchased", accountHelper.getAccounts().get(accountsList.getCheckedItemPosition()), 0L);
                    Toast.makeText(getBaseContext(), R.string.restart_app, Toast.LENGTH_LONG).show();
                }
            }

        }
    };

    // The purchase payload must be the account selected in the list
    boolean isSelectedAccount(g purchase) {
        String account = accountHelper.getAccounts().get(accountsList.getCheckedItemPosition());
        // The comparison uses the list's current selection, so checking a different row while the
        // purchase is open makes this return false.
        return (purchase.d().equals(account));
    }

    private ArrayAdapter createAccountAdapter() {
        return new ArrayAdapter(this, R.layout.list_item_single_choice, accountHelper.getAccounts());
    }

    @Override
    public void onClick(View v) {
        String account = accountHelper.getAccounts().get(accountsList.getCheckedItemPosition());
        if (billingReady == null) {
            Toast.makeText(getBaseContext(), "Billing Setup is not completed yet", Toast.LENGTH_LONG).show();
        } else if (!billingReady) {
            Toast.makeText(getBaseContext(), "Billing Setup failed", Toast.LENGTH_LONG).show();
        } else {
            // 10001 is the request code that onActivityResult later hands back to the billing
            // client; the account goes along as the last argument.
            billingClient.a(ChooseAccountActivity.this, "pro_version", 10001, purchaseListener, account);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The default handling runs only when the billing client returns false for this result; a
        // null client skips both.
        if (billingClient != null && !billingClient.a(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

}
