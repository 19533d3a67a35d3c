/*
 * Launches an activity or intent sender for a result and returns the result as an Observable of
 * one Result. Each subscription registers a fresh PublishSubject under a unique tag in the static
 * PENDING map. It then adds a headless ResultFragment under that same tag. The fragment starts the
 * request in onCreate; in onActivityResult it looks up its subject by its own tag, emits the
 * Result and completes. The tag is the only link between the two, so the map key and the fragment
 * tag must stay equal.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Starts an activity (or an intent sender) for its result and hands the result on as a stream of
 * one Result. A headless fragment added to the (Fragment)Activity receives the result.
 */
public class ActivityResults {

    /**
     * Subjects waiting for a result, keyed by fragment tag; an entry is removed when its result or
     * its launch error arrives.
     */
    static final Map<String, PublishSubject<Result>> PENDING = new HashMap<>();
    /**
     * Counter that keeps tags distinct: the first launch uses activity-result-0, the next
     * activity-result-1.
     */
    static int next;

    public final Activity activity;

    public ActivityResults(Activity activity) {
        this.activity = activity;
    }

    public static ActivityResults with(Activity activity) {
        return new ActivityResults(activity);
    }

    public static ActivityResults from(Activity activity) {
        return new ActivityResults(activity);
    }

    public Observable<Result> start(Intent intent) {
        return launch(intent, null);
    }

    public Observable<Result> startIntentSender(IntentSender sender, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) {
        Bundle b = new Bundle();
        b.putParcelable(ResultFragment.SENDER, sender);
        b.putParcelable(ResultFragment.FILL_IN, fillInIntent);
        // The three flags travel as one array and are read back by index in
        // ResultFragment.onCreate.
        b.putIntArray(ResultFragment.FLAGS, new int[]{flagsMask, flagsValues, extraFlags});
        return launch(null, b);
    }

    Observable<Result> launch(Intent intent, Bundle senderArgs) {
        // defer runs this body on each subscription, so every subscriber gets its own tag, subject
        // and fragment, and nothing starts before a subscription.
        return Observable.defer(() -> {
            String tag = "activity-result-" + (next++);
            PublishSubject<Result> subject = PublishSubject.create();
            PENDING.put(tag, subject);
            Bundle args = senderArgs != null ? senderArgs : new Bundle();
            // For a sender launch this stores a null intent, which steers the fragment to the
            // intent-sender branch.
            args.putParcelable(ResultFragment.INTENT, intent);
            ResultFragment fragment = new ResultFragment();
            // The activity must be a FragmentActivity for the cast below; commitNow runs the
            // transaction at once rather than queuing it.
            fragment.setArguments(args);
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, tag).commitNow();
            // take(1) completes the stream after the first Result.
            return subject.take(1);
        });
    }

    public static class Result {
        public final int resultCode;
        public final Intent data;

        public Result(int resultCode, Intent data) {
            this.resultCode = resultCode;
            this.data = data;
        }

        public int resultCode() { return resultCode; }
        public int getResultCode() { return resultCode; }
        public Intent data() { return data; }
        public Intent getData() { return data; }
    }

    /** Starts the request when created and hands the result to the stream of its tag. */
    public static class ResultFragment extends Fragment {
        static final String INTENT = "intent", SENDER = "sender", FILL_IN = "fillIn", FLAGS = "flags";
        static final int REQUEST = 4711;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated from saved state does not start the request a second time.
            if (savedInstanceState != null) {
                return;
            }
            Bundle args = requireArguments();
            Intent intent = args.getParcelable(INTENT);
            try {
                if (intent != null) {
                    startActivityForResult(intent, REQUEST);
                } else {
                    // No intent means a sender launch; flags holds the mask, the values and the
                    // extra flags in that order.
                    int[] flags = args.getIntArray(FLAGS);
                    startIntentSenderForResult(args.getParcelable(SENDER), REQUEST,
                            args.getParcelable(FILL_IN), flags[0], flags[1], flags[2], null);
                }
            } catch (Exception e) {
                // If the launch throws, the subject is removed and errors, so its subscriber is
                // not left waiting.
                PublishSubject<Result> subject = PENDING.remove(getTag());
                if (subject != null) {
                    subject.onError(e);
                }
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            PublishSubject<Result> subject = PENDING.remove(getTag());
            // The fragment removes itself; commitAllowingStateLoss lets this run even after the
            // activity has saved its state.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // The subject is null when no entry for this tag is left in the static map, and then
            // the result is dropped.
            if (subject != null) {
                subject.onNext(new Result(resultCode, data));
                subject.onComplete();
            }
        }
    }
}
