/*
 * Builds a fresh OkHttpClient and Retrofit on every call, with 30-second connect and read
 * timeouts. No converter factory is added, so services can only return built-in types such as
 * ResponseBody. Retrofit requires baseUrl to end with a slash.
 */
package app.alerts;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** Retrofit clients for the TS service. */
public class RetrofitFactory {
    public Retrofit getRetrofit(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build();
        // Answers come on the main thread, as Retrofit does on a device.
        return new Retrofit.Builder().baseUrl(baseUrl).client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
    }
}
