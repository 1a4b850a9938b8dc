/* Stand-in for the IM SDK's TIMGroupManager (not the real SDK): groups (name, face, members) kept
 * in memory, each taken from the company server named by the system property qtt.im.server
 * (im/app/getGroup.shtml) the first time it is asked for. */
package com.tencent.imsdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMGroupManager {
    public static final int ERR_GROUP_NOT_FOUND = 10010;

    private static final TIMGroupManager instance = new TIMGroupManager();

    private final Map<String, TIMGroupDetailInfoResult> groups = new HashMap<>();
    private final Map<String, List<String>> members = new HashMap<>();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    void reset() {
        groups.clear();
        members.clear();
    }

    /** The group, without waiting, or null when the company server has none of that id. */
    public TIMGroupDetailInfoResult queryGroupInfo(String groupId) {
        if (!groups.containsKey(groupId)) {
            JsonObject g = IMStandIn.serverData("im/app/getGroup.shtml", "groupId", groupId);
            List<String> ids = new ArrayList<>();
            if (g != null) {
                for (JsonElement e : g.getAsJsonArray("members")) ids.add(e.getAsString());
                members.put(groupId, ids);
            }
            groups.put(groupId, g == null ? null : new TIMGroupDetailInfoResult(groupId,
                    g.get("name").getAsString(), g.get("face").getAsString(), ids.size()));
        }
        return groups.get(groupId);
    }

    /** Fails when any of the groups does not exist. */
    public void getGroupInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfoResult>> cb) {
        List<TIMGroupDetailInfoResult> result = new ArrayList<>();
        for (String id : groupIds) {
            TIMGroupDetailInfoResult g = queryGroupInfo(id);
            if (g == null) {
                IMStandIn.post(() -> cb.onError(ERR_GROUP_NOT_FOUND, "group not found: " + id));
                return;
            }
            result.add(g);
        }
        IMStandIn.post(() -> cb.onSuccess(result));
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        List<String> ids = queryGroupInfo(groupId) == null ? null : members.get(groupId);
        if (ids == null) {
            IMStandIn.post(() -> cb.onError(ERR_GROUP_NOT_FOUND, "group not found: " + groupId));
            return;
        }
        List<TIMGroupMemberInfo> result = new ArrayList<>();
        for (String id : ids) result.add(new TIMGroupMemberInfo(id));
        IMStandIn.post(() -> cb.onSuccess(result));
    }
}
