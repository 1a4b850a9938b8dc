/* Stand-in for TUIKit's MessageInfoUtil (not the real TUIKit): builds MessageInfos for sending and
 * from received TIMMessages. */
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.nio.charset.StandardCharsets;

public class MessageInfoUtil {
    public static MessageInfo buildTextMessage(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        return buildOwn(elem);
    }

    /** data: the custom payload (the app sends JSON). */
    public static MessageInfo buildCustomMessage(String data) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.getBytes(StandardCharsets.UTF_8));
        return buildOwn(elem);
    }

    public static MessageInfo buildFileMessage(String path, String fileName) {
        TIMFileElem elem = new TIMFileElem();
        elem.setPath(path);
        elem.setFileName(fileName);
        return buildOwn(elem);
    }

    /** A MessageInfo of one's own for copy, a copy of src's message about to be sent. */
    public static MessageInfo buildCopyMessageInfo(MessageInfo src, TIMMessage copy) {
        MessageInfo info = buildMessageInfo(copy);
        info.setSelf(true);
        return info;
    }

    public static MessageInfo buildMessageInfo(TIMMessage msg) {
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(msg);
        info.setSelf(msg.isSelf());
        TIMElem elem = msg.getElement(0);
        TIMElemType type = elem == null ? null : elem.getType();
        if (type == TIMElemType.Text) {
            info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
            info.setExtra(((TIMTextElem) elem).getText());
        } else if (type == TIMElemType.Image) {
            info.setMsgType(MessageInfo.MSG_TYPE_IMAGE);
            info.setExtra("[图片]");
        } else if (type == TIMElemType.File) {
            info.setMsgType(MessageInfo.MSG_TYPE_FILE);
            info.setExtra("[文件]" + ((TIMFileElem) elem).getFileName());
        } else if (type == TIMElemType.Custom) {
            info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
            info.setExtra("[自定义消息]");
        } else {
            info.setMsgType(MessageInfo.MSG_TYPE_OTHER);
            info.setExtra("[消息]");
        }
        return info;
    }

    private static MessageInfo buildOwn(TIMElem elem) {
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        MessageInfo info = buildMessageInfo(msg);
        info.setSelf(true);
        return info;
    }
}
