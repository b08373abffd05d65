package v1;

/** The notice configuration; its app part is null until one is loaded (nothing in this build does). */
public class NoticeConfigManager {
    private static final NoticeConfigManager instance = new NoticeConfigManager();
    private ChjAppBean chjAppBean;

    public static NoticeConfigManager getInstance() {
        return instance;
    }

    public ChjAppBean getChjAppBean() {
        return chjAppBean;
    }
}
