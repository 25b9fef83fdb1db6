/*
 * Gives one cached wrapper per SharedPreferences file name and reads or writes strings and
 * booleans in it. Each write picks commit, which writes to disk before returning, or apply, which
 * updates memory at once and writes in the background; the Async variants and clearAll always use
 * apply. All files are opened through the application instance in private mode.
 */
package com.fenvevo.basicwork.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.util.SimpleArrayMap;

import com.fenvevo.basicwork.WorkApplication;

import java.util.Locale;

@SuppressLint("ApplySharedPref")
public final class SharedPrefsUtils {

  /**
   * Cache keyed by file name, so repeated getInstance calls for the same name return the same
   * object and open the file only once.
   */
  private static SimpleArrayMap<String, SharedPrefsUtils> instances = new SimpleArrayMap<>();
  private SharedPreferences prefs;

  static {
    Locale.getDefault();
  }

  private SharedPrefsUtils(String name) {
    this.prefs = WorkApplication.getInstances()
        .getSharedPreferences(name, Context.MODE_PRIVATE);
  }

  public static SharedPrefsUtils getDefault() {
    return getInstance("");
  }

  public static SharedPrefsUtils getInstance(String sharedName) {
    // A null, empty or whitespace-only name falls back to "spUtils", so getDefault, which passes
    // "", uses that file.
    if (isBlank(sharedName)) sharedName = "spUtils";
    SharedPrefsUtils instance = instances.get(sharedName);
    if (instance == null) {
      instance = new SharedPrefsUtils(sharedName);
      instances.put(sharedName, instance);
    }
    return instance;
  }

  private static boolean isBlank(String str) {
    if (str == null) return true;
    int length = str.length();
    for (int i = 0; i < length; i++) {
      if (!Character.isWhitespace(str.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  public String getString(@NonNull String key) {
    // A missing key reads as an empty string, not null.
    return getStringWithDefault(key, "");
  }

  public String getStringWithDefault(@NonNull String key, @NonNull String defaultValue) {
    return prefs.getString(key, defaultValue);
  }

  public void putString(@NonNull String key, @NonNull String value, boolean sync) {
    // commit blocks the calling thread until the write reaches disk and returns a success flag,
    // which is discarded here; apply returns at once.
    if (sync) {
      prefs.edit()
          .putString(key, value)
          .commit();
    } else {
      prefs.edit()
          .putString(key, value)
          .apply();
    }
  }

  public void putStringAsync(@NonNull String key, @NonNull String value) {
    putString(key, value, false);
  }

  public boolean getBoolean(@NonNull String key, boolean defaultValue) {
    return prefs.getBoolean(key, defaultValue);
  }

  public void putBoolean(@NonNull String key, boolean value, boolean sync) {
    if (sync) {
      prefs.edit()
          .putBoolean(key, value)
          .commit();
    } else {
      prefs.edit()
          .putBoolean(key, value)
          .apply();
    }
  }

  public void putBooleanAsync(@NonNull String key, boolean value) {
    putBoolean(key, value, false);
  }

  public void clearAll() {
    clearSync(false);
  }

  public void clearSync(boolean sync) {
    if (sync) {
      prefs.edit().clear().commit();
    } else {
      prefs.edit().clear().apply();
    }
  }
}
