/* Stand-in for TUIKit's InputLayout (not the real TUIKit): a "+" button, the text box and a send
 * button, over a "more" row holding the added actions. An action whose permissions are not all
 * granted asks for them through OnCheckPermission instead of running. */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class InputLayout extends LinearLayout {
    public interface OnCheckPermission {
        void checkPer(String[] permissions);
    }

    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }

    private final EditText inputText;
    private final LinearLayout moreGroup;
    private OnCheckPermission onCheckPermission;
    private MessageHandler messageHandler;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.im_input_layout, this, true);
        inputText = findViewById(R.id.chat_message_input);
        moreGroup = findViewById(R.id.input_more_group);
        findViewById(R.id.input_more_btn).setOnClickListener(v ->
                moreGroup.setVisibility(moreGroup.getVisibility() == VISIBLE ? GONE : VISIBLE));
        Button send = findViewById(R.id.send_btn);
        send.setOnClickListener(v -> {
            String text = inputText.getText().toString();
            if (TextUtils.isEmpty(text.trim()) || messageHandler == null) return;
            messageHandler.sendMessage(MessageInfoUtil.buildTextMessage(text));
            inputText.setText("");
        });
    }

    public EditText getInputText() {
        return inputText;
    }

    public void setOnCheckPermission(OnCheckPermission onCheckPermission) {
        this.onCheckPermission = onCheckPermission;
    }

    public void setMessageHandler(MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    /** Adds an action to the "more" row; tapping it closes the row. */
    public void addAction(InputMoreActionUnit action) {
        TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.im_input_more_item, moreGroup, false);
        item.setText(action.getTitle());
        item.setOnClickListener(v -> {
            moreGroup.setVisibility(GONE);
            List<String> missing = new ArrayList<>();
            for (String p : action.getPermissions()) {
                if (ContextCompat.checkSelfPermission(getContext(), p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
            }
            if (!missing.isEmpty() && onCheckPermission != null) {
                onCheckPermission.checkPer(missing.toArray(new String[0]));
                return;
            }
            if (action.getOnClickListener() != null) action.getOnClickListener().onClick(v);
        });
        moreGroup.addView(item);
    }
}
