package v1;

import com.google.gson.Gson;

import org.json.JSONObject;

import h6.ConfigManager;

/** The config center's "app" and "notice" groups as beans (null when missing). */
public class NoticeConfigManager {
    private static final NoticeConfigManager instance = new NoticeConfigManager();

    public static NoticeConfigManager getInstance() {
        return instance;
    }

    private static <T> T group(String name, Class<T> type) {
        JSONObject group = ConfigManager.getInstance().getConfigGroup(name);
        return group == null ? null : new Gson().fromJson(group.toString(), type);
    }

    public ChjAppBean getChjAppBean() {
        return group("app", ChjAppBean.class);
    }

    public ChjNoticeConfig getChjNoticeConfigBean() {
        return group("notice", ChjNoticeConfig.class);
    }
}
