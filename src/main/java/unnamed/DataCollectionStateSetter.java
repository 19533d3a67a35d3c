/*
 * A Runnable that writes a new default data-collection flag to the manager's host and logs when
 * that default was already set. It also warns when the resulting enabled state looks inconsistent,
 * then calls the manager's static onDataCollectionDefaultSet hook.
 */
package unnamed;

public final class DataCollectionStateSetter implements Runnable {
   public final DataCollectionManager manager;
   public final boolean enable;

   public DataCollectionStateSetter(DataCollectionManager manager, boolean enable) {
      this.manager = manager;
      this.enable = enable;
   }

   @Override
   public final void run() {
      // Both values are read before the write so the checks below can compare old and new state.
      boolean wasEnabled = this.manager.host.isDataCollectionEnabled();
      boolean wasDefault = this.manager.host.isDataCollectionEnabledByDefault();
      this.manager.host.setDataCollectionEnabledByDefault(this.enable);
      if(wasDefault == this.enable) {
         this.manager.host.getLogger().verbose().logValue("Default data collection state already set to", Boolean.valueOf(this.enable));
      }

      // Warns when the enabled state did not change across the write, or when it now differs from
      // the stored default.
      if(this.manager.host.isDataCollectionEnabled() == wasEnabled || this.manager.host.isDataCollectionEnabled() != this.manager.host.isDataCollectionEnabledByDefault()) {
         this.manager.host.getLogger().warning().logValues("Default data collection is different than actual status", Boolean.valueOf(this.enable), Boolean.valueOf(wasEnabled));
      }

      DataCollectionManager.onDataCollectionDefaultSet(this.manager);
   }
}
