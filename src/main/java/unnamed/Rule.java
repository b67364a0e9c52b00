/* One stored rule: the floors (R$/km, R$/h, passenger rating) for an app and category, "*" for any. */
package unnamed;

public final class Rule {
    public final String app;
    public final String cat;
    public final Double km;
    public final Double hour;
    public final Double rating;

    public Rule(String app, String cat, Double km, Double hour, Double rating) {
        this.app = app;
        this.cat = cat;
        this.km = km;
        this.hour = hour;
        this.rating = rating;
    }

    // How well the rule fits: -1 when it does not apply, otherwise 2 for a named app plus 1 for a named category.
    public final int fit(String offerApp, String offerCategory) {
        boolean anyApp = app.equals("*");
        boolean anyCat = cat.equals("*");
        if (!anyApp && !app.equalsIgnoreCase(offerApp) || !anyCat && !cat.equalsIgnoreCase(offerCategory)) {
            return -1;
        }
        return (anyApp ? 0 : 2) + (anyCat ? 0 : 1);
    }
}
