package com.pelbevo.nuve.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.pelbevo.nuve.DefaultApplication;

/**
 * SharedPreferences wrapper with a single editor per instance; missing keys read as "", 0 or
 * false.
 */
public class Marx implements BasePreferences {

    /***
     * @private Private Variables
     */
    private Context context;
    private DefaultApplication app;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    @Deprecated
    private String preferenceName;
    /**
     * Private mode limits the file to this app.
     */
    private final int mode = Context.MODE_PRIVATE; // Private preference file

    /**
     *
     * Yeni constructor
     *
     * @param ctx
     */
    public Marx(Context ctx) {
        this.context = ctx;
        this.app = (DefaultApplication) ctx.getApplicationContext();
        // preferenceName is never assigned in this constructor, so it stays null here.
        this.preferences = ctx.getSharedPreferences(preferenceName, mode);

        /** Editor initialization **/
        this.editor = preferences.edit();
    }

    /**
     *
     * Eski constructor (kullanmamaya özen gösterilmeli)
     *
     * @param ctx
     * @param preferenceName
     * @param readOnly
     */
    @Deprecated
    public Marx(Context ctx, String preferenceName, Boolean readOnly, int mode) {
        this.context = ctx;
        this.preferenceName = preferenceName;
        this.preferences = ctx.getSharedPreferences(preferenceName, mode);

        // With readOnly true the editor stays null, so only getters may be used on that instance.
        if(!readOnly) {
            this.editor = preferences.edit();
        }
    }

    /**
     *
     * String get metodu
     *
     * @param key
     * @return
     */
    public String getString(String key) {
        return this.preferences.getString(key, "");
    }

    /**
     *
     * String set metodu
     *
     * @param key
     * @param value
     */
    public void setString(String key, String value) {
        // Staged only; nothing is persisted until commit().
        this.editor.putString(key, value);
    }


    /**
     *
     * Int get metodu
     *
     * @param key
     * @return
     */
    public int getInteger(String key) {
        return preferences.getInt(key, 0);
    }

    /**
     *
     * Int set metodu
     *
     * @param key
     * @param value
     */
    public void setInteger(String key, int value) {
        this.editor.putInt(key, value);
    }

    /**
     *
     * Boolean get metodu
     *
     * @param key
     * @return
     */
    public Boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     *
     * Boolean set
     * @param key
     * @param value
     */
    public void setBoolean(String key, Boolean value) {
        this.editor.putBoolean(key, value);
    }

    /**
     *
     * @param classType
     * @param key
     * @return
     */
    public Object get(Class classType, String key) {

        // Unsupported class types log an error and return null; Integer and Boolean results come
        // back boxed.
        Object results = null;

        if(classType.equals(String.class)) {
            results = this.getString(key);

        } else if(classType.equals(Integer.class)) {
            results = this.getInteger(key);

        } else if(classType.equals(Boolean.class)) {
            results = this.getBoolean(key);

        } else {
            Log.e(getClass().getName(), "get() -> Hatalı class kullanımı, kontrol edin");
        }

        return results;
    }

    /**
     *
     * @param key
     * @param value
     */
    public void set(String key, Object value) {

        // Values of any other type are ignored without logging.
        if(value instanceof String) {
            this.setString(key, (String)value);

        } else if(value instanceof Integer) {
            this.setInteger(key, (Integer) value);

        } else if(value instanceof Boolean) {
            this.setBoolean(key, (Boolean) value);
        }
    }

    /**
     *
     * @return
     */
    public Boolean commit() {

        // Writes synchronously and returns whether the write succeeded.
        return this.editor.commit();
    }

    /**
     *
     * Clear...
     */
    public Boolean clear() {
        // Clearing removes every key in the file, not just ones set through this instance.
        this.editor.clear();
        return this.editor.commit();
    }
}
