/* Verdict on an offer; the card, the panel and the voice index their texts and colours by this order. */
package unnamed;

public enum Verdict {
    GOOD,
    MID,
    BAD
}
