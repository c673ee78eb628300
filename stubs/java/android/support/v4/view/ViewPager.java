// Stands in for the support library's view pager: shows the adapter's view for the current page.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private x adapter;
    private f listener;
    private int current;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(x adapter) {
        this.adapter = adapter;
        current = 0;
        show();
    }

    public void setOnPageChangeListener(f listener) {
        this.listener = listener;
    }

    /**
     * smoothScroll is ignored and an out-of-range item is dropped, where the support ViewPager
     * clamps it to the nearest page.
     */
    public void a(int item, boolean smoothScroll) {
        if (adapter == null || item < 0 || item >= adapter.b() || item == current) {
            return;
        }
        current = item;
        show();
        if (listener != null) {
            listener.a(item);
        }
    }

    private void show() {
        removeAllViews();
        if (adapter != null && adapter.b() > 0) {
            addView(adapter.pageView(this, current));
        }
    }

    public interface f {
        void a(int position);

        void a(int position, float positionOffset, int positionOffsetPixels);

        void b(int state);
    }
}
