package signing;

import com.jalsania.apigetway.entity.HttpHeaders;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Download clients' network interceptor: device id, language and user agent, no signature. */
public class DownloadHeaderInterceptor implements Interceptor {
    private volatile HttpHeaders httpHeaders;

    public void setHttpHeaders(HttpHeaders httpHeaders) {
        this.httpHeaders = httpHeaders;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        HttpHeaders h = httpHeaders;
        Request.Builder b = chain.request().newBuilder();
        if (h != null) {
            if (h.getX_CHJ_Deviceid() != null) b.header("X-CHJ-Deviceid", h.getX_CHJ_Deviceid());
            if (h.getContent_Language() != null) b.header("Content-Language", h.getContent_Language());
            if (h.getX_CHJ_User_Agent() != null) b.header("User-Agent", h.getX_CHJ_User_Agent());
        }
        return chain.proceed(b.build());
    }
}
