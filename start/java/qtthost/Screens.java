/*
 * Part of the start (not the app): drives the app under Robolectric as a person would. It starts
 * LaunchActivity as a launcher does, follows every activity the app starts (returning results to
 * the activity that asked), runs the main looper while the app's background work finishes, and
 * finds, taps and types into views by their id names. AppHost and the tests use it.
 */
package qtthost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.ch.qtt.mvp.model.network.AppConstant;
import com.ch.qtt.ui.activity.LaunchActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import qttserver.CompanyServer;

public class Screens {
    /** Intents the app started that no activity of the app answers (dial, settings, installer...). */
    public final List<Intent> outside = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final Set<Activity> stopped = new HashSet<>();
    /** Requests for a result that another app got (camera, album, crop), and the activity that asked. */
    private final Map<Intent, Activity> asked = new LinkedHashMap<>();
    private int toastCount;

    /** Grants the manifest's permissions and starts the launcher activity. */
    public Screens launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        // The user has allowed this app to install apps (REQUEST_INSTALL_PACKAGES).
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // The device plays any sound: each lasts 3 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LaunchActivity.class);
        stack.add(Robolectric.buildActivity(LaunchActivity.class, launcher).setup());
        requestCodes.add(-1);
        return this;
    }

    /** Opens an activity of the app as if another one had started it. */
    public <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        push(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls), -1);
        settle(300);
        return cls.cast(top());
    }

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper for ms, starting the activities the app starts and closing finished ones. */
    public void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            follow();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private void follow() {
        // An activity may finish on another thread (a timer) just after it starts the next one: close
        // only those that had finished before the starts below are taken, so the stack never empties
        // in between.
        List<Activity> finished = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get().isFinishing() || controller.get().isDestroyed()) {
                finished.add(controller.get());
            }
        }
        // Robolectric logs a start from an activity twice (on the application, and on the activity
        // with its request code): follow the activity's record; a start from the application
        // context (a receiver) has only the first.
        List<Intent> fromActivities = new ArrayList<>();
        for (int i = 0; i < stack.size(); i++) {
            ShadowActivity.IntentForResult forResult = shadowOf(stack.get(i).get()).getNextStartedActivityForResult();
            if (forResult != null) {
                fromActivities.add(forResult.intent);
                start(forResult.intent, forResult.requestCode);
            }
        }
        Intent fromApp;
        while ((fromApp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Intent started = fromApp;
            if (!fromActivities.removeIf(intent -> intent.filterEquals(started))) {
                start(fromApp, -1);
            }
        }
        for (int i = stack.size() - 1; i >= 0 && !stack.isEmpty(); i--) {
            Activity activity = stack.get(i).get();
            if (finished.contains(activity)) {
                int code = requestCodes.remove(i);
                ActivityController<? extends Activity> controller = stack.remove(i);
                if (code >= 0 && i > 0) {
                    ShadowActivity shadow = shadowOf(activity);
                    shadowOf(stack.get(i - 1).get()).receiveResult(activity.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
                }
                if (!activity.isDestroyed()) {
                    (stopped.remove(activity) ? controller : controller.pause().stop()).destroy();
                }
            }
        }
        if (!stack.isEmpty() && stopped.remove(top())) {
            stack.get(stack.size() - 1).restart().resume();
        }
    }

    /** Starts the activity over the top one, which is paused and stopped as on a device. */
    private void push(Class<? extends Activity> cls, Intent intent, int requestCode) {
        if (!stack.isEmpty() && !top().isFinishing() && stopped.add(top())) {
            stack.get(stack.size() - 1).pause().stop();
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        requestCodes.add(requestCode);
    }

    private void start(Intent intent, int requestCode) {
        try {
            push(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent, requestCode);
        } catch (Exception e) {
            outside.add(intent);
            if (requestCode >= 0) {
                // the activity on top asked (Robolectric keeps one record for all activities)
                asked.put(intent, top());
            }
            System.out.println("-- started outside the app: " + intent);
        }
    }

    /** The dialog shown last that still shows, or null. */
    public Dialog shownDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The view with that id name in the shown dialogs, newest first, else in the top activity. */
    public View find(String idName) {
        View view = lookUp(idName);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName);
        }
        return view;
    }

    public boolean has(String idName) {
        return lookUp(idName) != null;
    }

    private View lookUp(String idName) {
        int id = idName.startsWith("android:") ? top().getResources().getIdentifier(idName.substring(8), "id", "android")
                : top().getResources().getIdentifier(idName, "id", top().getPackageName());
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            View view = dialog.isShowing() && dialog.getWindow() != null ? dialog.getWindow().getDecorView().findViewById(id) : null;
            if (view != null) {
                return view;
            }
        }
        View inPopup = shownPopup() != null ? shownPopup().getContentView().findViewById(id) : null;
        if (inPopup != null) {
            return inPopup;
        }
        View onScreen = shownView(top().getWindow().getDecorView(), id);
        return onScreen != null ? onScreen : top().getWindow().getDecorView().findViewById(id);
    }

    /** The first shown view with the id (a hidden tab's views may come first in the tree). */
    private static View shownView(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownView(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public void item(View list, int n) {
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            View row = adapterView.getChildAt(n - adapterView.getFirstVisiblePosition());
            if (row != null && row.hasOnClickListeners()) {
                // a row that takes clicks itself gets the touch, as on a device
                row.performClick();
                return;
            }
            adapterView.performItemClick(row, n, adapterView.getItemIdAtPosition(n));
        } else if (list instanceof RecyclerView) {
            RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(n);
            holder.itemView.performClick();
        } else if (list instanceof TabLayout) {
            ((TabLayout) list).getTabAt(n).view.performClick();
        } else if (list instanceof ViewGroup && ((ViewGroup) list).getChildCount() == 1
                && (((ViewGroup) list).getChildAt(0) instanceof RecyclerView || ((ViewGroup) list).getChildAt(0) instanceof AdapterView)) {
            // a layout holding just a list (such as a tree view added in code): row N of that list
            item(((ViewGroup) list).getChildAt(0), n);
        } else if (list instanceof ViewGroup) {
            ((ViewGroup) list).getChildAt(n).performClick();
        } else {
            // a view in each row of a list (such as a row's checkbox): the one in row N
            View rows = list;
            while (!(rows instanceof RecyclerView || rows instanceof AdapterView)) {
                rows = (View) rows.getParent();
            }
            View row = rows instanceof RecyclerView ? ((RecyclerView) rows).findViewHolderForAdapterPosition(n).itemView
                    : ((AdapterView<?>) rows).getChildAt(n - ((AdapterView<?>) rows).getFirstVisiblePosition());
            row.findViewById(list.getId()).performClick();
        }
    }

    /** Button N of the shown dialog: 1 positive, 2 negative, 3 neutral; or row N of its list. */
    public void dialog(int n) {
        Dialog dialog = shownDialog();
        if (dialog instanceof AlertDialog) {
            AlertDialog alert = (AlertDialog) dialog;
            ListView items = alert.getListView();
            if (items != null && items.getAdapter() != null && items.getAdapter().getCount() > 0) {
                items.performItemClick(items.getChildAt(n), n, n);
                return;
            }
            int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
            alert.getButton(buttons[n - 1]).performClick();
        } else if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) dialog;
            ListView items = alert.getListView();
            if (items != null && items.getAdapter() != null && items.getAdapter().getCount() > 0) {
                items.performItemClick(items.getChildAt(n), n, n);
                return;
            }
            int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
            alert.getButton(buttons[n - 1]).performClick();
        } else {
            System.out.println("no alert dialog shown; tap its views by id");
        }
    }

    public void print() {
        Activity activity = top();
        System.out.println("== " + activity.getClass().getSimpleName());
        printViews(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = shownDialog();
        if (dialog != null && dialog.getWindow() != null) {
            System.out.println("-- dialog " + dialog.getClass().getSimpleName());
            printViews(dialog.getWindow().getDecorView(), "  ");
        }
        if (shownPopup() != null) {
            System.out.println("-- popup");
            printViews(shownPopup().getContentView(), "  ");
        }
        List<android.widget.Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        if (toasts.size() > toastCount) {
            System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
        }
        toastCount = toasts.size();
    }

    private void printViews(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        if (view.getId() != View.NO_ID && (view.getId() >>> 24 == 0x7f || view.getId() >>> 24 == 0x01)) {
            try {
                line.append(view.getId() >>> 24 == 0x01 ? "android:" : "").append(view.getResources().getResourceEntryName(view.getId())).append(' ');
            } catch (RuntimeException ignored) {
                // an id made in code
            }
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            if (text != null && text.length() > 0) {
                line.append('"').append(text).append('"');
            } else if (tv.getHint() != null) {
                line.append("hint \"").append(tv.getHint()).append('"');
            }
        }
        if (view instanceof WebView) {
            line.append("loaded ").append(shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof MapView) {
            for (Marker marker : ((MapView) view).getMap().getMapScreenMarkers()) {
                line.append("marker \"").append(marker.getTitle()).append("\" ");
            }
        }
        if (view instanceof CompoundButton) {
            line.append(((CompoundButton) view).isChecked() ? " [x]" : " [ ]");
        }
        if (line.length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // the current page, also while a smooth scroll waits for a draw that never comes
                if (view instanceof ViewPager && group.getChildAt(i).getLeft() != ((ViewPager) view).getCurrentItem() * (view.getWidth() + ((ViewPager) view).getPageMargin())) {
                    continue;
                }
                printViews(group.getChildAt(i), indent + (line.length() > 0 ? "  " : ""));
            }
        }
    }

    /** Runs the app until the condition holds; fails after 10 s. */
    public void until(java.util.function.BooleanSupplier condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                print();
                throw new AssertionError("timed out waiting for the app");
            }
            settle(50);
        }
        settle(100);
    }

    public void tap(String id) {
        find(id).performClick();
    }

    /** Swipes the list up to its end; a list that loads more at its end then loads the next page. */
    public void scroll(String id) {
        find(id).scrollBy(0, 100000);
    }

    public void type(String id, String text) {
        ((TextView) find(id)).setText(text);
    }

    public void back() {
        Dialog dialog = shownDialog();
        if (shownPopup() != null) {
            shownPopup().dismiss();
        } else if (dialog != null) {
            dialog.cancel();
        } else {
            top().onBackPressed();
        }
    }

    /** The popup window (a menu) shown last, if it still shows over the top activity, else null. */
    public PopupWindow shownPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && activityOf(popup.getContentView().getContext()) == top() ? popup : null;
    }

    private static Activity activityOf(android.content.Context context) {
        while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** A long press on the view, or (n >= 0) on row n of a list or child n of a layout. */
    public void longTap(String id, int n) {
        View view = find(id);
        View row = view;
        if (n >= 0 && view instanceof AdapterView) {
            row = ((AdapterView<?>) view).getChildAt(n - ((AdapterView<?>) view).getFirstVisiblePosition());
        } else if (n >= 0 && view instanceof RecyclerView) {
            row = ((RecyclerView) view).findViewHolderForAdapterPosition(n).itemView;
        } else if (n >= 0) {
            row = ((ViewGroup) view).getChildAt(n);
        }
        View pressed = longClickable(row);
        if (pressed != null) {
            // the part of the row that takes long presses itself (a message's bubble) gets it
            pressed.performLongClick();
        } else if (view instanceof AdapterView && ((AdapterView<?>) view).getOnItemLongClickListener() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            list.getOnItemLongClickListener().onItemLongClick(list, row, n, list.getItemIdAtPosition(n));
        }
    }

    /** The view itself or its first shown descendant that takes long presses, or null. */
    private static View longClickable(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.isLongClickable()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = longClickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps link n (from 0) of the shown text views with that id name, counted top to bottom. */
    public void link(String idName, int n) {
        View first = find(idName);
        List<TextView> texts = new ArrayList<>();
        collect(first.getRootView(), first.getId(), texts);
        for (TextView text : texts) {
            if (text.getText() instanceof Spanned) {
                Spanned spanned = (Spanned) text.getText();
                ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
                java.util.Arrays.sort(spans, java.util.Comparator.comparingInt(spanned::getSpanStart));
                if (n < spans.length) {
                    spans[n].onClick(text);
                    return;
                }
                n -= spans.length;
            }
        }
        throw new IllegalArgumentException("no such link");
    }

    private static void collect(View view, int id, List<TextView> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id && view instanceof TextView) {
            texts.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), id, texts);
        }
    }

    /**
     * Answers the last request for a result that another app got, as that app would: the file is
     * written to the EXTRA_OUTPUT uri where one is given (camera, crop), else copied to the phone's
     * pictures and given back as the result's data (album).
     */
    public void answer(String path) {
        if (asked.isEmpty()) {
            throw new IllegalStateException("no other app was asked for a result");
        }
        Map.Entry<Intent, Activity> last = new ArrayList<>(asked.entrySet()).get(asked.size() - 1);
        asked.remove(last.getKey());
        Uri output = last.getKey().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent data = null;
        try {
            if (output != null) {
                try (OutputStream out = last.getValue().getContentResolver().openOutputStream(output)) {
                    Files.copy(new File(path).toPath(), out);
                }
            } else {
                File picture = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/" + new File(path).getName());
                picture.getParentFile().mkdirs();
                Files.copy(new File(path).toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
                data = new Intent().setData(Uri.fromFile(picture));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        shadowOf(last.getValue()).receiveResult(last.getKey(), Activity.RESULT_OK, data);
    }

    /**
     * The user leaves the app and opens it again from the launcher: every activity finishes (saved
     * data stays) and LaunchActivity starts as at the first start.
     */
    public void restart() throws Exception {
        if (shownPopup() != null) {
            shownPopup().dismiss();
        }
        ShadowDialog.reset();
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (!activity.isDestroyed()) {
                activity.finish();
                (stopped.contains(activity) ? stack.get(i) : stack.get(i).pause().stop()).destroy();
            }
        }
        stack.clear();
        requestCodes.clear();
        stopped.clear();
        asked.clear();
        openFromLauncher();
    }

    /** Launches the app and waits while the splash works (until it leaves or shows a dialog, 8 s at most). */
    public void openFromLauncher() throws Exception {
        launch().settle(1000);
        for (int i = 0; i < 80 && top() instanceof LaunchActivity && shownDialog() == null; i++) {
            settle(100);
        }
        settle(500);
    }
}
