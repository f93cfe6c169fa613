/*
 * Declares the two GET endpoints the app calls; Retrofit turns each method into a Call whose JSON
 * body Gson decodes into the callback type.
 */
package api;

import com.briritia.tvshqip.callbacks.CallBackUserAgent;
import com.briritia.tvshqip.callbacks.CallbackUser;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The app's server API. */
public interface ApiInterface {

    @GET("api/get_user")
    Call<CallbackUser> getUser(@Query("user_unique_id") String id);

    @GET("api/get_user_agent")
    Call<CallBackUserAgent> getUserAgent();
}
