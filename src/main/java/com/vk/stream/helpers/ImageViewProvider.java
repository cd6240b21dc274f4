/*
 * Contract for any object that can hand out an ImageView.
 */
package com.vk.stream.helpers;

import android.widget.ImageView;

public interface ImageViewProvider {
    ImageView getImageView();
}
