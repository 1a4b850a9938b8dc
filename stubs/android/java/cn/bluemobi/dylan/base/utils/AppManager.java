/* Stand-in for the dylan base library's AppManager (not the real library): keeps the live activities and
 * fragments of the dylan base classes so that one screen can reach another (e.g. refresh an open list). */
package cn.bluemobi.dylan.base.utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class AppManager {
    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    public void removeFragment(Fragment fragment) {
        fragments.remove(fragment);
    }

    /** The most recently created live activity of that class, or null. */
    public Activity getActivity(Class<?> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass() == cls) return activities.get(i);
        }
        return null;
    }

    /** The most recently created live fragment of that class, or null. */
    public Fragment getFragment(Class<?> cls) {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).getClass() == cls) return fragments.get(i);
        }
        return null;
    }
}
