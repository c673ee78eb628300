// Stands in for an image loader's loading listener.
package com.c.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.c.a.b.a.b;

public interface a_2 {
    void a(String uri, View view);

    void a(String uri, View view, b failReason);

    void a(String uri, View view, Bitmap loadedImage);

    void b(String uri, View view);
}
