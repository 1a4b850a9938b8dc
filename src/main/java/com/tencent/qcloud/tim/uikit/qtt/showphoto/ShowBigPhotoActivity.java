/*
 * Full-screen pager over the images in PhotoDataUtil's shared list, opening at the index passed in
 * the intent. A page counter, a "view original" label and a save action follow the selected page
 * through currentPosition. Viewing or saving an original downloads it through the entry's
 * TIMImage, then rewrites both the shared entry and the local path list and refreshes the adapter
 * so the page reloads from the file. Long-pressing a page decodes a QR code on an IO thread and,
 * if one is found, offers to open it in WebPageActivity; those subscriptions are disposed in
 * onDestroy.
 */
package com.tencent.qcloud.tim.uikit.qtt.showphoto;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.qtt.FileUtilQtt;
import com.tencent.qcloud.tim.uikit.qtt.WebPageActivity;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/*
* 查看大图
*
* */

public class ShowBigPhotoActivity extends AppCompatActivity {

    private TextView tvNum = null;
    private ViewPager viewPager = null;
    private MyAdapter adapter = null;
    /**
     * Paths in page order, copied from the shared list in onCreate; the adapter holds this same
     * list object, so a set() here followed by notifyDataSetChanged changes what that page loads.
     */
    private List<String> listPath = new ArrayList<>();
    private LinearLayout llOperation;
    private TextView tvShowOriginal;
    private TextView tvSaveSDCard;
    /**
     * Label text built for the current page, restored on the label when a download fails.
     */
    private String originalText = "";
    /**
     * Index of the page that the label, the save button and a download act on; updated in
     * onPageSelected.
     */
    private int currentPosition = 0;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();  // 管理RxJava订阅，页面销毁时清除

    Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        requestWindowFeature(getWindow().FEATURE_NO_TITLE);//去除导航栏（title）
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏显示
        setContentView(R.layout.ac_show_big_photo);
        tvNum = findViewById(R.id.tv_show_big_photo_num);
        viewPager = findViewById(R.id.viewpager_show_big_photo);
        llOperation = findViewById(R.id.ll_show_big_photo_operation);
        tvShowOriginal = findViewById(R.id.tv_show_big_photo_show_original);
        tvSaveSDCard = findViewById(R.id.tv_show_big_photo_save_sdCard);

        // Emptied first so the copy matches the shared list index for index.
        listPath.clear();

        for (PhotoDataUtil.PhotoData m : PhotoDataUtil.getInstance().listPhotoData) {
            listPath.add(m.getPhotoPath());
        }

        adapter = new MyAdapter(mContext, listPath);
        viewPager.setAdapter(adapter);
        // Precondition: the intent carries an index inside listPhotoData; -1 is returned only when
        // the extra is absent. With index 2 of 5 the counter reads "3/5".
        currentPosition = getIntent().getIntExtra("currentPosition", -1);
        tvNum.setText((currentPosition + 1) + "/" + listPath.size());
        viewPager.setCurrentItem(currentPosition);

        // Sets the label and its visibility for the starting page, the same way onPageSelected
        // does for later pages.
        PhotoDataUtil.PhotoData p = PhotoDataUtil.getInstance().listPhotoData.get(currentPosition);
        if (p.isShowOriginalBtn()) {
            tvShowOriginal.setVisibility(View.VISIBLE);
        } else {
            tvShowOriginal.setVisibility(View.GONE);
        }
        originalText = "查看原图(" + p.getOriginalSize() + ")";
        tvShowOriginal.setText(originalText);
        initWidgetListener();

    }

    public void onFinishActivity(View view) {
        finish();
    }

    private void initWidgetListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tvNum.setText((position + 1) + "/" + listPath.size());

                // Entry i of the shared list belongs to page i, because listPath was copied from
                // it in the same order.
                PhotoDataUtil.PhotoData p = PhotoDataUtil.getInstance().listPhotoData.get(position);
                originalText = "查看原图(" + p.getOriginalSize() + ")";
                tvShowOriginal.setText(originalText);
                if (p.isShowOriginalBtn()) {
                    tvShowOriginal.setVisibility(View.VISIBLE);
                } else {
                    tvShowOriginal.setVisibility(View.GONE);
                }
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Hides the operation bar while the user drags; on settling or idle the bar
                // returns and the label is rebuilt from currentPosition, which also replaces a
                // pending "加载中" text.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    llOperation.setVisibility(View.GONE);
                } else {
                    PhotoDataUtil.PhotoData p = PhotoDataUtil.getInstance().listPhotoData.get(currentPosition);
                    originalText = "查看原图(" + p.getOriginalSize() + ")";
                    tvShowOriginal.setText(originalText);
                    llOperation.setVisibility(View.VISIBLE);
                }
            }
        });

        tvShowOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOriginal(false);
            }
        });

        tvSaveSDCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the entry still needs its original, save downloads it first and copies it in
                // the success callback; otherwise the displayed local file is copied at once.
                PhotoDataUtil.PhotoData photoData = PhotoDataUtil.getInstance().listPhotoData.get(currentPosition);
                if (photoData.isShowOriginalBtn()) {
                    showOriginal(true);
                } else {
                    FileUtilQtt.copyDownloadDir(mContext,FileUtilQtt.TYPE_IMAGE, photoData.getPhotoPath(), "");
                }

            }
        });

    }


    /**
     * Shows a loading label until the download callback arrives. On failure the label is restored,
     * and code 404 gets a different message from other errors. On success the entry points at the
     * downloaded file and its button is hidden, if its page is still the one shown.
     */
    private void showOriginal(boolean isSaveSDCard) {
        tvShowOriginal.setText("加载中");
        PhotoDataUtil.PhotoData photoData = PhotoDataUtil.getInstance().listPhotoData.get(currentPosition);
        // The page of this original: the user may swipe to another before it arrives.
        final int position = currentPosition;

        // Same cache path that getData checks, so a later getData for this image finds the file
        // and skips the button.
        String downloadPath = TUIKitConstants.IMAGE_DOWNLOAD_DIR + photoData.getOriginalTIMImage().getUuid();
        photoData.getOriginalTIMImage().getImage(downloadPath, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.i("ldd", "=====查看原图====code=" + code + "，===desc=" + desc);
                tvShowOriginal.setText(originalText);
                if (code == 404) {
                    Toast.makeText(mContext, "暂时无法查看", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onSuccess() {
                // photoData is the object already held in the shared list, so these setters update
                // the entry itself before set() stores it back.
                photoData.setPhotoPath(downloadPath);
                photoData.setShowOriginalBtn(false);
                PhotoDataUtil.getInstance().listPhotoData.set(position,photoData);
                // Hides the label only if the page that was downloaded is still shown; otherwise
                // the hidden state applies when the user swipes back, via onPageSelected.
                if (position == currentPosition) {
                    tvShowOriginal.setVisibility(View.GONE);
                }
                listPath.set(position, downloadPath);
                // Because getItemPosition returns POSITION_NONE, this rebuilds the live pages, so
                // the downloaded page reloads from downloadPath.
                adapter.notifyDataSetChanged();

                if (isSaveSDCard) {
                    FileUtilQtt.copyDownloadDir(mContext,FileUtilQtt.TYPE_IMAGE, downloadPath, "");
                }

            }
        });
    }

    /**
     * Reuses a pool of four PhotoViews: page p uses slot p % 4, so pages 1 and 5 share one view.
     * Each instantiateItem reloads that page's current path into its slot with Glide, showing
     * ic_empty while loading and on failure.
     */
    public class MyAdapter extends PagerAdapter {

        private Context mContext = null;
        private List<String> list_path = null;
        private int length = 4;
        private PhotoView[] imageViews = new PhotoView[length];

        public MyAdapter(Context mContext, List<String> list) {
            this.mContext = mContext;
            this.list_path = list;
        }


        @Override
        public int getCount() {
            return list_path.size();
        }

        //可以view来额判断，也可以是obj来判断
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Example: position 6 gives slot 2; the view is created only the first time that slot
            // is used.
            int i = position % length;

            Log.i("ldd", position + "=position---instantiateItem---i=" + i);

            if (imageViews[i] == null) {
                imageViews[i] = new PhotoView(mContext);
                imageViews[i].setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                imageViews[i].enable();
            }

            Glide.with(mContext)
                    .load(list_path.get(position))
                    .placeholder(R.drawable.ic_empty)
                    .error(R.drawable.ic_empty)
                    .into(imageViews[i]);

            container.addView(imageViews[i]);

            // Set again on every instantiate because a reused view now shows another page; the
            // listener captures this position's path for the QR decode.
            imageViews[i].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    discernQRCode(list_path.get(position));
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
            return imageViews[i];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            int i = position % length;
            Log.i("ldd", position + "=position---destroyItem---i=" + i);
            // Detaches the slot's view from the pager but keeps it in the array for reuse.
            container.removeView(imageViews[i]);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as changed, so notifyDataSetChanged destroys and re-instantiates
            // all live pages with current paths.
            return POSITION_NONE;
        }
    }

    private void discernQRCode(String imagePath) {


        // Decoding runs in subscribe, which subscribeOn moves off the main thread; a failure is
        // sent to onError, a result to onNext.
        Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    //同步方法解析二维码
                    String result = QRCodeDecoder.syncDecodeQRCode(imagePath);
                    emitter.onNext(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
                emitter.onComplete(); // 得让观察者知道有没有更多的事件了。
            }
        });

        DisposableObserver<String> observer = new DisposableObserver<String>() {
            @Override
            public void onNext(String result) {
                Log.i("ldd", "====二维码识别结果====" + result);
                // Only a non-null result gets a one-item dialog whose single entry opens
                // WebPageActivity.
                if (result != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.create();
                    builder.setItems(new String[]{"识别二维码"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which 下标从0开始
                            Intent intent = new Intent(mContext, WebPageActivity.class);

                            // A result matching the URL pattern is passed as "webPageUrl"; any
                            // other text is passed as "qrCode".
                            if (result.matches("(((https|http)?://)?([a-z0-9]+[.])|(www.))\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4e00-\u9fa5]]+)+)?([.][a-z0-9]{0,}+|/?)")) {
                                intent.putExtra("webPageUrl", result);
                            } else {
                                intent.putExtra("qrCode", result);
                            }
                            startActivity(intent);
                        }
                    }).show();
                }
            }

            // A failed decode shows nothing to the user; subscribe has already printed its stack
            // trace.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };

        // Decode on Schedulers.io(), deliver on the main thread so the dialog is built on the UI
        // thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())// 指定主线程
                .subscribe(observer);

        // Tracked so onDestroy can dispose it even if the decode is still running.
        mCompositeDisposable.add(observer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing pending observers means a decode that finishes after the activity is destroyed
        // delivers nothing and opens no dialog.
        mCompositeDisposable.clear();
    }
}
