/*
 * Handles the reply to the first login. An error goes to the caller's callback and stops the
 * service area. A success stores the response headers and the login time through
 * PrefsHelper.editor, derives ServiceAreaEnabled and notifies the callback. It then schedules a
 * LocationRefreshTask on a new handler with the same request list, which keeps refreshing every
 * ten minutes.
 */
package app.syrivo.auth;

import app.alerts.PrefsHelper;
import app.auth.AuthTask;
import app.upload.FileParam;

import android.content.Context;
import android.os.Handler;

import com.calvebex.syrivo.lib.TsAuthentication;

import java.util.List;
import java.util.Objects;

import retrofit2.Response;

public class LoginResponseHandler implements AuthTask.AuthListener {
    /**
     * The PrefsHelper argument is not kept; onSuccess writes through the static
     * PrefsHelper.editor.
     */
    public LoginResponseHandler(TsAuthentication tsAuthentication, PrefsHelper prefsHelper, List list, Context post) {
        this.auth = tsAuthentication;
        this.items = list;
        this.context = post;
    }

    @Override // app.auth.AuthTask.AuthListener
    public void onError(String str) {
        this.auth.callback.onFailure(str);
        TsAuthentication.stopServiceArea(this.auth, false);
    }

    @Override // app.auth.AuthTask.AuthListener
    public void onSuccess(Response response) {
        // Slot 0 of the request list must be a FileParam, or the cast throws before anything is
        // stored.
        PrefsHelper.editor.putString("ts_email", ((FileParam) this.items.get(0)).value);
        PrefsHelper.editor.apply();
        PrefsHelper.editor.putString("ActualAnonymousId", response.headers().get("AnonymousId"));
        PrefsHelper.editor.apply();
        PrefsHelper.editor.putString("ActiveAnonymousId", response.headers().get("AnonymousId"));
        PrefsHelper.editor.apply();
        PrefsHelper.editor.putString("RoutingAgentUrl", response.headers().get("RoutingAgentUrl"));
        PrefsHelper.editor.apply();
        PrefsHelper.editor.putString("RoutingAgentPort", response.headers().get("RoutingAgentPort"));
        PrefsHelper.editor.apply();
        PrefsHelper.editor.putString("Token", response.headers().get("Token"));
        PrefsHelper.editor.apply();
        PrefsHelper.editor.putString("ActiveAnonymousId", response.headers().get("AnonymousId"));
        PrefsHelper.editor.apply();
        PrefsHelper.editor.putString("ActualAnonymousId", response.headers().get("AnonymousId"));
        PrefsHelper.editor.apply();
        PrefsHelper.editor.putString("ValidUntil", response.headers().get("ValidUntil"));
        PrefsHelper.editor.apply();
        // RefreshResponseHandler.onError compares against this time to ignore failures within ten
        // minutes of a success.
        PrefsHelper.editor.putLong("ts_login_time", System.currentTimeMillis());
        PrefsHelper.editor.apply();
        PrefsHelper.editor.putString("ServiceAreaBroughtBy", response.headers().get("ServiceAreaBroughtBy"));
        PrefsHelper.editor.apply();
        // A missing or non-numeric ServiceAreaID header throws in requireNonNull or parseInt and
        // is swallowed, so the earlier stored ID stays.
        try {
            PrefsHelper.editor.putInt("ServiceAreaID", Integer.parseInt(Objects.requireNonNull(response.headers().get("ServiceAreaID"))));
            PrefsHelper.editor.apply();
        } catch (Exception unused) {
        }
        // A missing ServiceAreaBroughtBy header leaves any earlier stored value in place. The
        // match ignores case.
        String broughtBy = response.headers().get("ServiceAreaBroughtBy");
        if (broughtBy != null) {
            // Example: "Service Not Available" lowercases to contain "not available", so the flag
            // becomes false; any other text sets it true.
            PrefsHelper.editor.putBoolean("ServiceAreaEnabled", !broughtBy.toLowerCase().contains("not available"));
        }
        PrefsHelper.editor.apply();
        this.auth.callback.onSuccess();
        // refresh the login every 10 minutes
        try {
            // Handler() binds to the calling thread's Looper; with none it throws, and the catch
            // silently skips scheduling the refreshes.
            this.auth.handler = new Handler();
            this.auth.refreshTask = new LocationRefreshTask(this.auth, this.context, this.items, 600000L);
            this.auth.handler.postDelayed(this.auth.refreshTask, 600000L);
        } catch (Exception unused) {
        }
    }
    public final TsAuthentication auth;

    public final List items;

    public final Context context;

}
