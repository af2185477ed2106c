/*
 * Collects static helpers used across the app: handle heights converted from fixed dp to pixels by
 * screen class and API level, date formatting, one screen-bright wake lock, toasts with vibration,
 * and device checks by model or API level. It also keeps registration state in the default
 * SharedPreferences. saveDeviceInfo stores a short device code and a first-seen country, and
 * isDeviceRegistered later compares that code against freshly derived ones, together with a stored
 * count and check flag. The wake lock lives in a static field, so acquireWakeLock must run before
 * releaseWakeLock.
 */
package kr.dradavan.ruler;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.ViewConfiguration;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Utility class for device-specific operations.
 * Handles handle height, wake lock, device ID, date formatting, etc.
 */
public class RulerDeviceUtils
{

    /**
     * Keys in the default SharedPreferences; the country and connect values are written by
     * saveDeviceInfo.
     */
    private static final String KEY_COUNTRY = "smartcountry"; // 국가 코드 : 2자리
    private static final String KEY_CONNECT = "smartconnect"; // 기기 ID : 4자리
    private static final String KEY_CHECK = "smartcheck"; // 권한 인증 유무

    /**
     * Read as an int and compared against 2 in isDeviceRegistered; nothing in this class writes it
     * or KEY_CHECK.
     */
    private static final String KEY_COUNT = "smartcount";
    private static final String EMPTY = "";

    /**
     * Created by acquireWakeLock and null until then; one instance is shared by the whole process.
     */
    private static PowerManager.WakeLock wakeLock;


    /**
     * The highest zoom index of the camera protractor.
     */
    public static int maxZoomIndex = 5;

    public static final GregorianCalendar expiryDate = new GregorianCalendar(2015, 5, 30);

    // convert number to string (like 1,234)
    public static final DecimalFormat integerFormat = new DecimalFormat("#,###");  // 1000000 -> 1,000,000
    public static final DecimalFormat decimalFormat = new DecimalFormat("#,##0.##");  // 1000000.123456 -> 1,000,000.12
    public static final DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");  // 0.123456 -> 0.1
    public static final DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");  // 0.123456 -> 0.12
    public static final DecimalFormat threeDecimalFormat = new DecimalFormat("0.000");  // 0.123456 -> 0.123
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int MODE_5 = 5;
    public static final int MODE_6 = 6;
    public static final int MODE_7 = 7;
    public static final int MODE_8 = 8;
    public static final int MODE_9 = 9;

    public static final int MODE_10 = 10;
    public static final int MODE_11 = 11;
    public static final int MODE_12 = 12;

    /*
     * Return height of SlidingDrawer handle depending on device
     */
    public static int getHandleHeight(Context context, boolean isLevel, boolean isSensor30) {
        // Pixels per dp, so each return is dp times density, truncated by the int cast; at density
        // 1.5, 48 dp gives 72 px and 56 dp gives 84.
        float scale = context.getResources().getDisplayMetrics().density;

        boolean isLargeScreen = false;
        boolean isXLargeScreen = false;
        // raw bit tests on screenLayout
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_LARGE)
                == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            isLargeScreen = true;
        }
        // Screen size is an enumerated value, not a set of flags: for xlarge (4), 4 & LARGE (3) is
        // 0, so only isXLargeScreen is set, and for large (3), 3 & XLARGE (4) is 0.
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            isXLargeScreen = true;
        }

        // The isSensor30 case returns 56 dp whatever the screen or mode.
        if (isSensor30) {
            return (int)(56 * scale);
        } else {
            // Level mode uses 40 dp and other modes 48 dp, and both rise to 56 dp on large but not
            // xlarge screens from API 14 on; a normal screen at density 2 gives 80 px in level
            // mode.
            if (isLevel) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                        isLargeScreen && !isXLargeScreen) {
                    return (int)(56 * scale);
                } else {
                    return (int)(40 * scale);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                        isLargeScreen && !isXLargeScreen) {
                    return (int)(56 * scale);
                } else {
                    return (int)(48 * scale);
                }
            }
        }
    }

    /*
	 * Format a date.
	 * 
	 * @param millis: date in milliseconds
	 * @return formatted date, or "-" on failure
	 */
    public static String formatDate(Context context, long millis) {
        String strmillis = EMPTY;
        try {
            // Shows abbreviated month, date, year and time in the context's locale.
            strmillis = DateUtils.formatDateTime(context, millis,
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR |
                            DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
        } catch (NullPointerException err) {
            err.printStackTrace();
            // A NullPointerException yields "-" rather than the empty initial value.
            strmillis = "-";
        }

        return strmillis;
    }

    /*
	 * Release wake lock
	 */
    public static void releaseWakeLock() {
        // acquireWakeLock must have run first, since wakeLock is null before that; calling this
        // again after a release does nothing.
        if (wakeLock.isHeld()) wakeLock.release();
    }

    /*
	 * Log registration state.
	 *
	 * @param log: 0 for detailed log
	 */
    public static void logPowerState(int log) {
        // A value of 0 adds the MsgCheck code and result to the line; any other value logs only
        // the count and check state.
        if (log == 0) {
            Log.i("PowerManager", "Ulight " + SmartRuler.smartCount + " : " + MsgCheck.messageCode + ", " + MsgCheck.messageResult + "->" + SmartRuler.smartCheck);

        } else {
            Log.i("PowerManager", "Ulight " + SmartRuler.smartCount + " : " + SmartRuler.smartCheck);
        }
    }

    public static void vibrate2(Context context) {
        try {
            Vibrator myVib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // A 20 ms pulse; a missing vibrator service or any other runtime failure is only
            // logged.
            myVib.vibrate(20);
        } catch (RuntimeException err) {
            err.printStackTrace();
        }
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_LONG);
    }

    // Toast with vibration
    public static void showToast(Context context, String text, int duration) {
        // Toast.makeText needs a looper on the calling thread, which is why the save tasks prepare
        // one before calling this.
        Toast.makeText(context, text, duration).show();
        try {
            Vibrator myVib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            myVib.vibrate(150);
        } catch (RuntimeException err) {
            err.printStackTrace();
        }
    }

    /*
     * Check whether the stored country matches the given one ("cn" if empty).
     * True when no country is stored.
     */
    public static Boolean isCountryMatch(Context context, String channelCountryCode) {
        // The argument must be non-null, and empty input is compared as "cn"; for example, a
        // stored "us" with "" compares "us" to "cn" and returns false.
        if (channelCountryCode.length() == 0) {
            channelCountryCode = "cn";
        }
        String storedCountryCode = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_COUNTRY, EMPTY);
        // An empty stored value, whether never saved or saved empty, always matches.
        if (storedCountryCode.length() == 0) return true;

        if (storedCountryCode.equals(channelCountryCode)) {
            return true;
        } else {
            return false;
        }
    }


    /*
	 * Acquire wake lock
	 */
    public static void acquireWakeLock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        // A new lock is made only when none exists or the old one is no longer held, so repeated
        // calls never stack acquisitions.
        if ((wakeLock == null) || (!wakeLock.isHeld())) {
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Smart Tools");
            // Acquired without a timeout, so the screen stays bright until releaseWakeLock runs.
            wakeLock.acquire();
        }
    }

    /*
	 * Check if the device is one of the listed models on API 14+
	 *
	 * @return isMatched?
	 */

    public static boolean isSpecialModel() {
        String type = Build.MODEL;

        // Matches Build.MODEL exactly and case-sensitively against a fixed list, only on API 14
        // and above; below that the result is always false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && (type.equals("SHV-E160S") || type.equals("SHV-E160K") || type.equals("SHV-E160L") ||
                type.equals("GT-N7000") || type.equals("GT-N7000B") || type.equals("GT-N7005") ||
                type.equals("GT-I9220") || type.equals("GT-I9228") ||
                type.equals("SCH-I889") || type.equals("SAMSUNG-SGH-I717")
                || type.equals("SGH-I717M") || type.equals("SGH-I717R") || type.equals("SGH-I717D")
                || type.equals("SGH-T879")
                || type.equals("SC-05D"))) {
            return true;
        } else {
            return false;
        }
    }

    /*
	 * Return current date.
	 *
	 * @return current date string in current locale
	 */
    public static String getCurrentDate(Context context) {
        long currentTimeMillis = System.currentTimeMillis();

        return formatDate(context, currentTimeMillis);
    }

    public static void exitApp() {
        // Ends the whole process with status 0, not only the current activity.
        System.exit(0);
    }

    /*
	 * Save country and device ID
	 */

    public static void saveDeviceInfo(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // The network country ISO is the value stored when no country is saved yet; one model is
        // forced to "us" instead.
        String ucc = telephonyManager.getNetworkCountryIso();
        String cc = prefs.getString(KEY_COUNTRY, EMPTY);

        if (Build.MODEL.equals("AIR-910")) {
            ucc = "us";
        }

        // The device code is rewritten on every call, while the country is written only when none
        // is stored, so the first saved country stays.
        editor.putString(KEY_CONNECT, getDeviceCode(context));
        if (cc.length() == 0) {
            editor.putString(KEY_COUNTRY, ucc);
        }

        // commit writes synchronously and returns whether it succeeded; that result is ignored
        // here.
        editor.commit();
    }

    /*
	 * @return device code stored in user preference
	 */
    public static String getStoredConnect(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(KEY_CONNECT, EMPTY);
    }

    /*
     * Return last 2 characters of the model and last character of the network country code
     */
    public static String getModelCountryCode(Context context) {
        // The fallbacks keep the result at exactly three characters: model "XY-100" with country
        // "de" gives "00" plus "e", that is "00e", and a null or one-letter country uses "us",
        // adding "s".
        String model = Build.MODEL;
        String cc = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();

        if (cc == null || cc.length() < 2) {
            cc = "us";
        }
        if (model == null || model.length() < 2) {
            model = "AA";
        }

        return (model.substring(model.length()-2, model.length()) +
                cc.substring(cc.length()-1, cc.length()));
    }

    /*
     * Return device code: last 2 characters of the model and of the serial
     */
    public static String getDeviceCode(Context context) {
        // The result is always four characters, the last two of the model and of the serial:
        // "XY-100" with serial "AB1234" gives "0034". Below API 9 the serial is "123456", giving
        // "56", and a null or short serial becomes "abcdef", giving "ef".
        String model = Build.MODEL;
        String serial = "123456";

        if (model == null || model.length() < 2) {
            model = "AA";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            serial = Build.SERIAL;
        }
        if (serial == null || serial.length() < 2) {
            serial = "abcdef";
        }

        return (model.substring(model.length()-2, model.length()) +
                serial.substring(serial.length()-2, serial.length()));

    }

    /*
	 * Check if device is registered
     *
     * @return true if device is registered, false if not
	 */
    public static Boolean isDeviceRegistered(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // The stored code must equal either the four-character device code or the three-character
        // model-country code; since both are non-empty, a missing value never matches.
        if (prefs.getString(KEY_CONNECT, EMPTY).equals(getDeviceCode(context)) ||
                prefs.getString(KEY_CONNECT, EMPTY).equals(getModelCountryCode(context))) {

            // A count of at least 2 and a true check flag are both required; missing keys read as
            // 0 and false.
            if ((prefs.getInt(KEY_COUNT, 0) >= 2) &&
                    prefs.getBoolean(KEY_CHECK, false)) {
                return true;
            }
        }
        return false;
    }

    /*
	 * Return country code, falling back to the default locale
	 *
	 * @return 2-character country code
	 */
    public static String getCountryCode(Context context) {
        String networkCountry = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
        String userLocale = Locale.getDefault().toString();
        // An empty network country falls back to the locale: "es_US" maps to "mx", "zh_HK" to
        // "tw", and any other locale takes the last two characters of its lowercased string, so
        // "de_DE" becomes "de".
        if (networkCountry.length() <= 0) {
            if (userLocale.equals("es_US")) {
                networkCountry = "mx";
            } else if (userLocale.equals("zh_HK")) {
                networkCountry = "tw";
            } else {
                networkCountry = userLocale.toLowerCase();
                networkCountry = networkCountry.substring(networkCountry.length()-2, networkCountry.length());
            }
        }
        return networkCountry;
    }

    /*
     * True on API 10 and below, or on API 14-18 when a permanent menu key exists
     */
    @TargetApi(14)
    public static boolean hasMenuKey(Context context) {
        boolean menuKey = true;
        // The branch order matters: API 11-13 give false, and API 19 and above are caught before
        // the API 14 test and also give false, so only API 14-18 query ViewConfiguration; API 10
        // and below keep true.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
                menuKey = false;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                menuKey = false;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                menuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            }
        }
        return menuKey;
    }

    public static boolean hasCompass(Context context) {
        // Below API 8 a compass is assumed without asking; otherwise the package manager's compass
        // feature decides, and a fixed list of models counts as true even without that feature.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO ||
                context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS) ||
                Build.MODEL.equals("KFAPWA") || Build.MODEL.equals("KFTHWA") || Build.MODEL.equals("KFJWA") ||
                Build.MODEL.equals("GT-S7562") || Build.MODEL.equals("GT-I8190") || Build.MODEL.equals("GT-I9190");
    }
}
