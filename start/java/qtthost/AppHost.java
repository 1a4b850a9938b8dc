/*
 * The start: runs stubs/server on 127.0.0.1 and then the app under Robolectric, its host. It creates
 * MyApp from the manifest and LaunchActivity as a launcher does, follows every activity the app
 * starts, and reads commands on standard input, printing the screen after each:
 *   screen | tap ID | type ID TEXT | item ID N | scroll ID | dialog N | back | wait MS | quit
 *   notice N (taps notification N of the status bar, printed with the screen)
 *   item ID N also takes a layout holding just a list (its row N) or a view in each row (row N's one)
 * and speaks for other people through the IM stand-in: incoming USER[@GROUP] TEXT (or image FILE,
 * file FILE, call, nick NAME) | kick | drop.
 *   restart (leave the app and open it again from the launcher)
 *   longtap ID [N] (a long press on a view or on row N of a list; a popup menu shown is printed)
 *   link ID N (taps link N of the text views ID)
 *   answer FILE (another app asked for a result, such as the camera, the album or the crop, gives FILE back)
 * Options (system properties): qtt.port (server port, 0 = free), qtt.lat / qtt.lng (the position
 * the location stand-ins report), qtt.brand (the phone's maker, see Phone).
 * The screen is a phone's: 360 x 780 dp.
 */
package qtthost;

import com.ch.qtt.mvp.model.network.AppConstant;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMProfileSystemElem;
import com.tencent.imsdk.TIMTextElem;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import qttserver.CompanyServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Phone.class, qualifiers = "w360dp-h780dp")
public class AppHost {
    private final Screens screens = new Screens();
    private CompanyServer server;
    private final StatusBar statusBar = new StatusBar();

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(f -> System.out.println("host stopped: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        server = CompanyServer.start(Integer.getInteger("qtt.port", 0), new File("stubs/server/data.json"));
        AppConstant.SELECT_COMPANY_URL = server.address();
        System.setProperty("qtt.im.server", server.address());
        System.out.println("company server on " + server.address());
        screens.openFromLauncher();
        screens.print();
        statusBar.print();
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
            String[] c = line.split(" ", 3);
            try {
                switch (c[0]) {
                    case "screen":
                        break;
                    case "tap":
                        screens.tap(c[1]);
                        break;
                    case "type":
                        screens.type(c[1], c.length > 2 ? c[2] : "");
                        break;
                    case "item":
                        screens.item(screens.find(c[1]), Integer.parseInt(c[2]));
                        break;
                    case "scroll":
                        screens.scroll(c[1]);
                        break;
                    case "dialog":
                        screens.dialog(Integer.parseInt(c[1]));
                        break;
                    case "back":
                        screens.back();
                        break;
                    case "notice":
                        statusBar.tap(Integer.parseInt(c[1]));
                        break;
                    case "restart":
                        screens.restart();
                        break;
                    case "longtap":
                        screens.longTap(c[1], c.length > 2 ? Integer.parseInt(c[2]) : -1);
                        break;
                    case "link":
                        screens.link(c[1], Integer.parseInt(c[2]));
                        break;
                    case "answer":
                        screens.answer(line.substring(7).trim());
                        break;
                    case "wait":
                        screens.settle(Long.parseLong(c[1]));
                        break;
                    case "incoming":
                        incoming(c[1], c.length > 2 ? c[2] : "");
                        break;
                    case "kick":
                        TIMManager.getInstance().forceOffline();
                        break;
                    case "drop":
                        TIMManager.getInstance().logout(new TIMCallBack() {
                            @Override
                            public void onError(int code, String desc) {
                            }

                            @Override
                            public void onSuccess() {
                            }
                        });
                        break;
                    default:
                        System.out.println("unknown command");
                }
                screens.settle(600);
            } catch (RuntimeException | IOException e) {
                System.out.println("error: " + e);
            }
            if (screens.isEmpty()) {
                System.out.println("the app has no activity left (restart opens it again)");
            } else {
                screens.print();
                statusBar.print();
            }
        }
        server.stop();
    }

    /**
     * Another user (from: USER, or USER@GROUP in a group) sends what: a text, "image FILE" or
     * "file FILE" (served by the company server, as the IM's storage), "call" (a video call
     * invitation) or "nick NAME" (a new name on the company server, then the IM's profile tip).
     */
    private void incoming(String from, String what) throws IOException {
        String user = from.split("@")[0];
        String[] w = what.split(" ", 2);
        TIMElem elem;
        if (w[0].equals("image") || w[0].equals("file")) {
            File file = new File(w[1]);
            String uuid = UUID.randomUUID().toString();
            String url = server.serveFile("im/" + uuid + "/" + file.getName(), Files.readAllBytes(file.toPath()));
            if (w[0].equals("image")) {
                TIMImageElem image = new TIMImageElem();
                for (TIMImageType type : TIMImageType.values()) {
                    image.addImage(new TIMImage(type, url, file.length(), uuid));
                }
                elem = image;
            } else {
                TIMFileElem fileElem = new TIMFileElem();
                fileElem.setPath(url);
                fileElem.setFileName(file.getName());
                elem = fileElem;
            }
        } else if (w[0].equals("call")) {
            TIMCustomElem call = new TIMCustomElem();
            call.setData(("{\"type\":\"trtc\",\"roomId\":" + System.currentTimeMillis() % 100000 + "}").getBytes(StandardCharsets.UTF_8));
            elem = call;
        } else if (w[0].equals("nick")) {
            server.findUser("uid", user).addProperty("name", w[1]);
            TIMManager.getInstance().deliverIncoming(TIMConversationType.System, "", user, new TIMProfileSystemElem());
            return;
        } else {
            TIMTextElem text = new TIMTextElem();
            text.setText(what);
            elem = text;
        }
        boolean group = from.contains("@");
        TIMManager.getInstance().deliverIncoming(group ? TIMConversationType.Group : TIMConversationType.C2C,
                group ? from.substring(from.indexOf('@') + 1) : user, user, elem);
    }
}
