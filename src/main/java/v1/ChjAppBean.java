package v1;

/** The app part of the notice configuration. */
public class ChjAppBean {
    private String cookieDeviceName;

    public String getCookieDeviceName() {
        return cookieDeviceName;
    }
}
