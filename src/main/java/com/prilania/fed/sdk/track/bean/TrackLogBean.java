/*
 * Describes one tracking event as twenty fields, mostly strings, that are filled by a
 * fifteen-argument constructor or by setters and then serialised by toJSON into an org.json
 * JSONObject whose keys match the field names. The full constructor normalises most string
 * arguments: null or empty input becomes "", platform falls back to "10", and a zero timestamp
 * becomes the current time. Setters do no such normalising. Several getters override the parent
 * type's methods, so code holding the base type reads these fields. toJSON always writes "3.1"
 * under "version", whatever the version field holds.
 */
package com.prilania.fed.sdk.track.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessBridge;

public class TrackLogBean extends BaseTrackBean {
    private String platform = ""; // 设备类型
    private String project_sub = ""; //产品子项目
    private String version = "";//数据版本号
    private String level = "";// 事件级别
    private String device_id = ""; //设备ID
    /**
     * Kept as a decimal string of milliseconds rather than a long; the full constructor converts
     * its long argument with + "".
     */
    private String timestamp = ""; //事件触发时间（毫秒时间戳）
    private String event_class = "";
    private String session_id = ""; //一次会话的唯一ID
    private String event_id = ""; //事件唯一标识
    private String event_name = "";  // 事件名称
    private String event_dec = ""; //事件描述
    private String device_info = ""; //设备信息
    private String data = ""; //事件具体信息数据
    private String project = ""; //项目类型
    private String account_id = ""; //用户ID
    private String geo = "";
    private String account_id_sub = "";
    private String account_type = ""; //账号类型
    /**
     * The only non-string field; it defaults to 0 and toJSON writes it as a JSON number, not a
     * quoted string.
     */
    private int sdk_session_index = 0;
    private String hash_data_id = "";//唯一id

    /**
     * Leaves every field at its initial value, so platform is "" here, not the "10" the full
     * constructor supplies for empty input.
     */
    public TrackLogBean() {
        super();
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
    }

    public String getAccount_id() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return account_id;
    }

    public String getAccount_id_sub() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return account_id_sub;
    }

    public String getAccount_type() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return account_type;
    }

    /**
     * These overrides make the parent type's accessors return this class's own fields.
     */
    @Override
    public String getData() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return data;
    }

    public String getDevice_id() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return device_id;
    }

    public String getDevice_info() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return device_info;
    }

    @Override
    public String getEvent_class() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return event_class;
    }

    public String getEvent_dec() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return event_dec;
    }

    @Override
    public String getEvent_id() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return event_id;
    }

    @Override
    public String getEvent_name() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return event_name;
    }

    public String getGeo() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return geo;
    }

    @Override
    public String getLevel() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return level;
    }

    public String getPlatform() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return platform;
    }

    public String getProject() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return project;
    }

    public String getProject_sub() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return project_sub;
    }

    public int getSdk_session_index() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return sdk_session_index;
    }

    public String getSession_id() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return session_id;
    }

    public String getTimestamp() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return timestamp;
    }

    public String getVersion() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return version;
    }

    /**
     * Like all setters here, this stores the value as given; a null stored this way is later
     * passed to JSONObject.put by toJSON.
     */
    public void setAccount_id(String account_id) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.account_id = account_id;
    }

    public void setAccount_id_sub(String account_id_sub) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.account_id_sub = account_id_sub;
    }

    public void setAccount_type(String account_type) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.account_type = account_type;
    }

    public void setData(String data) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.data = data;
    }

    public void setDevice_id(String device_id) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.device_id = device_id;
    }

    public void setDevice_info(String device_info) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.device_info = device_info;
    }

    /**
     * event_class is serialised by toJSON under the key "event_class" and returned through the
     * overriding getter.
     */
    public void setEvent_class(String s) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        event_class = s;
    }

    public void setEvent_dec(String event_dec) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.event_dec = event_dec;
    }

    public void setEvent_id(String event_id) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.event_id = event_id;
    }


    public void setEvent_name(String event_name) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.event_name = event_name;
    }

    public void setGeo(String geo) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.geo = geo;
    }

    public void setLevel(String level) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.level = level;
    }

    public void setPlatform(String platform) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.platform = platform;
    }

    public void setProject(String project) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.project = project;
    }

    public void setProject_sub(String project_sub) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.project_sub = project_sub;
    }

    /**
     * Stored without any range check; negative values pass straight through to toJSON.
     */
    public void setSdk_session_index(int sdk_session_index) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.sdk_session_index = sdk_session_index;
    }

    public void setSession_id(String session_id) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.session_id = session_id;
    }

    public void setTimestamp(String timestamp) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.timestamp = timestamp;
    }

    /**
     * toJSON does not read this field, so the value set here is seen only through getVersion.
     */
    public void setVersion(String version) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.version = version;
    }

    /*
     * 返回json数据，version 固定输出 3.1
     */
    public JSONObject toJSON() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // A fresh object is built on each call, so changes made through setters after a call do
        // not show up in JSON already returned.
        JSONObject object = new JSONObject();
        try {

            object.put("platform", platform);
            object.put("project_sub", project_sub);
            // Unlike every other key, this one does not come from a field.
            object.put("version", "3.1");
            object.put("level", level);
            object.put("device_id", device_id);
            object.put("timestamp", timestamp);
            object.put("event_name", event_name);
            object.put("session_id", session_id);
            object.put("event_id", event_id);
            object.put("event_dec", event_dec);
            object.put("event_class", event_class);
            object.put("device_info", device_info);
            object.put("project", project);
            object.put("data", data);
            object.put("account_id", account_id);
            object.put("geo", geo);
            object.put("account_id_sub", account_id_sub);
            object.put("account_type", account_type);

            // In org.json, put with a null value removes the key, so a null hash_data_id, which
            // the full constructor allows, leaves "hash_data_id" out of the output; the same holds
            // for any field a setter set to null.
            object.put("hash_data_id", hash_data_id);
            // sdk_session_index goes in as an int, so it serialises unquoted, e.g. 3, whereas
            // timestamp serialises quoted, e.g. "1234".
            object.put("sdk_session_index", sdk_session_index);

        } catch (JSONException e) {
            // After a failure the object is still returned, holding only the keys put before the
            // failing call.
            e.printStackTrace();
        }

        return object;
    }

    /*
     * 空字符串或 null 的参数取空串；platform 默认 "10"，timestamp 为 0 时取当前时间
     */
    public TrackLogBean(String platform, //设备类型
                        String level, //事件级别
                        String device_id, //设备ID
                        long timestamp, //事件触发时间（毫秒时间戳）
                        String event_id, //事件ID
                        String session_id, //一次会话的唯一ID
                        String device_info, //设备信息
                        String data, //事件具体信息数据
                        String project, //项目类型
                        String account_id, //用户ID
                        String geo,
                        String account_id_sub,
                        String event_class,
                        String hash_data_id,
                        int sdk_session_index
    ) {
        // Field initialisers run after super() returns, so every field is "" or 0 before the
        // assignments below overwrite fifteen of them.
        super();
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();

        // project_sub, version, event_name, event_dec and account_type take no argument and keep
        // "" until a setter changes them. For platform, null or "" becomes "10".
        this.platform = TextUtils.isEmpty(platform) ? "10" : platform;
        this.level = TextUtils.isEmpty(level) ? "" : level;
        this.device_id = TextUtils.isEmpty(device_id) ? "" : device_id;
        // A timestamp of 1234 is stored as "1234"; 0 is replaced by System.currentTimeMillis()
        // before conversion, and a negative value is kept as given.
        this.timestamp = (0 != timestamp ? timestamp : System.currentTimeMillis()) + "";
        this.event_id = TextUtils.isEmpty(event_id) ? "" : event_id;
        this.session_id = TextUtils.isEmpty(session_id) ? "" : session_id;
        this.device_info = TextUtils.isEmpty(device_info) ? "" : device_info;
        this.data = TextUtils.isEmpty(data) ? "" : data;
        this.project = TextUtils.isEmpty(project) ? "" : project;
        this.account_id = TextUtils.isEmpty(account_id) ? "" : account_id;
        this.geo = TextUtils.isEmpty(geo) ? "" : geo;
        this.account_id_sub = TextUtils.isEmpty(account_id_sub) ? "" : account_id_sub;
        this.event_class = TextUtils.isEmpty(event_class) ? "" : event_class;
        // Assigned without the isEmpty check used for the other strings, so a null argument stays
        // null here.
        this.hash_data_id = hash_data_id;
        // Copied unchanged; 0 is stored as 0 and does not trigger any default, unlike timestamp.
        this.sdk_session_index = sdk_session_index;


    }


}
