package signing;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Retries a download that fails with an IOException, up to maxRetry more times. */
public class DownloadInterceptor implements Interceptor {
    private final int maxRetry;

    public DownloadInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        for (int attempt = 0; ; attempt++) {
            try {
                return chain.proceed(chain.request());
            } catch (IOException e) {
                if (attempt >= maxRetry || chain.call().isCanceled()) throw e;
            }
        }
    }
}
