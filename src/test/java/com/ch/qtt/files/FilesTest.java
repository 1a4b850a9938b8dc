/*
 * Exercises the document picker, the two large-image viewers and file sending in a Robolectric
 * app, against a test server started before each test. setUp writes four 1 KB files with different
 * ages into external storage, and the picker tests filter, search, open and select them. The image
 * tests serve PNGs from the server, some drawn as QR codes by png, and follow a chat image through
 * the viewer: its counter, the original download, saving, and scanning. The helpers read list
 * counts and TextView text by view id name, and photo finds the first page of whichever pager the
 * current viewer uses.
 */
package com.ch.qtt.files;

import static com.ch.qtt.contacts.ContactsScreen.row;
import static com.ch.qtt.contacts.ContactsScreen.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.bm.library.PhotoView;

import com.ch.qtt.R;
import com.ch.qtt.TestServer;
import com.ch.qtt.contacts.ContactsScreen;
import com.ch.qtt.ui.activity.chats.ChatActivity;
import com.ch.qtt.ui.activity.my.PersonalDataActivity;
import com.ch.qtt.ui.activity.my.PhotoShowBigActivity;
import com.evdatix.photoselect.activity.FileListActivity;
import com.evdatix.photoselect.entity.MediaData;
import com.evdatix.photoselect.util.MediaUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.uikit.qtt.WebPageActivity;
import com.tencent.qcloud.tim.uikit.qtt.showphoto.ShowBigPhotoActivity;
import com.tencent.qcloud.tim.uikit.qtt.showphoto.PhotoDataUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import qtthost.Screens;
import qttserver.CompanyServer;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    private static final String QR_TEXT = "https://www.example.com/notice";
    private CompanyServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // FileProvider keeps the storage roots it first saw; each test here has new ones.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // The four files go into two folders, two in each, which gives the totals the picker test
        // expects: four in all and two in Download.
        File storage = Environment.getExternalStorageDirectory();
        // The ages run from 1 to 4 hours so each file has its own modification time; the picker
        // test finds notes.txt (1 hour) at row 0 of Download, ahead of budget.xlsx (2 hours).
        write(new File(storage, "Download/notes.txt"), 1);
        write(new File(storage, "Download/budget.xlsx"), 2);
        write(new File(storage, "Documents/report.docx"), 3);
        write(new File(storage, "Documents/plan.pdf"), 4);
    }

    @Test
    public void pickDocumentsByTypeNameAndFolderAndSendThem() throws Exception {
        Screens screens = TestServer.login("zhangsan", "123456");
        ContactsScreen.openChat(screens, "lisi");
        screens.tap("input_more_btn");
        tapText(screens, "文件");
        TestServer.waitFor(screens, FileListActivity.class);
        // The list may fill after the picker opens, so the test polls until all four written files
        // are counted before it reads any labels.
        screens.until(() -> files(screens) == 4);
        assertEquals("全部文件(4)", text(screens, "tv_file_list_dir"));

        // The type tab narrows the list to one extension; of the four files, only plan.pdf
        // matches.
        tapText(screens, "pdf");
        assertEquals(1, files(screens));
        assertEquals("plan.pdf", ContactsScreen.text(row(screens, "lv_file_list", 0), R.id.tv_item_file_name));
        // No file written in setUp has this type, so the list is empty and the empty-state view
        // shows.
        tapText(screens, "ppt");
        assertEquals(0, files(screens));
        assertEquals(View.VISIBLE, screens.find("tv_file_empty").getVisibility());
        tapText(screens, "全部");
        // The search matches on name: "re" appears only in report.docx, not in notes, budget or
        // plan.
        screens.type("et_file_list_search", "re");
        assertEquals(1, files(screens));
        assertEquals("report.docx", ContactsScreen.text(row(screens, "lv_file_list", 0), R.id.tv_item_file_name));
        // Clearing the search brings the whole list back before the folder popup is used.
        screens.type("et_file_list_search", "");

        screens.tap("ll_file_list_dir");
        // The folder list lives in the latest popup window rather than in the activity, so it is
        // reached through the application shadow.
        ListView dirs = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_select_dir);
        // Position 2 is the entry the test expects to be Download; the folder label then shows
        // that name with its two files.
        dirs.performItemClick(null, 2, 2);
        assertEquals("Download(2)", text(screens, "tv_file_list_dir"));
        assertEquals(2, files(screens));

        // Tapping the row body opens the file outside the app; the recorded intent is read after a
        // settle, and text/plain shows that row 0 is notes.txt.
        row(screens, "lv_file_list", 0).findViewById(R.id.ll_item_file_main).performClick();
        screens.settle(100);
        Intent open = screens.outside.get(screens.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());

        // The check areas select rather than open; two picks set the button to a count of 2, and
        // finishing returns to the chat, which sends one file message per pick.
        row(screens, "lv_file_list", 0).findViewById(R.id.ll_item_file_checked).performClick();
        row(screens, "lv_file_list", 1).findViewById(R.id.ll_item_file_checked).performClick();
        assertEquals("完成(2/-1)", text(screens, "btn_file_list_accomplish"));
        screens.tap("btn_file_list_accomplish");
        TestServer.waitFor(screens, ChatActivity.class);
        List<String> sent = new ArrayList<>();
        // Element 0 of each message is its file element, and the names come out in the order the
        // rows were checked.
        for (TIMMessage m : TIMManager.getInstance().getConversation(TIMConversationType.C2C, "lisi").getMessages()) {
            sent.add(((TIMFileElem) m.getElement(0)).getFileName());
        }
        assertEquals(List.of("notes.txt", "budget.xlsx"), sent);
    }

    @Test
    public void pickingForOneFileReturnsAtTheFirstPick() throws Exception {
        Screens screens = new Screens();
        // With totalNum set to 1, the first check ends the picker at once: it finishes with result
        // code SELECT_FILE and one MediaData under "listMedia", with no confirm button needed.
        Activity picker = screens.open(FileListActivity.class, new Intent().putExtra(MediaUtil.IntentKey.totalNum, 1));
        screens.until(() -> files(screens) == 4);
        row(screens, "lv_file_list", 1).findViewById(R.id.ll_item_file_checked).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(FileListActivity.SELECT_FILE, shadowOf(picker).getResultCode());
        ArrayList<MediaData> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("listMedia");
        assertEquals(1, picked.size());
    }

    @Test
    public void chatImageShowsLargeLoadsTheOriginalSavesItAndReadsItsQrCode() throws Exception {
        // The same QR bytes are served for all three sizes, so the downloaded original and the
        // saved copy both match qr.length.
        byte[] qr = png(QR_TEXT);
        Screens screens = TestServer.login("zhangsan", "123456");
        TIMManager.getInstance().deliverIncoming(TIMConversationType.C2C, "lisi", "lisi", servedImage("qr", qr));
        ContactsScreen.openChat(screens, "lisi");
        screens.until(() -> screens.has("msg_image"));
        screens.tap("msg_image");
        TestServer.waitFor(screens, ShowBigPhotoActivity.class);
        assertEquals("1/1", text(screens, "tv_show_big_photo_num"));
        // The size in the label comes from the 1536 bytes declared for the original in
        // servedImage, not from the real PNG: 1536 / 1024 = 1.5 K.
        assertEquals("查看原图(1.5 K)", text(screens, "tv_show_big_photo_show_original"));

        screens.tap("tv_show_big_photo_show_original");
        // The show-original label hides once the download is done, which is the signal to check
        // the file stored under the uuid qr-original.
        screens.until(() -> screens.find("tv_show_big_photo_show_original").getVisibility() == View.GONE);
        File original = new File(TUIKitConstants.IMAGE_DOWNLOAD_DIR + "qr-original");
        assertEquals(qr.length, original.length());

        // Saving copies the original into the public Downloads folder under its uuid plus .jpg,
        // and confirms with a toast that gives the path.
        screens.tap("tv_show_big_photo_save_sdCard");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "qr-original.jpg");
        screens.until(() -> ("已保存至：" + saved.getPath()).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(qr.length, saved.length());

        // A long press on the page opens a dialog; its first option decodes the QR code and opens
        // a web page that uses the decoded text as both the URL extra and the title.
        photo(screens).performLongClick();
        screens.until(() -> screens.shownDialog() != null);
        screens.dialog(0);
        TestServer.waitFor(screens, WebPageActivity.class);
        assertEquals(QR_TEXT, screens.top().getIntent().getStringExtra("webPageUrl"));
        assertEquals(QR_TEXT, text(screens, "tv_web_page_title"));
    }

    @Test
    public void anOriginalArrivingAfterASwipeGoesToItsOwnPage() throws Exception {
        Screens screens = TestServer.login("zhangsan", "123456");
        // Two images make the viewer count to two, and each PNG encodes its own text so the two
        // pages differ.
        for (int i = 0; i < 2; i++) {
            TIMManager.getInstance().deliverIncoming(TIMConversationType.C2C, "lisi", "lisi", servedImage("p" + i, png("第" + i + "张")));
        }
        ContactsScreen.openChat(screens, "lisi");
        screens.until(() -> screens.has("msg_image"));
        screens.tap("msg_image");
        TestServer.waitFor(screens, ShowBigPhotoActivity.class);
        assertEquals("1/2", text(screens, "tv_show_big_photo_num"));
        // The click and the swipe run back to back, so page 1 is current while the page 0 original
        // is still downloading.
        screens.find("tv_show_big_photo_show_original").performClick();
        ((ViewPager) screens.find("viewpager_show_big_photo")).setCurrentItem(1);
        // Once page 0's original exists, the settle lets its result reach the viewer; the counter
        // must stay 2/2 and page 1 keep its button, while the path goes into entry 0 of the shared
        // photo data.
        screens.until(() -> new File(TUIKitConstants.IMAGE_DOWNLOAD_DIR + "p0-original").length() > 0);
        screens.settle(300);
        assertEquals("2/2", text(screens, "tv_show_big_photo_num"));
        assertEquals(View.VISIBLE, screens.find("tv_show_big_photo_show_original").getVisibility());
        assertEquals(TUIKitConstants.IMAGE_DOWNLOAD_DIR + "p0-original", PhotoDataUtil.getInstance().listPhotoData.get(0).getPhotoPath());
        assertTrue(PhotoDataUtil.getInstance().listPhotoData.get(1).isShowOriginalBtn());
    }

    @Test
    public void ownImageWithoutQrCodeOffersNoOriginalAndNoScan() throws Exception {
        // This image is a local file sent by the logged-in user, not one the server serves, so
        // there is no original to offer.
        File plain = new File(Environment.getExternalStorageDirectory(), "plain.png");
        // png(null) is a single plain colour with no QR code, so a long press finds nothing to
        // scan and no dialog appears within the 500 ms settle.
        Files.write(plain.toPath(), png(null));
        TIMImageElem image = new TIMImageElem();
        image.setPath(plain.getPath());
        Screens screens = TestServer.login("zhangsan", "123456");
        TIMManager.getInstance().deliverIncoming(TIMConversationType.C2C, "lisi", "zhangsan", image);
        ContactsScreen.openChat(screens, "lisi");
        screens.until(() -> screens.has("msg_image"));
        screens.tap("msg_image");
        TestServer.waitFor(screens, ShowBigPhotoActivity.class);
        assertEquals(View.GONE, screens.find("tv_show_big_photo_show_original").getVisibility());
        photo(screens).performLongClick();
        screens.settle(500);
        assertNull(screens.shownDialog());
    }

    @Test
    public void profilePhotoShowsLargeWithoutACounter() throws Exception {
        Screens screens = TestServer.login("zhangsan", "123456");
        ContactsScreen.open(screens);
        ContactsScreen.search(screens, "lisi", 1);
        // The photo in the contact's search row opens the personal data page; once the name has
        // loaded, its icon opens the other large-photo viewer.
        row(screens, "lv_contacts_search_list", 0).findViewById(R.id.iv_item_contacts_personnel_photo).performClick();
        TestServer.waitFor(screens, PersonalDataActivity.class);
        screens.until(() -> "李四".equals(text(screens, "tv_personalInfo_name")));
        screens.tap("iv_personalInfo_icon");
        TestServer.waitFor(screens, PhotoShowBigActivity.class);
        // The viewer receives one path, the server's user image URL, and with a single picture it
        // hides its counter.
        assertEquals(List.of(server.address() + "img/user-lisi.png"), screens.top().getIntent().getStringArrayListExtra(PhotoShowBigActivity.IntentKey.listPath));
        assertEquals(View.GONE, screens.find("tv_photo_show_big_num").getVisibility());
        assertTrue(photo(screens) instanceof PhotoView);
    }

    private static int files(Screens screens) {
        // This counts what the adapter holds, not only the rows drawn, so filtered-out files are
        // excluded and off-screen rows are included.
        return ((ListView) screens.find("lv_file_list")).getAdapter().getCount();
    }

    private static String text(Screens screens, String id) {
        return ((TextView) screens.find(id)).getText().toString();
    }

    /** The page the photo viewer shows (the only page here). */
    /** An image message whose thumb, large and original (shown as 1.5 K) the server serves; the original's uuid is NAME-original. */
    private TIMImageElem servedImage(String name, byte[] picture) {
        // Each size is served under its own path in chat/, and the uuid (the last argument) names
        // the file that the original is downloaded to.
        TIMImageElem image = new TIMImageElem();
        image.addImage(new TIMImage(TIMImageType.Thumb, server.serveFile("chat/" + name + "-thumb.png", picture), picture.length, name + "-thumb"));
        image.addImage(new TIMImage(TIMImageType.Large, server.serveFile("chat/" + name + "-large.png", picture), picture.length, name + "-large"));
        image.addImage(new TIMImage(TIMImageType.Original, server.serveFile("chat/" + name + ".png", picture), 1536, name + "-original"));
        return image;
    }

    private static View photo(Screens screens) {
        // The chat viewer and the profile viewer use different pager ids; whichever one is present
        // is used, and child 0 is its first page.
        String pager = screens.has("viewpager_show_big_photo") ? "viewpager_show_big_photo" : "viewpager_photo_show_big";
        return ((android.view.ViewGroup) screens.find(pager)).getChildAt(0);
    }

    /** A file of 1 KB, made hoursOld hours ago. */
    private static void write(File file, int hoursOld) throws Exception {
        // Download or Documents is created as needed, and 1024 zero bytes make each file 1 KB.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[1024]);
        // The L suffix keeps the product in long; for example, 4 hours gives 4 × 3,600,000 =
        // 14,400,000 ms back from now.
        file.setLastModified(System.currentTimeMillis() - hoursOld * 3600_000L);
    }

    /** A PNG of text as a QR code, or of one plain colour when text is null. */
    private static byte[] png(String text) throws Exception {
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        // The QR matrix is sized to the full 200 × 200 image, so each pixel reads one cell of the
        // matrix directly.
        BitMatrix matrix = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // Set QR cells become black and all others white; with no matrix, every pixel gets
                // the one fill colour.
                image.setRGB(x, y, matrix == null ? 0x3366CC : matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
