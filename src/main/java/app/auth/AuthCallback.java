/*
 * Turns a Retrofit reply into a call on an upload listener. A 200 body is read as XML, converted
 * to a JSONObject and passed to onSuccess. Other statuses and transport failures become readable
 * strings for onError. The request only labels some of those messages.
 */
package app.auth;

import app.request.ServiceRequest;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.json.XML;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthCallback implements Callback<ResponseBody> {

    public final FileUploader.UploadCallback listener;
    public final ServiceRequest request;

    public AuthCallback(FileUploader fileUploader, FileUploader.UploadCallback listener, ServiceRequest request) {
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
        try {
            switch (response.code()) {
                case 200:
                    // An absent body gives onSuccess a null object. Malformed XML or a failed read
                    // throws and lands in the catch below.
                    JSONObject jsonObject = response.body()!=null?XML.toJSONObject(response.body().string()):null;
                    listener.onSuccess(jsonObject);
                    break;
                case 500:
                    listener.onError("Internal server Error.");
                    break;
                case 400:
                    listener.onError("Bad Request. Missing or malformed URL Parameters.");
                    break;
                default:
                    listener.onError(response.code()+"unknown error at "+request.toString());

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Errors while reading or converting the body, or thrown by the listener, report the
            // message joined to the request name by an underscore.
            listener.onError(e.getMessage()+"_"+request.toString());
        }
    }

    @Override
    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable th) {
        if (listener != null) {

            String errorMessage;
            // SocketTimeoutException is a subclass of IOException, so it must be tested first to
            // get its own message.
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
}
