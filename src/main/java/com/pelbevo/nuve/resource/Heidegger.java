/*
 * Looks up Android resources by name or by id through the Context given to the constructor, which
 * is its only state. Name lookups resolve an id with Resources.getIdentifier in the app's own
 * package, then pass it to the matching by-id getter. getAnyResource and getArrayResource chain
 * these two steps.
 */
package com.pelbevo.nuve.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.pelbevo.nuve.util.NuveList;

import java.util.Locale;

public class Heidegger implements BaseResource {

    private Context context;

    public Heidegger(Context pContext) {
        context = pContext;
    }

    /**
     * An unknown name yields id 0 from getIdentifier, and the Resources getters reject 0 with
     * NotFoundException rather than returning null.
     */
    public <T> T getAnyResource(String name, Class<T> type) throws Resources.NotFoundException {
        // The class decides both the lookup type name and the getter, so only the four checked
        // types are served. Booleans are looked up as "bool", the resource type's name.
        if (type.equals(String.class))
            return type.cast(getStringByIdentifier(getIdentifierByName(name, type)));
        if (type.equals(Integer.class))
            return type.cast(getIntByIdentifier(getIdentifierByName(name, type)));
        if (type.equals(Boolean.class))
            return type.cast(getBoolByIdentifier(
                    context.getResources().getIdentifier(name, "bool", context.getPackageName())));
        if (type.equals(Drawable.class))
            return type.cast(context.getResources().getDrawable(
                    context.getResources().getIdentifier(name, "drawable", context.getPackageName())));
        // Any other class, Float for example, falls through to null instead of throwing.
        return null;
    }

    public <T> NuveList<T> getArrayResource(String name, Class<T> type) throws Resources.NotFoundException {
        return getArrayByIdentifier(getArrayIdentifierByName(name), type);
    }

    /**
     * The resource type comes from the class name: String gives "string" and Integer gives
     * "integer", both valid resource types. ENGLISH keeps the lowering independent of the device
     * locale; under a Turkish locale the "I" of "Integer" would lower to a dotless i and match
     * nothing.
     */
    public int getIdentifierByName(String name, Class<?> type) {
        return context.getResources().getIdentifier(name, type.getSimpleName().toLowerCase(Locale.ENGLISH),
                context.getPackageName());
    }

    public int getArrayIdentifierByName(String name) {
        return context.getResources().getIdentifier(name, "array", context.getPackageName());
    }

    /**
     * The check uses the type argument, not T, so callers must keep them in agreement. For any
     * class other than String or Integer the list comes back empty, never null.
     */
    public <T> NuveList<T> getArrayByIdentifier(int id, Class<?> type) throws Resources.NotFoundException {
        NuveList<T> l = new NuveList<T>();
        if (type.equals(String.class))
            l.addArrayString(context.getResources().getStringArray(id));
        else if (type.equals(Integer.class))
            l.addArrayInt(context.getResources().getIntArray(id));
        return l;
    }

    public int getIntByIdentifier(int id) throws Resources.NotFoundException {
        return context.getResources().getInteger(id);
    }

    public float getDimenByIdentifier(int id) throws Resources.NotFoundException {
        return context.getResources().getDimension(id);
    }

    public Boolean getBoolByIdentifier(int id) throws Resources.NotFoundException {
        return context.getResources().getBoolean(id);
    }

    public String getStringByIdentifier(int id) throws Resources.NotFoundException {
        return context.getResources().getString(id);
    }
}
