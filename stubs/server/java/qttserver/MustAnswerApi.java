/* Part of the company server replacement (stubs/server): the must-answer message endpoints of the xiaoguan module (app/mustmsg/*.do, app/emp/getTree.do).
 * A message (data.json "mustMsgs") has receivers {empId, msgState 1 = confirmed} and replies; a received row's id is
 * the receipt "messageId-empId". The xiaoguan client keeps no session, so the user comes from the fields sent. */
package qttserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class MustAnswerApi {

    static void register(CompanyServer s) {
        s.routeXg("app/emp/getTree.do", r -> Map.of("data", tree(s, "0", r.get("uid"))));
        s.routeXg("app/mustmsg/sendMsgList.do", r -> page(r, rows(s, r.get("uid"), true)));
        s.routeXg("app/mustmsg/receiveMsgList.do", r -> page(r, rows(s, r.get("uid"), false)));
        s.routeXg("app/mustmsg/msgDetal.do", r -> {
            JsonObject msg = message(s, r.get("id"));
            Map<String, Object> detail = new LinkedHashMap<>();
            Map<String, String> sender = person(s, msg.get("sendEmpId").getAsString());
            sender.put("id", msg.get("sendEmpId").getAsString());
            detail.put("sendEmp", sender);
            detail.put("sendPhoto", photo(s, msg));
            detail.put("msgContext", msg.get("msgContext").getAsString());
            detail.put("receiveEmpCount", msg.getAsJsonArray("receivers").size());
            detail.put("keyCode", msg.get("keyCode").getAsString());
            List<Map<String, Object>> reverts = new ArrayList<>();
            for (JsonElement e : msg.getAsJsonArray("reverts")) {
                JsonObject revert = e.getAsJsonObject();
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("receiveUser", person(s, revert.get("empId").getAsString()));
                row.put("receiveDate", revert.get("receiveDate").getAsString());
                row.put("receiveMsg", revert.get("receiveMsg").getAsString());
                reverts.add(row);
            }
            detail.put("mustMsgReverts", reverts);
            return detail;
        });
        s.routeXg("app/mustmsg/receiveMsgEmpList.do", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : byKeyCode(s, r.get("keyCode")).getAsJsonArray("receivers")) {
                JsonObject user = s.findUser("empId", e.getAsJsonObject().get("empId").getAsString());
                Map<String, Object> row = new LinkedHashMap<>(AppApi.map(user, "name", "userName", "mobile"));
                row.put("photo", AppApi.profile(s, user).get("photo"));
                row.put("msgState", e.getAsJsonObject().get("msgState").getAsInt());
                row.put("onlineStatus", user.get("online").getAsInt());
                list.add(row);
            }
            return Map.of("data", list);
        });
        s.routeXg("app/mustmsg/affirmReceiveMsg.do", r -> {
            for (JsonElement m : s.array("mustMsgs")) {
                for (JsonElement e : m.getAsJsonObject().getAsJsonArray("receivers")) {
                    if (receipt(m.getAsJsonObject(), e.getAsJsonObject()).equals(r.get("id"))) {
                        e.getAsJsonObject().addProperty("msgState", 1);
                        return null;
                    }
                }
            }
            throw new CompanyServer.ApiError("消息不存在");
        });
        s.routeXg("app/mustmsg/saveMsgRevert.do", r -> {
            JsonObject msg = message(s, r.get("mustMsg.id"));
            if (r.get("receiveMsg").isEmpty() || s.findUser("empId", r.get("receiveUser.id")) == null) {
                throw new CompanyServer.ApiError("回复失败");
            }
            JsonObject revert = new JsonObject();
            revert.addProperty("empId", r.get("receiveUser.id"));
            revert.addProperty("receiveDate", time(s));
            revert.addProperty("receiveMsg", r.get("receiveMsg"));
            msg.getAsJsonArray("reverts").add(revert);
            return null;
        });
        s.routeXg("app/mustmsg/delSendMustMsg.do", r -> {
            s.array("mustMsgs").remove(byKeyCode(s, r.get("keyCode")));
            return null;
        });
        s.routeXg("app/mustmsg/saveMustMsg.do", r -> {
            if (r.get("msgContext").trim().isEmpty()) {
                throw new CompanyServer.ApiError("请输入必达内容");
            }
            if (r.get("uids").isEmpty() || s.findUser("empId", r.get("sendEmp.id")) == null) {
                throw new CompanyServer.ApiError("请选择接收人");
            }
            JsonObject msg = new JsonObject();
            String id = UUID.randomUUID().toString();
            msg.addProperty("id", id);
            msg.addProperty("keyCode", "k-" + id);
            msg.addProperty("sendEmpId", r.get("sendEmp.id"));
            msg.addProperty("sendTime", time(s));
            msg.addProperty("msgContext", r.get("msgContext"));
            msg.addProperty("photo", false);
            JsonArray receivers = new JsonArray();
            for (String uid : r.get("uids").split(",")) {
                JsonObject receiver = new JsonObject();
                receiver.addProperty("empId", uid);
                receiver.addProperty("msgState", 0);
                receivers.add(receiver);
            }
            msg.add("receivers", receivers);
            msg.add("reverts", new JsonArray());
            s.array("mustMsgs").add(msg);
            return null;
        });
    }

    /** The departments below parentId with their people (pId 0 marks a person, the app sends only those), the asker left out. */
    private static List<Map<String, Object>> tree(CompanyServer s, String parentId, String uid) {
        List<Map<String, Object>> nodes = new ArrayList<>();
        for (JsonElement e : s.array("depts")) {
            JsonObject dept = e.getAsJsonObject();
            if (dept.get("parentId").getAsString().equals(parentId)) {
                Map<String, Object> node = new LinkedHashMap<>(AppApi.map(dept, "id", "name"));
                node.put("pId", 1);
                List<Map<String, Object>> list = tree(s, dept.get("id").getAsString(), uid);
                for (JsonElement u : s.array("users")) {
                    JsonObject user = u.getAsJsonObject();
                    if (user.get("deptId").getAsString().equals(dept.get("id").getAsString()) && !user.get("empId").getAsString().equals(uid)) {
                        list.add(Map.of("id", user.get("empId").getAsString(), "name", user.get("name").getAsString(), "pId", 0));
                    }
                }
                node.put("list", list);
                nodes.add(node);
            }
        }
        return nodes;
    }

    /** Newest first: the messages uid sent, or the receipts uid got. */
    private static List<Map<String, Object>> rows(CompanyServer s, String uid, boolean sent) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement m : s.array("mustMsgs")) {
            JsonObject msg = m.getAsJsonObject();
            JsonArray receivers = msg.getAsJsonArray("receivers");
            if (sent && msg.get("sendEmpId").getAsString().equals(uid)) {
                int confirmed = 0;
                for (JsonElement e : receivers) {
                    confirmed += e.getAsJsonObject().get("msgState").getAsInt();
                }
                Map<String, Object> row = row(s, msg, msg.get("id").getAsString());
                row.put("sendMsgCount", receivers.size());
                row.put("affirmCount", confirmed);
                rows.add(0, row);
            }
            for (JsonElement e : receivers) {
                if (!sent && e.getAsJsonObject().get("empId").getAsString().equals(uid)) {
                    Map<String, Object> row = row(s, msg, receipt(msg, e.getAsJsonObject()));
                    row.put("msgState", e.getAsJsonObject().get("msgState").getAsInt());
                    rows.add(0, row);
                }
            }
        }
        return rows;
    }

    private static Map<String, Object> row(CompanyServer s, JsonObject msg, String id) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id);
        row.put("sendEmp", person(s, msg.get("sendEmpId").getAsString()));
        row.put("sendPhoto", photo(s, msg));
        row.put("sendTime", msg.get("sendTime").getAsString());
        row.put("msgContext", msg.get("msgContext").getAsString());
        row.put("revertCount", msg.getAsJsonArray("reverts").size());
        return row;
    }

    private static Map<String, Object> page(CompanyServer.Request r, List<Map<String, Object>> rows) {
        int size = Integer.parseInt(r.get("pageSize")), from = (Integer.parseInt(r.get("pageIndex")) - 1) * size;
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("total", rows.size());
        page.put("data", rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
        return page;
    }

    /** The message of a message id or of a receipt id. */
    private static JsonObject message(CompanyServer s, String id) throws CompanyServer.ApiError {
        for (JsonElement m : s.array("mustMsgs")) {
            JsonObject msg = m.getAsJsonObject();
            if (msg.get("id").getAsString().equals(id) || id.startsWith(msg.get("id").getAsString() + "-")) {
                return msg;
            }
        }
        throw new CompanyServer.ApiError("消息不存在");
    }

    private static JsonObject byKeyCode(CompanyServer s, String keyCode) throws CompanyServer.ApiError {
        for (JsonElement m : s.array("mustMsgs")) {
            if (m.getAsJsonObject().get("keyCode").getAsString().equals(keyCode)) {
                return m.getAsJsonObject();
            }
        }
        throw new CompanyServer.ApiError("消息不存在");
    }

    private static String receipt(JsonObject msg, JsonObject receiver) {
        return msg.get("id").getAsString() + "-" + receiver.get("empId").getAsString();
    }

    private static Map<String, String> person(CompanyServer s, String empId) {
        JsonObject user = s.findUser("empId", empId);
        Map<String, String> person = new LinkedHashMap<>();
        person.put("name", user.get("name").getAsString());
        person.put("photo", AppApi.profile(s, user).get("photo"));
        return person;
    }

    private static String photo(CompanyServer s, JsonObject msg) {
        return msg.get("photo").getAsBoolean() ? AppApi.image(s, "mustmsg-" + msg.get("id").getAsString()) : "";
    }

    private static String time(CompanyServer s) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(s.now()));
    }
}
