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

/**
 * Handles a refresh reply. It stores the same headers as LoginResponseHandler but neither reports
 * to the callback nor schedules anything.
 */
public class RefreshResponseHandler implements AuthTask.AuthListener {

    public final TsAuthentication auth;
    public final List items;
    public final Context context;

    public RefreshResponseHandler(TsAuthentication auth, PrefsHelper prefs,
                                  List items, Context context) {
        this.auth    = auth;
        this.items   = items;
        this.context = context;
    }

    @Override
    public void onError(String err) {
        // Failures within 10 minutes of the last stored success are ignored. Example: after a
        // success at T, a failure at T+5 min is ignored and one at T+11 min triggers the retry.
        // With no stored time the default 0 applies, so a failure always acts. A failed retry
        // (the one-shot task, interval 0) is not retried again.
        boolean failedRetry = auth.refreshTask instanceof LocationRefreshTask
                && ((LocationRefreshTask) auth.refreshTask).intervalMillis == 0L;
        if (!failedRetry && System.currentTimeMillis()
                - PrefsHelper.prefs.getLong("ts_login_time", 0L) > 600000L) {
            // Runs before auth.handler and auth.refreshTask are replaced below.
            auth.onDestroy();
            // retry the refresh once, right away
            try {
                auth.handler = new Handler();
                // The retry has interval 0, so it does not repost itself, and its own failure
                // ends here.
                auth.refreshTask = new LocationRefreshTask(auth, context, items, 0L);
                auth.handler.postDelayed(auth.refreshTask, 0L);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    @Override
    public void onSuccess(Response result) {
        PrefsHelper.editor.putString("ts_email", ((FileParam) items.get(0)).value);
        PrefsHelper.editor.apply();
        PrefsHelper.editor.putString("ActualAnonymousId", result.headers().get("AnonymousId"));
        PrefsHelper.editor.apply();
        PrefsHelper.editor.putString("ActiveAnonymousId", result.headers().get("AnonymousId"));
        PrefsHelper.editor.apply();
        PrefsHelper.editor.putString("RoutingAgentUrl", result.headers().get("RoutingAgentUrl"));
        PrefsHelper.editor.apply();
        PrefsHelper.editor.putString("RoutingAgentPort", result.headers().get("RoutingAgentPort"));
        PrefsHelper.editor.apply();
        PrefsHelper.editor.putString("Token", result.headers().get("Token"));
        PrefsHelper.editor.apply();
        PrefsHelper.editor.putString("ActiveAnonymousId", result.headers().get("AnonymousId"));
        PrefsHelper.editor.apply();
        PrefsHelper.editor.putString("ActualAnonymousId", result.headers().get("AnonymousId"));
        PrefsHelper.editor.apply();
        PrefsHelper.editor.putString("ValidUntil", result.headers().get("ValidUntil"));
        PrefsHelper.editor.apply();
        // Resets the 10-minute window that onError checks.
        PrefsHelper.editor.putLong("ts_login_time", System.currentTimeMillis());
        PrefsHelper.editor.apply();
        PrefsHelper.editor.putString("ServiceAreaBroughtBy",
                result.headers().get("ServiceAreaBroughtBy"));
        PrefsHelper.editor.apply();
        // A missing or non-numeric ServiceAreaID leaves the earlier value in place.
        try {
            PrefsHelper.editor.putInt("ServiceAreaID",
                    Integer.parseInt(Objects.requireNonNull(
                            result.headers().get("ServiceAreaID"))));
            PrefsHelper.editor.apply();
        } catch (Exception e) {
            // ignore
        }
        // A missing ServiceAreaBroughtBy header leaves the earlier ServiceAreaEnabled value in place.
        String broughtBy = result.headers().get("ServiceAreaBroughtBy");
        if (broughtBy != null) {
            PrefsHelper.editor.putBoolean("ServiceAreaEnabled",
                    !broughtBy.toLowerCase().contains("not available"));
            PrefsHelper.editor.apply();
        }
    }
}
