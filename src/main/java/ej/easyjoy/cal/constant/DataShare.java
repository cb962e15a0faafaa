package ej.easyjoy.cal.constant;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * App-wide settings in SharedPreferences. init must run first (CalApplication does it). Ints that
 * were never saved read 0. The only object kept is the "history" list of strings, saved as a JSON
 * array; one that was never saved reads as an empty list.
 */
public class DataShare {
    private static SharedPreferences mPreferences;

    public static void init(Context context) {
        mPreferences = context.getSharedPreferences("data_share", Context.MODE_PRIVATE);
    }

    public static int getValue(String key) {
        return mPreferences.getInt(key, 0);
    }

    public static void putValue(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public static Object getSharedPreference(String key) {
        ArrayList<String> list = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(mPreferences.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void setSharedPreference(String key, Object value) {
        mPreferences.edit().putString(key, new JSONArray((Collection<?>) value).toString()).apply();
    }
}
