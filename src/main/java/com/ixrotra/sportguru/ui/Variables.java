/*
 * Holds, in static fields for the whole process, the device parameters collected at launch,
 * account binding flags, the last GPS fix with its matched city, and the user's default city. Most
 * device setters keep only the first valid value and ignore zero, null and later calls, while the
 * version code and binding flags are plain overwrites. The GPS point and city are stored by
 * reference on the first set and then updated field by field, so holders of the returned objects
 * see later fixes. The default city is not cached: it lives in SettingHelper preferences and is
 * rebuilt on each read.
 */
package com.ixrotra.sportguru.ui;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.bean.City;
import com.ixrotra.sportguru.support.setting.SettingHelper;

public abstract class Variables {

    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static float screenDensity = 0;
    private static String model = null;
    private static String release = null;
    private static String deviceId = null;
    private static int sdk = 0;
    private static int versionInt = 0;
    private static boolean mobileBinded = false;
    private static boolean sinaWeiboBinded = false;
    private static boolean tencentWeiboBinded = false;
    private static boolean weixinBinded = false;
    private static City gpsLocatedCity = null;
    private static GeoPoint gpsLocatedPoint = null;

    public static void setScreenWidth(int width) {
        // Accepts a width only while none is stored and only if positive, e.g. 1080 is kept and a
        // later 720 ignored; the height, density and SDK setters follow the same rule.
        if (Variables.screenWidth == 0 && width > 0) Variables.screenWidth = width;        
    }
    public static int getScreenWidth() {
        return screenWidth;
    }
    
    public static void setScreenHeight(int height) {
        if (Variables.screenHeight == 0 && height > 0) Variables.screenHeight = height;
    }
    public static int getScreenHeight() {
        return screenHeight;
    }
    
    public static void setScreenDensity(float density) {
        if (Variables.screenDensity == 0f && density > 0f) Variables.screenDensity = density;
    }
    public static float getScreenDensity() {
        return screenDensity;
    }
    
    public static void setSdk(int sdk) {
        if (Variables.sdk == 0 && sdk > 0) Variables.sdk = sdk;
    }
    public static int getSdk() {
        return sdk;
    }
    
    public static void setModel(String model) {
        // Keeps the first non-null model; release and device ID are set the same way.
        if (Variables.model == null && model != null) Variables.model = model;
    }
    public static String getModel() {
        return model;
    }
    
    public static void setRelease(String release) {
        if (Variables.release == null && release != null) Variables.release = release;
    }
    public static String getRelease() {
        return release;
    }
    
    public static int getVersionInt() {
        return versionInt;
    }
    public static void setVersionInt(int versionInt) {
        // Unlike the other device setters, this one overwrites unconditionally, even with 0.
        Variables.versionInt = versionInt;
    }
    
    public static void setDeviceId(String deviceId) {
        if (Variables.deviceId == null && deviceId != null) Variables.deviceId = deviceId;
    }
    public static String getDeviceId() {
        return deviceId;
    }
    
    public static final boolean isMobileBinded() {
        return mobileBinded;
    }
    public static final boolean isSinaWeiboBinded() {
        return sinaWeiboBinded;
    }
    public static final boolean isTencentWeiboBinded() {
        return tencentWeiboBinded;
    }
    public static final boolean isWeixinBinded() {
        return weixinBinded;
    }
    
    public static final void setMobileBinded(boolean mobileBinded) {
        Variables.mobileBinded = mobileBinded;        
    }
    public static final void setSinaWeiboBinded(boolean sinaWeiboBinded) {
        Variables.sinaWeiboBinded = sinaWeiboBinded;
    }
    public static final void setTencentWeiboBinded(boolean tencentWeiboBinded) {
        Variables.tencentWeiboBinded = tencentWeiboBinded;
    }
    public static final void setWeixinBinded(boolean weixinBinded) {
        Variables.weixinBinded = weixinBinded;
    }
    
    /**
     * 设置GPS获取的位置信息
     * @param currentLocation 当前经纬度坐标
     */
    public static final void setGpsLocatedPoint(GeoPoint currentLocation) {
        // The first point is kept as the passed object itself; later calls copy its coordinates
        // into that same object, so the argument must not be null once a point exists.
        if(gpsLocatedPoint == null){
            gpsLocatedPoint = currentLocation;
        }else {
            gpsLocatedPoint.setLatitudeE6(currentLocation.getLatitudeE6());
            gpsLocatedPoint.setLongitudeE6(currentLocation.getLongitudeE6());
        }
    
    }
    
    public static final GeoPoint getGpsLocatedPoint() {
        return gpsLocatedPoint;
    }
    
    
    public static final void setGpsLocatedCity(City gpsLocatedCity) {
        // After the first call the argument's fields are copied into the stored instance, so it
        // must not be null.
        if ( Variables.gpsLocatedCity == null) {
            Variables.gpsLocatedCity = gpsLocatedCity;
        } else {
            Variables.gpsLocatedCity.setId(gpsLocatedCity.getId());
            Variables.gpsLocatedCity.setName(gpsLocatedCity.getName());
            Variables.gpsLocatedCity.setLongitude(gpsLocatedCity.getLongitude());
            Variables.gpsLocatedCity.setLatitude(gpsLocatedCity.getLatitude());
        }
    }
    
    public static City getGpsLocatedCity() {
        return gpsLocatedCity;
    }
    
    public static final boolean isGpsLocated() {
        // True only after both a city and a point have been stored; SplashActivity's location
        // callback sets them together.
        return gpsLocatedCity != null && gpsLocatedPoint != null;
    }
    
    public static City getDefaultCity() {
        // A missing defaultCityId reads as -1 and yields null, which SplashActivity treats as no
        // city chosen; coordinates default to 0.
        int id = SettingHelper.getSharedPreferences(GlobalContext.getInstance(), 
                "defaultCityId", -1);
        String name = SettingHelper.getSharedPreferences(GlobalContext.getInstance(), 
                "defaultCityName", "");
        int latitude = SettingHelper.getSharedPreferences(GlobalContext.getInstance(), 
                "defaultCityLatitude", 0);
        int longitude = SettingHelper.getSharedPreferences(GlobalContext.getInstance(), 
                "defaultCityLongitude", 0);

        City city = null;
        if (id > -1) {
            // Each call builds a new City, so changes made to it are not saved.
            city = new City();
            city.setId(id);
            city.setLatitude(latitude);
            city.setLongitude(longitude);
            city.setName(name);
        }
        
        return city;
    }
    public static void setDefaultCity(City defaultCity) {
        // Writes the four preference keys that getDefaultCity reads; defaultCity must not be null.
        SettingHelper.setEditor(GlobalContext.getInstance(), "defaultCityId", defaultCity.getId());
        SettingHelper.setEditor(GlobalContext.getInstance(), "defaultCityName", defaultCity.getName());
        SettingHelper.setEditor(GlobalContext.getInstance(), "defaultCityLongitude", defaultCity.getLongitude());
        SettingHelper.setEditor(GlobalContext.getInstance(), "defaultCityLatitude", defaultCity.getLatitude());
    }
    
}
