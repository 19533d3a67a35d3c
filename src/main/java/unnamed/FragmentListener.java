/*
 * Single-method callback that receives a FragmentStack and a Fragment through onFragmentChanged.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public interface FragmentListener {
    void onFragmentChanged(FragmentStack stack, Fragment fragment);
}
