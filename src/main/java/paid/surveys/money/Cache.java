/*
 * Wraps one private SharedPreferences file, named by a string resource, as a typed key-value store
 * keyed by the tags in Dictionary. Every store method writes a String: booleans become "1" or "0",
 * and numbers become their decimal text. Every typed getter parses that text back, so a value must
 * be read with the getter that matches how it was written. displayableContents dumps every entry
 * as text, and isRegistered checks whether either identity key is present.
 */
package paid.surveys.money;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public class Cache {

    /**
     * Looks the file up again on each call. MODE_PRIVATE keeps it private to this app.
     */
    private static SharedPreferences getMemInterface(Context context) {
        return context.getSharedPreferences(context.getString(R.string.SHARED_PREFS_NAME), Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return context.getSharedPreferences(context.getString(R.string.SHARED_PREFS_NAME), Context.MODE_PRIVATE).edit();
    }

    /**
     * Removes every key, so isRegistered is false until an identity key is stored again. commit
     * writes synchronously before returning.
     */
    public static void resetPreferences(Context context) {
        getEditor(context).clear().commit();
    }

    public static String getStoredString(Context context, String tag) {
        return getMemInterface(context).getString(tag, "");
    }

    /**
     * Any stored text other than "1" reads as false, and so does a missing key.
     */
    public static boolean getStoredBoolean(Context context, String tag) {
        return getMemInterface(context).getString(tag, "0").contentEquals("1");
    }

    /**
     * A missing key parses the default "0" to 0. Text that is not an integer, such as "2.5" saved
     * by storeDouble, throws NumberFormatException.
     */
    public static int getStoredInt(Context context, String tag) {
        return Integer.parseInt(getMemInterface(context).getString(tag, "0"));
    }

    public static double getStoredDouble(Context context, String tag) {
        return Double.parseDouble(getMemInterface(context).getString(tag, "0"));
    }

    public static long getStoredLong(Context context, String tag) {
        return Long.parseLong(getMemInterface(context).getString(tag, "0"));
    }

    public static void storeString(Context context, String tag, String contents) {
        getEditor(context).putString(tag, contents).commit();
    }

    /**
     * A null contents throws on unboxing before anything is written.
     */
    public static void storeBoolean(Context context, String tag, Boolean contents) {
        getEditor(context).putString(tag, contents ? "1" : "0").commit();
    }

    public static void storeInt(Context context, String tag, int contents) {
        getEditor(context).putString(tag, "" + contents).commit();
    }

    public static void storeDouble(Context context, String tag, double contents) {
        getEditor(context).putString(tag, "" + contents).commit();
    }

    public static void storeLong(Context context, String tag, long contents) {
        getEditor(context).putString(tag, "" + contents).commit();
    }

    /**
     * Walks the keys and the values as two separate enumerations and pairs them by position. It
     * then commits once, so all pairs are written in a single batch.
     */
    public static void storeNameValues(Context context, Hashtable<String, String> pairs) {
        SharedPreferences.Editor editor = getEditor(context);

        Enumeration<String> e = pairs.keys();
        Enumeration<String> ez = pairs.elements();
        while (e.hasMoreElements()) {
            editor.putString(e.nextElement(), ez.nextElement());
        }

        editor.commit();
    }

    /**
     * Builds one "key = value" line per entry by trying the typed getters in turn. Each getter
     * throws ClassCastException when the stored type differs, and the "ERROR - " prefix marks that
     * no getter has matched yet. For a stored Integer 5, getString and getBoolean throw and getInt
     * yields "5". A value that matches none of them ends as "ERROR - NOT A float".
     */
    public static String displayableContents(Context context) {
        SharedPreferences prefs = getMemInterface(context);
        Map<String, ?> map = prefs.getAll();
        Set<String> keys = map.keySet();
        String s = "";
        for (String key : keys) {
            String value = "ERROR - NOT A STRING";

            try {
                value = prefs.getString(key, "");
            } catch (ClassCastException e) {
            }

            if (value.startsWith("ERROR - ")) {
                value = "ERROR - NOT A boolean";
                try {
                    value = "" + prefs.getBoolean(key, false);
                } catch (ClassCastException e) {
                }
            }

            if (value.startsWith("ERROR - ")) {
                value = "ERROR - NOT A int";
                try {
                    value = "" + prefs.getInt(key, 0);
                } catch (ClassCastException e) {
                }
            }

            if (value.startsWith("ERROR - ")) {
                value = "ERROR - NOT A long";
                try {
                    value = "" + prefs.getLong(key, 0);
                } catch (ClassCastException e) {
                }
            }

            if (value.startsWith("ERROR - ")) {
                value = "ERROR - NOT A float";
                try {
                    value = "" + prefs.getFloat(key, 0);
                } catch (ClassCastException e) {
                }
            }

            s = s + key + " = " + value + "\n";
        }
        return s;
    }

    public static String getPrimaryEmailFromDevice(Context context) {
        return "";
    }

    /**
     * Checks only that either key exists, so a key holding an empty value still counts as
     * registered.
     */
    public static boolean isRegistered(Context context) {
        return getMemInterface(context).contains(Dictionary.CUSTOMER_ID) || getMemInterface(context).contains(Dictionary.GENERATED_DEVICE_ID);
    }

}
