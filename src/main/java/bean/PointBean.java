package bean;

/** One step of LxProcessView: its title, subtitle and whether it is done. */
public class PointBean {
    private String title;
    private String subTitle;
    private boolean set;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public boolean isSet() {
        return set;
    }

    public void setSet(boolean set) {
        this.set = set;
    }
}
