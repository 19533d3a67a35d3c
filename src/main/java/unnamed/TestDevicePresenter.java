package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.widget.CompoundButton;


import org.aedmap.swissheart.R;

/**
 * Device-test signup step: sends each equipment switch (AED, naloxone) the responder turns to the
 * server. A refused change is taken back: the stored flag and the switch return to their value.
 */
public class TestDevicePresenter extends BasePresenter {

    public TestDeviceListener listener;
    /** The switches' values as last accepted, under their form keys (ACCOUNT_AED …). */
    public Bundle equipment = new Bundle();

    public TestDevicePresenter(ActivityHost host, Context context) {
        super(host, context);
    }

    public void attach(TestDeviceListener listener) {
        this.listener = listener;
    }

    public void loadArguments(Bundle arguments) {
        this.extras = arguments;
    }

    public void loadEquipment(Bundle arguments) {
        equipment.putBoolean("ACCOUNT_AED", arguments.getBoolean("ACCOUNT_AED"));
        equipment.putBoolean("ACCOUNT_NALOXONE", arguments.getBoolean("ACCOUNT_NALOXONE"));
    }

    /** state: 1 on, 0 off; equipmentName: "AED" or "NALOXONE". */
    public void updateEquipment(CompoundButton button, TestDeviceListener view, String equipmentName, int state) {
        sendEquipment(host, context, equipmentName, state, () -> view.onRestoreForm(equipment),
                () -> equipment.putBoolean("ACCOUNT_" + equipmentName, state == 1));
    }

    /**
     * Sends one equipment state for the stored account; on refusal the stored flag is set back, a
     * message shows and onRefused runs, on success onAccepted runs.
     */
    public static void sendEquipment(ActivityHost host, Context context, String equipmentName, int state,
                                     Runnable onRefused, Runnable onAccepted) {
        FirstResponderPreferences preferences = host.getUserSession().firstResponderPreferences;
        host.getAppSettings().getFirstResponderSignupService()
                .sendMedicalEquipmentStatusToServer(preferences.getUdid(), equipmentName, state)
                .toObservable()
                .compose(ProgressDialogHelper.applyIoSchedulers())
                .compose(ProgressDialogHelper.retryOnTokenRefresh(null, context))
                .subscribe(status -> onAccepted.run(), error -> {
                    if ("AED".equals(equipmentName)) preferences.setAed(state != 1);
                    if ("NALOXONE".equals(equipmentName)) preferences.setNaloxone(state != 1);
                    UiUtils.showToast(context, context.getString(R.string.bsregister_equipment_error));
                    onRefused.run();
                });
    }
}
