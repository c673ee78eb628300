/*
 * Tests buying PRO from AvailableInProActivity, and the warning screen shown when the package
 * named in freedomInstalled is installed. buyPro reads the buy button's label, then draws a
 * sale-priced button onto a recording canvas, picks one of two com.google accounts from a list and
 * presses continue twice, before and after calling f.setPaid("pro_version", true).
 * freedomInstalled checks that saving an image and pressing buy both open ProcessAppActivity and
 * that its delete button opens system settings. unpay calls f.setPaid("pro_version", false) after
 * every test.
 */
package com.lanlalin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lanlalin.activity.dialog.AvailableInProActivity;
import com.lanlalin.activity.dialog.ProcessAppActivity;
import com.lanlalin.core.AccountHelper;

import org.a.a.f;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = app.getSharedPreferences((String) null, 0);

    /**
     * JUnit runs this after every test, even a failing one, so buyPro's setPaid call with true is
     * always followed by one with false.
     */
    @After
    public void unpay() {
        f.setPaid("pro_version", false);
    }

    /**
     * Sets up a fresh activity on each call, so the label reflects the preferences at that moment.
     */
    View buyButton() {
        return Robolectric.setupActivity(AvailableInProActivity.class).findViewById(R.id.buy_pro_btn);
    }

    @Test // PRO price, struck old price on sale; account choice; unpaid fails; paid with the chosen account sets pro
    public void buyPro() throws Exception {
        assertEquals("Buy $1.99", ((Button) buyButton()).getText().toString());
        // Turning on sale_25_off before the next setup changes what the button draws.
        prefs.edit().putBoolean("sale_25_off", true).commit();
        List<String> drawn = new ArrayList<>();
        View button = buyButton();
        // This canvas records each drawText call as its text plus the paint's strike-through flag
        // instead of painting.
        button.draw(new Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text + paint.isStrikeThruText());
            }
        });
        // Two text runs: the new price unstruck, then the old price struck; the spaces around the
        // old price are part of its drawn text.
        assertEquals(Arrays.asList("Buy $1.50false", " $1.99 true"), drawn);
        for (String name : new String[]{"first@gmail.com", "second@gmail.com"}) {
            shadowOf(AccountManager.get(app)).addAccount(new Account(name, "com.google"));
        }
        // An account of another type is added to show that only com.google accounts are listed,
        // which is why the count below is 2.
        shadowOf(AccountManager.get(app)).addAccount(new Account("other", "com.other"));
        button.performClick();
        Activity choose = Screens.open(Screens.nextStarted());
        ListView list = choose.findViewById(R.id.accounts_lv);
        assertEquals(2, list.getCount());
        // Clicking position 1 checks the second Google account.
        shadowOf(list).performItemClick(1);
        assertEquals("second@gmail.com", list.getItemAtPosition(list.getCheckedItemPosition()));
        choose.findViewById(R.id.countinue_purchase_btn).performClick();
        // The purchase fails while pro_version is unpaid; the error is toasted and pro stays
        // false.
        assertEquals("Error purchasing: Purchase failed: pro_version was not paid (code 1)", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("pro", false));
        f.setPaid("pro_version", true);
        choose.findViewById(R.id.countinue_purchase_btn).performClick();
        // On the second press, after setPaid with true, the restart_app toast appears and pro is
        // stored as true.
        assertEquals(app.getString(R.string.restart_app), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean("pro", false));
    }

    @Test // with cc.madkite.freedom installed, save and buy open the warning; delete opens that app's settings
    public void freedomInstalled() throws Exception {
        PackageInfo freedom = new PackageInfo();
        freedom.packageName = "cc.madkite.freedom";
        shadowOf(app.getPackageManager()).installPackage(freedom);
        View button = buyButton();
        // saveImage on an AccountHelper built from the button's activity leads to the same warning
        // screen as buying.
        new AccountHelper((Activity) button.getContext()).saveImage("x");
        assertTrue(Screens.open(Screens.nextStarted()) instanceof ProcessAppActivity);
        button.performClick();
        Activity warning = Screens.open(Screens.nextStarted());
        assertTrue(warning instanceof ProcessAppActivity);
        // Delete starts the system app-details settings for the installed package.
        warning.findViewById(R.id.process_delete).performClick();
        Intent settings = Screens.nextStarted();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:cc.madkite.freedom", settings.getDataString());
    }
}
