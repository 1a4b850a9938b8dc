/* Part of the company server replacement (stubs/server): the customer endpoints of the xiaoguan module (app/customer/*.do) and its visit pages. */
package qttserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CustomerApi {
    private static final String[] CONTACT = {"contactId", "contactName", "contactTel", "contactEmail", "contactPosition", "contactPhoto"};

    static void register(CompanyServer s) {
        s.routeXg("app/customer/clientType.do", r -> list(s.array("customerTypes"), s.array("customerTypes").size()));
        s.routeXg("app/customer/clientList.do", r -> {
            user(s, "userName", r.get("account"));
            JsonArray found = new JsonArray();
            for (JsonElement e : s.array("customers")) {
                if (e.getAsJsonObject().get("customerName").getAsString().contains(r.get("name"))) {
                    found.add(e);
                }
            }
            int size = Integer.parseInt(r.get("pageSize")), from = (Integer.parseInt(r.get("pageIndex")) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + size, found.size()); i++) {
                JsonObject c = found.get(i).getAsJsonObject();
                page.add(s.gson.toJsonTree(AppApi.map(c, "id", "customerName", "customerTypeName", "customerAddr")));
            }
            return list(page, found.size());
        });
        s.routeXg("app/customer/client.do", r -> {
            JsonObject c = customer(s, r.get("clientId"));
            JsonObject user = user(s, "userName", r.get("account"));
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("clientName", c.get("customerName").getAsString());
            detail.put("clientAddr", c.get("customerAddr").getAsString());
            detail.put("clientTypeId", c.get("customerTypeId").getAsString());
            detail.put("clientTypeName", c.get("customerTypeName").getAsString());
            detail.putAll(AppApi.map(c, "customerAddrJingDu", "customerAddrWeiDu"));
            List<Map<String, String>> contacts = new ArrayList<>();
            c.getAsJsonArray("contacts").forEach(e -> contacts.add(AppApi.map(e.getAsJsonObject(), CONTACT)));
            detail.put("contacts", contacts);
            detail.put("operate", mayChange(user, c));
            detail.put("saleMessageAId", c.get("owner").getAsString());
            return detail;
        });
        s.routeXg("app/customer/addOrUpdate_customerinfo.do", r -> {
            JsonObject user = user(s, "empId", r.get("userId"));
            JsonObject c;
            if ("add".equals(r.get("flag"))) {
                c = new JsonObject();
                c.addProperty("id", nextId(s.array("customers"), "id"));
                c.addProperty("owner", r.get("userId"));
                c.add("contacts", new JsonArray());
            } else {
                c = customer(s, r.get("cusId"));
                if (!mayChange(user, c)) {
                    throw new CompanyServer.ApiError("无权修改该客户");
                }
            }
            if (r.get("customerName").trim().isEmpty() || r.get("customerAddr").trim().isEmpty()) {
                throw new CompanyServer.ApiError("客户名称和地址不能为空");
            }
            if (find(s.array("customerTypes"), "codeId", r.get("customerTypeId")) == null) {
                throw new CompanyServer.ApiError("客户类型不存在");
            }
            for (String key : new String[]{"customerName", "customerTypeId", "customerTypeName", "customerAddr", "customerAddrJingDu", "customerAddrWeiDu"}) {
                c.remove(key);
                if (r.params.containsKey(key)) {
                    c.addProperty(key, r.get(key));
                }
            }
            c.add("contacts", contacts(s, c, r.get("cusContactStr")));
            if ("add".equals(r.get("flag"))) {
                JsonArray customers = new JsonArray();
                customers.add(c);
                customers.addAll(s.array("customers"));
                s.data.add("customers", customers);
            }
            return c.get("id").getAsString();
        });
        s.routeXg("app/customer/deleteCBInfo.do", r -> s.array("customers").remove(customer(s, r.get("bid"))));
        s.routeXg("app/customer/deleteCCInfo.do", r -> {
            for (JsonElement e : s.array("customers")) {
                JsonObject contact = find(e.getAsJsonObject().getAsJsonArray("contacts"), "contactId", r.get("cid"));
                if (contact != null) {
                    return e.getAsJsonObject().getAsJsonArray("contacts").remove(contact);
                }
            }
            throw new CompanyServer.ApiError("联系人不存在");
        });
        s.page("app/cust/index.html", r -> visits(s, r));
    }

    private static Map<String, Object> list(JsonArray rows, int total) {
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("total", total);
        list.put("data", rows);
        return list;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject user(CompanyServer s, String key, String value) throws CompanyServer.ApiError {
        JsonObject user = s.findUser(key, value);
        if (user == null) {
            throw new CompanyServer.ApiError("用户不存在");
        }
        return user;
    }

    private static JsonObject customer(CompanyServer s, String id) throws CompanyServer.ApiError {
        JsonObject c = find(s.array("customers"), "id", id);
        if (c == null) {
            throw new CompanyServer.ApiError("客户不存在");
        }
        return c;
    }

    /** The customer's salesperson and the administrator may change it. */
    private static boolean mayChange(JsonObject user, JsonObject c) {
        return user.get("empId").getAsString().equals(c.get("owner").getAsString()) || "admin".equals(user.get("userName").getAsString());
    }

    /** One above the largest number among the values of key. */
    private static String nextId(Iterable<JsonElement> items, String key) {
        long max = 0;
        for (JsonElement e : items) {
            max = Math.max(max, Long.parseLong(e.getAsJsonObject().get(key).getAsString()));
        }
        return String.valueOf(max + 1);
    }

    /** The contacts as sent: a known cid keeps its id (and photo when none is sent), others get new ids. */
    private static JsonArray contacts(CompanyServer s, JsonObject c, String sent) {
        List<JsonElement> all = new ArrayList<>();
        s.array("customers").forEach(e -> all.addAll(e.getAsJsonObject().getAsJsonArray("contacts").asList()));
        JsonArray contacts = new JsonArray();
        for (JsonElement e : JsonParser.parseString(sent.isEmpty() ? "[]" : sent).getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            JsonObject old = find(c.getAsJsonArray("contacts"), "contactId", in.get("cid").getAsString());
            JsonObject contact = new JsonObject();
            contact.addProperty("contactId", old != null ? old.get("contactId").getAsString() : nextId(all, "contactId"));
            contact.addProperty("contactName", in.get("customerContactName").getAsString());
            contact.addProperty("contactTel", in.get("customerContactTel").getAsString());
            contact.addProperty("contactEmail", in.get("customerContactEmail").getAsString());
            contact.addProperty("contactPosition", in.get("customerContactPosition").getAsString());
            String photo = old != null ? old.get("contactPhoto").getAsString() : "";
            if (in.has("photo")) {
                photo = s.serveFile("img/contact-" + contact.get("contactId").getAsString() + "-" + System.nanoTime() + ".png",
                        Base64.getMimeDecoder().decode(in.get("photo").getAsString()));
            }
            contact.addProperty("contactPhoto", photo);
            all.add(contact);
            contacts.add(contact);
        }
        return contacts;
    }

    /** The visits page: the list, or (at #/addvisit) the form; a posted form adds a visit of the uid's user. */
    private static String visits(CompanyServer s, CompanyServer.Request r) {
        JsonObject user = s.findUser("uid", r.get("uid"));
        JsonObject c = find(s.array("customers"), "id", r.get("customer"));
        if (user != null && c != null && !r.get("content").trim().isEmpty()) {
            JsonObject visit = new JsonObject();
            visit.addProperty("date", AppApi.today(s));
            visit.addProperty("customer", c.get("customerName").getAsString());
            visit.addProperty("user", user.get("name").getAsString());
            visit.addProperty("content", r.get("content").trim());
            s.array("visits").add(visit);
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>拜访</title></head><body><div id=\"list\"><h3>拜访列表</h3><ul>");
        JsonArray visits = s.array("visits");
        for (int i = visits.size() - 1; i >= 0; i--) {
            Map<String, String> v = AppApi.map(visits.get(i).getAsJsonObject(), "date", "customer", "user", "content");
            html.append("<li>").append(String.join(" ", v.values())).append("</li>");
        }
        html.append("</ul></div><form id=\"addvisit\" method=\"post\" action=\"index.html?uid=").append(r.get("uid"))
                .append("\"><h3>新增拜访</h3><select name=\"customer\">");
        for (JsonElement e : s.array("customers")) {
            html.append("<option value=\"").append(e.getAsJsonObject().get("id").getAsString()).append("\">")
                    .append(e.getAsJsonObject().get("customerName").getAsString()).append("</option>");
        }
        return html.append("</select><input name=\"content\" placeholder=\"拜访内容\"><button>保存</button></form><script>")
                .append("function show(){var a=location.hash=='#/addvisit';document.getElementById('list').style.display=a?'none':'';")
                .append("document.getElementById('addvisit').style.display=a?'':'none';}window.onhashchange=show;show();</script></body></html>").toString();
    }
}
