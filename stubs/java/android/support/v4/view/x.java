// Stands in for the support library's pager adapter: a page count and a view per page.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class x {
    public abstract int b();

    public abstract View pageView(ViewGroup container, int position);
}
