package com.teldatix.nn.helper;

import android.graphics.Bitmap;

/**
 * Returns nothing; the only result arrives in the anonymous callback below, which this class does
 * not expose.
 */
public class BitmapPaletteHelper {
    public static void generatePalette(Bitmap bitmap) {
        android.support.v7.c.b_2.a(bitmap).a(new android.support.v7.c.b_2.c_2() {
            @Override
            public void a(android.support.v7.c.b_2 palette) {
                // the generated swatch is checked but not used
                if (palette.f() != null) {
                }

            }
        });
    }
}
