// Stands in for the support library's fragment pager adapter: each page is a fragment's view.
package android.support.v4.app;

import android.support.v4.view.x;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class n extends x {
    public n(l fragmentManager) {
    }

    public abstract Fragment a(int position);

    @Override
    public View pageView(ViewGroup container, int position) {
        Fragment fragment = a(position);
        fragment.onCreate(null);
        return fragment.onCreateView(LayoutInflater.from(container.getContext()), container, null);
    }
}
