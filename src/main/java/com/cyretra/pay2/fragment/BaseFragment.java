/*
 * Abstract common parent for the app's fragments; its onActivityCreated only hands off to
 * Fragment's own.
 */
package com.cyretra.pay2.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

}
