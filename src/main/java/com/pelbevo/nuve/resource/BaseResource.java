/*
 * Declares resource access in two layers: name-to-id lookups (getIdentifierByName,
 * getArrayIdentifierByName) and typed getters by id. getAnyResource and getArrayResource combine
 * the two. Missing resources surface as Resources.NotFoundException, except in the id lookups,
 * which declare no exception.
 */
package com.pelbevo.nuve.resource;

import android.content.res.Resources;

import com.pelbevo.nuve.util.NuveList;

public interface BaseResource {

    public <T> T getAnyResource(String name, Class<T> type) throws Resources.NotFoundException;

    public <T> NuveList<T> getArrayResource(String name, Class<T> type) throws Resources.NotFoundException;

    public int getIdentifierByName(String name, Class<?> type);

    public int getArrayIdentifierByName(String name);

    public <T> NuveList<T> getArrayByIdentifier(int id, Class<?> type) throws Resources.NotFoundException;

    public int getIntByIdentifier(int id) throws Resources.NotFoundException;

    public float getDimenByIdentifier(int id) throws Resources.NotFoundException;

    public Boolean getBoolByIdentifier(int id) throws Resources.NotFoundException;

    public String getStringByIdentifier(int id) throws Resources.NotFoundException;

}
