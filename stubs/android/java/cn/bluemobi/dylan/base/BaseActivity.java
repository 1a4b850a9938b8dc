/* Stand-in for the dylan base library's BaseActivity (not the real library): a title bar (back, title, a right
 * text or icon button) above the subclass's layout, and a fixed start-up order:
 * getContentView -> initTitleBar -> initViews -> initData -> addListener. The title bar views use framework ids:
 * back android.R.id.home, title android.R.id.title, right text button android.R.id.button1, right icon button
 * android.R.id.icon. */
package cn.bluemobi.dylan.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.bluemobi.dylan.base.utils.AppManager;
import cn.bluemobi.dylan.base.utils.Tools;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected Context mContext;
    private TextView tvTitle, tvRight;
    private ImageView ivRight;
    private View viewContent;

    /** Click listener of the title bar's right button. */
    public interface OnClickListener {
        void onClick();
    }

    protected abstract int getContentView();

    public abstract void initTitleBar();

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void initData();

    public abstract void addListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AppManager.getAppManager().addActivity(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(createTitleBar(), new LinearLayout.LayoutParams(-1, Tools.DPtoPX(48, this)));
        FrameLayout content = new FrameLayout(this);
        root.addView(content, new LinearLayout.LayoutParams(-1, 0, 1));
        viewContent = LayoutInflater.from(this).inflate(getContentView(), content, false);
        content.addView(viewContent);
        setContentView(root);
        initTitleBar();
        initViews(savedInstanceState);
        initData();
        addListener();
    }

    private View createTitleBar() {
        FrameLayout bar = new FrameLayout(this);
        bar.setBackgroundColor(Color.parseColor("#2F7BF5"));
        int pad = Tools.DPtoPX(12, this);
        TextView back = new TextView(this);
        back.setId(android.R.id.home);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setGravity(Gravity.CENTER_VERTICAL);
        back.setPadding(pad, 0, pad, 0);
        back.setOnClickListener(v -> onBackPressed());
        bar.addView(back, new FrameLayout.LayoutParams(-2, -1, Gravity.START));
        tvTitle = new TextView(this);
        tvTitle.setId(android.R.id.title);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(18);
        bar.addView(tvTitle, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        tvRight = new TextView(this);
        tvRight.setId(android.R.id.button1);
        tvRight.setTextColor(Color.WHITE);
        tvRight.setGravity(Gravity.CENTER_VERTICAL);
        tvRight.setPadding(pad, 0, pad, 0);
        tvRight.setVisibility(View.GONE);
        bar.addView(tvRight, new FrameLayout.LayoutParams(-2, -1, Gravity.END));
        ivRight = new ImageView(this);
        ivRight.setId(android.R.id.icon);
        ivRight.setPadding(pad, pad, pad, pad);
        ivRight.setVisibility(View.GONE);
        bar.addView(ivRight, new FrameLayout.LayoutParams(-2, -1, Gravity.END));
        return bar;
    }

    public void setTitle(String title) {
        super.setTitle(title);
        tvTitle.setText(title);
    }

    /** A text button at the right of the title bar; an empty text or a null listener removes it. */
    public void setRightButton(String text, OnClickListener listener) {
        ivRight.setVisibility(View.GONE);
        boolean show = !TextUtils.isEmpty(text) && listener != null;
        tvRight.setText(text);
        tvRight.setVisibility(show ? View.VISIBLE : View.GONE);
        tvRight.setOnClickListener(show ? v -> listener.onClick() : null);
    }

    /** An icon button at the right of the title bar. */
    public void setRightButton(int iconRes, OnClickListener listener) {
        tvRight.setVisibility(View.GONE);
        ivRight.setImageResource(iconRes);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setOnClickListener(v -> {
            if (listener != null) listener.onClick();
        });
    }

    /** The subclass's own layout, below the title bar. */
    public View getViewContent() {
        return viewContent;
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
