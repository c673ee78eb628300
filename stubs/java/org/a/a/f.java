// Stand-in for the in-app billing helper: nothing is paid unless a test marks the sku paid with setPaid.
package org.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class f {
    private static final Set<String> paid = new HashSet<String>();
    private static final Map<String, org.a.a.a.b.g> owned = new HashMap<String, org.a.a.a.b.g>();

    public static void setPaid(String sku, boolean isPaid) {
        if (isPaid) {
            paid.add(sku);
        } else {
            paid.remove(sku);
            owned.remove(sku);
        }
    }

    public f(Context context, c options) {
    }

    public void a(org.a.a.a.b.d.d_2 listener) {
        listener.a(new org.a.a.a.b.e(0, "Setup successful"));
    }

    public void a(org.a.a.a.b.d.e listener) {
        listener.a(new org.a.a.a.b.e(0, "Inventory query successful"), new org.a.a.a.b.f(owned));
    }

    /**
     * Answers at once without opening any store screen; a sku not marked paid with setPaid fails
     * with code 1.
     */
    public void a(Activity activity, String sku, int requestCode, org.a.a.a.b.d.c listener, String payload) {
        if (!paid.contains(sku)) {
            listener.a(new org.a.a.a.b.e(1, "Purchase failed: " + sku + " was not paid"), null);
            return;
        }
        org.a.a.a.b.g purchase = new org.a.a.a.b.g(sku, payload);
        owned.put(sku, purchase);
        listener.a(new org.a.a.a.b.e(0, "Purchase successful"), purchase);
    }

    public void a(org.a.a.a.b.g purchase, org.a.a.a.b.d.a_2 listener) {
        owned.remove(purchase.c());
        listener.a(purchase, new org.a.a.a.b.e(0, "Consumed " + purchase.c()));
    }

    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void b() {
    }

    public static class c {
        public static class a_2 {
            public a_2 b(int value) {
                return this;
            }

            public a_2 a(int value) {
                return this;
            }

            public a_2 a(Map<String, String> keys) {
                return this;
            }

            public c a() {
                return new c();
            }
        }
    }
}
