package unnamed;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;

import com.galranix.cardiac.core.tools.view.map.custom_map.view.mode.modes.alert.ModeAlertAed;

/**
 * The "other problem" text of the missing-AED dialog: keeps it as the mode's report text, and lets
 * the dialog be confirmed only while the text is not empty.
 */
public class ReportTextWatcher implements TextWatcher {

    public final ModeAlertAed mode;
    public final AlertDialog dialog;

    public ReportTextWatcher(ModeAlertAed mode, AlertDialog dialog) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        mode.otherProblemText = s.toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(s.length() > 0);
    }
}
