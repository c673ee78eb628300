// Stand-in for the in-app billing sku mapper: records which store sku each app sku stands for.
package org.a.a;

import java.util.HashMap;
import java.util.Map;

public class g {
    private static final g instance = new g();
    private final Map<String, String> skus = new HashMap<String, String>();

    public static g a() {
        return instance;
    }

    public g a(String sku, String store, String storeSku) {
        skus.put(store + "/" + sku, storeSku);
        return this;
    }
}
