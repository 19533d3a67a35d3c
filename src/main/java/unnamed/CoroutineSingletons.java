/*
 * Declares three constants that carry nothing beyond their identity.
 */
package unnamed;

public enum CoroutineSingletons {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED,
    ;
}
