package com.calvetor.expo.views.imageload;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calvetor.expo.R;
import com.lcw.library.imagepicker.utils.ImageLoader;

/**
 * ImagePicker's image loader: shows each picked or listed image with Glide.
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext())
                .load(imagePath)
                .error(R.mipmap.default_img)
                .into(imageView);
    }
}
