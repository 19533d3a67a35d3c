package unnamed;

import android.os.Bundle;

/** The device-test signup screen as TestDevicePresenter reports to it. */
public interface TestDeviceListener {

    /** Puts the form's switches back to values, after the server refused a change. */
    void onRestoreForm(Bundle values);
}
