/* Part of the company server replacement (stubs/server): the ApiServer endpoints of the home, my,
 * contacts and attendance screens, the web pages the app opens, and the groups the IM stand-in
 * takes. */
package qttserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Every endpoint is a lambda over the JSON held by the server, looked up through s.array, s.data
 * and s.findUser. Handlers answer with lists, maps, numbers, strings or null, and report a failure
 * by throwing CompanyServer.ApiError. uploadEmpImage writes photoUrl onto a user, and profile
 * reads photoUrl, so an uploaded picture replaces that user's placeholder in later answers.
 */
class AppApi {
    /**
     * The keys copied from a user into every profile answer, kept in this order by the
     * LinkedHashMap in map; a key the user lacks comes back as "".
     */
    private static final String[] PROFILE = {"name", "company", "depatment", "position", "userSign", "userName", "email", "mobile"};

    /**
     * The routes are bound in this order, and the workflow and data-driven pages come last. The
     * keys of the pages object are read once, here, so a page added to s.data later gets no route,
     * while each page's content is read again on every request.
     */
    static void register(CompanyServer s) {
        s.route("app/carouselSet/getCarouselSet.shtml", r -> {
            List<Map<String, String>> list = new ArrayList<>();
            int i = 0;
            // i counts the banners in array order, so the first banner's picture is named banner0,
            // the second banner1, and so on, each with its own placeholder colour.
            for (JsonElement e : s.array("banners")) {
                Map<String, String> banner = map(e.getAsJsonObject(), "toUrl", "urlTitle");
                banner.put("picUrl", image(s, "banner" + i++));
                list.add(banner);
            }
            return list;
        });
        s.route("roleImc/app/getImcByUserName.shtml", r -> {
            JsonObject user = s.findUser("userName", r.get("userName"));
            List<Map<String, String>> list = new ArrayList<>();
            for (JsonElement e : s.array("menus")) {
                JsonObject menu = e.getAsJsonObject();
                // contains compares JSON values, so a menu id stored as the number 3 does not
                // match the string "3" in the user's list. An unknown userName gives an empty
                // list, not an error.
                if (user != null && user.getAsJsonArray("menus").contains(menu.get("id"))) {
                    Map<String, String> item = map(menu, "sysname", "mainurl", "screen");
                    item.put("imgurl", image(s, menu.get("id").getAsString()));
                    list.add(item);
                }
            }
            return list;
        });
        s.route("app/alwaysapp/getMyAlwaysApps.shtml", r -> {
            List<Map<String, String>> list = new ArrayList<>();
            JsonObject apps = s.data.getAsJsonObject("alwaysApps");
            // A user with no entry under alwaysApps gets an empty list.
            if (apps.has(r.get("userName"))) {
                for (JsonElement e : apps.getAsJsonArray(r.get("userName"))) {
                    Map<String, String> item = map(e.getAsJsonObject(), "name", "reqUrl", "screen");
                    // The icon name comes from the app name's hashCode, so apps with equal names
                    // share an icon, and a negative hash gives a name such as app-123.
                    item.put("imgUrl", image(s, "app" + item.get("name").hashCode()));
                    list.add(item);
                }
            }
            return list;
        });
        s.route("app/work/backlogWorkCounts.shtml", r -> r.requireUser().get("backlog").getAsInt());
        s.route("app/mywork/getMyWorkReqs.shtml", r -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (JsonElement e : s.array("myWorkReqs")) {
                Map<String, String> item = map(e.getAsJsonObject(), "name", "reqUrl");
                item.put("imgUrl", image(s, "work" + item.get("name").hashCode()));
                list.add(item);
            }
            return list;
        });
        s.route("emp/app/getMyInfo.shtml", r -> profile(s, r.requireUser()));
        s.route("emp/app/getUserInfo.shtml", r -> {
            // This looks the user up by IM id (the uid field), not by userName. An unknown id
            // answers null rather than raising an ApiError.
            JsonObject user = s.findUser("uid", r.get("imId"));
            return user == null ? null : profile(s, user);
        });
        // only the IM stand-in asks for a group: name, face and members' IM ids
        s.route("im/app/getGroup.shtml", r -> {
            for (JsonElement e : s.array("groups")) {
                JsonObject group = e.getAsJsonObject();
                if (group.get("id").getAsString().equals(r.get("groupId"))) {
                    // map gives only the name. The answer widens to Object values so it can hold
                    // members as the group's raw JSON array next to the face url.
                    Map<String, Object> answer = new LinkedHashMap<>(map(group, "name"));
                    answer.put("face", image(s, group.get("face").getAsString()));
                    answer.put("members", group.get("members"));
                    return answer;
                }
            }
            return null;
        });
        s.route("emp/app/uploadEmpImage.shtml", r -> {
            JsonObject user = r.requireUser();
            byte[] photo = r.files.get("employeePhoto");
            if (photo == null) {
                throw new CompanyServer.ApiError("没有上传图片");
            }
            // The file name joins the user's uid with System.nanoTime, so each upload gets a new
            // url rather than reusing one.
            String url = s.serveFile("upload/" + user.get("uid").getAsString() + "-" + System.nanoTime() + ".png", photo);
            user.addProperty("photoUrl", url);
            return url;
        });
        s.route("emp/app/updateEmpInfo.shtml", r -> {
            JsonObject user = r.requireUser();
            // Only these three fields can change. A field missing from the request keeps its old
            // value, while one that is present overwrites the old value with whatever r.get
            // returns.
            for (String key : new String[]{"userSign", "email", "mobile"}) {
                if (r.params.containsKey(key)) {
                    user.addProperty(key, r.get(key));
                }
            }
            return "修改成功";
        });
        s.route("emp/app/updatePwd.shtml", r -> {
            // This finds the user by the userName parameter instead of requireUser. An unknown
            // user and a wrong old password give the same error.
            JsonObject user = s.findUser("userName", r.get("userName"));
            if (user == null || !user.get("password").getAsString().equals(r.get("oldPwd"))) {
                throw new CompanyServer.ApiError("旧密码不正确");
            }
            user.addProperty("password", r.get("newPwd"));
            return "修改成功";
        });
        s.route("dept/app/getAddressBook.shtml", r -> addressBook(s));
        s.route("dept/app/getEmpSum.shtml", r -> {
            Map<String, Integer> sum = new LinkedHashMap<>();
            int online = 0;
            for (JsonElement e : s.array("users")) {
                // A user counts as online only when its online value is exactly the string "1".
                online += "1".equals(e.getAsJsonObject().get("online").getAsString()) ? 1 : 0;
            }
            sum.put("sumOnLineEmp", online);
            sum.put("sumEmp", s.array("users").size());
            return sum;
        });
        s.route("appVersion/getMaxVersion.shtml", r -> {
            Map<String, String> answer = new LinkedHashMap<>();
            // The QR code encodes the server address followed by download/qtt.apk. It is drawn and
            // served again on every request.
            answer.put("photo", s.serveFile("qrcode.png", qrCode(s.address() + "download/qtt.apk")));
            return answer;
        });
        SignApi.register(s);
        // Each pair holds the JSON key under the user's workflow entry, which is also the page's
        // file name, and the title shown on the page.
        String[][] kinds = {{"upComingList", "待办"}, {"myWorkList", "已办"}, {"readTaskList", "待阅"}, {"helpWorkList", "协办"}};
        for (String[] k : kinds) {
            String kind = k[0];
            s.page("workflow/" + kind + ".shtml", r -> {
                // The uid parameter picks the user when it names a known user; otherwise the
                // requesting user is taken.
                JsonObject user = s.findUser("uid", r.get("uid"));
                if (user == null) {
                    user = r.requireUser();
                }
                JsonObject all = s.data.getAsJsonObject("workflow");
                List<String> rows = new ArrayList<>();
                // A user with no workflow entry gets a page whose list is empty.
                if (user != null && all.has(user.get("userName").getAsString())) {
                    for (JsonElement e : all.getAsJsonObject(user.get("userName").getAsString()).getAsJsonArray(kind)) {
                        rows.add(e.getAsString());
                    }
                }
                return html(k[1], rows);
            });
        }
        for (String page : s.data.getAsJsonObject("pages").keySet()) {
            // substring(1) drops the key's first character to form the route, so a key
            // "/help.shtml" is served at help.shtml.
            s.page(page.substring(1), r -> {
                JsonArray content = s.data.getAsJsonObject("pages").getAsJsonArray(page);
                List<String> rows = new ArrayList<>();
                // A page's content is an array: element 0 is the title, and element 1 is an array
                // of row strings.
                content.get(1).getAsJsonArray().forEach(e -> rows.add(e.getAsString()));
                return html(content.get(0).getAsString(), rows);
            });
        }
    }

    /**
     * Every requested key appears in the result, in argument order, with "" when the key is
     * missing. Present values go through getAsString, which throws for an array or object that
     * does not hold a single value, and for JSON null.
     */
    static Map<String, String> map(JsonObject from, String... keys) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String key : keys) {
            map.put(key, from.has(key) ? from.get(key).getAsString() : "");
        }
        return map;
    }

    static Map<String, String> profile(CompanyServer s, JsonObject user) {
        Map<String, String> profile = map(user, PROFILE);
        // An uploaded photoUrl wins. Otherwise the picture is a placeholder named after the uid,
        // such as user-7.
        profile.put("photo", user.has("photoUrl") ? user.get("photoUrl").getAsString() : image(s, "user-" + user.get("uid").getAsString()));
        return profile;
    }

    /**
     * This returns one flat list with every department first and every user after, and the rows
     * are joined to each other only by parentId. A user's parentName comes from the user's own
     * depatment field, not from the department row.
     */
    static List<Map<String, String>> addressBook(CompanyServer s) {
        List<Map<String, String>> list = new ArrayList<>();
        for (JsonElement e : s.array("depts")) {
            JsonObject dept = e.getAsJsonObject();
            Map<String, String> row = map(dept, "id", "name", "parentId", "type");
            // Unlike the fields read through map, mobile must be present on every department,
            // since it is read directly.
            row.put("userMobile", dept.get("mobile").getAsString());
            // count scans all users for each department, and within walks up the tree for each of
            // those users, so the work grows with departments × users × depth.
            int[] counts = count(s, dept.get("id").getAsString());
            row.put("onLineNum", String.valueOf(counts[0]));
            row.put("totalNum", String.valueOf(counts[1]));
            list.add(row);
        }
        for (JsonElement e : s.array("users")) {
            JsonObject user = e.getAsJsonObject();
            Map<String, String> row = new LinkedHashMap<>();
            row.put("id", user.get("empId").getAsString());
            row.put("type", "user");
            row.put("name", user.get("name").getAsString());
            row.put("parentId", user.get("deptId").getAsString());
            row.put("parentName", user.get("depatment").getAsString());
            row.put("userName", user.get("userName").getAsString());
            row.put("userImId", user.get("uid").getAsString());
            row.put("userMobile", user.get("mobile").getAsString());
            row.put("userSign", user.get("userSign").getAsString());
            row.put("userOnlineStatus", user.get("online").getAsString());
            // Going through profile keeps this url the same as the one getMyInfo returns, and it
            // serves a placeholder picture again for each user without an upload.
            row.put("userPhoto", profile(s, user).get("photo"));
            list.add(row);
        }
        return list;
    }

    /** Online and total people in a department and the departments below it. */
    private static int[] count(CompanyServer s, String deptId) {
        // counts[0] is the number online and counts[1] the total, both including departments at
        // any depth below deptId.
        int[] counts = new int[2];
        for (JsonElement e : s.array("users")) {
            JsonObject user = e.getAsJsonObject();
            if (within(s, user.get("deptId").getAsString(), deptId)) {
                counts[1]++;
                counts[0] += "1".equals(user.get("online").getAsString()) ? 1 : 0;
            }
        }
        return counts;
    }

    private static boolean within(CompanyServer s, String deptId, String ancestor) {
        // This climbs from deptId through parentId links until it meets ancestor, reaches "0" as
        // the top, or finds no department with that id (parent stays null). With departments
        // 5→2→0, within(5, 2) is true and within(2, 5) is false.
        while (deptId != null && !deptId.equals("0")) {
            if (deptId.equals(ancestor)) {
                return true;
            }
            String parent = null;
            // The loop does not break, so if several departments share an id, the last one's
            // parentId is used.
            for (JsonElement e : s.array("depts")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(deptId)) {
                    parent = e.getAsJsonObject().get("parentId").getAsString();
                }
            }
            deptId = parent;
        }
        return false;
    }

    static String html(String title, List<String> rows) {
        // The title and rows are inserted as they are, with nothing escaped, so a row string can
        // carry its own markup.
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title></head><body><h3>").append(title).append("</h3><ul>");
        for (String row : rows) {
            html.append("<li>").append(row).append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }

    /** A plain placeholder picture (one solid colour from the name) served at img/NAME.png. */
    static String image(CompanyServer s, String name) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        // The mask clears bit 6 of each channel and the whole top byte of the hash, and OR with
        // 0x404040 then sets bit 6. Every channel therefore lies in 0x40..0xFF: a hash of 0 gives
        // 0x404040. Equal names give equal colours.
        int colour = 0x404040 | (name.hashCode() & 0xBFBFBF);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, colour);
            }
        }
        return s.serveFile("img/" + name + ".png", png(image));
    }

    static byte[] qrCode(String text) {
        try {
            // The QR code is encoded at 200×200 to match the image. Set modules become black
            // pixels and the rest white, and an encoding failure is rethrown unchecked.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 200; x++) {
                for (int y = 0; y < 200; y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            return png(image);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Writing into a ByteArrayOutputStream, so an IOException can only come from the
            // encoder; it is rethrown unchecked so callers need no throws clause.
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static String today(CompanyServer s) {
        // A new SimpleDateFormat is made on each call because one instance must not be shared
        // between threads. The date comes from s.now() rather than the system clock and is
        // formatted in the JVM's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(s.now()));
    }
}
