package com.calvetor.expo.views.imageload;

import android.content.Intent;

import com.lcw.library.imagepicker.ImagePicker;

import java.util.List;

/**
 * Reads ImagePicker's result.
 */
public class PickerContract {

    /**
     * The picked files' paths, in picking order; null when the intent holds none.
     */
    public static List<String> getPhotos(Intent data) {
        return data.getStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES);
    }
}
