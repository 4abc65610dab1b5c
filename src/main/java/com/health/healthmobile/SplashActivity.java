package com.health.healthmobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

import com.health.healthmobile.Constants.HealthMobileConstants;
import com.health.healthmobile.database.DatabaseManager;
import com.health.healthmobile.services.BackgroundService;

import java.io.IOException;

/**
 * Splash screen shown while the database is prepared. It moves to MainActivity when END_SPLASH is
 * broadcast.
 */
public class SplashActivity extends Activity {

    private EndSplashListener endSplashListener;
    ProgressDialog loadDialog;
    private ProgressChangedListener progressListener;
    /**
     * isActive is saved across recreation so a rotated splash does not start the service or open
     * the database a second time.
     */
    private boolean isActive = false;
    private int splashProgress = 0;

    //    save the current state of the splash screen.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(HealthMobileConstants.ConfigurationConstants.IS_ACTIVE, isActive);
        outState.putInt(HealthMobileConstants.ConfigurationConstants.SPLASH_PROGRESS, splashProgress);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //      if there is a saved instance state, we get it and restore our private params
        if (savedInstanceState != null) {
            // These are restored before the !isActive check below, so a recreated activity skips
            // the startup work.
            isActive = savedInstanceState.getBoolean(HealthMobileConstants.ConfigurationConstants.IS_ACTIVE);
            splashProgress = savedInstanceState.getInt(HealthMobileConstants.ConfigurationConstants.SPLASH_PROGRESS);
        }

        loadDialog = new ProgressDialog(this);
        loadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        loadDialog.setTitle("Please wait, Database is being Populated.");
        // A recreated splash carries on from the saved progress.
        loadDialog.setProgress(splashProgress);

        progressListener = new ProgressChangedListener();
        endSplashListener = new EndSplashListener();
        // Registered until onDestroy, so the end of loading is heard while the user is away too.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                (endSplashListener), new IntentFilter(HealthMobileConstants.BroadcastRecieverConstants.BROADCASTRECEIVER_END_SPLASH)
        );

//        remove the title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

//        remove notification bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

//        if the splash screen is already active don't do anything. and vise-versa
        if (!isActive) {
            isActive = true;
            DatabaseManager dbm;
            Intent startTimer;

            try {
                DatabaseManager.setDatabasePath(getResources().getAssets().open(HealthMobileConstants.GeneralDatabaseConstants.DATABASE_PATH));
                // databaseList() lists this app's private databases. Any entry at all means only
                // the timer is started; with none, the database is opened read-write.
                if (databaseList().length > 0) {
//            Start timing on the background thread and also wait for it to finish before displaying the next Activity
                    startTimer = new Intent(this, BackgroundService.class);
                    startTimer.putExtra(HealthMobileConstants.GeneralConstants.LOAD_COMMAND,
                            HealthMobileConstants.GeneralConstants.SPLASHACTIVITY_START_TIMER);
                    startService(startTimer);
                } else {
                    dbm = DatabaseManager.newInstance(this);
                    dbm.dbOpen(DatabaseManager.Access_Mode.OPEN_READ_WRITE);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        // The progress receiver lives only between onResume and onPause, so the progress dialog
        // reacts only while this screen is in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                (progressListener), new IntentFilter(HealthMobileConstants.BroadcastRecieverConstants.BROADCASTRECEIVER_DATA_PROGRESS_RECEIVED)
        );

        super.onResume();       //  Final resume super implementation.
    }

    @Override
    protected void onPause() {
//        Always unregister Broadcast Receivers that are no longer in use.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                (progressListener));

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                (endSplashListener));

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    //  Private class to Receive results from Background Service
    private class ProgressChangedListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each progress broadcast adds one step out of TOPICS_TOTAL. For example, after 100
            // broadcasts the bar reads 100/25543. The dialog is shown on the first broadcast.
            loadDialog.setMax(HealthMobileConstants.GeneralConstants.TOPICS_TOTAL);
            if (!(loadDialog.isShowing())) {
                loadDialog.show();
            }
            // Counting continues from the dialog's own value, which onCreate restores from
            // splashProgress.
            splashProgress = loadDialog.getProgress() + 1;
            loadDialog.setProgress(splashProgress);
        }
    }

    private class EndSplashListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent startMain = new Intent(HealthMobileConstants.GeneralConstants.MAIN_ACTIVITY);
            startActivity(startMain);
            loadDialog.dismiss();
            // Finishing removes the splash from the back stack, so Back from MainActivity does not
            // return here.
            SplashActivity.this.finish();
        }
    }
}
