/*
 * Gives the app two stores: a private SharedPreferences file of string settings such as the app
 * version, and files kept in a fixed folder under the shared Downloads directory. The preference
 * and image methods are instance methods that read the static appContext, so an AppStorage must be
 * created before they are called. The asset file methods are static and need no instance. The
 * version is written as an integer string and read back as a float.
 */
package org.solrevia.eksaath.controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Wraps the app's SharedPreferences file and an assets folder under the public Downloads
 * directory.
 */
public class AppStorage {
    /**
     * Created lazily by getInstance. Later calls return this same object whatever Context they
     * pass.
     */
    private static AppStorage instance = null;
    private static Context appContext = null;
    /**
     * Fetched again before each read or write, so it only holds the last preferences looked up.
     */
    private SharedPreferences preferences;

    public AppStorage(Context context) {
        // appContext is static, so the last AppStorage created decides which Context every
        // instance uses.
        appContext = context;
    }

    public static Uri getAssetUri(Context context, String name) {
        // Builds a file Uri from the path given by getAssetFile, without checking that the file
        // exists.
        return Uri.fromFile(getAssetFile(context, name));
    }

    public static AppStorage getInstance(Context context) {
        if (instance == null) {
            instance = new AppStorage(context);
        }
        return instance;
    }

    /**
     * Saving under an existing name replaces the old content. IOExceptions are printed and
     * swallowed.
     */
    public static void saveAssetFile(Context context, String name, byte[] bytes) {
        try {
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File directory = new File(path, "Acme Assets");
            if (!directory.exists()) {
                // If mkdirs fails, the failure shows up as the IOException thrown when the stream
                // is opened below, and that exception is printed.
                directory.mkdirs();
                Log.d("DbManager", "Files directory not exists and it is created now");
            }
            File mypath = new File(directory, name);
            if (!mypath.exists()) {
                mypath.createNewFile();
                Log.d("DbManager", "File created");
            }
            // FileOutputStream truncates an existing file before the write, and try-with-resources
            // closes the stream even if write throws.
            try (FileOutputStream fos = new FileOutputStream(mypath)) {
                fos.write(bytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only builds the path; the file may not exist.
     */
    public static File getAssetFile(Context context, String name) {
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File directory = new File(path, "Acme Assets");
        return new File(directory, name);
    }

    /**
     * A missing or non-numeric "app_version" gives 0.
     */
    public float getAppVersion() {
        float version = 0;
        try {
            // setAppVersion stores integer strings, so "3" reads back as 3.0. The "" that
            // getPreference gives for a missing key makes parseFloat throw, and the version stays
            // 0.
            version = Float.parseFloat(getPreference("app_version"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Reads from the app's private files directory, not the Downloads assets folder. Returns null
     * for an empty name, a missing file or undecodable data.
     */
    public Bitmap loadImage(String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            Log.d("DbManager", "IMAGE Name found null or empty");
            return null;
        }
        FileInputStream fis = null;
        Bitmap image = null;
        try {
            fis = appContext.openFileInput(fileName);
            // decodeStream returns null for data it cannot decode, and that null is returned as
            // is.
            image = BitmapFactory.decodeStream(fis);
            fis.close();
        } catch (Exception e) {
            Log.d("DbManager", "Got Exception during fetching image: " + fileName + " from memory");
            e.printStackTrace();
        }
        return image;
    }

    public void putPreference(String key, String value) {
        preferences = appContext.getSharedPreferences("AppAcme", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // value + "" turns a null value into the string "null" instead of storing null.
        editor.putString(key, value + "");
        // commit writes synchronously and blocks until the value is stored.
        editor.commit();
    }

    /**
     * Only integers other than 0 are stored; "0", "1.5" or "abc" are logged and dropped.
     */
    public void setAppVersion(String version) {
        int val = 0;
        try {
            val = Integer.parseInt(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (val == 0) {
            Log.d("DbManager", "App version found invalid: " + version);
            return;
        }
        // Stores the caller's string, which the parse above has shown to be a plain, nonzero
        // integer.
        putPreference("app_version", version);
    }

    /**
     * A missing key gives "", never null, so callers can call compareTo on the result directly.
     */
    public String getPreference(String key) {
        String value = null;
        preferences = appContext.getSharedPreferences("AppAcme", Context.MODE_PRIVATE);
        if (preferences.contains(key)) {
            value = preferences.getString(key, "0");
        }
        if (value == null) {
            value = "";
        }
        return value;
    }
}
