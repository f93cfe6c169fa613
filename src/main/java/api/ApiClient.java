/*
 * Builds a Retrofit implementation of ApiInterface on each getApi call. It decodes JSON with Gson
 * and delivers callbacks on the main thread.
 */
package api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Builds the API client. The server's base URL is the system property api.url. */
public class ApiClient {

    public static final String DEFAULT_URL = "http://localhost:8080/";

    public static ApiInterface getApi() {
        Handler mainThread = new Handler(Looper.getMainLooper());
        // The base URL property is read on every call, so changing api.url between calls, as the
        // tests do, sends later requests to the new server.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.url", DEFAULT_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build();
        return retrofit.create(ApiInterface.class);
    }
}
