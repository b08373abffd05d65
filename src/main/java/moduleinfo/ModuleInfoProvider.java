package moduleinfo;

/** The app's status for the common modules (1: the main/home page was created). */
public class ModuleInfoProvider {
    private static final ModuleInfoProvider instance = new ModuleInfoProvider();
    private volatile int appStatus;

    public static ModuleInfoProvider getInstance() {
        return instance;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
