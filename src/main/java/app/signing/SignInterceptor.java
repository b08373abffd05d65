/*
 * Signs each outgoing OkHttp request. intercept reads identity and signing values from the
 * configured HttpHeaders, using PreferencesHelper when a value is empty. It then hashes the
 * request body, builds an HMAC signature over a packed string and rebuilds the request with the
 * signed headers before passing it down the chain. setHttpHeaders and
 * setImplApiGetWayPreferencesHelper must both be called before the first request, or intercept
 * fails with an IOException. Headers given through setExpendHeader are appended after all the
 * standard ones.
 */
package app.signing;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.jalsania.apigetway.ApiConstants;
import com.jalsania.apigetway.ApiGatewayConfig;
import com.jalsania.apigetway.InternalStub;
import com.jalsania.apigetway.entity.HttpHeaders;
import com.jalsania.apigetway.utils.ApiUtils;
import com.prilania.android.apigateway.R;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.device.DeviceUtils;
import app.device.PreferencesHelper;
import app.device.ResourceUtils;

import pnf.this_.object.does.not.AccessGuard;
import pnf.this_.object.does.not.Exist;

public class SignInterceptor  implements Interceptor{
    /**
     * Main source of header values; an empty device id, key, token or HMAC key here falls back to
     * preferencesHelper.
     */
    private HttpHeaders  httpHeaders;
    private PreferencesHelper preferencesHelper; //用于获取token 签名key Enviroment
    /**
     * Separator used to cut the query string off the URL before it is hashed into X-CHJ-CAFC.
     */
    private String queryMarker = "?";
    /**
     * Appended to every request by addExtraHeaders; stays null until setExpendHeader is first
     * called.
     */
    private Map<String, String> extraHeaders; //额外的HTTP头
    /**
     * If a request carries this header with any non-empty value, its own Content-Type is kept
     * instead of the configured one; the marker header itself stays on the request.
     */
    public static  final String CONTENT_TYPE_KEEP = "ContentType-Keep";
    public static   final String CONTENT_TYPE_KEEP_VALUE = "true";

    public SignInterceptor() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        // Both collaborators are required, and the failure is wrapped in IOException, the only
        // checked exception intercept may throw.
        if (httpHeaders == null|| preferencesHelper==null){
            try {
                throw new RuntimeException("Please Set HttpHeaders And ImplApiGetWayPreferencesHelper");
            } catch (RuntimeException e) {
                e.printStackTrace();
                throw new IOException(e.getMessage(), e);
            }
        }
        Request request = chain.request();
        String method = request.method();

        String deviceId = httpHeaders.getX_CHJ_Deviceid();
        if (TextUtils.isEmpty(deviceId)){
            deviceId = preferencesHelper==null?"":preferencesHelper.getDeviceId();
        }

        // The key id, token and signing key each prefer the configured header value and use the
        // stored preference only when that value is null or empty.
        String keyId = TextUtils.isEmpty(httpHeaders.getX_CHJ_KEY())?preferencesHelper.getKeyId(): httpHeaders.getX_CHJ_KEY();
        String headToken = TextUtils.isEmpty(httpHeaders.getX_CHJ_TOKEN())?preferencesHelper.getHeadToken():httpHeaders.getX_CHJ_TOKEN();
        String signkey = TextUtils.isEmpty(httpHeaders.getX_CHJ_HAC_KEY())?preferencesHelper.getHacKEY():httpHeaders.getX_CHJ_HAC_KEY();
        String env  = httpHeaders.getX_CHJ_Env();
        String appVersion = httpHeaders.getX_CHJ_APP_Version(); //app版本号
        String language = httpHeaders.getContent_Language();  // app本地化语言
        String contentType = httpHeaders.getContent_Type(); //Http请求格式
        String accept = request.header("accept"); //http响应格式
        String keepContentType = request.header(CONTENT_TYPE_KEEP);

        // The timestamp and nonce are new on every call, so two identical requests get different
        // signatures and CAFC hashes.
        String timestamp  = String.valueOf(System.currentTimeMillis());  //时间戳
        String nonce = ApiUtils.getUUID(); //UUID
        // The body is read to compute Content-MD5. A missing body, or one that fails to write,
        // hashes as the empty string.
        String postBodyString = bodyToString(chain.request());
        String MD5 = DeviceUtils.MD5(postBodyString);
        if (TextUtils.isEmpty(MD5)){
            MD5 = DeviceUtils.MD5(postBodyString);
        }
        String signature ="";
        // With no signing key the request is still sent, but X-CHJ-Sign carries the empty string.
        if (!TextUtils.isEmpty(signkey)){
            // The order in which these values are packed defines the signed string, so reordering
            // the arguments changes every signature.
            String stringToSign = ApiUtils.packageSentStringToSign(env,appVersion,keyId,deviceId,method,accept,language,MD5,contentType,timestamp,nonce);
            signature  = InternalStub.hmacSign(signkey,stringToSign);
        }
        String ModelName =  httpHeaders.getX_CHJ_ModelName();
        String DeviceModel = httpHeaders.getX_CHJ_DeviceModel();
        if (ModelName ==null) ModelName="ANDROID";
        if (DeviceModel ==null)DeviceModel=Build.MODEL;
        // Starting from the request's own headers keeps anything the caller set. add appends
        // rather than replaces, so a caller header with one of these names ends up present twice.
        Headers.Builder builder = request.headers().newBuilder();

        builder.add("X-CHJ-Deviceid",deviceId);
        builder.add("X-CHJ-APP-Version",appVersion);
        builder.add("X-CHJ-Env",env);
        builder.add("X-CHJ-Version",appVersion);
        builder.add("X-CHJ-Key",keyId);
        builder.add("X-CHJ-Timestamp",timestamp);
        builder.add("X-CHJ-Nonce",nonce);
        // set replaces any existing Content-Type instead of adding a second one.
        if (TextUtils.isEmpty(keepContentType)) {
            builder.set("Content-Type", contentType);
        }
        builder.add("Content-Language",language);
        builder.add("Content-MD5",MD5);
        builder.add("X-CHJ-Sign",signature);
        builder.add("X-CHJ-Token",headToken);
        builder.add("X-CHJ-DeviceType","2");
        builder.add("X-CHJ-ModelName",ModelName);
        builder.add("X-CHJ-DeviceModel",DeviceModel);
        builder.add("Accept-Language", ResourceUtils.getAcceptedLanguageHeaderValue());

        // A VIN already set by the caller wins, and the stored VIN is added only when none is
        // present. In debug builds a mismatch is logged, but the caller's value is still sent.
        String headerVin = builder.get("X-CHJ-VIN");
        if (TextUtils.isEmpty(headerVin)) {
            String vin = preferencesHelper.getVin();
            if (!TextUtils.isEmpty(vin)) {
                builder.add("X-CHJ-VIN", vin);
            }
        } else if (ApiGatewayConfig.isDebug()) {
            String vin = preferencesHelper.getVin();
            if (!headerVin.equals(vin)) {
                Log.e("PackageSignInterceptor", String.format("header vin error: headerVin:%s,vin:%s", headerVin, vin));
            }
        }



        // URL without query string, hashed together with timestamp and salt
        if (chain.request().url()!=null){
            String url =  chain.request().url().toString();
            String key = url;
            int index = url.indexOf(queryMarker);
            if (index >=0) {
                String path = request.url().toString();
                key = path.substring(0,index);
            }
           builder.add("X-CHJ-CAFC",DeviceUtils.md5EncoderString(key+timestamp+InternalStub.decrypt(ApiConstants.HEADER_SALT)));

        }
        // The trace id is separate from the nonce and is not part of the signature.
        final String traceId = UUID.randomUUID().toString();
        builder.add("X-CHJ-TraceId", traceId);

        // Replaces any User-Agent already on the request with the configured one.
        builder = builder.set("User-Agent", httpHeaders.getX_CHJ_User_Agent());
        // Extra headers come last and are appended, so they add to the signed headers instead of
        // overriding them.
        addExtraHeaders(builder);
        Request rq = chain.request().newBuilder().headers(builder.build()).build();

        // Any failure further down the chain, runtime exceptions included, becomes an IOException
        // with a localized network error message; the original cause is only printed.
        Response response;
        try {
            response = chain.proceed(rq);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(ResourceUtils.getString(R.string.apigetway_net_error));
        }
        return response;
    }

    /**
     * Adds the entries in the map's own iteration order and returns the same builder it received.
     */
    private Headers.Builder addExtraHeaders(Headers.Builder builder) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        if (this.extraHeaders != null && !this.extraHeaders.isEmpty()) {
            Iterator iterator = this.extraHeaders.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }

    public void setHttpHeaders(HttpHeaders httpHeaders) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        this.httpHeaders = httpHeaders;
    }

    public void setImplApiGetWayPreferencesHelper(PreferencesHelper preferencesHelper) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        this.preferencesHelper = preferencesHelper;
    }

    /**
     * The first map passed is kept by reference, and later calls merge into it with putAll, so
     * later values for a key replace earlier ones and that first map must be mutable.
     */
    public void setExpendHeader(Map<String, String> extraHeader) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        if (extraHeaders != null) {
            extraHeaders.putAll(extraHeader);
            return;
        }
        this.extraHeaders = extraHeader;
    }

    public HttpHeaders getHttpHeaders() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return httpHeaders;
    }

    public PreferencesHelper getImplApiGetWayPreferencesHelper() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return preferencesHelper;
    }

    /**
     * Writes the body into an in-memory okio Buffer and decodes it as UTF-8. A null body and an
     * IOException both yield the empty string, so the MD5 step never receives null.
     */
    private static String bodyToString(final Request request){
        if (request != request) {
            AccessGuard.access$0();
        }
        Exist.started();
        try {
            final Request copy = request;
            final okio.Buffer buffer = new okio.Buffer();
            if(copy.body() != null)
                copy.body().writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        }
        catch(final IOException e) {
            return "";
        }
    }
}
