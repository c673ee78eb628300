/*
 * Reads accounts of type com.google and the screen size class, and opens the save or
 * account-choice screen. Before either start, checkedIntent swaps in the ProcessAppActivity intent
 * whenever one given package is installed. Each method works through the context passed to the
 * constructor.
 */
package com.lanlalin.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.lanlalin.activity.dialog.ChooseAccountActivity;
import com.lanlalin.activity.dialog.ProcessAppActivity;
import com.lanlalin.activity.dialog.SaveActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Device accounts and screen size, and the entry points to saving and buying; both entry points
 * open the warning screen instead while a purchase-faking app is installed.
 */
public class AccountHelper {

    private Context context;

    public AccountHelper(Context context) {
        this.context = context;
    }

    public List<String> getAccounts() {
        List<String> names = new ArrayList<>();
        // Only accounts of type com.google are listed; with none, the list is empty.
        for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
            names.add(account.name);
        }
        return names;
    }

    public boolean isLargeScreen() {
        // Masking keeps only the size bits, so both large and extra-large layouts pass the >=
        // test.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public void saveImage(String url) {
        context.startActivity(checkedIntent(new Intent(context, SaveActivity.class).putExtra("url", url)));
    }

    public void startPurchase() {
        context.startActivity(checkedIntent(new Intent(context, ChooseAccountActivity.class)));
    }

    private Intent checkedIntent(Intent intent) {
        try {
            // A successful lookup means the package is installed, so the requested intent is
            // dropped. If the lookup throws, the request goes through unchanged.
            context.getPackageManager().getPackageInfo("cc.madkite.freedom", 0);
            return new Intent(context, ProcessAppActivity.class);
        } catch (PackageManager.NameNotFoundException e) {
            return intent;
        }
    }
}
