/*
 * Fragment that inflates a layout holding a SmartWebView, applies DensityUtil padding to both the
 * root view and the web view, and then loads a fixed page into it.
 */
package com.ch.qtt.ui.activity.home.xiaoguan.dylan.sign;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bluemobi.dylan.smartwebview.SmartWebView;

import com.ch.qtt.R;

public class STFragment extends Fragment{
	private SmartWebView sw;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 View v = inflater.inflate(R.layout.fm_statics, container, false);
		 DensityUtil.setPadding(getActivity(),v, null);
		 DensityUtil.setPadding(getActivity(), v.findViewById(R.id.sw), null);
		 sw = (SmartWebView) v.findViewById(R.id.sw);
		 // The page is loaded on every onCreateView, so a recreated view starts again from the
		 // page's root route.
		 sw.loadUrl("http://app.example/app/dist/index.html#/");
		return v;
	}
}
