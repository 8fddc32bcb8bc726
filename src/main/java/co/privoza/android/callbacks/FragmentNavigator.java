package co.privoza.android.callbacks;

import android.support.v4.app.Fragment;

/**
 * Push and pop pair up as a stack of fragments.
 */
public interface FragmentNavigator {
    void pushFragment(Fragment fragment);

    void popFragment();
}
