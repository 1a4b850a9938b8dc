/* Stand-in for the IM SDK's TIMGroupManager (not the real SDK): groups (name, face, members) kept
 * in memory and seeded with putGroup. */
package com.tencent.imsdk;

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

    /** Seeds or replaces a group. */
    public void putGroup(String groupId, String groupName, String faceUrl, List<String> memberIds) {
        groups.put(groupId, new TIMGroupDetailInfoResult(groupId, groupName, faceUrl, memberIds.size()));
        members.put(groupId, new ArrayList<>(memberIds));
    }

    /** The stored group, without waiting, or null. */
    public TIMGroupDetailInfoResult queryGroupInfo(String groupId) {
        return groups.get(groupId);
    }

    /** Fails when any of the groups does not exist. */
    public void getGroupInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfoResult>> cb) {
        List<TIMGroupDetailInfoResult> result = new ArrayList<>();
        for (String id : groupIds) {
            TIMGroupDetailInfoResult g = groups.get(id);
            if (g == null) {
                IMStandIn.post(() -> cb.onError(ERR_GROUP_NOT_FOUND, "group not found: " + id));
                return;
            }
            result.add(g);
        }
        IMStandIn.post(() -> cb.onSuccess(result));
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        List<String> ids = members.get(groupId);
        if (ids == null) {
            IMStandIn.post(() -> cb.onError(ERR_GROUP_NOT_FOUND, "group not found: " + groupId));
            return;
        }
        List<TIMGroupMemberInfo> result = new ArrayList<>();
        for (String id : ids) result.add(new TIMGroupMemberInfo(id));
        IMStandIn.post(() -> cb.onSuccess(result));
    }
}
