// Stands in for the support library's pair; holds an android.util.Pair.
package android.support.v4.f;

import android.util.Pair;

public class g<F, S> {
    public final Pair<F, S> pair;

    private g(F first, S second) {
        pair = Pair.create(first, second);
    }

    public static <F, S> g<F, S> a(F first, S second) {
        return new g<>(first, second);
    }
}
