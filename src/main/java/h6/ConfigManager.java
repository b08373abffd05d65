package h6;

import java.util.HashMap;
import java.util.Map;

/** The app's remote configuration, by module and key. Nothing in this build loads any: empty. */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    private final Map<String, Map<String, String>> configs = new HashMap<>();

    public static ConfigManager getInstance() {
        return instance;
    }

    /** The value of key in module, or null when not configured. */
    public String getConfigString(String module, String key) {
        Map<String, String> values = configs.get(module);
        return values == null ? null : values.get(key);
    }
}
