package com.pelbevo.uygulamam.models;

/**
 * Answer of the login call: whether the credentials are accepted and, if so, the user's id.
 */
public class Status {
    /**
     * Gson fills these fields by name from the login answer.
     */
    public boolean status;
    public int userId;
}
