/* Stand-in for TUIKit's PopActionClickListener (not the real TUIKit). */
package com.tencent.qcloud.tim.uikit.component.action;

public interface PopActionClickListener {
    void onActionClick(int position, Object data);
}
