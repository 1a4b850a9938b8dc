/* Stand-in for TUIKit's BaseFragment (not the real TUIKit): a Fragment that keeps its Context. */
package com.tencent.qcloud.tim.uikit.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
