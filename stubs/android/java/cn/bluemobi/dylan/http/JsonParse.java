/* Stand-in for the dylan http library's JsonParse (not the real library): typed reads from the maps that Http
 * decodes (fastjson objects: Integer/Long/BigDecimal numbers, JSONObject maps, JSONArray lists). Missing keys give
 * "", 0, false, null (getDouble), an empty list or an empty map. */
package cn.bluemobi.dylan.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonParse {

    private static Object get(Map<String, Object> map, String key) {
        return map == null ? null : map.get(key);
    }

    public static String getString(Map<String, Object> map, String key) {
        Object o = get(map, key);
        return o == null ? "" : o.toString();
    }

    public static int getInt(Map<String, Object> map, String key) {
        Object o = get(map, key);
        if (o instanceof Number) return ((Number) o).intValue();
        try {
            return o == null ? 0 : (int) Double.parseDouble(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static Double getDouble(Map<String, Object> map, String key) {
        Object o = get(map, key);
        if (o instanceof Number) return ((Number) o).doubleValue();
        try {
            return o == null ? null : Double.valueOf(o.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static boolean getBoolean(Map<String, Object> map, String key) {
        Object o = get(map, key);
        if (o instanceof Boolean) return (Boolean) o;
        if (o instanceof Number) return ((Number) o).intValue() != 0;
        return o != null && "true".equalsIgnoreCase(o.toString().trim());
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> getList(Map<String, Object> map, String key) {
        List<Map<String, Object>> list = new ArrayList<>();
        Object o = get(map, key);
        if (o instanceof List) {
            for (Object item : (List<Object>) o) {
                if (item instanceof Map) list.add((Map<String, Object>) item);
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getMap(Map<String, Object> map, String key) {
        Object o = get(map, key);
        return o instanceof Map ? (Map<String, Object>) o : new HashMap<>();
    }
}
