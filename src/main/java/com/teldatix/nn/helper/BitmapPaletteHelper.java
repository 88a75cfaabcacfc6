/*
 * Starts asynchronous palette extraction from a bitmap with the support library's Palette builder,
 * whose listener is called once generation finishes; generatePalette returns at once and gives the
 * caller nothing back.
 */
package com.teldatix.nn.helper;

import android.graphics.Bitmap;

public class BitmapPaletteHelper {
    public static void generatePalette(Bitmap bitmap) {
        android.support.v7.graphics.Palette.from(bitmap).generate(new android.support.v7.graphics.Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(android.support.v7.graphics.Palette palette) {
                // the generated swatch is checked but not used
                if (palette.getVibrantSwatch() != null) {
                }

            }
        });
    }
}
