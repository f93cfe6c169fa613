/*
 * Gson fills the public field by name from get_user_agent's JSON.
 */
package com.briritia.tvshqip.callbacks;

/** The API's answer holding the ads table. */
public class CallBackUserAgent {
    public String tabela_ads;
}
