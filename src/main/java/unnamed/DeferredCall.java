/*
 * A Callable that holds a controller and query arguments and does no work until call runs. call
 * initialises the controller's service, then queries its store with key, value and scope and
 * returns the result.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class DeferredCall implements Callable {
   public final ScreenController controller;
   public final String key;
   public final String value;
   public final String scope;

   public DeferredCall(ScreenController controller, String key, String value, String scope) {
      this.controller = controller;
      this.key = key;
      this.value = value;
      this.scope = scope;
   }

   @Override
   public final Object call() throws Exception {
      // Initialisation runs on every call, before getStore is reached.
      ScreenController.getService(this.controller).ensureInitialized();
      return ScreenController.getService(this.controller).getStore().query(this.key, this.value, this.scope);
   }
}
