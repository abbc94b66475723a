/*
 * Switches which fragment is visible in a MainActivity container by hiding the current one and
 * then showing or adding the target in one transaction. Returns the fragment that ends up current,
 * for the caller to keep.
 */
package com.calvetor.expo.fragment.homefragment;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.calvetor.expo.activity.MainActivity;

public class FragmentUtils {
    public static Fragment switchCurrentFragment(Context context, Fragment currentFragment, Fragment targetFragment, @IdRes int contentId) {
        MainActivity mainActivity = (MainActivity) context;
        FragmentTransaction fragmentTransaction = mainActivity.getSupportFragmentManager().beginTransaction();
        // With a null target, nothing is committed and the current fragment comes back unchanged,
        // or null when there is none. The context must be a MainActivity, or the cast above fails.
        if (null != currentFragment) {
            if (null == targetFragment) {
                return currentFragment;
            }
            // A target that is not yet added goes into contentId, while one already added is only
            // shown. Commits allow state loss, so a switch made after state is saved still goes
            // through.
            if (!targetFragment.isAdded()) {
                fragmentTransaction.hide(currentFragment).add(contentId, targetFragment).commitAllowingStateLoss();
            } else {
                fragmentTransaction.hide(currentFragment).show(targetFragment).commitAllowingStateLoss();
            }
        } else {
            if (null == targetFragment) {
                return null;
            }
            fragmentTransaction.add(contentId, targetFragment).commitAllowingStateLoss();
        }
        return targetFragment;
    }
}
