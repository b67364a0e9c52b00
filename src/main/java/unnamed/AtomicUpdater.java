/*
 * Implements ParcelWriter's store and compare-and-set hooks for future nodes with plain field
 * writes. The compare-and-set hooks are guarded by a lock on the future itself.
 */
package unnamed;

public final class AtomicUpdater extends ParcelWriter {
   @Override
   public final void putNext(WaiterNode waiter, WaiterNode next) {
      waiter.next = next;
   }

   @Override
   public final void putThread(WaiterNode waiter, Thread thread) {
      waiter.thread = thread;
   }

   @Override
   public final boolean casWaiters(FutureBase future, ListenerNode expect, ListenerNode update) {
      // Each compare-and-set locks the same future, so the check and the write happen as one step
      // against other compare-and-set calls on it. It returns false without writing unless the
      // field holds exactly the expected reference, compared by identity and not by equals.
      synchronized (future) {
         if (future.listeners != expect) {
            return false;
         }
         future.listeners = update;
      }
      return true;
   }

   @Override
   public final boolean casValue(FutureBase future, Object expect, Object update) {
      synchronized (future) {
         if (future.value != expect) {
            return false;
         }
         future.value = update;
      }
      return true;
   }

   @Override
   public final boolean casNext(FutureBase future, WaiterNode expect, WaiterNode update) {
      synchronized (future) {
         if (future.waiters != expect) {
            return false;
         }
         future.waiters = update;
      }
      return true;
   }
}
