package com.fenrinia.familysafety.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import com.brarinix.fenrinia.api.util.LocationUtils;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familyGlobal.R;

import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static display helpers. Unit choices follow the default locale's country, which is read again on
 * every call.
 */
public class ViewUtils {

    /**
     * the phone number received might have country code, convert it to
     * national number
     */
    public static String convertToNational(final String value, final Context context) {
        String result = value;

        com.google.i18n.phonenumbers.PhoneNumberUtil phoneUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();

        Configuration configuration = context.getResources().getConfiguration();

        // The country comes from the current resource configuration locale. Any exception,
        // including a parse failure, is logged and the input is returned unchanged.
        try {
            String userCountry = configuration.locale.getCountry();

            result = phoneUtil.format(phoneUtil.parse(value, userCountry),
                    com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.NATIONAL);

        } catch (Exception e) {
            Log.e(ViewUtils.class.getName(),
                    "NumberParseException was thrown: " + e.toString());
        }

        return result;
    }

    public final static boolean isValidEmail(CharSequence target) {
        boolean isValid = false;
        // A null target or a failed pattern match returns false.
        if (target != null && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches()) {
            String temp = target.toString();
            if (temp != null) {
                String[] parts = temp.split("@");

                temp = parts[parts.length - 1];
                parts = temp.split("\\.");
                temp = parts[parts.length - 1];
                Pattern p = android.util.Patterns.TOP_LEVEL_DOMAIN;
                Matcher m = p.matcher(temp);
                isValid = m.matches();
            }
        }
        return isValid;
    }

    public static boolean isGpsEnabled(final Context context) {

        // Only the GPS provider is checked; network location being on does not count.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

    }

    public static boolean hasPermanentMenuKey(final Context context) {
        // Below API 14 this query is unavailable, so a hardware menu key is assumed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return ViewConfiguration.get(context).hasPermanentMenuKey();
        else
            return true;
    }

    //return string without first word
    public static String stripFirstWord(String name, Context context) {
        // The number is made national first, then everything up to and including the first space
        // is dropped. With no space, indexOf gives -1 and the whole string is returned.
        name = convertToNational(name, context);

        int idx = name.indexOf(" ");
        name = name.substring(idx + 1);
        return name;
    }

    public static int getUnitSystem() {
        // Returns 1 for metric and 2 for imperial. Only the US, LR and MM country codes give 2.
        String country = Locale.getDefault().getCountry();
        int unit = 1;

        if ("US".equals(country) || "LR".equals(country)
                || "MM".equals(country)) {
            unit = 2;
        }

        return unit;
    }

    /**
     * Formats a speed given in m/s as km/h or mph
     *
     * @param speed The speed to be formatted
     * @return The speed formatted (imperial unit or metric)
     */
    public static String formatSpeed(int speed) {

        int unitSystem = getUnitSystem();

        // Both branches round to whole units: 10 m/s gives "36km/h" or "22mph" (22.37 rounded).
        if (unitSystem == 1) {
            speed = Math.round(speed * 3.6f) /* m/s to km/h */;
            return speed + "km/h"; // metric system.
        }
        speed = Math.round(speed * 2.237f) /* m/s to mi/h */;
        return speed + "mph"; // imperial system.

    }

    /**
     * Convert a distance in meters to yards if the imperial system is used
     *
     * @param distance The distance to be converted
     */
    public static float toYards(float distance) {

        int unitSystem = getUnitSystem();
        // Metric callers get the value back untouched. Imperial values are rounded to whole yards,
        // so 100 m gives 109.
        if (unitSystem == 1)
            return distance; // metric system.

        distance = Math.round(distance * 1.0936133f) /* m to yards */;

        return distance; // imperial system.

    }

    /**
     * Convert a distance in yards to meters if the imperial system is used
     *
     * @param distance The distance to be converted
     */
    public static float toMeters(float distance) {

        int unitSystem = getUnitSystem();
        // Same rule in reverse: 100 yards gives 91 m (91.44 rounded), and metric input is returned
        // as is.
        if (unitSystem == 1)
            return distance; // metric system.

        distance = Math.round(distance * 0.9144f) /* yards to m */;

        return distance; // imperial system.

    }

    // Helpers
    public static boolean containsIgnoreCase(String str, String[] searchArray) {
        // A null string or null array gives false; null elements never match.
        if (str == null || searchArray == null) return false;

        for (String s : searchArray)
            if (str.equalsIgnoreCase(s))
                return true;

        return false;
    }

    public static String getAddressText(final Context context, final Location location) {

        if (location == null) {
            return "";
        }

        Address address = LocationUtils.getAddress(context, location);
        String adressInfo = "";
        if (address == null) {
            return adressInfo;
        }

        try {
            // Only the first address line is used. No lines (max index -1), a null line or any
            // exception leave the result empty.
            if (address.getMaxAddressLineIndex() != -1) {
                if (address.getAddressLine(0) != null) {
                    adressInfo += address.getAddressLine(0);
                }
            }

        } catch (Exception e) {

        }

        return adressInfo;

    }

    public static boolean hasTelephony(Context context){
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     *
     * @param speed The given speed in m/s
     * @param theme 1 light 2 dark 3 bright
     */
    public static int getSpeedIcon(float speed, int theme) {

        // Truncated to whole km/h and kept in the float: 11.2 m/s is 40.32, becomes 40 and still
        // gets the first icon.
        speed         = (int) (speed * 3.6d); // m/s to km/h

        int icon = R.drawable.ic_l_speed_1; // default image

        // Themes other than 2 and 3 fall back to the light set.
        if (theme == 2) {
            icon = R.drawable.ic_d_speed_1;
        }

        if (theme == 3) {
            icon = R.drawable.ic_b_speed_1;
        }

        // Tier bounds are inclusive: up to 40, 70 and 100 km/h, then anything above 100.
        if (speed <= 40) {

            icon =  R.drawable.ic_l_speed_1;

            if (theme == 2) {
                icon = R.drawable.ic_d_speed_1;
            }

            if (theme == 3) {
                icon = R.drawable.ic_b_speed_1;
            }

            return icon;

        } else if (speed <= 70) {

            icon = R.drawable.ic_l_speed_2;

            if (theme == 2) {
                icon = R.drawable.ic_d_speed_2;
            }

            if (theme == 3) {
                icon = R.drawable.ic_b_speed_2;
            }

            return icon;

        } else if (speed <= 100) {

            icon =  R.drawable.ic_l_speed_3;

            if (theme == 2) {
                icon = R.drawable.ic_d_speed_3;
            }

            if (theme == 3) {
                icon = R.drawable.ic_b_speed_3;
            }

            return icon;

        } else if (speed > 100) {

            icon = R.drawable.ic_l_speed_4;

            if (theme == 2) {
                icon = R.drawable.ic_d_speed_4;
            }

            if (theme == 3) {
                icon = R.drawable.ic_b_speed_4;
            }

            return icon;
        }

        return icon;
    }

    /**
     * @param level 				The given battery level 0-100%
     * @param batteryStatus 		The batteryStatus from API, e.g. discharging, usbCharging
     */
    public static int getBatteryIcon(float level, String batteryStatus) {

        int icon = R.drawable.ic_d_battery_0; // default image

        // Bounds are inclusive, so exactly 25 shows the lowest icon.
        if(level <= 25) {
            icon = R.drawable.ic_d_battery_0;
        }else if(level <= 50)  {
            icon = R.drawable.ic_d_battery_1;
        }else if(level <= 75) {
            icon = R.drawable.ic_d_battery_2;
        }else  if(level > 75) {
            icon = R.drawable.ic_d_battery_3;
        }

        // Any non-null status other than "discharging" (case ignored) replaces the level icon with
        // a charging one, and "usbCharging" gets its own icon. A null status keeps the level icon.
        if(batteryStatus != null) {
            if(!batteryStatus.equalsIgnoreCase("discharging")) {
                icon = R.drawable.ic_d_battery_energy;
                if(batteryStatus.equalsIgnoreCase("usbCharging")) {
                    icon = R.drawable.ic_d_battery_usb;
                }
            }
        }

        return icon;
    }

    /**
     *
     * @param signal 				The signal level 0-100%
     */
    public static int getSignalIcon(float signal) {

        // Rounds to the nearest quarter step: 60 becomes 2.4 + 0.5 = 2.9, which is truncated to 2.
        signal = (float) ((int)(signal / 25 + 0.5));

        int icon = R.drawable.ic_d_sign_0; // default image

        switch((int) signal) {
            case 0: icon = R.drawable.ic_d_sign_0; break;
            case 1: icon = R.drawable.ic_d_sign_1; break;
            case 2: icon = R.drawable.ic_d_sign_2; break;
            case 3: case 4: icon = R.drawable.ic_d_sign_3; break;
        }

        return icon;
    }

    /**
     *
     * @param accuracy 				The location accuracy
     */
    public static int getAccuracyIcon(float accuracy) {

        int icon = R.drawable.ic_d_accuracy_0; // default image

        // Larger accuracy values pick later icons; the bounds 50, 250 and 500 are inclusive.
        if(accuracy <= 50)  {
            icon = R.drawable.ic_d_accuracy_0;
        }else if(accuracy <= 250) {
            icon = R.drawable.ic_d_accuracy_1;
        }else if(accuracy <= 500) {
            icon = R.drawable.ic_d_accuracy_2;
        }else {
            icon = R.drawable.ic_d_accuracy_3;
        }

        return icon;
    }

    /**
     * Convert a given value in dp to its pixel equivalent depending on resolution.
     * @return the pixels equivalent to the given dp value
     */
    public static int dpToPx(int dp, Context context) {

        Resources r = context.getResources();
        // The result is truncated: 10 dp at density 1.5 gives 15 px, while 3 dp gives 4 (4.5 cut).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * The phone's short date and time of a moment given in seconds, as "date time".
     */
    public static String formatDateTime(int seconds, Context context) {
        Date date = new Date(TimeUtils.toMillis(seconds));
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }
}
