/*
 * Drives the personal-data profile screen under Robolectric against a test server that setUp takes
 * from TestServer.start() before every test. The screen is reached two ways: from the my tab's
 * avatar for the logged-in user's own profile, or from a contacts search hit's photo for another
 * user's profile. The helpers read the shown state back as plain values: rows and texts join texts
 * with "|", menu lists the shown dialog's items, and last scans the recorded outgoing intents from
 * newest to oldest. Edits go through enter, and the tests check each one on screen and in the
 * server's stored record via stored, often by polling with until.
 */
package com.ch.qtt.my;

import static com.ch.qtt.my.MyTabTest.colour;
import static com.ch.qtt.my.MyTabTest.png;
import static com.ch.qtt.my.MyTabTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ch.qtt.R;
import com.ch.qtt.TestServer;
import com.ch.qtt.ui.activity.MainFrameActivity;
import com.ch.qtt.ui.activity.chats.ChatActivity;
import com.ch.qtt.ui.activity.my.PersonalDataActivity;
import com.ch.qtt.utils.file.FileUtil;
import com.ch.qtt.utils.file.PhotoUtil;
import com.ch.qtt.utils.sharedpreferences.UserShared;
import com.tencent.imsdk.TIMFriendshipManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import qtthost.Screens;
import qttserver.CompanyServer;

/** Personal data: PersonalDataActivity against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataTest {
    /**
     * Handle on the test server that stored and the phone test use to read or seed user records
     * directly.
     */
    private CompanyServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    /** My own profile, from the my tab's avatar. */
    private Screens myProfile(String user) throws Exception {
        // Goes through the my tab for the given user, so tapping the avatar opens the screen in
        // its own-profile mode.
        Screens screens = MyTabTest.myTab(user);
        screens.tap("iv_my_head");
        return loaded(screens);
    }

    /** Someone else's profile, from the photo of a contacts search hit. */
    private Screens profileOf(String user, String name) throws Exception {
        // The fixed password is the one every test user logs in with here, and tab item2 is the
        // tab whose contacts tree is awaited next.
        Screens screens = TestServer.login(user, "123456");
        screens.tap("ll_mainframe_item2");
        // The tree must have rows before searching, and the search list must have rows before
        // child 0 is taken, or getChildAt(0) would return null and the click would fail.
        screens.until(() -> ((ViewGroup) screens.find("lv_contacts_tree_list")).getChildCount() > 0);
        screens.type("et_contacts_search", name);
        screens.until(() -> ((ViewGroup) screens.find("lv_contacts_search_list")).getChildCount() > 0);
        ((ViewGroup) screens.find("lv_contacts_search_list")).getChildAt(0).findViewById(R.id.iv_item_contacts_personnel_photo).performClick();
        return loaded(screens);
    }

    /**
     * Both routes share this wait: the activity must be on top and its top section visible, which
     * the tests take as the profile data having been shown.
     */
    private static Screens loaded(Screens screens) throws Exception {
        TestServer.waitFor(screens, PersonalDataActivity.class);
        screens.until(() -> screens.find("ll_personalInfo_main_top").getVisibility() == View.VISIBLE);
        return screens;
    }

    /**
     * Joins the texts of a grid's children with "|", e.g. two phone rows give "139 1234
     * 5678|8888"; an empty grid gives "", which is how an empty email list is asserted.
     */
    private static String rows(Screens screens, String grid) {
        ViewGroup rows = (ViewGroup) screens.find(grid);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            all.append(i == 0 ? "" : "|").append(((TextView) rows.getChildAt(i)).getText());
        }
        return all.toString();
    }

    private static String[] menu(Screens screens) {
        // Expects the shown dialog to be a list AlertDialog; labels keep adapter order, which is
        // the index that screens.dialog(n) picks by.
        ListAdapter items = ((AlertDialog) screens.shownDialog()).getListView().getAdapter();
        String[] labels = new String[items.getCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.getItem(i));
        }
        return labels;
    }

    /** Types into the shown edit dialog and confirms. */
    private static void enter(Screens screens, String value) throws Exception {
        screens.type("et_dialog_hint_edit_content", value);
        screens.tap("tv_dialog_hint_edit_confirm");
        // Callers that need the saved value still poll with until instead of relying on this 100
        // ms alone.
        screens.settle(100);
    }

    private String stored(String user, String key) {
        // Looks the record up by userName; the chained get(key) must find the key, so a cleared
        // email is stored and read back as "".
        return server.findUser("userName", user).get(key).getAsString();
    }

    @Test
    public void myOwnProfileShowsEverythingWithTheEditControls() throws Exception {
        Screens screens = myProfile("zhangsan");
        assertEquals("张三|示例科技有限公司|研发部|工程师|认真工作", texts(screens, "tv_personalInfo_name", "tv_personalInfo_company",
                "tv_personalInfo_dept", "tv_personalInfo_job", "tv_personalInfo_sign"));
        assertEquals("zhangsan@example.com", rows(screens, "gv_personalInfo_email_list"));
        // The stored number is 13800000001 (see the clipboard check below) and is displayed
        // grouped 3-4-4 as 138 0000 0001.
        assertEquals("138 0000 0001", rows(screens, "gv_personalInfo_phone_list"));
        for (String control : new String[]{"iv_personalInfo_edit_photo", "ll_personalInfo_email_add", "ll_personalInfo_phone_add"}) {
            // The control id is the assertion message, so a failure names the control that was not
            // visible.
            assertEquals(control, View.VISIBLE, screens.find(control).getVisibility());
        }
        // No message row is offered on one's own profile.
        assertEquals(View.GONE, screens.find("ll_personalInfo_message").getVisibility());
    }

    private static String texts(Screens screens, String... ids) {
        StringBuilder all = new StringBuilder();
        for (String id : ids) {
            // The separator is skipped only while the builder is still empty, so an empty first
            // text would also drop the "|" before the second.
            all.append(all.length() == 0 ? "" : "|").append(text(screens, id));
        }
        return all.toString();
    }

    @Test
    public void someoneElsesProfileOffersItsActionsAndNoEditControls() throws Exception {
        Screens screens = profileOf("lisi", "张三");
        Activity profile = screens.top();
        // The edit photo button is GONE but the add rows are INVISIBLE and keep their space; the
        // exact constants are asserted.
        assertEquals(View.GONE, screens.find("iv_personalInfo_edit_photo").getVisibility());
        assertEquals(View.INVISIBLE, screens.find("ll_personalInfo_email_add").getVisibility());
        assertEquals(View.INVISIBLE, screens.find("ll_personalInfo_phone_add").getVisibility());
        screens.tap("tv_personalInfo_sign");
        screens.settle(100);
        // On another user's profile, tapping the signature must open no edit dialog.
        assertNull(screens.shownDialog());

        // Picking an item closes the menu, so each later action reopens it through phoneAction.
        screens.item(screens.find("gv_personalInfo_phone_list"), 0);
        assertArrayEquals(new String[]{"复制", "拨号", "发短信", "创建新的联系人", "添加到现有联系人"}, menu(screens));
        screens.dialog(0);
        ClipboardManager clipboard = (ClipboardManager) profile.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy action puts the raw digits on the clipboard, not the spaced display form.
        assertEquals("13800000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(Uri.parse("tel:13800000001"), phoneAction(screens, 1, Intent.ACTION_DIAL).getData());
        assertEquals(Uri.parse("smsto:13800000001"), phoneAction(screens, 2, Intent.ACTION_SENDTO).getData());
        // With WRITE_CONTACTS denied, create-contact starts no ACTION_INSERT; the app requests the
        // permission instead, and the test answers that request with its recorded request code.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_CONTACTS);
        assertNull(phoneAction(screens, 3, Intent.ACTION_INSERT));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        profile.onRequestPermissionsResult(shadowOf(profile).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        screens.settle(100);
        // The denied attempt produced no ACTION_INSERT, so the newest one found is the one sent
        // after the grant.
        Intent create = last(screens, Intent.ACTION_INSERT);
        assertEquals("张三", create.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("13800000001", create.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("13800000001", phoneAction(screens, 4, Intent.ACTION_INSERT_OR_EDIT).getStringExtra(ContactsContract.Intents.Insert.PHONE));

        screens.item(screens.find("gv_personalInfo_email_list"), 0);
        // Another user's email rows offer only one item, the copy action.
        assertArrayEquals(new String[]{"复制"}, menu(screens));
        screens.dialog(0);
        assertEquals("zhangsan@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        screens.tap("ll_personalInfo_message");
        TestServer.waitFor(screens, ChatActivity.class);
        // The chat's conversation id is the profile owner's user name, read from ChatActivity's
        // static field.
        assertEquals("zhangsan", ChatActivity.conversationId);
    }

    /** Picks row n of the first phone's menu; the intent of that action the app started, or null. */
    private static Intent phoneAction(Screens screens, int n, String action) throws Exception {
        screens.item(screens.find("gv_personalInfo_phone_list"), 0);
        screens.dialog(n);
        screens.settle(100);
        return last(screens, action);
    }

    /**
     * Searches screens.outside from the end, so a repeated action returns its newest intent; it
     * returns null when nothing matches, and the permission-denied check relies on that.
     */
    private static Intent last(Screens screens, String action) {
        for (int i = screens.outside.size() - 1; i >= 0; i--) {
            if (action.equals(screens.outside.get(i).getAction())) {
                return screens.outside.get(i);
            }
        }
        return null;
    }

    @Test
    public void myAvatarChangesByCameraAndByAlbum() throws Exception {
        Screens screens = myProfile("zhangsan");
        Activity profile = screens.top();
        screens.tap("iv_personalInfo_edit_photo");
        screens.tap("tv_dialog_select_photo_camera");
        screens.settle(100);
        // The camera result carries no data: the test writes the photo to
        // PhotoUtil.photoCameraPath, where the app reads it, before returning RESULT_OK.
        Intent camera = last(screens, MediaStore.ACTION_IMAGE_CAPTURE);
        Files.write(new File(PhotoUtil.photoCameraPath).toPath(), png(0xCC0000));
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        // Both the camera and the album route then go through a crop request, which crop answers.
        crop(screens, profile, 0xCC0000);
        String url = UserShared.getHeadPic();
        // The new head picture URL must point at the test server, and fetching it must return
        // exactly the PNG bytes written for the crop.
        assertTrue(url, url.startsWith(server.address()));
        assertArrayEquals(png(0xCC0000), MyTabTest.fetch(url));
        // The same URL must be set as the IM profile's face URL.
        assertEquals(url, TIMFriendshipManager.getInstance().queryUserProfile("zhangsan").getFaceUrl());
        // The crop directory must be empty after the upload, so the temporary crop file is not
        // kept.
        assertEquals(0, new File(FileUtil.picCropDir).list().length);

        screens.tap("iv_personalInfo_edit_photo");
        screens.tap("tv_dialog_select_photo_album");
        screens.settle(100);
        Intent album = last(screens, Intent.ACTION_PICK);
        File picture = new File(Environment.getExternalStorageDirectory(), "Pictures/blue.png");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), png(0x0000CC));
        // The album route returns the picked file as the result's data URI rather than through a
        // fixed path.
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        crop(screens, profile, 0x0000CC);

        screens.back();
        TestServer.waitFor(screens, MainFrameActivity.class);
        // The my-tab avatar is polled until it shows the second, blue picture, so the change
        // carries back to the main frame.
        screens.until(() -> colour(screens, "iv_my_head") == 0x0000CC);
    }

    /** Answers the crop the app asked for with a picture of that colour; waits for the upload to show. */
    private void crop(Screens screens, Activity profile, int rgb) throws Exception {
        screens.settle(100);
        Intent crop = last(screens, "com.android.camera.action.CROP");
        // The crop output path must lie inside picCropDir, which is the directory that the empty
        // check after the upload inspects.
        assertTrue(PhotoUtil.photoCropPath.startsWith(FileUtil.picCropDir));
        Files.write(new File(PhotoUtil.photoCropPath).toPath(), png(rgb));
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        // Waits until the profile icon's colour, as MyTabTest.colour reads it, equals rgb.
        screens.until(() -> colour(screens, "iv_personalInfo_icon") == rgb);
    }

    @Test
    public void mySignatureIsEditedAndSaved() throws Exception {
        Screens screens = myProfile("zhangsan");
        screens.tap("tv_personalInfo_sign");
        assertEquals("编辑个性签名", text(screens, "tv_dialog_hint_edit_title"));
        // The edit dialog opens prefilled with the current signature.
        assertEquals("认真工作", text(screens, "et_dialog_hint_edit_content"));
        enter(screens, "天天向上");
        // The dialog closing marks the save as done; the view and the server's userSign are
        // checked after it.
        screens.until(() -> screens.shownDialog() == null);
        assertEquals("天天向上", text(screens, "tv_personalInfo_sign"));
        assertEquals("天天向上", stored("zhangsan", "userSign"));
    }

    @Test
    public void myEmailsAreAddedEditedAndDeleted() throws Exception {
        Screens screens = myProfile("lisi");
        // This user starts with no email, so the grid joins to "".
        assertEquals("", rows(screens, "gv_personalInfo_email_list"));
        screens.tap("ll_personalInfo_email_add");
        assertEquals("添加邮箱", text(screens, "tv_dialog_hint_edit_title"));
        // The field's input type must be the bitwise OR of the text class and the email-address
        // variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                ((TextView) screens.find("et_dialog_hint_edit_content")).getInputType());
        // Confirming empty input shows a toast, keeps the dialog open and leaves the stored email
        // empty.
        enter(screens, "");
        assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
        assertTrue(screens.has("et_dialog_hint_edit_content"));
        assertEquals("", stored("lisi", "email"));

        enter(screens, "li@example.com");
        screens.until(() -> screens.shownDialog() == null);
        assertEquals("li@example.com", stored("lisi", "email"));
        screens.tap("ll_personalInfo_email_add");
        enter(screens, "si@example.com");
        // Several emails are stored as one comma-joined string in the order they were added.
        screens.until(() -> stored("lisi", "email").equals("li@example.com,si@example.com"));

        screens.item(screens.find("gv_personalInfo_email_list"), 0);
        // With two emails each row offers copy, edit and delete; the check at the end shows delete
        // gone once one email is left.
        assertArrayEquals(new String[]{"复制", "编辑", "删除"}, menu(screens));
        screens.dialog(1);
        assertEquals("li@example.com", text(screens, "et_dialog_hint_edit_content"));
        // Editing replaces the entry in its place, so the order stays li-first.
        enter(screens, "lisi@example.com");
        screens.until(() -> stored("lisi", "email").equals("lisi@example.com,si@example.com"));
        screens.item(screens.find("gv_personalInfo_email_list"), 1);
        screens.dialog(2);
        screens.until(() -> stored("lisi", "email").equals("lisi@example.com"));
        assertEquals("lisi@example.com", rows(screens, "gv_personalInfo_email_list"));
        screens.item(screens.find("gv_personalInfo_email_list"), 0);
        assertArrayEquals(new String[]{"复制", "编辑"}, menu(screens));
    }

    @Test
    public void myPhonesAreAddedEditedAndDeleted() throws Exception {
        // With mobile cleared, the phone grid's row 0 opens an add-phone dialog directly instead
        // of a menu.
        server.findUser("userName", "lisi").addProperty("mobile", "");
        Screens screens = myProfile("lisi");
        screens.item(screens.find("gv_personalInfo_phone_list"), 0);
        assertEquals("添加电话", text(screens, "tv_dialog_hint_edit_title"));
        enter(screens, "13912345678");
        screens.until(() -> stored("lisi", "mobile").equals("13912345678"));
        screens.tap("ll_personalInfo_phone_add");
        enter(screens, "8888");
        screens.until(() -> stored("lisi", "mobile").equals("13912345678,8888"));
        // An 11-digit number is shown grouped 3-4-4, while the 4-digit 8888 is shown unchanged.
        assertEquals("139 1234 5678|8888", rows(screens, "gv_personalInfo_phone_list"));

        screens.item(screens.find("gv_personalInfo_phone_list"), 1);
        // Edit on row 1 replaces 8888 in place.
        screens.dialog(1);
        enter(screens, "01066668888");
        screens.until(() -> stored("lisi", "mobile").equals("13912345678,01066668888"));
        screens.item(screens.find("gv_personalInfo_phone_list"), 0);
        screens.dialog(2);
        // Deleting row 0 leaves 01066668888, which is also shown grouped 3-4-4 as 010 6666 8888.
        screens.until(() -> stored("lisi", "mobile").equals("01066668888"));
        assertEquals("010 6666 8888", rows(screens, "gv_personalInfo_phone_list"));
    }
}
