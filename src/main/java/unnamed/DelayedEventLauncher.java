/*
 * An Action that, when invoked, wraps the stored panel in a PanelAction, passes it to the
 * dispatcher and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DelayedEventLauncher implements Action {
   public final int kind;
   public final OverlayPanel event;
   public final Function1 dispatcher;

   @Override
   public final Object invoke() {
      // kind 0 sends PanelAction code 8, and every other kind sends code 9, so kind 1 and kind 5
      // both give 9.
      switch (this.kind) {
         case 0:
            OverlayPanel event1 = this.event;
            Function1 dispatcher1 = this.dispatcher;
            dispatcher1.invoke(new PanelAction(event1, 8));
            return Unit.INSTANCE;
         default:
            OverlayPanel event = this.event;
            Function1 dispatcher = this.dispatcher;
            dispatcher.invoke(new PanelAction(event, 9));
            return Unit.INSTANCE;
      }
   }

   public DelayedEventLauncher(Function1 dispatcher, OverlayPanel event, int kind) {
      this.kind = kind;
      this.dispatcher = dispatcher;
      this.event = event;
   }
}
