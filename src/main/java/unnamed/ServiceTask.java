/* Tells the reader service whether the app's own main screen is in front (kind 4): the bubble steps aside meanwhile. */
package unnamed;

import app.brisaro.OfferReaderService;

public final class ServiceTask implements Runnable {
    public final OfferReaderService service;
    public final boolean flag;
    public final int kind;

    public ServiceTask(OfferReaderService service, boolean flag, int kind) {
        this.service = service;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            default:
                service.panel.dismissed = flag;
                service.panel.updateBubble();
                return;
        }
    }
}
