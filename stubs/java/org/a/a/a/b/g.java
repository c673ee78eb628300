// Stand-in for an in-app billing purchase: its sku and developer payload.
package org.a.a.a.b;

public class g {
    private final String sku;
    private final String payload;

    public g(String sku, String payload) {
        this.sku = sku;
        this.payload = payload;
    }

    public String c() {
        return sku;
    }

    public String d() {
        return payload;
    }
}
