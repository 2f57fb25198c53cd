/*
 * Sends one POST per request with no body; every value rides in headers. The reply goes to an
 * AuthCallback built from this uploader, the caller's callback and the request. The path is picked
 * from the enum name alone, so a new request kind needs no change here as long as its name follows
 * the MAP and _Time/_TIME patterns.
 */
package app.auth;

import app.alerts.RetrofitFactory;
import app.request.ServiceRequest;
import app.upload.FileParam;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Asks the TS service for a resource file or its time stamp. The token and the parameters go as
 * headers; MAP requests go to resource/getDeviceFile(Time), the others to resource/getResourceFile(Time).
 */
public class FileUploader {

    public interface UploadCallback {
        void onSuccess(JSONObject response);
        void onError(String error);
    }

    public interface FileService {
        @POST
        Call<ResponseBody> post(@Url String path, @HeaderMap Map<String, String> headers);
    }

    public void sendRequest(String token, List<FileParam> params, String baseURL, ServiceRequest request, UploadCallback callback) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Token", token);
        for (FileParam param : params) {
            // Params are added after Token, so a param named Token replaces it. Of two params with
            // the same key, the later one wins.
            headers.put(param.key, param.value);
        }
        String name = request.name();
        // MAP_TIME gives resource/getDeviceFileTime, MAP gives resource/getDeviceFile,
        // ServiceArea_Time gives resource/getResourceFileTime and Debug gives
        // resource/getResourceFile.
        String path = "resource/" + (name.startsWith("MAP") ? "getDeviceFile" : "getResourceFile")
                + (name.endsWith("_Time") || name.endsWith("_TIME") ? "Time" : "");
        new RetrofitFactory().getRetrofit(baseURL).create(FileService.class).post(path, headers)
                .enqueue(new AuthCallback(this, callback, request));
    }
}
