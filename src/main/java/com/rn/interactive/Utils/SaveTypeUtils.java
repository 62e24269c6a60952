/*
 * Static helpers, each answering one question about the device from system services, build
 * constants or the app's own preferences. Most return an empty string rather than null when the
 * answer cannot be found, so the results can be passed on without null checks. Only getUuid writes
 * state, and it is synchronized so it creates its identifier once. The methods do not depend on
 * one another and can be called in any order.
 */
package com.rn.interactive.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Device facts reported to JS (getDeviceInfoAndLoginInfo).
 */
public class SaveTypeUtils {

    /** 手机型号 */
    public static String getModel() {
        return Build.MODEL;
    }

    /** 系统版本, such as "7.1.0" */
    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /** app版本号; "" when the package info cannot be read */
    public static String getAPPVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** 网络运营商: the SIM's operator by its MCC+MNC, else the name the SIM gives */
    public static String getSimOperatorInfo(Context context) {
        // getSimOperator gives the five-digit MCC plus MNC of the SIM, for example 46001.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = tm.getSimOperator();
        // Switching on a null String would throw a NullPointerException, so null is handled before
        // the switch.
        if (code == null) {
            return "";
        }
        switch (code) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "中国移动";
            case "46001": case "46006": case "46009":
                return "中国联通";
            case "46003": case "46005": case "46011":
                return "中国电信";
            default:
                // Codes not listed here, such as those of a foreign SIM, fall back to the name the
                // SIM reports, or "" if it reports none.
                return tm.getSimOperatorName() == null ? "" : tm.getSimOperatorName();
        }
    }

    /** 网络类型: WIFI, 2G, 3G, 4G, 5G, or "" when not connected */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Only Wi-Fi is recognised by type; every other connected type goes to the subtype switch
        // below.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Any subtype not listed here, including UMTS, HSPA and unknown values, is reported as
        // "3G".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS: case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA: case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "3G";
        }
    }

    /** 设备id: a random UUID made on first use and kept in the app's preferences */
    public static synchronized String getUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /** 设备ip: the first IPv4 address of a network interface other than loopback, "" when none */
    public static String getPhoneIp() {
        try {
            // Interfaces and addresses are taken in the order the system lists them, so the result
            // is the first match, not necessarily the active network.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces gives "", the same as finding no address.
            return "";
        }
        return "";
    }
}
