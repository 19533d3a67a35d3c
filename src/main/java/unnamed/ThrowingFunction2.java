/*
 * Single-method function from TInput to TResult that may throw the declared exception type
 * TException.
 */
package unnamed;

public abstract interface ThrowingFunction2<TInput, TResult, TException extends Throwable>
{
    public abstract TResult apply(TInput input) throws TException;
}
