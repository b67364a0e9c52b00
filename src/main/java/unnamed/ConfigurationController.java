/*
 * Profile that delegates to a DataProvider and loads its SettingsStore as soon as it is built.
 */
package unnamed;

public final class ConfigurationController extends DelegatingProfile {
   public final DataProvider owner;
   public final SettingsStore settings;

   public ConfigurationController(final DataProvider owner, final SettingsStore settings) {
      super(owner);
      this.owner = owner;
      this.settings = settings;
      // load runs before the two flags are read, so get sees stored values; each flag defaults to
      // false when absent.
      settings.load();
      boolean flag = ((Boolean) settings.get(SettingKeys.flagOne, Boolean.FALSE)).booleanValue();
      flag = ((Boolean) settings.get(SettingKeys.flagTwo, Boolean.FALSE)).booleanValue();
   }

   @Override
   public final DataProvider asSelf() {
      return owner;
   }
}
