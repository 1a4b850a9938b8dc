/* Part of the company server replacement (stubs/server): the company list, login and app version. */
package qttserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CoreApi {

    static void register(CompanyServer server) {
        server.route("app/apply/list", request -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (JsonElement e : server.array("companies")) {
                Map<String, String> company = new LinkedHashMap<>();
                company.put("systemName", e.getAsJsonObject().get("systemName").getAsString());
                company.put("systemAddress", server.address());
                list.add(company);
            }
            return list;
        });

        server.route("login/app/appLogin.shtml", request -> {
            JsonObject user = server.findUser("userName", request.get("userName"));
            if (user == null || !user.get("password").getAsString().equals(request.get("userPwd"))) {
                throw new CompanyServer.ApiError("用户名或密码错误");
            }
            server.login(request, request.get("userName"));
            Map<String, String> answer = new LinkedHashMap<>();
            answer.put("uid", user.get("uid").getAsString());
            answer.put("empId", user.get("empId").getAsString());
            answer.put("usersig", "sig-" + user.get("uid").getAsString());
            return answer;
        });

        server.route("app/version/getVersion.shtml", request -> {
            JsonObject version = server.data.getAsJsonObject("version").deepCopy();
            // The download is an array of apkSize zero bytes. Its length matches the listed size,
            // but it is not an APK a device could install.
            byte[] apk = new byte[version.get("apkSize").getAsInt()];
            version.remove("apkSize");
            version.addProperty("updateUrl", server.serveFile("download/qtt.apk", apk));
            return version;
        });
    }
}
