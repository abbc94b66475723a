/*
 * Stand-in for ImagePicker (com.lcw.library:imagepicker, not served by any registry): the loader the
 * picking screen shows each image with.
 */
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

public interface ImageLoader {

    void loadImage(ImageView imageView, String imagePath);
}
