package unnamed;

public final class DelayedEventLauncher implements Action {
   public final int kind;
   public final OverlayPanel event;
   public final QuoteRunner dispatcher;

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            OverlayPanel event1 = this.event;
            QuoteRunner dispatcher1 = this.dispatcher;
            dispatcher1.invoke(new PanelAction(event1, 8));
            return LocationProvider.UNIT;
         default:
            OverlayPanel event = this.event;
            QuoteRunner dispatcher = this.dispatcher;
            dispatcher.invoke(new PanelAction(event, 9));
            return LocationProvider.UNIT;
      }
   }

   public DelayedEventLauncher(QuoteRunner dispatcher, OverlayPanel event, int kind) {
      this.kind = kind;
      this.dispatcher = dispatcher;
      this.event = event;
   }
}
