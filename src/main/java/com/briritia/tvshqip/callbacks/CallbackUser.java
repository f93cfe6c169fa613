/*
 * Gson fills these fields by name; response stays null when the JSON has none.
 */
package com.briritia.tvshqip.callbacks;

import com.briritia.tvshqip.models.User;

/** The API's answer to a user look-up: its status and, when found, the user. */
public class CallbackUser {
    public String status;
    public User response;
}
