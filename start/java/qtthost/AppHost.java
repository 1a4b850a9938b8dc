/*
 * The start: runs stubs/server on 127.0.0.1 and then the app under Robolectric, its host. It creates
 * MyApp from the manifest and LaunchActivity as a launcher does, follows every activity the app
 * starts, and reads commands on standard input, printing the screen after each:
 *   screen | tap ID | type ID TEXT | item ID N | dialog N | back | wait MS | quit
 * Options (system properties): qtt.port (server port, 0 = free), qtt.lat / qtt.lng (the position
 * the location stand-ins report).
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
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ch.qtt.mvp.model.network.AppConstant;
import com.ch.qtt.ui.activity.LaunchActivity;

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
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import qttserver.CompanyServer;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private int toastCount;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(f -> System.out.println("host stopped: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        CompanyServer server = CompanyServer.start(Integer.getInteger("qtt.port", 0), new File("stubs/server/data.json"));
        AppConstant.SELECT_COMPANY_URL = server.address();
        System.out.println("company server on " + server.address());
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LaunchActivity.class);
        stack.add(Robolectric.buildActivity(LaunchActivity.class, launcher).setup());
        requestCodes.add(-1);
        settle(1500);
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (line.equals("quit")) {
                break;
            }
            try {
                command(line.split(" ", 3));
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            settle(600);
            print();
        }
        server.stop();
    }

    private void command(String[] c) throws Exception {
        switch (c[0]) {
            case "screen":
                break;
            case "tap":
                find(c[1]).performClick();
                break;
            case "type":
                ((TextView) find(c[1])).setText(c.length > 2 ? c[2] : "");
                break;
            case "item":
                clickItem(find(c[1]), Integer.parseInt(c[2]));
                break;
            case "dialog":
                clickDialog(Integer.parseInt(c[1]));
                break;
            case "back":
                Dialog dialog = shownDialog();
                if (dialog != null) {
                    dialog.cancel();
                } else {
                    top().onBackPressed();
                }
                break;
            case "wait":
                settle(Long.parseLong(c[1]));
                break;
            default:
                System.out.println("unknown command");
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper for ms, starting the activities the app starts and closing finished ones. */
    private void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private void follow() {
        for (int i = 0; i < stack.size(); i++) {
            ShadowActivity shadow = shadowOf(stack.get(i).get());
            ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
            if (forResult == null) {
                continue;
            }
            Intent intent = forResult.intent;
            try {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                stack.add(Robolectric.buildActivity(cls, intent).setup());
                requestCodes.add(forResult.requestCode);
            } catch (Exception e) {
                System.out.println("started outside the app: " + intent);
            }
        }
        for (int i = stack.size() - 1; i >= 0 && !stack.isEmpty(); i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing() || activity.isDestroyed()) {
                int code = requestCodes.remove(i);
                ActivityController<? extends Activity> controller = stack.remove(i);
                if (code >= 0 && i > 0) {
                    ShadowActivity shadow = shadowOf(activity);
                    shadowOf(stack.get(i - 1).get()).receiveResult(new Intent(), shadow.getResultCode(), shadow.getResultIntent());
                }
                if (!activity.isDestroyed()) {
                    controller.pause().stop().destroy();
                }
            }
        }
        if (stack.isEmpty()) {
            System.out.println("the app has no activity left");
            System.exit(0);
        }
    }

    private Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private View find(String idName) {
        int id = top().getResources().getIdentifier(idName, "id", top().getPackageName());
        Dialog dialog = shownDialog();
        View view = dialog != null && dialog.getWindow() != null ? dialog.getWindow().getDecorView().findViewById(id) : null;
        if (view == null) {
            view = top().getWindow().getDecorView().findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName);
        }
        return view;
    }

    private void clickItem(View list, int n) {
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            View row = adapterView.getChildAt(n - adapterView.getFirstVisiblePosition());
            adapterView.performItemClick(row, n, adapterView.getItemIdAtPosition(n));
        } else if (list instanceof RecyclerView) {
            RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(n);
            holder.itemView.performClick();
        }
    }

    /** Button N of the shown dialog: 1 positive, 2 negative, 3 neutral; or row N of its list. */
    private void clickDialog(int n) {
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
            int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
            alert.getButton(buttons[n - 1]).performClick();
        } else {
            System.out.println("no alert dialog shown; tap its views by id");
        }
    }

    private void print() {
        Activity activity = top();
        System.out.println("== " + activity.getClass().getSimpleName());
        printViews(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = shownDialog();
        if (dialog != null && dialog.getWindow() != null) {
            System.out.println("-- dialog " + dialog.getClass().getSimpleName());
            printViews(dialog.getWindow().getDecorView(), "  ");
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
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            try {
                line.append(view.getResources().getResourceEntryName(view.getId())).append(' ');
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
        if (view instanceof CompoundButton) {
            line.append(((CompoundButton) view).isChecked() ? " [x]" : " [ ]");
        }
        if (line.length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), indent + (line.length() > 0 ? "  " : ""));
            }
        }
    }
}
