/*
 * The start: runs stubs/server on 127.0.0.1 and then the app under Robolectric, its host. It creates
 * MyApp from the manifest and LaunchActivity as a launcher does, follows every activity the app
 * starts, and reads commands on standard input, printing the screen after each:
 *   screen | tap ID | type ID TEXT | item ID N | scroll ID | dialog N | back | wait MS | quit
 *   restart (leave the app and open it again from the launcher)
 *   longtap ID [N] (a long press on a view or on row N of a list; a popup menu shown is printed)
 *   link ID N (taps link N of the text views ID)
 *   answer FILE (another app asked for a result, such as the camera, the album or the crop, gives FILE back)
 * Options (system properties): qtt.port (server port, 0 = free), qtt.lat / qtt.lng (the position
 * the location stand-ins report).
 */
package qtthost;

import com.ch.qtt.mvp.model.network.AppConstant;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import qttserver.CompanyServer;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
    private final Screens screens = new Screens();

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
        System.setProperty("qtt.im.server", server.address());
        System.out.println("company server on " + server.address());
        screens.launch().settle(1000);
        for (int i = 0; i < 80 && screens.top() instanceof com.ch.qtt.ui.activity.LaunchActivity && screens.shownDialog() == null; i++) {
            screens.settle(100);
        }
        screens.settle(500);
        screens.print();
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
                    default:
                        System.out.println("unknown command");
                }
                screens.settle(600);
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            if (screens.isEmpty()) {
                System.out.println("the app has no activity left (restart opens it again)");
            } else {
                screens.print();
            }
        }
        server.stop();
    }
}
