/*
 * Requests an authentication token over Retrofit. authenticate builds a client for the given base
 * URL, creates the AuthService proxy and posts with Basic credentials and GPS headers. It then
 * enqueues the call, so the outcome arrives asynchronously at the AuthListener. Status codes and
 * transport failures are turned into user-facing messages; only a 200 passes the raw Response
 * through.
 */
package app.auth;

import app.alerts.RetrofitFactory;
import app.upload.FileParam;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.Credentials;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class AuthTask {

    public interface AuthListener {
        void onSuccess(Response response);
        void onError(String error);
    }

    /**
     * Replaced by each authenticate call, so only the latest request is kept here.
     */
    public Call<ResponseBody> call;

    /**
     * params is read by position and needs at least four entries: 0 and 1 are the user name and
     * password for the Basic header, and 2 and 3 are latitude and longitude. Fewer entries throw
     * IndexOutOfBoundsException before any request is made.
     */
    public final void authenticate(List<FileParam> params, String baseURL, final AuthListener listener) {
        RetrofitFactory factory = new RetrofitFactory();
        Retrofit retrofit = factory.getRetrofit(baseURL);

        AuthService apiService = retrofit.create(AuthService.class);
        // Credentials.basic builds a "Basic" header value from the Base64 of user:password.
        call = apiService.getAuthToken(Credentials.basic(params.get(0).value, params.get(1).value), params.get(2).value, params.get(3).value);

        // enqueue returns at once; the outcome arrives later through this callback.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    // 200 calls onSuccess; every other status calls onError.
                    switch (response.code()) {
                        case 200:
                            listener.onSuccess(response);
                            break;
                        // 401 gets a credentials message here; AuthCallback has no such case.
                        case 401:
                            listener.onError("Please enter a valid email address and password.");
                            break;
                        case 500:
                            listener.onError("Internal server Error.");
                            break;
                        case 400:
                            listener.onError("Bad Request. Missing or malformed URL Parameters.");
                            break;
                        default:
                            listener.onError("Unexpected server response: " + response.code());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onError(e.getMessage());
                }
            }
            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable th) {
                if (listener != null) {

                    String errorMessage;
                    // Timeouts are tested before IOException, their superclass; any other
                    // throwable ends without a callback.
                    if (th instanceof SocketTimeoutException) {
                        errorMessage = "SocketTimeout Exception @AuthTask\nAuthentication timed out. Please check your internet connection.";
                    } else if (th instanceof IOException) {
                        errorMessage = "IO Exception @AuthTask\nYour Internet Connection might have been interrupted. \\n Please check.";
                    } else {
                        return;
                    }

                    listener.onError(errorMessage );
                }
            }
        });

    }

    public interface AuthService {
        /**
         * The POST carries no body; the credentials and the position travel only as headers.
         */
        @Headers({ "Content-Type:application/json; charset=utf-8" })
        @POST("authenticate/getAuthenticationToken")
        Call<ResponseBody> getAuthToken(@Header("Authorization") String authorization, @Header("GPSLat") String latitude, @Header("GPSLon") String longitude);
    }
}
