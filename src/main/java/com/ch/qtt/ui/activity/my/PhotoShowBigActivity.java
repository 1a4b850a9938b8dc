/*
 * Full-screen image viewer that reads image URLs or local resource ids from the launching intent
 * and pages through them in a ViewPager with an "n/total" counter. initView finds the views and
 * calls initData, which reads the extras, builds the adapter, and then wires the listeners. In
 * operation state 1 a delete button removes the shown image and returns the shortened list as the
 * activity result. The adapter recycles a fixed set of PhotoViews by position.
 */
package com.ch.qtt.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bm.library.PhotoView;
import com.ch.qtt.R;
import com.ch.qtt.mvp.presenter.BasePresenter;
import com.ch.qtt.ui.activity.BaseActivity;
import com.ch.qtt.utils.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoShowBigActivity extends BaseActivity{
	private  TextView 		tv_num			= null;							//页码
	private LinearLayout 	llOperation		= null;							//操作按钮（如：删除）
	private ImageView	 	ivOperation		= null;							//操作按钮图标
	private int			 	operationState 	= 0;							//操作类型状态：1为预览（只显示删除按钮）；2为查看图片（删除按钮隐藏）
	private ViewPager 		viewPager		= null;							//ViewPager
	private MyAdapter 	 	adapter			= null;							//适配器
	/**
	 * Raw list holding Integer resource ids when isPicResourceId is true, or String URLs
	 * otherwise; the adapter casts each element to match.
	 */
	private List 		 	listPath		= null;							//图片路径列表
	private boolean 		isPicResourceId	= false;						//判断该展示图片是网络还是本地（true:本地）
	private int 		 	currentPosition	= 0;
	
	
	/**
	 * 传值时关键字的key值
	 */
	public static class IntentKey{
		public static String listPath 			= "listPath";				//图片路径列表
		public static String totalNum 			= "totalNum";				//图片路径总数
		public static String isPicResourceId 	= "isPicResourceId";		//是否是本地图片
		public static String operationState 	= "operationState";			//操作按钮（如：删除）是否显示，1为预览（只显示删除按钮）；2为查看图片（删除按钮隐藏）
		public static String isDelete 			= "isDelete";				//是否删除
		public static String currentPosition 	= "currentPosition";		//当前图片编号
	}
	

	@Override
	protected int getLayoutId() {
		return R.layout.ac_photo_show_big;
	}

	@Override
	protected boolean isWantTitleBar() {
		return false;
	}

	@Override
	protected void initView() {
		mImmersionBar.reset().init();
		viewPager  	    = findViewById(R.id.viewpager_photo_show_big);
		tv_num	   	    = findViewById(R.id.tv_photo_show_big_num);
		llOperation 	= findViewById(R.id.ll_photo_show_big_operation);
		ivOperation     = findViewById(R.id.iv_photo_show_big_operation);
		initData();
	}

	public void initData() {
		// Defaults to the first image, the page ViewPager shows, when the extra is missing.
		currentPosition	   = getIntent().getIntExtra(IntentKey.currentPosition, 0);
		isPicResourceId	   = getIntent().getBooleanExtra(IntentKey.isPicResourceId, false);
		// A missing extra gives -1, which takes the default branch and hides the button exactly as
		// state 2 does.
		operationState	   = getIntent().getIntExtra(IntentKey.operationState, -1);
		switch (operationState) {
			case 1:
				ivOperation.setImageResource(R.mipmap.ic_delete);
				llOperation.setVisibility(View.VISIBLE);
				break;
			case 2:
				llOperation.setVisibility(View.GONE);
				break;
			default:
				llOperation.setVisibility(View.GONE);
				break;
		}
		
		// Both kinds of list use the same key, so the caller must store the list with the element
		// type that matches the isPicResourceId flag.
		if(isPicResourceId){//本地
			listPath	   	   = getIntent().getIntegerArrayListExtra(IntentKey.listPath);
		}else{//网络	
			listPath	   	   = getIntent().getStringArrayListExtra(IntentKey.listPath);
		}
		// The counter is hidden when there is a single image.
		tv_num.setVisibility(listPath.size()==1?View.GONE:View.VISIBLE);
		for (Object objData : listPath) {
			Log.i("ldd", "====查看大图链接："+objData.toString());
		}
		adapter = new MyAdapter(mContext, listPath);
		// The counter is 1-based: position 0 of 5 images reads "1/5".
		tv_num.setText((currentPosition+1)+"/"+ listPath.size());
		viewPager.setAdapter(adapter);
		// Set after the adapter, because the pager has no pages to select before that.
		viewPager.setCurrentItem(currentPosition);
		initWidgetListener();
	}
	
	private void initWidgetListener(){
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // 页面状态改变的时候调用
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 页面滑动的时候调用
            }
            
            // ViewPager中某个View被选中
            @Override
            public void onPageSelected(int position) {
            	tv_num.setText((position+1)+"/"+ listPath.size());
                // Keeps currentPosition in step with the visible page, so delete removes the image
                // actually shown.
                currentPosition = position;
            }
        });
		
		llOperation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(1==operationState){//预览，有删除功能
					// remove(int) removes by index even for an Integer list, and it shortens the
					// same list the adapter holds; the activity finishes right after, so the pager
					// is not refreshed.
					listPath.remove(currentPosition);
					Intent intent = new Intent();
					// The cast works because getIntegerArrayListExtra and getStringArrayListExtra
					// return ArrayList instances.
					intent.putExtra(IntentKey.listPath, (ArrayList)listPath);
					intent.putExtra(IntentKey.isDelete, true);
					setResult(RESULT_OK, intent);
					finishActivity();
				}
			}
		});
	}


	@Override
	protected BasePresenter createPresenter() {
		// No presenter is used by this screen.
		return null;
	}



	/**
	 * 适配器
	 */
	public class MyAdapter extends PagerAdapter {
		private Context 	 mContext 		= null;
		private List list_path 		= null;
		// 缓存的PhotoView数量，按位置循环复用
		private int length = 4;
		/**
		 * Holds one PhotoView per slot, created on first use.
		 */
		private PhotoView[] imageViews = new PhotoView[length]; // 先声明缓存容器
		
		public MyAdapter(Context mContext, List list) {
			super();
			this.mContext = mContext;
			this.list_path = list;
		}

		@Override
		public int getCount() {
			return list_path.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Slot is position mod 4; for example, position 5 uses slot 1, the same as position 1.
			// With the pager's default offscreen limit of one, live pages are at most three
			// adjacent positions, so they fall in distinct slots.
			int i = position % length; 
			Log.i("ldd", position + "=position---instantiateItem---i="+i);
			// 判断此个是否被创建
			if (imageViews[i] == null) {
				// A slot's view is created only once and its settings applied then; later
				// positions that map to the slot reuse it with a new image.
				imageViews[i] = new PhotoView(mContext);
				imageViews[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				imageViews[i].enable();
			}
			if(isPicResourceId){//本地
				ImageLoadUtil.loading(mContext, ((Integer)list_path.get(position)).intValue(), imageViews[i]);
			}else{//网络
				ImageLoadUtil.loading(mContext, (String) list_path.get(position), imageViews[i]);
			}
			// The view is attached on each instantiate, because destroyItem detached it when its
			// earlier position left the window.
			container.addView(imageViews[i]);
			return imageViews[i];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			int i = position % length;
			Log.i("ldd", position + "=position---destroyItem---i="+i);
			// Removes the slot's view, which is the same object instantiateItem returned for this
			// position.
			container.removeView(imageViews[i]);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping
			// existing ones.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the key, so an identity check is enough.
			return view == object;
		}
	}

	@Override
	protected void addListener() {
	}
}
