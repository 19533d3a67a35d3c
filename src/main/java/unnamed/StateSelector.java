/*
 * Parcelable checks over TransitionState: apply answers for a value at one stage, and merge yields
 * a state from two stages.
 */
package unnamed;

import android.os.Parcelable;

public interface StateSelector extends Parcelable
{
    boolean apply(final TransitionState state, final int value, final TransitionState.Stage stage);
    
    boolean isClosed();
    
    boolean isReady();
    
    TransitionState merge(final TransitionState state, final TransitionState.Stage first, final TransitionState.Stage second);
}
