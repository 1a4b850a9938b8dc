/* Stand-in for the dylan base library's BaseFragment (not the real library): inflates setContentView(), then
 * runs initView -> initData -> addListener; registered with AppManager while it lives. */
package cn.bluemobi.dylan.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.bluemobi.dylan.base.utils.AppManager;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Context mContext;
    private View contentView;

    protected abstract int setContentView();

    protected abstract void initView(View view);

    protected abstract void initData();

    public abstract void addListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        contentView = inflater.inflate(setContentView(), container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        addListener();
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        AppManager.getAppManager().removeFragment(this);
        super.onDestroy();
    }
}
