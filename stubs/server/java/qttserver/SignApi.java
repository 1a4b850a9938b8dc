/* Part of the company server replacement (stubs/server): attendance settings, sign-in and sign-out
 * records (status worked out from the settings and the time), and the records of a day. */
package qttserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SignApi {

    static void register(CompanyServer s) {
        s.route("signset/getSignSetInfo.shtml", r -> s.data.getAsJsonObject("signSetting"));
        s.route("signset/getSignInfo.shtml", r -> {
            JsonObject user = user(s, r);
            JsonObject record = find(s, user, r.get("type"), r.get("date"));
            if (record == null) {
                return null;
            }
            Map<String, String> info = AppApi.map(record, "time", "address", "type");
            info.put("signState", record.get("status").getAsString());
            return info;
        });
        s.route("sign/save/userinfo.shtml", r -> {
            JsonObject user = user(s, r);
            String type = r.get("type");
            long now = s.now();
            JsonObject record = new JsonObject();
            record.addProperty("userName", user.get("userName").getAsString());
            record.addProperty("type", type);
            record.addProperty("date", AppApi.today(s));
            record.addProperty("time", new SimpleDateFormat("HH:mm").format(new Date(now)));
            record.addProperty("address", r.get("address"));
            record.addProperty("x", r.get("location_x"));
            record.addProperty("y", r.get("location_y"));
            record.addProperty("status", status(s, type, new SimpleDateFormat("HH:mm").format(new Date(now))));
            JsonObject old = find(s, user, type, AppApi.today(s));
            if (old != null) {
                s.array("signs").remove(old);
            }
            s.array("signs").add(record);
            Map<String, String> result = new LinkedHashMap<>();
            result.put("time", String.valueOf(now));
            result.put("status", record.get("status").getAsString());
            return result;
        });
        s.route("sign/getSignArea.shtml", r -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (JsonElement e : s.array("users")) {
                JsonObject user = e.getAsJsonObject();
                JsonObject in = find(s, user, "1", r.get("date"));
                JsonObject out = find(s, user, "2", r.get("date"));
                if (in == null && out == null) {
                    continue;
                }
                Map<String, String> row = new LinkedHashMap<>();
                row.put("name", user.get("name").getAsString());
                row.put("userName", user.get("userName").getAsString());
                row.put("department", user.get("depatment").getAsString());
                row.put("date", r.get("date"));
                row.put("signin", String.valueOf(in != null));
                row.put("signintime", in == null ? "" : in.get("time").getAsString());
                row.put("signinaddr", in == null ? "" : in.get("address").getAsString());
                row.put("signstatein", in == null ? "未签到" : "1".equals(in.get("status").getAsString()) ? "签到" : "迟到");
                row.put("signinx", in == null ? "" : in.get("x").getAsString());
                row.put("signiny", in == null ? "" : in.get("y").getAsString());
                row.put("signout", String.valueOf(out != null));
                row.put("signouttime", out == null ? "" : out.get("time").getAsString());
                row.put("signoutaddr", out == null ? "" : out.get("address").getAsString());
                row.put("signstateout", out == null ? "" : "3".equals(out.get("status").getAsString()) ? "签退" : "早退");
                row.put("signoutx", out == null ? "" : out.get("x").getAsString());
                row.put("signouty", out == null ? "" : out.get("y").getAsString());
                list.add(row);
            }
            return list;
        });
        s.page("sign/getSignDetails.shtml", r -> {
            JsonObject user = s.findUser("uid", r.get("uid"));
            List<String> rows = new ArrayList<>();
            for (JsonElement e : s.array("signs")) {
                JsonObject record = e.getAsJsonObject();
                if (user != null && record.get("userName").getAsString().equals(user.get("userName").getAsString())) {
                    rows.add(record.get("date").getAsString() + " " + record.get("time").getAsString() + " "
                            + ("1".equals(record.get("type").getAsString()) ? "签到" : "签退") + " " + record.get("address").getAsString());
                }
            }
            return AppApi.html("考勤统计" + (user == null ? "" : "：" + user.get("name").getAsString()), rows);
        });
    }

    /** The user named by the call (login account, employee id or IM id), else the session's. */
    private static JsonObject user(CompanyServer s, CompanyServer.Request r) throws CompanyServer.ApiError {
        for (String key : new String[]{"userName", "empId", "uid"}) {
            JsonObject user = s.findUser(key, r.get("userName"));
            if (user != null) {
                return user;
            }
        }
        return r.requireUser();
    }

    private static JsonObject find(CompanyServer s, JsonObject user, String type, String date) {
        for (JsonElement e : s.array("signs")) {
            JsonObject record = e.getAsJsonObject();
            if (record.get("userName").getAsString().equals(user.get("userName").getAsString())
                    && record.get("type").getAsString().equals(type) && record.get("date").getAsString().equals(date)) {
                return record;
            }
        }
        return null;
    }

    /** Sign-in: "1" normal, "2" late; sign-out: "3" normal, "4" early, by the settings' times and limits. */
    static String status(CompanyServer s, String type, String hhmm) {
        JsonObject set = s.data.getAsJsonObject("signSetting");
        int now = minutes(hhmm);
        if ("1".equals(type)) {
            return now > minutes(set.get("morning").getAsString()) + Integer.parseInt(set.get("lateLimitTime").getAsString()) ? "2" : "1";
        }
        return now < minutes(set.get("afternoon").getAsString()) - Integer.parseInt(set.get("earlierLimitTime").getAsString()) ? "4" : "3";
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }
}
