// Stand-in for the in-app billing inventory: the purchases bought and not consumed.
package org.a.a.a.b;

import java.util.HashMap;
import java.util.Map;

public class f {
    private final Map<String, g> purchases;

    public f(Map<String, g> purchases) {
        this.purchases = new HashMap<String, g>(purchases);
    }

    public g a(String sku) {
        return purchases.get(sku);
    }
}
