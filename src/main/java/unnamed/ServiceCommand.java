/*
 * The reader service's small callbacks, chosen by kind: 0 is the panel's offer source (the live
 * offer and its score, or null); 1 is the store listener that refreshes the bubble (and readies
 * the voice when it was turned on) on the main thread; 2 re-reads the screen when the reader is
 * restarted while connected; 3 sets the voice's language once the speech engine is ready.
 */
package unnamed;

import android.speech.tts.TextToSpeech;

import app.brisaro.OfferReaderService;

import java.util.Locale;
import kotlin.Pair;
import kotlin.Unit;

public final class ServiceCommand implements Runnable, Action, TextToSpeech.OnInitListener {
    public final int kind;
    public final OfferReaderService service;

    public ServiceCommand(int kind, OfferReaderService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                Offer offer = service.offer;
                return offer == null ? null : new Pair(offer, service.score);
            default:
                service.handler.post(this);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                if (KmStore.isOptionEnabled(service, "voice")) {
                    service.startVoice();
                }
                service.panel.updateBubble();
                return;
            default:
                service.refresh();
                return;
        }
    }

    @Override
    public final void onInit(int status) {
        TextToSpeech tts = service.tts;
        if (status == TextToSpeech.SUCCESS && tts != null) {
            tts.setLanguage(new Locale("pt", "BR"));
        }
    }
}
