package unnamed;

/** Told by TimerView when its countdown reaches zero. */
public interface TimerListener {

    void onTimerFinished();
}
