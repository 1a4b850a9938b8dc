/* Stand-in for the dylan base library's FragmentTabAdapter (not the real library): puts all fragments into one
 * container and shows the one whose tab is selected (the first at start). */
package cn.bluemobi.dylan.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class FragmentTabAdapter implements TabLayout.OnTabSelectedListener {
    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments;

    public FragmentTabAdapter(FragmentManager fragmentManager, List<Fragment> fragments, int containerId, TabLayout tabLayout) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) ft.add(containerId, fragment);
        ft.commit();
        showTab(0);
        tabLayout.addOnTabSelectedListener(this);
    }

    /** Shows fragment index and hides the others. */
    public void showTab(int index) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) ft.show(fragments.get(i));
            else ft.hide(fragments.get(i));
        }
        ft.commit();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        showTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
