package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import java.util.Date;


import org.aedmap.swissheart.R;

/**
 * The profile's account switches: do-not-disturb (no alerts until a chosen time), equipment, and
 * deleting the account. Each change goes to the server first; a refused one is taken back on the
 * profile's form. The do-not-disturb end is stored in epoch seconds, as the push service compares
 * it, and the responder is disabled until then.
 */
public class DoNotDisturbManager {

    /** The dialog's choices, in the order of its radio buttons: 1 h, 4 h, 8 h, 24 h, 7 days. */
    public static final int[] DURATIONS_SECONDS = {3600, 4 * 3600, 8 * 3600, 24 * 3600, 7 * 24 * 3600};
    public static final String KEY_SWITCH = "ACCOUNT_BOTHER";
    public static final String KEY_UNTIL = "DO_NOT_DISTURB_UNTIL";

    public ActivityHost host;
    public Context context;
    public ProfileContract view;
    /** End of do-not-disturb in epoch seconds; 0 when off. */
    public long untilSeconds;

    public DoNotDisturbManager(ActivityHost host, Context context) {
        this.host = host;
        this.context = context;
    }

    public void attach(ProfileContract view) {
        this.view = view;
    }

    public FirstResponderPreferences preferences() {
        return host.getUserSession().firstResponderPreferences;
    }

    /** Reads the stored end and puts the switch's state into formData. */
    public void restore(Bundle formData) {
        Long stored = preferences().getCountdownBother();
        untilSeconds = stored != null ? stored : 0L;
        formData.putBoolean(KEY_SWITCH, isActive());
    }

    public void save(Bundle formData) {
        formData.putBoolean(KEY_SWITCH, isActive());
        formData.putLong(KEY_UNTIL, untilSeconds);
    }

    public boolean isActive() {
        return untilSeconds != 0 && untilSeconds > System.currentTimeMillis() / 1000;
    }

    /** An end that has passed is cleared and the responder enabled again. */
    public void refresh() {
        if (untilSeconds != 0 && !isActive()) {
            clearSelection();
            preferences().removeCountdownBother();
            preferences().enable();
        }
    }

    public String getDoNotDisturbLabel() {
        if (!isActive()) {
            return context.getString(R.string.do_not_disturb);
        }
        String time = DateFormat.getTimeFormat(context).format(new Date(untilSeconds * 1000));
        return context.getString(R.string.do_not_disturb_until, time);
    }

    /** The chosen duration in seconds; the first choice when none is checked. */
    public int durationFor(RadioGroup radioGroup) {
        int index = radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.getCheckedRadioButtonId()));
        return DURATIONS_SECONDS[Math.max(index, 0)];
    }

    /** untilMillis: the end as System.currentTimeMillis() counts. */
    public void setUntil(long untilMillis) {
        untilSeconds = untilMillis / 1000;
    }

    public void clearSelection() {
        untilSeconds = 0;
    }

    /** Turns do-not-disturb on for durationSeconds (from setUntil's end). */
    public void apply(CompoundButton button, ProfileContract view, int durationSeconds) {
        long until = untilSeconds;
        sendDoNotDisturb(view, durationSeconds, () -> {
            preferences().setCountdownBother(until);
            preferences().disable();
        });
    }

    /** Turns do-not-disturb off (duration 0). */
    public void apply(CompoundButton button, ProfileContract view, long durationSeconds) {
        sendDoNotDisturb(view, durationSeconds, () -> {
            preferences().removeCountdownBother();
            preferences().enable();
        });
    }

    /** Sends an equipment switch (state 1 on, 0 off); a refusal puts the switch back. */
    public void apply(CompoundButton button, ProfileContract view, String equipment, int state) {
        TestDevicePresenter.sendEquipment(host, context, equipment, state, () -> {
            Bundle previous = new Bundle();
            previous.putBoolean("ACCOUNT_" + equipment, state != 1);
            view.restoreFormState(previous);
        }, () -> {
        });
    }

    public void sendDoNotDisturb(ProfileContract view, long durationSeconds, Runnable onAccepted) {
        host.getAppSettings().getFirstResponderSignupService()
                .sendDoNotDisturbStatusToServer(preferences().getUdid(), durationSeconds)
                .toObservable()
                .compose(ProgressDialogHelper.applyIoSchedulers())
                .compose(ProgressDialogHelper.retryOnTokenRefresh(null, context))
                .subscribe(status -> onAccepted.run(), error -> {
                    untilSeconds = preferences().getCountdownBother() != null ? preferences().getCountdownBother() : 0L;
                    Bundle previous = new Bundle();
                    previous.putBoolean(KEY_SWITCH, isActive());
                    view.restoreFormState(previous);
                    UiUtils.showToast(context, context.getString(R.string.do_not_disturb_error));
                });
    }

    /** Deletes the account on the server, then clears it here and returns to the map. */
    public void deleteAccount(ProfileContract view, Context context) {
        host.getAppSettings().getFirstResponderSignupService()
                .removeAccount(preferences().getUdid())
                .toObservable()
                .compose(ProgressDialogHelper.applyIoSchedulers())
                .compose(ProgressDialogHelper.retryOnTokenRefresh(null, context))
                .subscribe(deleted -> {
                    preferences().clearAccount();
                    host.getNavigator().returnToSearch();
                }, error -> UiUtils.showToast(context, context.getString(R.string.bsregister_delete_error)));
    }
}
