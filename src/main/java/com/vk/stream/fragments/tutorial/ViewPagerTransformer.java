/*
 * Gives each intro page a horizontal parallax effect by shifting its image with the page position,
 * scaled by the screen width read once in the constructor.
 */
package com.vk.stream.fragments.tutorial;

import android.app.Activity;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import com.vk.stream.R;

public class ViewPagerTransformer implements ViewPager.PageTransformer
{
    private final int mWidth;

    public ViewPagerTransformer(final Activity context)
    {
        final Point size = new Point();
        final Display display = context.getWindowManager().getDefaultDisplay();
        display.getSize(size);

        // The full display width in pixels. For example, with a width of 1080 and a position of
        // 0.5 the image is offset by 270 pixels.
        mWidth = size.x;
    }

    @Override
    public void transformPage(final View page, final float position)
    {
        final ImageView image = (ImageView) (page.findViewById(R.id.iv_intro));

        if (image != null)
        {
            final int tag = (int) image.getTag();
            // Parallax: the image moves at half the page speed
            image.setTranslationX((mWidth * position) / 2);
        }
    }
}
