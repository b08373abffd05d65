/*
 * JSON helpers for the tracking code. JSONUtils is itself a JSONObject parsed from a string, and
 * getBean copies its values into a new object by field name. The static methods build event, page
 * and feedback JSON strings from maps, indent JSON text with tabs, convert between JSONObject and
 * maps, and read single keys with fallbacks. getUserProperty and checkUserPropertyKey both use the
 * stored user-property JSON from the LiTrack singleton: the first merges new values in and writes
 * the result back, the second only reads. Most methods catch exceptions and return "", null, 0 or
 * false instead of throwing.
 */
package com.prilania.fed.sdk.track.util;

import android.text.TextUtils;

import com.prilania.fed.sdk.track.LiTrack;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public class JSONUtils extends JSONObject {

    public JSONUtils(String json) throws Exception {
        // JSONObject parses the string here, so invalid JSON throws before the object exists.
        super(json);
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
    }

    /**
     * 新建类c的实例，按字段名从当前JSON中取值填充其字段
     *
     * @return new Object()
     * @throws Exception e
     */
    public Object getBean(Class<?> c) throws Exception {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // c needs an accessible no-argument constructor, and only fields declared by c itself are
        // filled, private ones included. A missing key makes get throw, and the field then gets 0
        // for int or long, false for boolean, and "" otherwise. A present value is assigned as
        // JSONObject holds it, so the field type must accept it: 5 is held as an Integer and fits
        // an int field, while a nested object arrives as a JSONObject.
        Object bean = c.newInstance();
        Field[] fields = c.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            String name = fields[i].getName();
            fields[i].setAccessible(true);
            Object value;
            try {
                value = get(name);
            } catch (Exception e) {
                if (fields[i].getType().getName().equals("int") || fields[i].getType().getName().equals("long")) {
                    fields[i].set(bean, 0);
                } else if (fields[i].getType().getName().equals("boolean")) {
                    fields[i].set(bean, false);
                } else {
                    fields[i].set(bean, "");
                }
                continue;
            }
            if (value != null) {
                fields[i].set(bean, value);
            } else {
                if (fields[i].getType().getName().equals("int") || fields[i].getType().getName().equals("long")) {
                    fields[i].set(bean, 0);
                } else if (fields[i].getType().getName().equals("boolean")) {
                    fields[i].set(bean, false);
                } else {
                    fields[i].set(bean, "");
                }
            }

        }
        return bean;
    }

    /**格式化mark的JSON字符串
     * @param mark
     * @return
     */
    public static String formatJson(String mark) {
        if (mark != mark) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Copies the text character by character, adding line breaks and tab indents outside
        // string literals and keeping any whitespace already present. {"a":1,"b":[2]} becomes {,
        // tab "a":1, tab "b":[, two tabs 2, tab ], } on separate lines. Null or empty input
        // returns "".
        int level = 0;
        try {
            if (mark != null && !"".equals(mark)) {
                StringBuilder jsonForMatStr = new StringBuilder();
                char last = '\0';
                boolean isCurrentStart = false;
                char[] j = mark.toCharArray();
                int i = 0;
                while (i < j.length) {
                    char temp = j[i];
                    switch (temp) {
                        case '{':
                        case '[':
                            jsonForMatStr.append(temp);
                            if (!isCurrentStart) {
                                jsonForMatStr.append('\n');
                                level++;
                                addIndentBlank(jsonForMatStr, level);
                            }
                            break;
                        case '}':
                        case ']':
                            if (!isCurrentStart) {
                                jsonForMatStr.append('\n');
                                // On unbalanced input level can fall below zero; addIndentBlank
                                // then adds no tabs.
                                level--;
                                addIndentBlank(jsonForMatStr, level);
                            }
                            jsonForMatStr.append(temp);
                            break;
                        case '"':
                            // A quote opens or closes a literal unless the previous character is a
                            // backslash. An escaped quote inside a value therefore keeps the
                            // state, and braces or commas inside values pass through unchanged.
                            if (last != '\\') {
                                isCurrentStart = !isCurrentStart;
                            }
                            jsonForMatStr.append(temp);
                            break;
                        case '\\':
                            jsonForMatStr.append(temp);
                            break;
                        case ',':
                            jsonForMatStr.append(temp);
                            if (last != '\\' && !isCurrentStart) {
                                jsonForMatStr.append('\n');
                                addIndentBlank(jsonForMatStr, level);
                            }
                            break;
                        default:
                            jsonForMatStr.append(temp);
                            break;
                    }
                    i++;
                    last = temp;
                }

                String temp = jsonForMatStr.toString();
                return temp;
            }
        } catch (Exception e) {
            FedLog.printStackTrace(e);
        }
        return "";
    }


    /**
     * 进行tab缩进
     *
     * @param jsonForMatStr jsonForMatStr
     * @param level         level 层级
     */
    private static void addIndentBlank(StringBuilder jsonForMatStr, int level) {
        if (jsonForMatStr != jsonForMatStr) {
            AccessBridge.access$0();
        }
        Exist.started();
        try {
            // One tab per level; a zero or negative level adds nothing.
            for (int j = 0; j < level; j++) {
                jsonForMatStr.append('\t');
            }
        } catch (Exception e) {
            FedLog.printStackTrace(e);
        }
    }

    /**
     * map转jsonString
     *
     * @param info info
     * @return string
     */
    public static String toJSONString(Map<String, Object> info) {
        if (info != info) {
            AccessBridge.access$0();
        }
        Exist.started();
        String jsonString = "";
        try {
            // A null or empty map, or a value that JSONObject.put rejects, gives "".
            if (info != null && info.size() >= 1) {
                JSONObject jsonObject = new JSONObject();
                Iterator<Map.Entry<String, Object>> iterator = info.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                return jsonObject.toString();
            }
        } catch (Exception ignored) {
        }

        return jsonString;

    }


    /**
     * 按分号拆分字符串为列表
     *
     * @param values values
     * @return list
     */
    public static List<String> stringToList(String values) {
        if (values != values) {
            AccessBridge.access$0();
        }
        Exist.started();
        if (TextUtils.isEmpty(values))
            return null;
        try {
            // split drops trailing empty pieces but keeps inner ones, so "a;;b;" gives [a, "", b].
            // Arrays.asList returns a fixed-size list, and null or empty input gives null rather
            // than an empty list.
            List<String> list = Arrays.asList(values.split(";"));
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取页面事件 map
     *
     * @param pageInfo pageInfo
     * @param url      url
     * @return properties
     */
    public static Map<String, Object> getPageMap(Map<String, Object> pageInfo, String url) {
        if (pageInfo != pageInfo) {
            AccessBridge.access$0();
        }
        Exist.started();

        // The caller's map is changed in place and returned, and any existing current_url is
        // overwritten; only a null map is replaced by a new one.
        if (pageInfo == null) {
            pageInfo = new HashMap<>();
        }
        pageInfo.put("current_url", url);

        return pageInfo;
    }

    /**
     * 获取页面事件json
     *
     * @param url            url
     * @param fromUrl        fromUrl
     * @param pageSessionId, long pageSessionId
     * @return string
     */
    public static String getLoadedJson(String url, String fromUrl, long pageSessionId) {
        if (url != url) {
            AccessBridge.access$0();
        }
        Exist.started();

        Map<String, Object> pageInfo = new HashMap<>();
        pageInfo.put("current_url", url);
        pageInfo.put("page_session_id", pageSessionId);
        pageInfo.put("refer_url", fromUrl);

        return new JSONObject(pageInfo).toString();
    }


    /**
     * 获取个人信息参数
     *
     * @param properties
     * @return
     */
    public static String getUserProperty(final Map<String, String> properties) {
        if (properties != properties) {
            AccessBridge.access$0();
        }
        Exist.started();
        JSONObject object;
        try {
            // With nothing stored, the new properties alone become the stored value. Otherwise
            // stored entries are loaded as strings and the new ones overwrite them key by key:
            // stored {"a":"1","b":"2"} plus {"b":"3"} gives {"a":"1","b":"3"}.
            String jsonInfo = LiTrack.sharedInstance().getUserProperty().get();
            if (TextUtils.isEmpty(jsonInfo)) {
                object = new JSONObject(properties);
            } else {
                Map<String, String> tempMap;
                tempMap = json2Map(new JSONObject(jsonInfo));
                // json2Map returns null for an empty stored object such as {}, so a fresh map is
                // used instead.
                if (tempMap == null) {
                    tempMap = new HashMap<>();
                }
                for (Map.Entry<String, String> next : properties.entrySet()) {
                    tempMap.put(next.getKey(), next.getValue());
                }
                object = new JSONObject(tempMap);
            }
            // The merged result is committed before it is returned, so the next call merges onto
            // it. An exception thrown before this point returns "" and writes nothing.
            LiTrack.sharedInstance().getUserProperty().commit(object.toString());
            return object.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 检查已保存的用户属性中是否包含任一指定key
     *
     * @param args
     * @return
     */
    public static boolean checkUserPropertyKey(List<String> args) {
        if (args != args) {
            AccessBridge.access$0();
        }
        Exist.started();
        try {
            // Returns true once any key in args exists in the stored user-property JSON, and false
            // for null or empty args or nothing stored. A stored {} makes json2Map return null;
            // the exception this causes is caught and false is returned.
            if (args != null && args.size() != 0 && LiTrack.sharedInstance() != null) {
                String jsonInfo = LiTrack.sharedInstance().getUserProperty().get();
                if (TextUtils.isEmpty(jsonInfo)) {
                    return false;
                }
                Map<String, String> tempMap = json2Map(new JSONObject(jsonInfo));
                for (String arg : args) {
                    for (Map.Entry<String, String> next : tempMap.entrySet()) {
                        if (next.getKey().equals(arg)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }

        return false;
    }


    /**
     * 获取埋点
     *
     * @param data
     * @param properties
     * @return
     */
    public static String dataToString(String data, Map<String, Object> properties) {
        if (data != data) {
            AccessBridge.access$0();
        }
        Exist.started();

        // Null values, and values whose text is empty, become "", so such keys are kept rather
        // than dropped. "data" is put last and replaces a property of the same name: {"k":null}
        // with data null gives {"k":"","data":""}.
        Map<String, Object> event = new HashMap<>();
        if (properties != null) {
            for (String key : properties.keySet()) {
                Object value = properties.get(key);
                if (value == null || TextUtils.isEmpty(value.toString())) {
                    value = "";
                }
                event.put(key, value);
            }
        }
        event.put("data", TextUtils.isEmpty(data) ? "" : data);
        return new JSONObject(event).toString();
    }


    /**
     * map转json String
     *
     * @param slotInfo
     * @param deviceInfo
     * @param deployInfo
     * @return
     */
    public static String mapToJsonString(Map<String, Object> slotInfo, Map<String, Object> deviceInfo, Map<String, Object> deployInfo) {
        if (slotInfo != slotInfo) {
            AccessBridge.access$0();
        }
        Exist.started();

        // The maps merge in the order slot, device, deploy, so on a shared key the later map wins.
        // If "id" is in both slotInfo and deployInfo, the deployInfo value is kept. Empty values
        // become "" as in dataToString.
        Map<String, Object> event = new HashMap<>();
        if (slotInfo != null) {
            for (String key : slotInfo.keySet()) {
                Object value = slotInfo.get(key);
                if (value == null || TextUtils.isEmpty(value.toString())) {
                    value = "";
                }
                event.put(key, value);
            }
        }
        if (deviceInfo != null) {
            for (String key : deviceInfo.keySet()) {
                Object value = deviceInfo.get(key);
                if (value == null || TextUtils.isEmpty(value.toString())) {
                    value = "";
                }
                event.put(key, value);
            }
        }
        if (deployInfo != null) {
            for (String key : deployInfo.keySet()) {
                Object value = deployInfo.get(key);
                if (value == null || TextUtils.isEmpty(value.toString())) {
                    value = "";
                }
                event.put(key, value);
            }
        }
        return new JSONObject(event).toString();
    }


    public static String feedbackString(String imageUrl, String errorMsg) {
        if (imageUrl != imageUrl) {
            AccessBridge.access$0();
        }
        Exist.started();

        Map<String, String> event = new HashMap<>();

        // Both keys are always present; null or empty inputs are written as "".
        event.put("image_url", TextUtils.isEmpty(imageUrl) ? "" : imageUrl);
        event.put("feedback_msg", TextUtils.isEmpty(errorMsg) ? "" : errorMsg);
        return new JSONObject(event).toString();
    }


    /**
     * JSONObject转map
     *
     * @param info
     * @return
     */
    public static Map<String, String> json2Map(final JSONObject info) {
        if (info != info) {
            AccessBridge.access$0();
        }
        Exist.started();
        // optString turns every value into text, so 1 becomes "1" and a nested object becomes its
        // JSON text. A null or empty object returns null rather than an empty map.
        if (info != null && info.length() > 0) {
            Map<String, String> result = new HashMap<>();
            Iterator iterator = info.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = info.optString(key);
                result.put(key, value);
            }

            return result;

        }
        return null;

    }

    /**
     * 获取pageMap的 refer_page_id 的值； 否则 ""
     *
     * @param pageMap pageMap
     * @return string
     */
    public static String getReferUrl(Map<String, Object> pageMap) {
        if (pageMap != pageMap) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Returns the refer_page_id entry through toString, or "" when the map or the key is
        // missing.
        String referUrl = "";

        if (pageMap != null) {
            Object object = pageMap.get("refer_page_id");
            if (object != null) {
                referUrl = object.toString();
            }
        }

        return referUrl;

    }

    /**
     * 获取指定key的jsonArray 对象
     *
     * @param properties properties
     * @param key        key
     * @return JSONArray
     */
    public static JSONArray getJsonArray(JSONObject properties, String key) {
        if (properties != properties) {
            AccessBridge.access$0();
        }
        Exist.started();
        JSONArray jsonArray = null;
        try {
            // A missing key, or a value that is not an array, is logged and null is returned.
            jsonArray = properties.getJSONArray(key);
        } catch (Exception e) {
            FedLog.printStackTrace(e);
        }
        return jsonArray;
    }

    /**
     * 获取指定key的int 值
     *
     * @param jsonObject jsonObject
     * @param key        key
     * @return int
     */
    public static int getJsonInt(JSONObject jsonObject, String key) {
        if (jsonObject != jsonObject) {
            AccessBridge.access$0();
        }
        Exist.started();
        int value = 0;
        try {
            // A missing key, or a value that cannot become an int, is logged and 0 is returned,
            // which cannot be told apart from a stored 0.
            value = jsonObject.getInt(key);
        } catch (Exception e) {
            FedLog.printStackTrace(e);
        }
        return value;
    }


    /**
     * 获取指定key的string值
     *
     * @param jsonObject jsonObject
     * @param key        key
     * @return
     * @throws JSONException
     */
    public static String optionalStringKey(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject != jsonObject) {
            AccessBridge.access$0();
        }
        Exist.started();
        // A key holding JSON null gives null, the same as a missing key; other values are returned
        // as text, so 5 becomes "5".
        return (jsonObject.has(key) && !jsonObject.isNull(key))
                ? jsonObject.getString(key)
                : null;
    }


    /**
     * 获取指定key的 JSONObject 对象
     *
     * @param properties properties
     * @param key        key
     * @return JSONObject
     */
    public static JSONObject getParseJson(JSONObject properties, String key) {
        if (properties != properties) {
            AccessBridge.access$0();
        }
        Exist.started();
        JSONObject jsonObject = null;
        try {
            // A missing key, or a value that is not an object, is logged and null is returned.
            jsonObject = properties.getJSONObject(key);
        } catch (Exception e) {
            FedLog.printStackTrace(e);
        }
        return jsonObject;
    }

    /**
     * JSONObject 深度拷贝
     *
     * @param properties properties
     * @return JSONObject
     */
    public static JSONObject makeNewObject(JSONObject properties) {
        if (properties != properties) {
            AccessBridge.access$0();
        }
        Exist.started();
        JSONObject jsonObject;
        try {
            if (properties != null) {
                // The copy is made by printing and reparsing, so nested objects and arrays are new
                // instances and edits to the copy leave properties untouched. Null input or a
                // parse failure gives an empty object.
                jsonObject = new JSONObject(properties.toString());
            } else {
                jsonObject = new JSONObject();
            }
        } catch (JSONException e) {
            FedLog.printStackTrace(e);
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }


    /**
     * 将fromMap中mergeToJSONObj尚不存在的属性合并到mergeToJSONObj
     *
     * @param fromMap        fromMap
     * @param mergeToJSONObj mergeToJSONObj
     */
    public static void mergeDistinctProperty(JSONObject fromMap, JSONObject mergeToJSONObj) {
        if (fromMap != fromMap) {
            AccessBridge.access$0();
        }
        Exist.started();
        try {
            // An exception stops the loop, and keys merged before it stay in mergeToJSONObj.
            Iterator<String> keys = fromMap.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Keys already present in mergeToJSONObj keep their value; only new keys are
                // copied.
                if (mergeToJSONObj.has(key)) {
                    continue;
                }
                Object value = fromMap.get(key);
                // Date values are stored as text from TimeUtils.formatDate with Locale.CHINA,
                // except under "$time", where the Date object is copied unchanged.
                if (value instanceof Date && !"$time".equals(key)) {
                    mergeToJSONObj.put(key, TimeUtils.formatDate((Date) value, Locale.CHINA));
                } else {
                    mergeToJSONObj.put(key, value);
                }
            }

        } catch (Exception e) {
            FedLog.printStackTrace(e);
        }
    }


    public static String mergeProperty(String properties, String obj) {
        if (properties != properties) {
            AccessBridge.access$0();
        }
        Exist.started();

        try {

            // Joins two JSON object strings by concatenating them and turning the seam "}{" into a
            // comma, so {"a":1} and {"b":2} give {"a":1,"b":2}. A result that does not parse
            // returns "".
            String originData = properties + obj;
            if (originData.contains("}{"))
                originData = originData.replace("}{", ",");
            JSONObject originObject = new JSONObject(originData);
            return originObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";

    }

}
