package unnamed;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Starts an activity for its result from a screen that is already showing, where
 * registerForActivityResult may no longer be called: a headless child fragment starts it and emits
 * the one result, then removes itself.
 */
public class ResultStarter {

    public static final String TAG = "ResultStarter";

    public FragmentManager fragmentManager;

    public ResultStarter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public static ResultStarter of(Fragment fragment) {
        return new ResultStarter(fragment.getChildFragmentManager());
    }

    /** Emits the started activity's result once, then completes. */
    public Observable<ActivityResult> startForResult(Intent intent) {
        return Observable.defer(() -> {
            ResultFragment fragment = new ResultFragment();
            fragment.intent = intent;
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
            return fragment.results;
        });
    }

    public static class ResultFragment extends Fragment {
        public static final int REQUEST_CODE = 4207;

        public Intent intent;
        public final PublishSubject<ActivityResult> results = PublishSubject.create();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (intent != null) {
                startActivityForResult(intent, REQUEST_CODE);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE) return;
            results.onNext(new ActivityResult(resultCode, data));
            results.onComplete();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
