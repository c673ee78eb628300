// Stands in for an image loader's empty loading listener.
package com.c.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.c.a.b.a.b;

public class c implements a_2 {
    @Override
    public void a(String uri, View view) {
    }

    @Override
    public void a(String uri, View view, b failReason) {
    }

    @Override
    public void a(String uri, View view, Bitmap loadedImage) {
    }

    @Override
    public void b(String uri, View view) {
    }
}
