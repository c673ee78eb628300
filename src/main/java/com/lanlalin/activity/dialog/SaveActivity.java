/*
 * Shows the save options for one image, whose url comes in the "url" intent extra, and runs the
 * download or in-app purchase for each size. The small button queues a download straight away,
 * shows an interstitial unless the "pro" flag is set, and closes the screen. Medium and large go
 * through handlePurchase: an image already bought is downloaded again, otherwise the licence
 * screen runs once and then launchPurchase hands the sku to billingClient. A finished purchase
 * passes from purchaseFinishedListener to consumeFinishedListener, which sets the database column,
 * logs, queues the download and closes the screen. The billing setup callback also sends any
 * stored medium or large item to that same consume listener through inventoryListener.
 */
package com.lanlalin.activity.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.batch.android.Batch;
import com.google.b.a.a.l;
import com.lanlalin.R;
import com.lanlalin.core.AdManager;
import com.lanlalin.core.EventLogger;
import com.lanlalin.core.ImageDownloader;
import com.lanlalin.core.PricePresenter;
import com.lanlalin.core.b.BillingKeys;
import com.lanlalin.database.ImageStore;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.a.a.a.b.d;
import org.a.a.a.b.e;
import org.a.a.a.b.f;
import org.a.a.a.b.g;

public class SaveActivity extends Activity {

    /**
     * Activity-private preferences holding "is_licence_confirmed"; assigned as the last step of
     * onCreate, so button clicks, which come after onCreate returns, always find it set. The "pro"
     * flag is read from a different store in the small-button branch.
     */
    protected static SharedPreferences prefs;
    // Billing
    private org.a.a.f billingClient;
    /**
     * Three states gate launchPurchase: null while setup is still pending, false after setup
     * failed, true after it succeeded.
     */
    private Boolean billingReady;
    // In-app
    private boolean licenceConfirmed = false;
    // url to the image
    private String url = "";
    private ImageDownloader imageDownloader = new ImageDownloader();
    /**
     * Copies of the database "medium" and "large" columns, loaded once in onCreate; nonzero
     * relabels the button, and exactly 1 lets handlePurchase skip payment.
     */
    private int mediumPurchased = 0;
    private int largePurchased = 0;
    // buttons
    private Button smallButton;
    private Button mediumButton;
    private Button largeButton;
    private ImageStore imageDatabase;
    /**
     * Built with the one-argument constructor because only that one creates the StartApp object
     * that onResume and onPause call.
     */
    private AdManager adManager = new AdManager(this);
    /**
     * When result.c() is true the error toast shows; otherwise only purchases whose c() is
     * "medium_image" or "large_image" are passed on with consumeFinishedListener, and any other
     * sku is ignored. The billingClient null check makes late callbacks do nothing after
     * onDestroy.
     */
    d.c purchaseFinishedListener = new d.c() {
        @Override
        public void a(e result, g purchase) {
            if (billingClient != null) {
                if (result.c()) {
                    Toast.makeText(getBaseContext(),
                            "Error purchasing: " + result, Toast.LENGTH_LONG).show();
                } else {
                    if (purchase.c().equals("medium_image"))
                        billingClient.a(purchase, consumeFinishedListener);
                    else if (purchase.c().equals("large_image"))
                        billingClient.a(purchase, consumeFinishedListener);
                }
            }
        }
    };
    /**
     * When result.b() is true, the matching database column is set to 1, so loadPurchaseStatus on
     * a later visit yields 1 and handlePurchase goes straight to download. Medium downloads with
     * "s1920" and large with "d", the same suffixes handlePurchase passes for an image already
     * bought.
     */
    d.a_2 consumeFinishedListener = new d.a_2() {
        @Override
        public void a(g purchase, e result) {
            if (billingClient != null) {
                EventLogger logger = new EventLogger(getBaseContext());
                Date date = new Date();
                // Used only as the event label; the 12-hour "hh" pattern differs from the 24-hour
                // one ImageDownloader uses in the saved file name.
                String fileName = new SimpleDateFormat("dd-MM-yyyy-hh-mm").format(date)
                        + "_category-" + imageDatabase.getStringColumn(url, "category")
                        + "_category_id-" + imageDatabase.getIntColumn(url, "cat_index") + ".jpg";
                if (result.b()) {
                    if (purchase.c().equals("medium_image")) {
                        imageDatabase.setIntColumn(url, "medium", 1);
                        logger.sendEvent("Save", "purchased", "MEDIUM_" + fileName, 0L);
                        imageDownloader.enqueueDownload(getBaseContext(), url, "s1920", "medium", imageDatabase);
                    }
                    if (purchase.c().equals("large_image")) {
                        imageDatabase.setIntColumn(url, "large", 1);
                        logger.sendEvent("Save", "purchased", "LARGE_" + fileName, 0L);
                        imageDownloader.enqueueDownload(getBaseContext(), url, "d", "large", imageDatabase);
                    }
                    // Runs after either sku branch, so the screen closes once the download is
                    // queued.
                    finish();
                } else {
                    Toast.makeText(getBaseContext(),
                            "Error while consuming: " + result, Toast.LENGTH_LONG).show();
                }
            }
        }
    };
    /**
     * Checks "medium_image" before "large_image" and uses else-if, so at most one item is passed
     * to consumeFinishedListener per inventory query.
     */
    d.e inventoryListener = new d.e() {
        @Override
        public void a(e result, f
                inventory) {
            if (billingClient != null) {
                if (result.c()) {
                    Toast.makeText(getBaseContext(),
                            "Failed to query inventory: " + result, Toast.LENGTH_LONG).show();
                } else {
                    if (inventory.a("medium_image") != null)
                        billingClient.a(inventory.a("medium_image"), consumeFinishedListener);
                    else if (inventory.a("large_image") != null)
                        billingClient.a(inventory.a("large_image"), consumeFinishedListener);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_layout);
        imageDatabase = new ImageStore(this);
        // init billing client
        org.a.a.f.c.a_2 builder = new org.a.a.f.c.
                a_2()
                .b(2)
                .a(0)
                .a(BillingKeys.publicKeys);
        billingClient = new org.a.a.f(this, builder.a());
        // Started before the buttons exist; until its callback runs, billingReady stays null and
        // launchPurchase only shows the "not completed yet" toast.
        setupBilling();
        // link buttons
        smallButton = (Button) findViewById(R.id.small_btn);
        mediumButton = (Button) findViewById(R.id.medium_btn);
        largeButton = (Button) findViewById(R.id.large_btn);
        // apply price
        PricePresenter presenter = new PricePresenter(this);
        // Only the large button gets sale pricing, passing "$2.25" and "$1.50" as the 25% and 50%
        // sale prices; the medium button keeps its layout text unless setupButtons relabels it.
        presenter.applyPrice(largeButton, "$2.25", "$1.50", R.string.buy_large_btn);
        // prepare variable
        url = getIntent().getStringExtra("url");
        // Must run before setupButtons, which reads mediumPurchased and largePurchased for the
        // labels and for the handlePurchase arguments.
        loadPurchaseStatus(url);
        // setup buttons
        setupButtons();
        // prefs
        prefs = getPreferences(MODE_PRIVATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // start activity tracking
        l.a(this).a(this);
        // Batch start
        Batch.onStart(this);
    }

    @Override
    protected void onStop() {
        Batch.onStop(this);
        super.onStop();
        l.a(this).b(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Batch.onNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    /**
     * Records the outcome in billingReady and, on success, queries the inventory so any item
     * reported there reaches consumeFinishedListener.
     */
    private void setupBilling() {
        billingClient.a(new d.d_2() {
            @Override
            public void a(e result) {
                if (!result.b()) {
                    billingReady = false;
                    Toast.makeText(getBaseContext(), "Problem setting up in-app billing: "
                            + result, Toast.LENGTH_LONG).show();
                } else {
                    // now querying for info
                    if (billingClient != null) {
                        billingReady = true;
                        billingClient.a(inventoryListener);
                    }
                }
            }
        });
    }

    /**
     * reads from db both m and l if they were already purchased
     */
    private void loadPurchaseStatus(String url) {
        // check purchase state
        mediumPurchased = imageDatabase.getIntColumn(url, "medium");
        largePurchased = imageDatabase.getIntColumn(url, "large");
    }

    /**
     * Any nonzero status switches a label to the save text, while handlePurchase downloads without
     * payment only when the status is exactly 1.
     */
    private void setupButtons() {
        // set buttons to save if base image has been already purchased
        if (mediumPurchased != 0)
            mediumButton.setText(R.string.save_btn);
        if (largePurchased != 0)
            largeButton.setText(R.string.save_btn);
        // set buttons click listeners
        final EventLogger logger = new EventLogger(getBaseContext());
        // One listener serves all three buttons, choosing the branch by view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.small_btn:
                        // log event
                        logger.sendEvent("Save", "button pressed", "save small image", 0L);
                        // download small image
                        imageDownloader.enqueueDownload(getBaseContext(),
                                url, "s600", "small", imageDatabase);
                        // check if premium
                        SharedPreferences prefs = getSharedPreferences((String) null, MODE_PRIVATE);
                        boolean isPro = prefs.getBoolean("pro", false);
                        if (!isPro) {
                            // A separate instance built with the ad-unit constructor, which is the
                            // only one that sets adUnitId and adRequest for showInterstitial.
                            AdManager adManager = new AdManager(getBaseContext(), "YOUR_AD_UNIT_ID");
                            adManager.showInterstitial();
                        }
                        finish();
                        break;
                    case R.id.medium_btn:
                        // log event
                        logger.sendEvent("Save", "button pressed", "buy medium image", 0L);
                        // handle purchase event
                        handlePurchase("medium", mediumPurchased, "medium_image", "s1920");
                        break;
                    case R.id.large_btn:
                        // log event
                        logger.sendEvent("Save", "button pressed", "buy large image", 0L);
                        // handle purchase event
                        handlePurchase("large", largePurchased, "large_image", "d");
                        break;
                }
            }
        };
        smallButton.setOnClickListener(listener);
        mediumButton.setOnClickListener(listener);
        largeButton.setOnClickListener(listener);
    }

    /**
     * qualityTitle is the title and database column ("medium"/"large"); qualityParam is the url
     * suffix the download uses ("s1920"/"d"). A status of exactly 1 means already bought. The
     * licence has to be accepted once before the first purchase.
     */
    private void handlePurchase(String qualityTitle, int status, String sku, String qualityParam) {
        // check if user already has licence
        licenceConfirmed = prefs.getBoolean("is_licence_confirmed", false);
        // if image already purchased - just download
        if (status == 1) {
            // Unlike the small branch, this path does not call finish(), so the screen stays open.
            imageDownloader.enqueueDownload(getBaseContext(), url, qualityParam, qualityTitle, imageDatabase);
        }
        // check if user has confirmed licence for in app purchases
        else if (licenceConfirmed) {
            launchPurchase(sku);
        } else {
            // The intent action comes from a string resource; request code 9 is the value
            // onActivityResult checks for the licence answer.
            Intent intent = new Intent(getResources().getString(R.string.licence_activity));
            intent.putExtra("sku", sku);
            intent.putExtra("buttons", true);
            startActivityForResult(intent, 9);
        }
    }

    /**
     * Uses the three states of billingReady: null and false each show their own toast, and only
     * true passes the sku to billingClient.
     */
    private void launchPurchase(String sku) {
        // check if billing ready
        if (billingReady == null) {
            Toast.makeText(getBaseContext(), "Billing Setup is not completed yet", Toast.LENGTH_LONG)
                    .show();
        } else if (!billingReady) {
            Toast.makeText(getBaseContext(), "Billing Setup failed", Toast.LENGTH_LONG).show();
        } else {
            // launch purchase
            billingClient.a(this, sku, 10001,
                    purchaseFinishedListener, "");
        }
    }

    /**
     * A RESULT_OK licence answer is saved and, if positive, the purchase is retried for the
     * returned sku; any sku other than "medium_image" takes the large path. Every result,
     * including code 9, is then offered to billingClient, and it reaches super only when
     * billingClient.a returns false.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handle activity results
        if (requestCode == 9) {
            // user responded from licence agreement
            if (resultCode == RESULT_OK) {
                // save licence confirmation
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("is_licence_confirmed", data.getBooleanExtra("isConfirmed", false));
                // apply() updates the in-memory preferences at once, so the handlePurchase retry
                // reads true and goes to launchPurchase; a declined licence stores false and
                // starts no purchase.
                editor.apply();
                // launch billing
                if (data.getBooleanExtra("isConfirmed", false)) {
                    // start purchase procedure again
                    if (data.getStringExtra("sku").equals("medium_image"))
                        handlePurchase("medium", mediumPurchased, "medium_image", "s1920");
                    else
                        handlePurchase("large", largePurchased, "large_image", "d");
                }
            }
        }

        // Pass on the activity result to the helper for handling
        if (billingClient != null && !billingClient.a(requestCode, resultCode, data)) {
            // not handled by the helper, so pass it on
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        Batch.onDestroy(this);
        super.onDestroy();
        // Nulling the field after b() makes the three listeners' null checks skip any callback
        // that arrives later.
        if (billingClient != null) {
            billingClient.b();
            billingClient = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.facebook.a.a_2.a(this);
        adManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.facebook.a.a_2.b(this);
        adManager.pause();
    }
}
