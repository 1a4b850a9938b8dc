/*
 * Robolectric tests of what tapping or long-pressing a received message offers: phone numbers and
 * web addresses in text become links, file messages open and save, and messages forward to a
 * picked contact. Links are tapped by finding the clickable span over the exact text, and intents
 * the app sends outside are read from screens.outside.
 */
package com.ch.qtt.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.ContactsContract;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ch.qtt.R;
import com.ch.qtt.ui.activity.H5Activity;
import com.ch.qtt.utils.IntentKey;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageActionsTest extends ImSteps {

    @Test
    public void aPhoneNumberOffersCopyDialSmsAndContacts() throws Exception {
        incoming("lisi", "手机13800000002，座机0108888666");
        openChat("李四");
        tapLink(0, "0108888666");
        // A landline offers four dialog entries.
        assertEquals(4, ((AlertDialog) screens.shownDialog()).getListView().getCount());
        back();
        // A mobile number offers five; each entry is chosen after a fresh tap on the link. One
        // fills the clipboard, the other four leave the app as intents.
        for (int i = 0; i < 5; i++) {
            tapLink(0, "13800000002");
            screens.dialog(i);
            screens.settle(200);
        }
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13800000002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        List<String> actions = new ArrayList<>();
        for (Intent intent : screens.outside) {
            // Dial and SMS intents carry the number in their data URI, contact inserts in the
            // PHONE extra.
            actions.add(intent.getAction() + " " + (intent.getData() != null ? intent.getData() : intent.getStringExtra(ContactsContract.Intents.Insert.PHONE)));
        }
        assertEquals(Arrays.asList(Intent.ACTION_DIAL + " tel:13800000002", Intent.ACTION_SENDTO + " smsto:13800000002",
                Intent.ACTION_INSERT + " 13800000002", Intent.ACTION_INSERT_OR_EDIT + " 13800000002"), actions);
    }

    @Test
    public void aWebLinkOpensInTheAppsWebScreen() throws Exception {
        String url = server.address() + "notice.html";
        // The link span must cover just the address, without the text on either side of it.
        incoming("lisi", "通知见" + url + " 请查收");
        openChat("李四");
        tapLink(0, url);
        screens.settle(300);
        assertTrue(screens.top() instanceof H5Activity);
        assertEquals(url, screens.top().getIntent().getStringExtra(IntentKey.h5url));
        assertTrue(screens.top().getIntent().getBooleanExtra(IntentKey.isChatH5, false));
    }

    @Test
    public void aFileMessageOpensAndSavesToDownloads() throws Exception {
        TIMFileElem file = new TIMFileElem();
        // The server serves the bytes and returns the path the file element points at.
        file.setPath(server.serveFile("files/report.txt", "本周工作".getBytes(StandardCharsets.UTF_8)));
        file.setFileName("report.txt");
        incoming(TIMConversationType.C2C, "lisi", "lisi", file);
        openChat("李四");
        // Row 0 is the file message; its msg_text view takes the click.
        messageRow(0).findViewById(R.id.msg_text).performClick();
        screens.until(() -> !screens.outside.isEmpty());
        assertEquals(Intent.ACTION_VIEW, screens.outside.get(0).getAction());
        assertEquals("text/plain", screens.outside.get(0).getType());

        messageAction(0, "保存");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "report.txt");
        // Saving copies the file into public Downloads under its own name and reports the full
        // path in a toast.
        screens.until(() -> ("已保存至：" + saved.getPath()).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("本周工作", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aForwardedMessageGoesToThePickedContactOrShowsInTheOpenChat() throws Exception {
        incoming("lisi", "周五聚餐");
        openChat("李四");
        messageAction(0, "转发");
        pickContact("王五");
        screens.until(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("周五聚餐", ((com.tencent.imsdk.TIMTextElem) TIMManager.getInstance()
                .getConversation(TIMConversationType.C2C, "wangwu").getLastMsg().getElement(0)).getText());
        // Forwarding to another contact leaves this chat unchanged at one message.
        assertEquals(1, messages().size());

        messageAction(0, "转发");
        pickContact("李四");
        // Forwarding to the peer of the open chat adds the message here as zhangsan's own.
        assertEquals(2, messages().size());
        assertEquals("周五聚餐", messages().get(1).getExtra());
        assertTrue(messages().get(1).isSelf());
    }

    /**
     * Finds the clickable span whose covered text equals link in the given message row and clicks
     * it; fails if no span matches exactly.
     */
    private void tapLink(int message, String link) {
        TextView text = messageRow(message).findViewById(R.id.msg_text);
        Spanned spanned = (Spanned) text.getText();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals(link)) {
                span.onClick(text);
                return;
            }
        }
        throw new AssertionError("no link " + link);
    }
}
