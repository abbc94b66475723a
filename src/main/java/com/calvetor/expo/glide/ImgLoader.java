/*
 * Loads an image from a URL into an ImageView with Glide. A default picture shows while the image
 * loads and stays if loading fails. The two methods differ only in which default picture they use.
 */
package com.calvetor.expo.glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calvetor.expo.R;

public class ImgLoader {

    public static void displayAvatar(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().placeholder(R.mipmap.default_img).error(R.mipmap.default_img))
                .into(imageView);
    }

    /**
     * The cover behind a live stream, shown until the video starts.
     */
    public static void displayBlur(String url, ImageView imageView) {
        // A default live picture stands in until the cover loads, or in its place when loading
        // fails.
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().placeholder(R.mipmap.default_img_zhibo).error(R.mipmap.default_img_zhibo))
                .into(imageView);
    }
}
