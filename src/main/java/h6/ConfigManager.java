package h6;

import org.json.JSONException;
import org.json.JSONObject;

import preferences.PreferencesManager;

/** The app's config center: the JSON {"group": {"name": value}} kept by MmkvSettings.getChjConfig. */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    /** One group of the config, or null when the config or the group is missing. */
    public JSONObject getConfigGroup(String group) {
        String config = PreferencesManager.getSingleton().getImplM01PreferencesHelper().getChjConfig();
        try {
            return config == null || config.isEmpty() ? null : new JSONObject(config).optJSONObject(group);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The value of group.name, or "" when it is missing. */
    public String getConfigString(String group, String name) {
        JSONObject g = getConfigGroup(group);
        return g == null ? "" : g.optString(name, "");
    }
}
