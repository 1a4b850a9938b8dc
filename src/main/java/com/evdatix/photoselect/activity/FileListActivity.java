/*
 * Lets the user pick document files from device storage and returns the picks to the calling
 * activity. initData scans documents on an io thread through MediaUtil, then on the main thread
 * fills listMediaAll with the first directory's files; a directory popup can swap in another
 * directory. search rebuilds the visible list listMedia from listMediaAll using the keyword in
 * etSearch and the type code in fileType, and MyAdapter draws listMedia. Taps on a row's check
 * area update three selection structures keyed by path, and selectFinish sends listMediaChecked
 * back as the result.
 */
package com.evdatix.photoselect.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.evdatix.photoselect.R;
import com.evdatix.photoselect.custom.FlowRadioGroup;
import com.evdatix.photoselect.custom.LoadingDialog;
import com.evdatix.photoselect.custom.SelectDirDialog;
import com.evdatix.photoselect.entity.DirData;
import com.evdatix.photoselect.entity.MediaData;
import com.evdatix.photoselect.util.MediaUtil;
import com.evdatix.photoselect.util.OpenFileUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件列表
 */
public class FileListActivity extends AppCompatActivity {

    /**
     * Result code passed to setResult in selectFinish; the caller reads the selected files under
     * the extra key "listMedia".
     */
    public static int SELECT_FILE = 111;

    private ListView lv_list;
    private RelativeLayout rlTitleBar;
    private LinearLayout llDirName;
    private TextView tvDirName;
    private ImageView ivDirNameDown;
    private View viewMasking;
    private TextView tvEmpty;
    private Button btnAccomplish;
    private EditText etSearch;
    private FlowRadioGroup frgFileType;

    /**
     * Rows currently shown and the adapter's backing list; search clears and refills it from
     * listMediaAll.
     */
    private List<MediaData> listMedia = new ArrayList<>();
    /**
     * Every file of the chosen directory, taken from MediaUtil's mapMedia; it only changes when a
     * directory is loaded or picked.
     */
    private List<MediaData> listMediaAll = new ArrayList<>();
    /**
     * Checked state per file path; a missing key counts as unchecked, so paths stay checked even
     * when search hides their rows.
     */
    private Map<String, Boolean> map_checked = new HashMap<String, Boolean>();
    /**
     * Checked paths in the order they were picked; a row's shown number is its index here plus
     * one.
     */
    private ArrayList<String> list_checked = new ArrayList<>();
    /**
     * Maximum number of files to pick, read from the intent; it stays -1 when the extra is absent,
     * and then no size equals it, so the limit check in the adapter never blocks.
     */
    int totalNum = 0;
    /**
     * Type filter code: empty means all types, "1" to "5" mean word, excel, ppt, pdf and txt,
     * matching the cases in fileTypeFilter.
     */
    String fileType = "";
    /**
     * MIME strings compared with exact equals against each file's MIME type, so a differently
     * cased or parameterised type will not match.
     */
    String mimeType_doc = "application/msword";
    String mimeType_docx = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    String mimeType_xls = "application/vnd.ms-excel";
    String mimeType_xlsx = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    String mimeType_ppt = "application/vnd.ms-powerpoint";
    String mimeType_pptx = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
    String mimeType_pdf = "application/pdf";
    String mimeType_txt = "text/plain";

    LoadingDialog loadingDialog;
    Context mContext;
    private SelectDirDialog selectDirDialog;
    private MyAdapter adapter;
    /**
     * Holds the loading subscription so onDestroy can dispose it.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_file_list);
        mContext = this;
        lv_list = findViewById(R.id.lv_file_list);
        rlTitleBar = findViewById(R.id.rl_file_list_titleBar);
        llDirName = findViewById(R.id.ll_file_list_dir);
        tvDirName = findViewById(R.id.tv_file_list_dir);
        ivDirNameDown = findViewById(R.id.iv_file_list_dir);
        viewMasking = findViewById(R.id.view_file_masking);
        tvEmpty = findViewById(R.id.tv_file_empty);
        btnAccomplish = findViewById(R.id.btn_file_list_accomplish);
        etSearch = findViewById(R.id.et_file_list_search);
        frgFileType = findViewById(R.id.frg_file_list_fileType);

        // Every edit of the search text refilters the list right away, with the currently chosen
        // type still applied.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                search(key);
            }
        });


        // The first label means "all"; the checked-change listener below maps each label to a
        // fileType code.
        String[] arrStr = {"全部", "word", "excel", "ppt", "pdf", "txt"};
        for (int i = 0; i < arrStr.length; i++) {
            RadioButton rb = new RadioButton(mContext);
            // Ids equal the child index, so getChildAt(checkedId) in the listener finds the
            // checked button.
            rb.setId(i);
            rb.setText(arrStr[i]);
            rb.setTextColor(getResources().getColorStateList(R.color.file_type));
            rb.setTextSize(13);
            // Each chip is 50x30 dp, with 5 dp right and top margins, converted to pixels for this
            // screen's density.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(dip2px(mContext,50), dip2px(mContext,30));
            param.rightMargin = dip2px(mContext,5);
            param.topMargin = dip2px(mContext,5);
            rb.setLayoutParams(param);
            rb.setGravity(Gravity.CENTER);
            // Removing the radio circle leaves the rb_bg_select background as the only sign of
            // selection.
            rb.setButtonDrawable(null);
            rb.setBackgroundResource(R.drawable.rb_bg_select);
            frgFileType.addView(rb);
        }
        // The first button is checked before the listener is set, so this start-up check does not
        // run search.
        frgFileType.check(frgFileType.getChildAt(0).getId());
        // Maps the checked label to a type code and reruns search with the trimmed keyword, so the
        // text and type filters always work together.
        frgFileType.setOnCheckedChangeListener((group, checkedId) -> {

            RadioButton rb = (RadioButton) frgFileType.getChildAt(checkedId);
            String text = rb.getText().toString();
            switch (text) {
                case "全部":
                    fileType = "";
                    break;
                case "word":
                    fileType = "1";
                    break;
                case "excel":
                    fileType = "2";
                    break;
                case "ppt":
                    fileType = "3";
                    break;
                case "pdf":
                    fileType = "4";
                    break;
                case "txt":
                    fileType = "5";
                    break;
            }
            search(etSearch.getText().toString().trim());
        });


        adapter = new MyAdapter();
        //给listview装配适配器
        lv_list.setAdapter(adapter);

        //得到最多可选择的文件数量
        totalNum = getIntent().getIntExtra(MediaUtil.IntentKey.totalNum, -1);
        Log.i("ldd", "====totalNum=" + totalNum);

        //完成
        btnAccomplish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFinish();
            }
        });

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_StatusBar)
                .init();

        initData();
    }


    /**
     * Rebuilds listMedia from listMediaAll: a keyword keeps names containing it (case-sensitive),
     * and a non-empty fileType is handed to fileTypeFilter. For example, with key "report" and
     * fileType "4", "report.pdf" of type application/pdf is kept and "report.docx" is dropped.
     */
    private void search(String key) {
        listMedia.clear();
        for (MediaData media : listMediaAll) {
            if (!TextUtils.isEmpty(key)) {
                if (media.getFileName().contains(key)) {
                    if (TextUtils.isEmpty(fileType)) {
                        listMedia.add(media);
                        continue;
                    }

                    fileTypeFilter(media);
                }

            } else {
                // With no keyword and no type, the whole list is copied once and the loop breaks,
                // so files are not added again on each pass.
                if (TextUtils.isEmpty(fileType)) {
                    listMedia.addAll(listMediaAll);
                    break;
                }
                fileTypeFilter(media);
            }

        }

        // The empty hint follows the filtered result, and the list scrolls back to the top after
        // each refilter.
        if (listMedia.size() > 0) {
            tvEmpty.setVisibility(View.GONE);
        } else {
            tvEmpty.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
        lv_list.setSelection(0);
    }

    /**
     * Appends media to listMedia only if its MIME type fits the fileType code; with an empty or
     * unknown code no case matches and nothing is added, which is why search handles the empty
     * code itself.
     */
    private void fileTypeFilter(MediaData media) {
        switch (fileType) {
            case "1":
                if (media.getFileMimeType().equals(mimeType_doc) || media.getFileMimeType().equals(mimeType_docx)) {
                    listMedia.add(media);
                }
                break;
            case "2":
                if (media.getFileMimeType().equals(mimeType_xls) || media.getFileMimeType().equals(mimeType_xlsx)) {
                    listMedia.add(media);
                }
                break;
            case "3":
                if (media.getFileMimeType().equals(mimeType_ppt) || media.getFileMimeType().equals(mimeType_pptx)) {
                    listMedia.add(media);
                }
                break;
            case "4":
                if (media.getFileMimeType().equals(mimeType_pdf)) {
                    listMedia.add(media);
                }
                break;
            case "5":
                if (media.getFileMimeType().equals(mimeType_txt)) {
                    listMedia.add(media);
                }
                break;
        }
    }

    /**
     * Runs MediaUtil's document scan on an io thread and handles the result on the main thread.
     * The scan fills MediaUtil's listDir and mapMedia, which onNext reads; the loading dialog is
     * shown on subscribe and dismissed in onNext, onError and onComplete.
     */
    private void initData() {
        Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                try {
                    MediaUtil.getInstance().setSearchMediaType(MediaUtil.SEARCH_TYPE_DOCUMENT);
                    MediaUtil.getInstance().getMedia(mContext);
                    // The emitted value carries no data; it only signals that MediaUtil's lists
                    // are ready.
                    emitter.onNext(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
                emitter.onComplete();
            }
        });
        DisposableObserver<Integer> observer = new DisposableObserver<Integer>() {
            @Override
            protected void onStart() {
                super.onStart();
                if (null == loadingDialog) {
                    loadingDialog = new LoadingDialog(mContext, R.style.loadingDialog);
                }
                loadingDialog.show();
            }

            @Override
            public void onNext(Integer integer) {
                // With no directories, the directory bar and list are hidden and only the empty
                // hint shows.
                if (MediaUtil.getInstance().listDir.size() > 0) {
                    llDirName.setVisibility(View.VISIBLE);
                    lv_list.setVisibility(View.VISIBLE);
                    tvEmpty.setVisibility(View.GONE);

                    // The first directory in listDir is shown by default; mapMedia is keyed by
                    // directory name.
                    listMediaAll.addAll(MediaUtil.getInstance().mapMedia.get(MediaUtil.getInstance().listDir.get(0).getDirName()));
                    listMedia.addAll(listMediaAll);
                    adapter.notifyDataSetChanged();
                    DirData dirData = MediaUtil.getInstance().listDir.get(0);
                    // The title joins the name and count, for example "Download" with "12" gives
                    // "Download(12)", and a count of "0" gives just "Download".
                    tvDirName.setText(dirData.getDirName() + getDirContentNum(dirData.getDirMediaNum()));
                    if ("0".equals(dirData.getDirMediaNum())) {
                        tvEmpty.setVisibility(View.VISIBLE);
                    } else {
                        tvEmpty.setVisibility(View.GONE);
                    }

                    // The directory popup is only offered when there is more than one directory.
                    if (MediaUtil.getInstance().listDir.size() == 1) {
                        //只有一个目录显示目录名称但目录名称右侧下拉箭头不显示,且不可点击
                        ivDirNameDown.setVisibility(View.GONE);
                    } else {
                        ivDirNameDown.setVisibility(View.VISIBLE);
                        llDirName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The popup is built once and its directory data is set only then;
                                // later taps reuse it. The masking view dims the screen while it
                                // is open.
                                if (null == selectDirDialog) {
                                    selectDirDialog = new SelectDirDialog((Activity) mContext);
                                    selectDirDialog.setShowIcon(false);
                                    selectDirDialog.setData(MediaUtil.getInstance().listDir);
                                    selectDirDialog.showViewBottom(rlTitleBar);
                                    viewMasking.setVisibility(View.VISIBLE);
                                } else {
                                    //已经创建就直接显示
                                    selectDirDialog.showViewBottom(rlTitleBar);
                                    viewMasking.setVisibility(View.VISIBLE);
                                }

                                // Dismissing the popup in any way hides the masking view again.
                                selectDirDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        viewMasking.setVisibility(View.GONE);
                                    }
                                });
                                selectDirDialog.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Switching directory replaces both lists with the picked
                                        // directory's files, then resets the search text and the
                                        // type to "all". Clearing the text triggers the watcher,
                                        // so search runs again. Checked paths are kept across
                                        // directories.
                                        DirData dirData = (DirData) parent.getItemAtPosition(position);
                                        listMediaAll.clear();
                                        listMedia.clear();
                                        listMediaAll.addAll(MediaUtil.getInstance().mapMedia.get(dirData.getDirName()));
                                        listMedia.addAll(listMediaAll);
                                        adapter.notifyDataSetChanged();
                                        selectDirDialog.dismiss();
                                        tvDirName.setText(dirData.getDirName() + getDirContentNum(dirData.getDirMediaNum()));
                                        if ("0".equals(dirData.getDirMediaNum())) {
                                            tvEmpty.setVisibility(View.VISIBLE);
                                        } else {
                                            tvEmpty.setVisibility(View.GONE);
                                        }
                                        etSearch.setText("");
                                        frgFileType.check(frgFileType.getChildAt(0).getId());
                                    }
                                });
                            }
                        });
                    }
                } else {
                    llDirName.setVisibility(View.GONE);
                    lv_list.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
            }

            @Override
            public void onComplete() {
                loadingDialog.dismiss();
            }
        };
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        mCompositeDisposable.add(observer);
    }


    /**
     * Converts dp to whole pixels, rounding to nearest by adding 0.5 before truncating. For
     * example, 50 dp at density 1.5 gives 75 + 0.5 = 75.5, which becomes 75.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the loading subscription so a late scan result does not touch this activity's
        // views after destroy.
        mCompositeDisposable.clear();
    }

    /**
     * 获取目录的内容数量 ,传入0返回空字符串,传入其他内容返回(targetNum)
     */
    private String getDirContentNum(String targetNum) {
        if (targetNum.equals("0")) {
            return "";
        }
        return "(" + targetNum + ")";
    }

    /**
     * Meant to be wired as a view onClick handler from the layout; closes without setting a
     * result.
     */
    public void onFinishActivity(View view) {
        finish();
    }

    /**
     * 将选中的数据返回
     */
    private void selectFinish() {
        // Returns the files in the order they were checked, using result code SELECT_FILE rather
        // than RESULT_OK.
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("listMedia", listMediaChecked);
        setResult(SELECT_FILE, intent);
        finish();
    }

    /**
     * Selected MediaData objects, added and removed in step with list_checked; this is what
     * selectFinish returns.
     */
    ArrayList<MediaData> listMediaChecked = new ArrayList<>();

    /**
     * Binds listMedia rows and handles the two row taps: the check area toggles selection, and the
     * rest of the row opens the file.
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listMedia.size();
        }

        @Override
        public Object getItem(int i) {
            return listMedia.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Recycled rows reuse their ViewHolder from the tag, so inflation and findViewById run
            // only for new rows.
            if (null == view) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_file_list, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            MediaData mediaData = listMedia.get(i);
            String path = mediaData.getMediaPath();
            String suffix;
            // A name without a dot gets the unknown icon. Otherwise the suffix after the last dot
            // picks the icon, so "a.b.pdf" gives "pdf"; the match is case-sensitive, so "PDF"
            // falls to the unknown icon.
            if (TextUtils.isEmpty(mediaData.getFileName()) || !mediaData.getFileName().contains(".")) {
                holder.ivIcon.setImageResource(R.drawable.ic_file_unknown);
                holder.tv_suffix.setText("");
            } else {
                suffix = mediaData.getFileName().substring(mediaData.getFileName().lastIndexOf(".") + 1);
                // The letter and text size are reset on every bind, because a recycled row may
                // still show the smaller "PDF" size or an old letter. A txt row shows its icon
                // with no letter.
                holder.tv_suffix.setText("");
                holder.tv_suffix.setTextSize(17);
                switch (suffix) {
                    case "doc":
                    case "docx":
                        holder.ivIcon.setImageResource(R.drawable.ic_file_word);
                        holder.tv_suffix.setText("W");
                        break;
                    case "xls":
                    case "xlsx":
                        holder.ivIcon.setImageResource(R.drawable.ic_file_excel);
                        holder.tv_suffix.setText("X");
                        break;
                    case "ppt":
                    case "pptx":
                        holder.ivIcon.setImageResource(R.drawable.ic_file_ppt);
                        holder.tv_suffix.setText("P");
                        break;
                    case "pdf":
                        holder.ivIcon.setImageResource(R.drawable.ic_file_pdf);
                        holder.tv_suffix.setText("PDF");
                        holder.tv_suffix.setTextSize(14);
                        break;
                    case "txt":
                        holder.ivIcon.setImageResource(R.drawable.ic_file_txt);
                        break;
                    default:
                        holder.ivIcon.setImageResource(R.drawable.ic_file_unknown);

                }
            }

            holder.tv_name.setText(mediaData.getFileName());
            holder.tv_size.setText(mediaData.getFileSize());
            holder.tv_date.setText(mediaData.getFileDate());
            // A path missing from map_checked is shown unchecked. A checked row shows its pick
            // order: if paths A, B, C were checked, C shows "3", and unchecking A shifts C to "2".
            holder.tv_checked.setSelected(map_checked.get(path) != null ? map_checked.get(path) : false);
            if (map_checked.get(path) != null && map_checked.get(path)) {
                holder.tv_checked.setText(list_checked.indexOf(path) + 1 + "");
            } else {
                holder.tv_checked.setText("");
            }

            holder.ll_checked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //如果只需要一个文件,直接点击ll_checked后返回
                    if (1 == totalNum) {
                        list_checked.add(path);
                        listMediaChecked.add(mediaData);
                        selectFinish();
                        return;
                    }

                    //在已选中个数等于总共需要个数时,不允许选择
                    if (list_checked.size() == totalNum && (map_checked.get(path) == null || !map_checked.get(path))) {
                        return;
                    }
                    // Toggles the state: missing or false becomes true, and true becomes false.
                    map_checked.put(path, map_checked.get(path) != null && map_checked.get(path) ? false : true);

                    if (map_checked.get(path)) {
                        list_checked.add(path);
                        listMediaChecked.add(mediaData);
                    } else {
                        list_checked.remove(path);
                        listMediaChecked.remove(mediaData);
                    }
                    // The finish button shows only when something is checked, and its label gives
                    // the count against the limit, for example "完成(2/5)". The full refresh
                    // renumbers every visible row.
                    if (list_checked.size() > 0) {
                        btnAccomplish.setVisibility(View.VISIBLE);
                    } else {
                        btnAccomplish.setVisibility(View.GONE);
                    }
                    btnAccomplish.setText("完成(" + list_checked.size() + "/" + totalNum + ")");
                    notifyDataSetChanged();//刷新
                }
            });
            holder.ll_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping outside the check area opens the file by its path instead of
                    // selecting it.
                    OpenFileUtil.getInstance().openFile(mContext,mediaData.getMediaPath());
                }
            });

            return view;
        }

        /**
         * Caches one row's child views so getView can rebind a recycled row without looking them
         * up again.
         */
        public class ViewHolder {
            public LinearLayout ll_main;
            public ImageView ivIcon;
            public TextView tv_suffix;
            public TextView tv_name;
            public TextView tv_size;
            public TextView tv_date;
            public LinearLayout ll_checked;
            public TextView tv_checked;

            public ViewHolder(View view) {
                ll_main = view.findViewById(R.id.ll_item_file_main);
                ivIcon = view.findViewById(R.id.iv_item_file_icon);
                tv_suffix = view.findViewById(R.id.tv_item_file_suffix);
                tv_name = view.findViewById(R.id.tv_item_file_name);
                tv_size = view.findViewById(R.id.tv_item_file_size);
                tv_date = view.findViewById(R.id.tv_item_file_date);
                ll_checked = view.findViewById(R.id.ll_item_file_checked);
                tv_checked = view.findViewById(R.id.tv_item_file_checked);
            }
        }
    }
}
