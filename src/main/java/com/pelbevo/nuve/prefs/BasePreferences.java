/*
 * Typed key-value storage contract with generic get and set by class or value, plus commit() and
 * clear() that report success as a Boolean.
 */
package com.pelbevo.nuve.prefs;

public interface BasePreferences {
    public String getString(String key);
    public void setString(String key, String value);

    public int getInteger(String key);
    public void setInteger(String key, int value);

    public Boolean getBoolean(String key);
    public void setBoolean(String key, Boolean value);

    public Object get(Class classType, String key);
    public void set(String key, Object value);

    public Boolean commit();
    public Boolean clear();
}
