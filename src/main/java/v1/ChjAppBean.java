package v1;

/** The config center's "app" group. */
public class ChjAppBean {
    private String cookieDeviceName;

    public String getCookieDeviceName() {
        return cookieDeviceName;
    }
}
