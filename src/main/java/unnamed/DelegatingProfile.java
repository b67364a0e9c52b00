/*
 * Forwards every DataProvider call unchanged to the wrapped delegate. Most methods are final; only
 * getCount, getName, getLimitFor and asSelf are left open for a subclass to override.
 */
package unnamed;

import java.util.List;
import java.util.Set;

public abstract class DelegatingProfile implements DataProvider {
   /**
    * Set once in the constructor with no null check, so a null delegate only fails at the first
    * forwarded call.
    */
   public final DataProvider delegate;

   @Override
   public final Set getKeys() {
      return this.delegate.getKeys();
   }

   @Override
   public int getCount() {
      return this.delegate.getCount();
   }

   @Override
   public final int getSize() {
      return this.delegate.getSize();
   }

   @Override
   public final TrackInfo getOptions() {
      return this.delegate.getOptions();
   }

   @Override
   public final boolean isEnabled() {
      return this.delegate.isEnabled();
   }

   @Override
   public String getName() {
      return this.delegate.getName();
   }

   @Override
   public final List getItemsAt(int snapshotIndexValue) {
      return this.delegate.getItemsAt(snapshotIndexValue);
   }

   @Override
   public int getLimitFor(int snapshotIndexValue) {
      return this.delegate.getLimitFor(snapshotIndexValue);
   }

   /**
    * Returns whatever the delegate reports as itself, not this wrapper, unless a subclass
    * overrides the method.
    */
   @Override
   public DataProvider asSelf() {
      return this.delegate.asSelf();
   }

   @Override
   public final ProfileSource getConfig() {
      return this.delegate.getConfig();
   }

   @Override
   public final SettingsSource getState() {
      return this.delegate.getState();
   }

   @Override
   public final List getChildrenAt(int snapshotIndexValue) {
      return this.delegate.getChildrenAt(snapshotIndexValue);
   }

   public DelegatingProfile(DataProvider delegate) {
      this.delegate = delegate;
   }
}
