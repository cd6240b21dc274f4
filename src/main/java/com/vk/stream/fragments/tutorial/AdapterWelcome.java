/*
 * Supplies the welcome pages to a pager: positions 0 to 3 each build a new FragmentWelcome1 to
 * FragmentWelcome4, and FragmentPagerAdapter asks this class for the count and for each item.
 * Instances come only from the two static factories, which store a mode in the adapter.
 */
package com.vk.stream.fragments.tutorial;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class AdapterWelcome extends FragmentPagerAdapter {

    private static final int PERMISSIONS = 0;
    private static final int INTRO = 0;
    public static final int FIRST_FRAGMENT = 1;
    public static final int SECOND_FRAGMENT = FIRST_FRAGMENT + 1;
    public static final int THIRD_FRAGMENT = SECOND_FRAGMENT + 1;
    public static final int FOUR_FRAGMENT = THIRD_FRAGMENT + 1;
    /**
     * Mode set by the factory. Both factories pass 0, and changeMode flips it between 0 and -1.
     */
    private int mMode;

    public static AdapterWelcome createIntroAdapter(FragmentManager manager){
        return new AdapterWelcome(manager, INTRO);
    }

    public static AdapterWelcome createPermissionsAdapter(FragmentManager manager){
        return new AdapterWelcome(manager, PERMISSIONS);
    }

    /**
     * Create an AdapterWelcome instance
     *
     */
    private AdapterWelcome(FragmentManager fm, int mode) {
        super(fm);
        this.mMode = mode;

    }
    @Override
    public Fragment getItem(int position) {
        Fragment fragment  = null;
        // Any position outside 0 to 3 throws, which matches the count of 4 from getCount.
        switch (position){
            case 0:
                fragment = new FragmentWelcome1();
                break;
            case 1:
                fragment = new FragmentWelcome2();
                break;
            case 2:
                fragment = new FragmentWelcome3();
                break;
            case 3:
                fragment = new FragmentWelcome4();
                break;
            default:
                throw new UnsupportedOperationException();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }

    public void changeMode(){
        // Bitwise NOT, so 0 becomes -1 and -1 becomes 0; two calls restore the starting value.
        mMode = ~mMode;
    }

}
