package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.galranix.cardiac.core.network.api.firstresponder.signup.model.update.UpdateData;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Sends the signup data (personal details, skill, expiry, training state) to the server's account
 * update, with the diploma photo as a multipart "document" part when one is given, and stores the
 * training state the account was signed up with.
 */
public class ImageUploader {

    /** The signup keys the account update takes, as the signup screens put them. */
    public static final String[] ACCOUNT_KEYS = {"udid", "token", "firstName", "lastName", "email",
            "zipCode", "gender", "birthDate", "trained", "skillId", "skillSpecialityId",
            "skillExpirationDate", "language"};

    public ActivityHost host;
    public Context context;
    public PresenterListener listener;

    public ImageUploader(ActivityHost host, Context context, PresenterListener listener) {
        this.host = host;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Sends args' account keys; imagePath, when given and not skipped, goes as the photo. The
     * result arrives on the main thread.
     */
    public Observable<UpdateData> upload(Bundle args, boolean skipped, String imagePath) {
        Map<String, Object> values = new HashMap<>();
        for (String key : ACCOUNT_KEYS) {
            Object value = args.get(key);
            if (value != null) values.put(key, String.valueOf(value));
        }
        Observable<UpdateData> request;
        if (!skipped && imagePath != null) {
            Map<String, RequestBody> parts = new HashMap<>();
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                parts.put(entry.getKey(), RequestBody.create(MediaType.parse("text/plain"), (String) entry.getValue()));
            }
            File image = new File(imagePath);
            MultipartBody.Part document = MultipartBody.Part.createFormData("document", image.getName(),
                    RequestBody.create(MediaType.parse("image/jpeg"), image));
            request = host.getAppSettings().getFirstResponderSignupService()
                    .validateFormWithImage(parts, document).toObservable();
        } else {
            request = host.getAppSettings().getFirstResponderSignupService()
                    .validateFormWithoutImage(values).toObservable();
        }
        return request.compose(ProgressDialogHelper.<UpdateData>applyIoSchedulers())
                .compose(ProgressDialogHelper.<UpdateData>retryOnTokenRefresh(null, context));
    }

    /** Stores the training state: 0 untrained, 1 trained, 2 trained with the diploma to come. */
    public void handleTrained(int trainingState) {
        host.getUserSession().firstResponderPreferences.setTrainingState(trainingState);
    }
}
