/* Shows a made-up offer on the card so the driver can preview its look: type 0 good, 1 mid, 2 bad. */
package unnamed;

import app.brisaro.OfferReaderService;

public final class SampleCardTask implements Runnable {
    public final int type;
    public final OfferReaderService service;

    public SampleCardTask(int type, OfferReaderService service) {
        this.type = type;
        this.service = service;
    }

    @Override
    public final void run() {
        Offer offer;
        IntentList alerts = new IntentList(2);
        switch (type) {
            case 0:
                offer = new Offer("uber", 32.9, 1.2, 10.4, 24.0, 4.96, "Rua Augusta, 1500 - Consola\u00e7\u00e3o", "Av. Paulista, 1578 - Bela Vista", "Pago no app", "UberX", 0);
                break;
            case 1:
                offer = new Offer("99", 16.4, 2.1, 7.9, 32.0, 4.82, "Rua Vergueiro, 800 - Liberdade", "Rua Domingos de Morais, 2200 - Vila Mariana", "Pix", "Pop", 0);
                break;
            default:
                offer = new Offer("uber", 9.8, 3.6, 6.9, 31.0, 4.61, "Av. Brigadeiro Faria Lima, 2000 - Pinheiros", "Rua Teodoro Sampaio, 900 - Pinheiros", "Dinheiro", "UberX", 1);
                alerts.add("pagamento em dinheiro");
                alerts.add("1 parada");
                break;
        }
        double km = offer.totalKm();
        double profit = offer.price - km * KmStore.getCostPerKm(service);
        OfferScore score = new OfferScore(offer.price / km, offer.price / (offer.minutes / 60.0), offer.price / offer.minutes, profit, profit / km, Verdict.values()[type]);
        OfferCardOverlay card = service.card;
        card.offerId = null;
        card.setupCard(offer, score, "texto", false, alerts);
        card.scheduleAutoHide();
    }
}
