/*
 * Concrete interceptor that adds nothing to BaseInterceptor beyond a public no-argument
 * constructor.
 */
package unnamed;

public class DefaultInterceptor extends BaseInterceptor{

    public DefaultInterceptor(){}
}
