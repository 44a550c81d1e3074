/*
 * Shows a single switch for push notifications. onCreate first loads the stored setting into the
 * switch and then installs the change listener. On each change the listener stores the new value
 * and, on the io scheduler, registers or removes the push token, sending any failure to
 * CrashReporter.
 */
package ru.nortemex.fishbook;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.widget.CompoundButton;

import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

import ru.nortemex.fishbook.databinding.SettingsBinding;
import ru.nortemex.fishbook.notifications.PushTokenManager;
import ru.nortemex.fishbook.ui.FishBookActivity;
import ru.nortemex.fishbook.util.AppPrefs;
import ru.nortemex.fishbook.util.CrashReporter;

/**
 * The push switch: its state is stored at once, and the token is registered or removed in the
 * background.
 */
public class SettingsActivity extends FishBookActivity {

    /**
     * Kept in a field so the preference callback and the switch listener can reach the views after
     * onCreate returns.
     */
    private SettingsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings);
        // The layout's toolbar becomes the action bar, so getSupportActionBar on the next line
        // returns it.
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AppPrefs.isPushNotificationEnabled(this).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean enabled) {
                binding.pushSwitch.setChecked(enabled);
            }
        });

        binding.pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The stored flag is not awaited; the token call below starts right away.
                AppPrefs.setPushNotificationEnabled(SettingsActivity.this, isChecked).subscribe();
                (isChecked ? PushTokenManager.registerToken(getApplicationContext())
                        : PushTokenManager.unregisterToken(getApplicationContext()))
                        .subscribeOn(Schedulers.io())
                        .subscribe(Actions.empty(), new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                CrashReporter.report(e);
                            }
                        });
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like Back. Returning true tells the framework the navigation was handled.
        onBackPressed();
        return true;
    }
}
