/*
 * Static helpers that turn screen metrics, dimension resources and "width*height" rate strings
 * into pixel sizes for image and article layouts, and that read build fields, the app version and
 * navigation-bar state. Several methods fall back to BaseApplication.getInstance() when they take
 * no context or get null, so the application must be set up first. Rate methods split on "*" and
 * parse both sides as floats. The navigation bar is resolved in layers: hasNavigationBar, then a
 * brand-specific setting in isNavigationBarShowing, then getNavHeight. The only shared state is
 * the cached version name.
 */
package com.jalsania.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jalsania.base.R;
import com.jalsania.base.base.BaseApplication;

import java.io.File;
import java.lang.reflect.Method;

public class DeviceUtils2 {
    /**
     * Gate for getPicAndTextWidth: "12" and "-3.5" pass, while null, "1.", ".5" and "1e3" fail and
     * send the rate to the fallback size.
     */
    private static boolean isNumeric(String str) {
        return str != null && str.matches("-?\\d+(\\.\\d+)?");  //match a number with optional '-' and decimal.
    }

    /**
     * Screen width less the pixel size of the base_dp_20 dimension resource.
     */
    public static int getSingleOperateWidth() {
        int dp = getDpToPx(R.dimen.base_dp_20);
        return getScreenWidth(BaseApplication.getInstance()) - dp;
    }

    public static int getArticleHeight() {
        return getDpToPx(R.dimen.base_dp_210);
    }

    //按图文比计算单图宽高
    public static float[] getOnePicAndTextWidth(String rate) {
        int dp20 = getDpToPx(R.dimen.base_dp_20);
        // Both defaults come from screen width less base_dp_20: for a 1080 px screen and a 60 px
        // margin, 1020 gives 714 and 510.
        float defaultWidth = (float) ((getScreenWidth() - dp20) * 0.7);
        float defaultHeight = (float) ((getScreenWidth() - dp20) * 0.5);
        // Empty rates, rates without "*", and a zero part checked below all give a defaultWidth
        // square; a non-numeric part makes Float.parseFloat throw, and a missing second part makes
        // strings[1] throw.
        if (TextUtils.isEmpty(rate)) {
            return new float[]{defaultWidth, defaultWidth};
        } else {
            if (!rate.contains("*")) {
                return new float[]{defaultWidth, defaultWidth};
            } else {
                String[] strings = rate.split("\\*");
                float parseFloat = Float.parseFloat(strings[0]);
                float parseFloat1 = Float.parseFloat(strings[1]);
                if (parseFloat == 0 || parseFloat1 == 0) {
                    return new float[]{defaultWidth, defaultWidth};
                }
                // Landscape: height is fixed at two thirds of defaultWidth, and width shrinks when
                // the natural height is taller. With 714, 4*3 gives 535.5 > 476, so about 634.7 x
                // 476; 16*9 gives 401.6, so 714 x 476.
                if (parseFloat > parseFloat1) {
                    float height = defaultWidth * 0.6666667f;
                    if ((defaultWidth * (parseFloat1 / parseFloat)) > height) {
                        return new float[]{height / (parseFloat1 / parseFloat), height};
                    }
                    return new float[]{defaultWidth, height};
                } else if (parseFloat == parseFloat1) {
                    return new float[]{defaultHeight, defaultHeight};
                } else {
                    float maxHeight = defaultHeight / 0.6666667f;
                    float scaledHeight = (float) (defaultHeight * (parseFloat1 / parseFloat));
                    if (scaledHeight < maxHeight) {
                        return new float[]{defaultHeight, defaultHeight * (parseFloat1 / parseFloat)};
                    }
                    return new float[]{defaultHeight, maxHeight};
                }

            }
        }
    }

    /**
     * Width less two base_dp_10 margins, times 0.56 and truncated: with 1080 px and a 30 px
     * margin, 1020 * 0.56 = 571.2 becomes 571.
     */
    public static int getQVArticleHeight() {
        int dp = getDpToPx(R.dimen.base_dp_10) * 2;
        return (int) ((getScreenWidth(BaseApplication.getInstance()) - dp) * 0.56f);

    }

    public static int getMoreOperateHeight() {
        return (int) (getMoreOperateWidth() * 0.56);
    }

    public static int getMoreOperateWidth() {
        int dp = getDpToPx(R.dimen.base_dp_37);
        return getScreenWidth(BaseApplication.getInstance()) - dp;
    }

    /**
     * Returns the two parsed parts unscaled; empty, star-less or zero-containing rates yield {0,
     * 0}.
     */
    public static float[] getDetailQuestionWidth(String rate) {
        int dp10 = getDpToPx(R.dimen.base_dp_10);
        if (TextUtils.isEmpty(rate)) {
            return new float[]{0f, 0f};
        } else {
            if (!rate.contains("*")) {
                return new float[]{0f, 0f};
            } else {
                String[] strings = rate.split("\\*");
                float parseFloat = Float.parseFloat(strings[0]);
                float parseFloat1 = Float.parseFloat(strings[1]);
                if (parseFloat == 0 || parseFloat1 == 0) {
                    return new float[]{0f, 0f};
                }
                return new float[]{parseFloat, parseFloat1};
            }
        }
    }

    public static int getScreenWidth() {
        return getScreenWidth(BaseApplication.getInstance());
    }

    public static int getScreenHeight() {
        return getScreenHeight(BaseApplication.getInstance());
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // A null context falls back to the application instance; the value is the current
        // resources' widthPixels.
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Set by getVersionName and reused afterwards; a null or empty version name is never returned
     * from the cache, so the lookup repeats.
     */
    private static String cachedVersionName = null;

    /**
     * 获取当前应用的版本名
     */
    public static String getVersionName(Context context) {
        if (!TextUtils.isEmpty(cachedVersionName)) {
            return cachedVersionName;
        }
        // Any failure, including a missing package, is swallowed and the current cache is
        // returned, which is null until a lookup succeeds.
        try {
            if (context == null) {
                context = BaseApplication.getInstance();
            }
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            cachedVersionName = packageInfo.versionName;
        } catch (Throwable e) {

        }
        return cachedVersionName;
    }

    public static String getUserAgent(Context context) {
        // The format resource receives, in order, the fixed "M01" tag, the app version, and the
        // SystemInfoUtils brand and system-version values; a null context is not replaced here and
        // reaches getResources().
        String versios = getVersionName(context);
        String slxVersion = "M01";
        String deviceName = SystemInfoUtils.getDeviceBrand();
        String androidVersion = SystemInfoUtils.getSystemVersion();
        return String.format(
                context.getResources().getString(R.string.base_user_agent),
                slxVersion, versios, deviceName, androidVersion);
    }

    /**
     * 主动将dp值转换为像素px
     */
    public static int dip2px(float dip) {
        final float scale = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
        // Density comes from the application's resources, and adding 0.5 before the cast rounds
        // positive values: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dip * scale + 0.5f);
    }

    /** px in dp at the screen's density. */
    public static float pxToDp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * dp转px
     */
    public static int dpToPx(int dp) {
        // Density comes from Resources.getSystem(); Math.round also rounds negative values to the
        // nearest integer, which the cast in dip2px does not.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getDpToPx(int dp) {
        // The argument is a dimension resource id such as R.dimen.base_dp_20, not a dp count;
        // getDimensionPixelOffset truncates the result to int.
        return BaseApplication.getInstance().getResources().getDimensionPixelOffset(dp);
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font-size setting, and the +0.5 cast rounds as in
        // dip2px.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * 获取系统版本号
     */
    public static String getBuildVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取系统版本号数字
     */
    public static int getBuildLevel() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * 获取屏幕密度dpi
     */
    public static int getDensityDpi() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    /**
     * 获取手机型号
     */
    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取设备
     */
    public static String getDevice() {
        return android.os.Build.DEVICE;
    }

    /**
     * 获取手机品牌
     *
     * @return 手机品牌
     */
    public static String getPhoneBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取手机制造商
     *
     * @return 手机制造商
     */
    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * 是否有导航栏
     */
    private static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // The framework flag is the starting answer; if it is absent, getIdentifier returns 0 and
        // the result stays false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // SystemProperties is read by reflection: qemu.hw.mainkeys "1" forces no bar and "0"
            // forces one; any other value or a reflection failure keeps the resource answer.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }

    /**
     * 判断虚拟导航键是否显示
     */
    public static boolean isNavigationBarShowing(Context context) {
        if (hasNavigationBar(context)) {
            // Each listed brand reads its own Settings.Global key, and unlisted brands share the
            // first branch's key; a stored 0, or no stored value, counts as the bar being shown.
            String brand = Build.BRAND;
            String key;
            if (brand.equalsIgnoreCase("HUAWEI")) {
                key = "navigationbar_is_min";
            } else if (brand.equalsIgnoreCase("XIAOMI")) {
                key = "force_fsg_nav_bar";
            } else if (brand.equalsIgnoreCase("VIVO")) {
                key = "navigation_gesture_on";
            } else if (brand.equalsIgnoreCase("OPPO")) {
                key = "navigation_gesture_on";
            } else {
                key = "navigationbar_is_min";
            }
            if (Settings.Global.getInt(context.getContentResolver(), key, 0) == 0) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 根据宽高关系计算缩放倍数，最大为10
     */
    public static float getScale(int width, int height) {
        // Landscape scales by 1.5 times width/height, square or portrait at least twice as tall as
        // wide gives 1.0, and other portrait sizes keep 1.5. For example, 400x100 gives 6,
        // 1000x100 gives 15 capped to 10, 100x300 gives 1.0, and 100x150 gives 1.5; height / 2 is
        // integer division.
        float scale = 1.5f;
        if (width > height) {
            scale = 1.5f * ((float) width / height);
        } else if (width >= height || width <= height / 2) {
            scale = 1.0f;
        }
        return scale > 10.0f ? 10.0f : scale;
    }

    public static int[] getScreenWidthAndHeight(Context context) {
        // The size comes from the default display through WindowManager, not from resource
        // DisplayMetrics as in getScreenWidth.
        Point point = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
        return new int[]{point.x, point.y};
    }

    /**
     * 获取状态高度
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * 获取底部导航栏高度
     */
    public static int getNavHeight(Context context) {
        Resources resources = context.getResources();
        // The framework navigation_bar_height is returned only when that resource exists and
        // isNavigationBarShowing agrees, otherwise 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        //获取NavigationBar的高度
        if (resourceId > 0 && isNavigationBarShowing(context)) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 判断是否是Mark
     */
    public static boolean isMark(String rate) {
        if (TextUtils.isEmpty(rate)) {
            return false;
        } else {
            if (!rate.contains("*")) {
                return false;
            } else {
                String[] strings = rate.split("\\*");
                float width = Float.parseFloat(strings[0]);
                float height = Float.parseFloat(strings[1]);
                // 20/9 is about 2.22 and both orientations are tested: "1080*2500" gives 2.31 and
                // returns true, while "1080*2340" gives about 2.17 and returns false.
                return BitmapUtils.isOutOfProportion(width, height, 20.0 / 9);
            }
        }
    }

    /**
     * 判断是否是切片
     */
    public static boolean isCliper(String rate) {
        if (TextUtils.isEmpty(rate)) {
            return false;
        } else {
            if (!rate.contains("*")) {
                return false;
            } else {
                String[] strings = rate.split("\\*");
                float width = Float.parseFloat(strings[0]);
                float height = Float.parseFloat(strings[1]);
                // Either limit alone is enough: "1080*12000" and "5000*100" are true, while
                // "4096*10000" is false because both tests are strict.
                if (height > 10000 || width > 4096) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isInstallByread(String packageName) {
        // The answer depends only on whether /data/data/<packageName> exists; PackageManager is
        // not consulted.
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * @param isFixed 是否以屏幕宽高为准
     */
    public static float[] getPicAndTextWidth(String rate, boolean isFixed) {
        // Outcomes in order: an empty rate gives a DisplayUtils screen-width square, a width of
        // zero or less gives width by height, isFixed false returns the parsed pair, fixed
        // portrait keeps the parsed width with screen height, and fixed otherwise keeps the parsed
        // height with screen width. Rates failing the checks, such as "3*" or "a*b", get width by
        // height.
        if (TextUtils.isEmpty(rate)) {
            return new float[]{DisplayUtils.getScreenWidthInPx(BaseApplication.getInstance()),
                    DisplayUtils.getScreenWidthInPx(BaseApplication.getInstance())};
        }
        String[] strings = rate.split("\\*");
        if (strings.length >= 2 && !TextUtils.isEmpty(strings[0]) && isNumeric(strings[0]) && isNumeric(strings[1])) {
            try {
                float parseFloat = Float.parseFloat(strings[0]);
                if (parseFloat <= 0) {
                    return new float[]{DisplayUtils.getScreenWidthInPx(BaseApplication.getInstance()),
                            DisplayUtils.getScreenHeightInPx(BaseApplication.getInstance())};
                }
                float parseFloat1 = Float.parseFloat(strings[1]);
                if (!isFixed) {
                    return new float[]{parseFloat, parseFloat1};
                }
                if (parseFloat < parseFloat1) {
                    return new float[]{parseFloat, DisplayUtils.getScreenHeightInPx(BaseApplication.getInstance())};
                }
                return new float[]{DisplayUtils.getScreenWidthInPx(BaseApplication.getInstance()), parseFloat1};
            } catch (Exception e) {
                return new float[]{DisplayUtils.getScreenWidthInPx(BaseApplication.getInstance()),
                        DisplayUtils.getScreenWidthInPx(BaseApplication.getInstance())};
            }
        }
        return new float[]{
                DisplayUtils.getScreenWidthInPx(BaseApplication.getInstance()),
                DisplayUtils.getScreenHeightInPx(BaseApplication.getInstance())};
    }

    public static int getPicAndTextHeight() {
        int dp = getDpToPx(R.dimen.base_dp_30);
        // Integer division: (1080 - 90) / 3 = 330 for a 1080 px screen whose base_dp_30 is 90 px.
        return (getScreenWidth(BaseApplication.getInstance()) - dp) / 3;
    }

    /**
     * 是否是平板设备
     */
    public static boolean isTablet() {
        Context ctx = BaseApplication.getInstance();
        // 600 dp smallest width is the platform's usual tablet threshold and does not change with
        // rotation.
        if (ctx.getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            return true;
        } else {
            return false;
        }
    }

    public static int getMinSide(Context context) {
        DisplayMetrics dm = (context == null ? BaseApplication.getInstance() : context).getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    public static int getMaxSide(Context context) {
        DisplayMetrics dm = (context == null ? BaseApplication.getInstance() : context).getResources().getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    public static boolean isStrangePhone() {
        // Matches Build.DEVICE, not Build.MODEL, case-insensitively against a fixed list; two
        // entries also require a matching Build.MANUFACTURER.
        String deviceModel = Build.DEVICE;

        // 判断是否为特殊型号设备
        if ("mx5".equalsIgnoreCase(deviceModel) ||
                "Redmi Note2".equalsIgnoreCase(deviceModel) ||
                "Z00A_1".equalsIgnoreCase(deviceModel) ||
                "hwH60-L02".equalsIgnoreCase(deviceModel) ||
                "hermes".equalsIgnoreCase(deviceModel) ||
                ("V4".equalsIgnoreCase(deviceModel) && "Meitu".equalsIgnoreCase(Build.MANUFACTURER)) ||
                ("m1metal".equalsIgnoreCase(deviceModel) && "Meizu".equalsIgnoreCase(Build.MANUFACTURER))) {
            return true;
        }
        return false;
    }

    public static boolean isHqPad() {
        // Exact, case-sensitive match on Build.DEVICE, unlike the checks in isStrangePhone.
        if ("poc".equals(android.os.Build.DEVICE)) {
            return true;
        }
        return false;
    }
}
