/*
 * Extends AlertDialog.Builder so that its setters return this subtype, letting chains keep access
 * to setOffsetAndGravity, setWindowSize and build. Position and size are only stored by their
 * setters and are applied to the dialog's window in create, which both build and the inherited
 * show pass through. showOptions fills and shows an item list for a picture picker whose choices
 * depend on whether a picture exists and whether editing is on. The static show, showMessage and
 * showSnackbar all display the same long Snackbar with an action that dismisses it.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.material.snackbar.Snackbar;

/**
 * The app's dialogs: an AlertDialog.Builder whose setters keep the type (so chains end in build()
 * or show()), with a window position and size applied to the dialog it builds; and the short
 * Snackbar messages (show / showMessage / showSnackbar: text, action label, action colour, view).
 */
public class AlertDialogBuilder extends AlertDialog.Builder {

    /**
     * Window placement and size used by create; all start at 0, which create treats as not set.
     */
    public int offsetX;
    public int offsetY;
    public int gravity;
    public int width;
    public int height;

    public AlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    public AlertDialogBuilder(Context context) {
        super(context);
    }

    /**
     * The picture picker's choices (ImagePicker matches the chosen label): with a picture and not
     * editing, full screen / cancel; with a picture, take / choose / full screen / delete / cancel;
     * without one, take / choose / cancel.
     */
    public void showOptions(DialogInterface.OnClickListener listener, String imagePath, boolean editMode) {
        Context context = getContext();
        String take = context.getString(org.aedmap.swissheart.R.string.take_a_new_photo);
        String choose = context.getString(org.aedmap.swissheart.R.string.choose_photo_from_library);
        String delete = context.getString(org.aedmap.swissheart.R.string.delete_picture);
        String cancel = context.getString(org.aedmap.swissheart.R.string.cancel);
        String fullScreen = "Full screen";
        // Example: with imagePath set and editMode false the list is full screen and cancel; with
        // editMode true it has five entries; with no path it is take, choose, cancel. The listener
        // gets the clicked position, and the order differs per case.
        CharSequence[] options = imagePath != null && !editMode ? new CharSequence[]{fullScreen, cancel}
                : imagePath != null ? new CharSequence[]{take, choose, fullScreen, delete, cancel}
                : new CharSequence[]{take, choose, cancel};
        setItems(options, listener);
        // Shows a dialog built through this class's create, so any stored gravity and size apply
        // to it.
        show();
    }

    public static AlertDialogBuilder create(Context context, int themeResId) {
        return new AlertDialogBuilder(context, themeResId);
    }

    public static AlertDialogBuilder with(Context context, int themeResId) {
        return new AlertDialogBuilder(context, themeResId);
    }

    /** Places the dialog at gravity, moved by x and y pixels. */
    public AlertDialogBuilder setOffsetAndGravity(int x, int y, int gravity) {
        // Stored only, and applied when create runs; a gravity of 0 keeps the window's default
        // placement and ignores x and y.
        this.offsetX = x;
        this.offsetY = y;
        this.gravity = gravity;
        return this;
    }

    public AlertDialogBuilder setWindowSize(int width, int height) {
        // Both must be positive for create to apply them; for example, 800 by 0 leaves the default
        // layout.
        this.width = width;
        this.height = height;
        return this;
    }

    @Override
    public AlertDialog create() {
        AlertDialog dialog = super.create();
        Window window = dialog.getWindow();
        // Gravity 0 skips placement entirely, so offsets set without a gravity have no effect.
        if (window != null && gravity != 0) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = gravity;
            params.x = offsetX;
            params.y = offsetY;
            // Changes to params reach the window only through setAttributes.
            window.setAttributes(params);
        }
        if (window != null && width > 0 && height > 0) {
            window.setLayout(width, height);
        }
        return dialog;
    }

    public AlertDialog build() {
        // Same as create, so gravity and size are applied here too.
        return create();
    }

    @Override
    public AlertDialogBuilder setTitle(CharSequence title) {
        // Each override calls the framework setter and returns this, so a chain keeps the subclass
        // type.
        super.setTitle(title);
        return this;
    }

    @Override
    public AlertDialogBuilder setTitle(int titleId) {
        super.setTitle(titleId);
        return this;
    }

    @Override
    public AlertDialogBuilder setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public AlertDialogBuilder setMessage(int messageId) {
        super.setMessage(messageId);
        return this;
    }

    @Override
    public AlertDialogBuilder setView(View view) {
        super.setView(view);
        return this;
    }

    @Override
    public AlertDialogBuilder setCustomTitle(View customTitleView) {
        super.setCustomTitle(customTitleView);
        return this;
    }

    @Override
    public AlertDialogBuilder setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(textId, listener);
        return this;
    }

    @Override
    public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(textId, listener);
        return this;
    }

    @Override
    public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    /** A Snackbar on view with message and an action labelled action in actionColor that closes it. */
    public static Snackbar show(String message, String action, int actionColor, View view) {
        // LENGTH_LONG; the action only dismisses the snackbar, and actionColor tints the action
        // label.
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.setAction(action, v -> snackbar.dismiss()).setActionTextColor(actionColor);
        snackbar.show();
        return snackbar;
    }

    public static Snackbar showMessage(String message, String action, int actionColor, View view) {
        // Same as show.
        return show(message, action, actionColor, view);
    }

    public static Snackbar showSnackbar(String message, String action, int actionColor, View view) {
        // Same as show.
        return show(message, action, actionColor, view);
    }
}
