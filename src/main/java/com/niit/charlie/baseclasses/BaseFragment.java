package com.niit.charlie.baseclasses;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.niit.charlie.interfaces.OnBackPressListener;

/**
 * Base of every screen fragment. mActivity is the hosting BaseActivity, set when the fragment is
 * attached, so it is ready in onCreateView.
 */
public class BaseFragment extends Fragment implements OnBackPressListener {

    protected BaseActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (BaseActivity) context;
    }

    /**
     * Pops the newest screen pushed on this fragment's child back stack, such as a details
     * screen, and says whether there was one.
     */
    @Override
    public boolean onBackPressed() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        if (childFragmentManager.getBackStackEntryCount() > 0) {
            childFragmentManager.popBackStack();
            return true;
        }
        return false;
    }
}
