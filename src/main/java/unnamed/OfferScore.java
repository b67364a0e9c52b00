/* Rating of an offer: R$/km, R$/h, R$/min, profit after running costs, and the verdict. */
package unnamed;

public final class OfferScore {
    public final double perKm;
    public final Double perHour;
    public final Double perMin;
    public final double profit;
    public final double profitPerKm;
    public final Verdict verdict;

    public OfferScore(double perKm, Double perHour, Double perMin, double profit, double profitPerKm, Verdict verdict) {
        this.perKm = perKm;
        this.perHour = perHour;
        this.perMin = perMin;
        this.profit = profit;
        this.profitPerKm = profitPerKm;
        this.verdict = verdict;
    }
}
