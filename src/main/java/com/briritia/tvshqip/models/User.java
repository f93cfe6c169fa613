/*
 * Gson maps the JSON keys user_android_token and user_unique_id onto these fields.
 */
package com.briritia.tvshqip.models;

/** A registered device as the API returns it. */
public class User {
    public String user_android_token;
    public String user_unique_id;
}
