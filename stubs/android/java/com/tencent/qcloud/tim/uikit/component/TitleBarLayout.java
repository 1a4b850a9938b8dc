/* Stand-in for TUIKit's TitleBarLayout (not the real TUIKit): a left group (back), a middle title
 * and a right group. */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;

public class TitleBarLayout extends LinearLayout {
    private final LinearLayout leftGroup;
    private final LinearLayout rightGroup;
    private final TextView middleTitle;
    private final TextView rightTitle;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        if (getBackground() == null) {
            setBackgroundColor(Color.parseColor("#2F7BF5"));
        }
        LayoutInflater.from(context).inflate(R.layout.im_title_bar, this, true);
        leftGroup = findViewById(R.id.title_left_group);
        rightGroup = findViewById(R.id.title_right_group);
        middleTitle = findViewById(R.id.title_middle);
        rightTitle = findViewById(R.id.title_right_text);
    }

    public LinearLayout getLeftGroup() {
        return leftGroup;
    }

    public LinearLayout getRightGroup() {
        return rightGroup;
    }

    public TextView getMiddleTitle() {
        return middleTitle;
    }

    public TextView getRightTitle() {
        return rightTitle;
    }

    public void setOnLeftClickListener(View.OnClickListener l) {
        leftGroup.setOnClickListener(l);
    }

    public void setOnRightClickListener(View.OnClickListener l) {
        rightGroup.setOnClickListener(l);
    }
}
