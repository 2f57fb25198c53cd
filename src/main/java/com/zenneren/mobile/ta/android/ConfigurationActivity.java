/*
 * Settings screen for choosing where app configuration is fetched from (default, production or
 * staging). It also shows the device token and lets the user edit the simulator flag and the
 * hashed device id. Each server choice stores the setting and config URL, then restarts
 * ConfigManager through restartConfigManager, which first resets "revision" to "0". The simulator
 * flag and device id are saved only on back press: ProgressTask writes them in onPreExecute and
 * closes the activity in onPostExecute. Any exception during onCreate is swallowed, which can
 * leave the screen partly wired.
 */
package com.zenneren.mobile.ta.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenneren.mobile.ta.android.managers.ConfigManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.ToastHelper;
import com.zenneren.mobile.ta.android.utilities.Utilities;

public class ConfigurationActivity extends BaseActivity
{

    public Button defaultButton;
    public CheckBox prefixCheckBox;
    public Context context;

    public EditText deviceIdEdit;
    public TextView deviceTokenText;

    public LinearLayout defaultLayout;
    public LinearLayout productionLayout;
    public LinearLayout stagingLayout;

    public ImageView defaultIcon;
    public ImageView productionIcon;
    public ImageView stagingIcon;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        try {
            super.onCreate(savedInstanceState);
            context = this;
            Utilities.keepScreenOn(this);
            setContentView(R.layout.activity_configurations);
            this.context = this;
            ToastHelper.showLongDurationToast(this, getString(R.string.press_back_to_save_changes));
            defaultButton = (Button) findViewById(R.id.btn_back_to_default);
            prefixCheckBox = (CheckBox) findViewById(R.id.chckbx_use_prefix);
            deviceIdEdit = (EditText) findViewById(R.id.txt_device_id);
            deviceTokenText = (TextView) findViewById(R.id.tv_device_token);
            defaultLayout = (LinearLayout) findViewById(R.id.ll_default);
            productionLayout = (LinearLayout) findViewById(R.id.ll_production);
            stagingLayout = (LinearLayout) findViewById(R.id.ll_staging);
            defaultIcon = (ImageView) findViewById(R.id.iv_default);
            productionIcon = (ImageView) findViewById(R.id.iv_production);
            stagingIcon = (ImageView) findViewById(R.id.iv_staging);
            defaultButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the server rows, this resets to the stored default and reloads local
                    // configurations. It then redraws every view from storage, including the
                    // checkbox and device id fields.
                    TAConfigurations.setString("configuration_server_setting", "default");
                    TAConfigurations.loadLocalConfigurations();
                    refreshViews();
                    restartConfigManager();
                }
            });
            defaultLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    defaultIcon.setVisibility(View.VISIBLE);
                    productionIcon.setVisibility(View.INVISIBLE);
                    stagingIcon.setVisibility(View.INVISIBLE);
                    TAConfigurations.setString("configuration_server_setting", "default");
                    // The default row uses the stored "default_config_url", while production and
                    // staging use fixed URLs.
                    TAConfigurations.setString("config_url",
                            TAConfigurations.getString("default_config_url", "https://cfg-dev.example"));
                    TAConfigurations.setString("revision", "0");
                    restartConfigManager();
                }
            });
            productionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    defaultIcon.setVisibility(View.INVISIBLE);
                    productionIcon.setVisibility(View.VISIBLE);
                    stagingIcon.setVisibility(View.INVISIBLE);
                    TAConfigurations.setString("configuration_server_setting", "production");
                    TAConfigurations.setString("config_url", "https://cfg.example");
                    TAConfigurations.setString("revision", "0");
                    restartConfigManager();
                }

            });
            stagingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    defaultIcon.setVisibility(View.INVISIBLE);
                    productionIcon.setVisibility(View.INVISIBLE);
                    stagingIcon.setVisibility(View.VISIBLE);
                    TAConfigurations.setString("configuration_server_setting", "staging");
                    TAConfigurations.setString("config_url", "https://cfg-dev.example");
                    TAConfigurations.setString("revision", "0");
                    restartConfigManager();
                }
            });
            refreshViews();
        }
        catch(Exception ignored){
        }



    }


    @Override
    public void onResume()
    {
        TAContext.setCurrentActivity(this);
        super.onResume();
    }

    @Override
    public void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(Utilities.setLocaleOnAttach(newBase));
    }

    /**
     * super is not called here, so back press alone does not close the screen; the activity closes
     * only when ProgressTask reaches onPostExecute.
     */
    @Override
    public void onBackPressed()
    {
        (new ProgressTask(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Override
    public void setupWidgets() { }

    @Override
    public void onBrandInfoChanged() { }

    @Override
    public void onThemeChanged() { }

    @Override
    public void onFeatureChanged() { }

    /**
     * All the saving happens in onPreExecute, on the UI thread, while the dialog is shown.
     * doInBackground does no work and returns true, so onPostExecute closes the activity right
     * after.
     */
    public class ProgressTask extends AsyncTask<String, Void, Boolean>
    {
        public Activity activity;
        public ProgressDialog progressDialog;

        public ProgressTask(Activity activity)
        {
            this.activity = activity;
            // The dialog is built from the outer activity's context field, which onCreate sets, so
            // this task must only be created after onCreate has run.
            progressDialog = new ProgressDialog(context);
        }

        @Override
        public void onPreExecute()
        {
            progressDialog.setMessage(getString(R.string.saving_configuration));
            progressDialog.show();
            if (prefixCheckBox != null) {
                TAConfigurations.setBoolean("enable_simulator", prefixCheckBox.isChecked());
            }
            String deviceIdText = deviceIdEdit.getText().toString();
            // An empty field leaves the stored hashed id unchanged. If the text ends with the
            // stored "device_id" (default " "), the last occurrence and everything after it is
            // removed. Example: with device_id "X1", "abcX1" is saved as "abc".
            if (!deviceIdText.isEmpty()) {
                if (deviceIdText.endsWith(TAConfigurations.getString("device_id", " "))) {
                    deviceIdText = deviceIdText.substring(0, deviceIdText.lastIndexOf(TAConfigurations.getString("device_id", " ")));
                }
                TAContext.setHashedDeviceID(deviceIdText);
            }
        }


        @Override
        public Boolean doInBackground(String... args)
        {
            return true;
        }

        @Override
        public void onPostExecute(Boolean success)
        {
            ConfigurationActivity.this.finish();
        }
    }


    /**
     * Every server switch passes through here, so "revision" is always "0" before ConfigManager
     * starts again.
     */
    public final void restartConfigManager(){
        TAConfigurations.setString("revision", "0");
        ConfigManager.getInstance().start();
    }

    /**
     * Re-reads all shown values from storage. The setting is matched case-insensitively:
     * "production" and "staging" get their icons, and any other value, including "default", shows
     * the default icon.
     */
    public final void refreshViews(){
        prefixCheckBox.setChecked(TAConfigurations.getBoolean("enable_simulator", false));
        String deviceId = TAContext.getHashedDeviceID();
        deviceIdEdit.setText(deviceId);
        deviceTokenText.setText(TAConfigurations.getString("device_token", ""));
        String setting = TAConfigurations.getString("configuration_server_setting", "default");

        defaultIcon.setVisibility(View.INVISIBLE);
        productionIcon.setVisibility(View.INVISIBLE);
        stagingIcon.setVisibility(View.INVISIBLE);
        if(setting != null){
            if(setting.equalsIgnoreCase("production")){
                productionIcon.setVisibility(View.VISIBLE);
            }
            else if(setting.equalsIgnoreCase("staging")){
                stagingIcon.setVisibility(View.VISIBLE);
            }
            else{
                defaultIcon.setVisibility(View.VISIBLE);
            }
        }
    }
}
