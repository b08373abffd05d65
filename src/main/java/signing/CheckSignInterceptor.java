package signing;

import com.jalsania.apigetway.entity.HttpHeaders;

import java.io.IOException;

import app.device.PreferencesHelper;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The api clients' second network interceptor (after signing): keeps the gateway state it is given
 * and passes the exchange on.
 */
public class CheckSignInterceptor implements Interceptor {
    private PreferencesHelper preferencesHelper;
    private HttpHeaders httpHeaders;

    public void setImplApiGetWayPreferencesHelper(PreferencesHelper preferencesHelper) {
        this.preferencesHelper = preferencesHelper;
    }

    public void setHttpHeaders(HttpHeaders httpHeaders) {
        this.httpHeaders = httpHeaders;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
