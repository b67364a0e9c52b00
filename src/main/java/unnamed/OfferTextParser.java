/*
 * Turns the scattered text lines captured from a ride offer screen into one offer's price, pickup
 * and trip legs, minutes, rating, payment, addresses, product and stop count, then scores it
 * against per-km and per-hour minimums. parseOffer normalises the lines, cuts them into groups at
 * choice lines, and passes either all lines or each group holding a duration+distance pair to
 * parseOfferGroup, taking the first offer built. parseOfferGroup uses the shared static patterns,
 * parseNumber and parseDistanceKm for numbers, buildAddress and isAddressLine for addresses, and
 * close with decimalVariants to repair prices that lost a decimal separator. rateOffer needs an
 * already parsed Offer.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Set;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.ArraysKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.sequences.Sequence;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;

/** Extracts offer metrics from raw text captured from a ride offer screen, then rates the offer.
 *  <p>Ride apps render each offer as a screen full of scattered text with no formal
 *  structure. This class pulls the price, distance, duration and rating back out of it:
 *  <ul>
 *    <li>{@link #parseOffer(String, ArrayList)} turns the raw text of one or more captured fragments
 *        into an {@link Offer}, rejecting anything that does not look like a ride offer;
 *    <li>{@link #rateOffer} scores that offer against the driver's thresholds.</ul>
 *  Everything is a pure function of strings. */
public abstract class OfferTextParser {

	/** Money amount: "R$ 12,50" / "RS 1.234,56", optionally preceded by "+"; never followed by "/". */
	public static final Regex	pricePattern			= new Regex("(\\+\\s*)?(?:R\\s?\\$|RS(?=\\s?\\d))\\s*(\\d{1,3}(?:\\.\\d{3})+(?:,\\d{1,2})?|\\d+(?:[.,]\\d{1,2})?)(?![\\d.,])(?!\\s*/)");

	/** Distance: "4,1 km" / "5 km" / "700 m". */
	public static final Regex	distancePattern		 	= new Regex("(?<![\\d.,/])(\\d+(?:[.,]\\d+)?)\\s*(km|m)(?![a-zA-Z\u00c0-\u00ff/])", RegexOption.IGNORE_CASE);

	/** Duration: "27 min" / "1h30min". */
	public static final Regex	durationPattern         = new Regex("(?<![\\d.,])(?:(\\d+)\\s*h(?:oras?|rs?)?\\s*)?(\\d+)\\s*min(?:utos?|s)?(?![a-zA-Z\u00c0-\u00ff])", RegexOption.IGNORE_CASE);

	/** hours alone: "17h" / "01h". */
	public static final Regex	hoursPattern			 = new Regex("(?<![\\d.,/])(\\d+)\\s*h(?:oras?|rs?)?(?![a-zA-Z\u00c0-\u00ff\\d])(?!\\s*\\d)", RegexOption.IGNORE_CASE);

	/** Duration followed by a distance in parentheses: "27 min (12 km)". */
	public static final Regex	durationDistancePattern	 = new Regex("(?<![\\d.,])(?:(\\d+)\\s*h(?:oras?|rs?)?\\s*)?(\\d+)\\s*min(?:utos?|s)?(?![a-zA-Z\u00c0-\u00ff])\\s*\\(\\s*(?<![\\d.,/])(\\d+(?:[.,]\\d+)?)\\s*(km|m)(?![a-zA-Z\u00c0-\u00ff/])\\s*\\)", RegexOption.IGNORE_CASE);

	/** Duration and distance together in parentheses: "(27 min · 12 km)". */
	public static final Regex	parenDurationDistancePattern = new Regex("\\(\\s*(?<![\\d.,])(?:(\\d+)\\s*h(?:oras?|rs?)?\\s*)?(\\d+)\\s*min(?:utos?|s)?(?![a-zA-Z\u00c0-\u00ff])\\s*[\u00b7\u2022,-]?\\s*(?<![\\d.,/])(\\d+(?:[.,]\\d+)?)\\s*(km|m)(?![a-zA-Z\u00c0-\u00ff/])\\s*\\)", RegexOption.IGNORE_CASE);

	/** "4 5km" → "4,5km" */
	public static final Regex	spacedDistancePattern	 = new Regex("(\\d+) (\\d)(\\s*km)", RegexOption.IGNORE_CASE);

	/** Noise lines to ignore. */
	public static final Regex	ignorePattern		 	= new Regex("buscando|conectar|perfil|solicita|aceitar|recusar|^\\W*$", RegexOption.IGNORE_CASE);

	/** rating: "4,98 ★"/"4.8 ⭐" or "⭐ 4,98"/"★ 4.8" alone — a 1-5 score, not R$3,25 / R$4,98. */
	public static final Regex	ratingPattern			 = new Regex("(?<![\\d.,])([1-5][.,]\\d{1,2})\\s*[\u2605\u2b50*]|[\u2605\u2b50*]\\s*([1-5][.,]\\d{1,2})(?![\\d])");
	/**
	 * Words that mark text as a ride offer; parseOfferGroup requires one of them only when it
	 * found no duration+distance pair.
	 */
	public static final Regex	tripKeywordPattern		 = new Regex("aceitar|accept|selecionar|recusar|corrida|viagem|trip|oferta|pedido|solicita|passageiro", RegexOption.IGNORE_CASE);
	public static final Regex	earningsPattern			 = new Regex("hoje|ganho|saldo|semana|carteira|faturamento|meta\\b|espera|incl|taxa|adicional|gorjeta|ped[\u00e1a]gio|desconto|b[\u00f4o]nus|a mais|por corrida|recompensa|combinad|por dirigir|entre [\u00e1a]reas|din[\u00e2a]mic|promo", RegexOption.IGNORE_CASE);
	/**
	 * Cancelled, expired or no-longer-available wording; any match makes parseOfferGroup return
	 * null even when price and distance were found.
	 */
	public static final Regex	cancelledPattern		= new Regex("cancelad|expirou|expirada|indispon[\u00edi]vel|n[\u00e3a]o est[\u00e1a] mais dispon", RegexOption.IGNORE_CASE);

	/** "4.9  15123 corridas" — rating followed by a trip count of up to 6 digits, no star symbol. */
	public static final Regex	ratingTripsPattern		= new Regex("(?<![\\d.,])([1-5][.,]\\d{1,2})\\D{0,4}\\d{1,6}\\s*corridas", RegexOption.IGNORE_CASE);
	/**
	 * Payment method: cash, card (but not card wording followed by "verif..."), pix, or paid in
	 * the app; parseOfferGroup turns any match containing "app" into "Pago no app" and capitalises
	 * the others.
	 */
	public static final Regex	paymentPattern			= new Regex("\\b(dinheiro|cart[\u00e3a]o(?!\\s*(e\\s+\\w+\\s+)?verif)|pix)\\b|pgto\\.?\\s*no\\s*app|pago\\s*no\\s*app", RegexOption.IGNORE_CASE);

	/** Non-breaking, figure, thin and narrow spaces and tabs, replaced by plain spaces. */
	public static final Regex	whitespacePattern		= new Regex("[\u00a0\u2007\u2009\u202f\\t]");
	/**
	 * Pickup wording: a lone duration+distance pair on a line with it is taken as the leg to the
	 * passenger, and buildAddress rejects inline text matching it.
	 */
	public static final Regex	pickupPattern			= new Regex("dist[\u00e2a]ncia|de voc[\u00eae]|at[\u00e9e] o passageiro|buscar|embarque|away", RegexOption.IGNORE_CASE);

	/** Address starts (street/avenue/square...). */
	public static final Regex	addressPattern			= new Regex("^(rua|r\\.|av\\.?|avenida|al\\.|alameda|estr\\.?|estrada|rod\\.?|rodovia|tv\\.?|travessa|p[\u00e7c]a\\.?|pra[\u00e7c]a|largo|via|viela|beco|parque|jardim|vila)\\b", RegexOption.IGNORE_CASE);

	/**
	 * Product, payment, button and rating words; a line with any of them is never an address line
	 * and ends the lines buildAddress collects.
	 */
	public static final Regex	noisePattern		 	= new Regex("aceitar|recusar|accept|uberx|uber\\b|comfort|black|flash|moto|99\\s?pop|\\bpop\\b|\\btop\\b|exclusiv|verificad|cart[\u00e3a]o|dinheiro|\\bpix\\b|pagamento|inclui|din[\u00e2a]mica|promo|pontos?\\b|nota\\b|avalia|\\bviagem\\b|\\bcorrida\\b|segundos?\\b", RegexOption.IGNORE_CASE);
	/**
	 * A line matching this closes the current offer group in parseOffer and stays in that group.
	 */
	public static final Regex	choosePattern			= new Regex("^escolher\\b|\\baceitar por\\b|isso [\u00e9e] tudo", RegexOption.IGNORE_CASE);
	/**
	 * One or more two-decimal prices in a row; parseOffer requires the whole line to match, so
	 * only lines made of nothing but prices are skipped.
	 */
	public static final Regex	repeatedPricePattern	= new Regex("((R\\s?\\$|RS)\\s*\\d+[.,]\\d{2}\\s*)+", RegexOption.IGNORE_CASE);

	/** Common words in street and neighbourhood names. */
	public static final Set			addressWords			 = Helpers.setOf(new String[]{"rua", "avenida", "travessa", "alameda", "estrada", "rodovia", "centro", "jardim", "vila", "bairro", "parque", "s\u00e3o", "santa", "santo"});
	public static final Regex	offerPattern			= new Regex("R\\$\\s*\\d+[.,]\\d{2}\\s*/\\s*km|\\baceitar\\b|\\bnegocia\\b", RegexOption.IGNORE_CASE);

	/** Product names and their patterns, in matching order (more specific names first). */
	public static final List			productPatterns			 = ArrayUtils.asList(new Pair[]{
			new Pair("Pop Expresso", new Regex("\\bpop\\s*expres", RegexOption.IGNORE_CASE)),
			new Pair("Electric Pro", new Regex("\\belectric\\s*pro\\b", RegexOption.IGNORE_CASE)),
			new Pair("Electric", new Regex("\\belectric\\b|\\bel[\u00e9e]trico\\b", RegexOption.IGNORE_CASE)),
			new Pair("Plus", new Regex("\\b(99\\s*)?plus\\b", RegexOption.IGNORE_CASE)),
			new Pair("Comfort", new Regex("\\bcomfort\\b", RegexOption.IGNORE_CASE)),
			new Pair("Top", new Regex("\\b99\\s*top\\b|^top\\b", RegexOption.IGNORE_CASE)),
			new Pair("Black", new Regex("\\buber\\s*black\\b|^black\\b", RegexOption.IGNORE_CASE)),
			new Pair("Flash", new Regex("\\bflash\\b", RegexOption.IGNORE_CASE)),
			new Pair("Moto", new Regex("\\b(99\\s*|uber\\s*)?moto\\b", RegexOption.IGNORE_CASE)),
			new Pair("Entrega", new Regex("\\bentrega\\b", RegexOption.IGNORE_CASE)),
			new Pair("UberX", new Regex("\\buber\\s*x\\b", RegexOption.IGNORE_CASE)),
			new Pair("Negocia", new Regex("\\bnegocia\\b", RegexOption.IGNORE_CASE)),
			new Pair("Pop", new Regex("\\bpop\\b", RegexOption.IGNORE_CASE))});
	/** Number of stops ("2 paradas"). */
	public static final Regex	stopsPattern			 = new Regex("(\\d+)\\s*parada", RegexOption.IGNORE_CASE);
	/**
	 * A stated per-km rate such as "R$ 1,80/km"; pricePattern refuses a price followed by "/", so
	 * this rate is never mistaken for the fare but is used to check it.
	 */
	public static final Regex	pricePerKmPattern		= new Regex("(?:R\\s?\\$|RS)\\s*(\\d+[.,]\\d{1,2})\\s*/\\s*k", RegexOption.IGNORE_CASE);

	/** Active trip: "cheguei / a caminho / corrida aceita / indo até..." */
	public static final Regex	inTripPattern			= new Regex("corrida aceita|cheguei|a caminho|indo (at[\u00e9e]|buscar)|buscar (o )?passageiro|buscando (o )?passageiro|ir at[\u00e9e] o|iniciar (a )?(corrida|viagem)|come[\u00e7c]ar (a )?(corrida|viagem)|finalizar (corrida|viagem)|encerrar (corrida|viagem)|passageiro (est[\u00e1a]|aguardando|notificado)|aguardando (o )?passageiro|tempo de espera|\\bligar\\b|enviar mensagem|\\bmensagem\\b|\\bchat\\b|navegar|navega[\u00e7c][\u00e3a]o|cancelar (corrida|viagem)|confirmar embarque", RegexOption.IGNORE_CASE);

	/** Idle/search state: "conectar", "buscando" (not a passenger), "procurando", online/offline. */
	public static final Regex	waitingPattern			= new Regex("\\bconectar\\b|buscando\\b(?!\\s+(o )?passageiro)|procurando|voc[\u00eae] est[\u00e1a] (online|offline)|solicita[\u00e7c][\u00f5o]es", RegexOption.IGNORE_CASE);

	/** True when {@code value} is within 12 % plus a small constant of {@code target}. */
	public static final boolean close(double target, double value) {
		// Tolerance grows with the target: for 10.0 it is 1.2 plus 0.3, so values from 8.5 to 11.5
		// count as close; for a target of 0 only values within 0.3 do.
		double tolerance = target * 0.12;
		return Math.abs(value - target) <= tolerance + 0.3;
	}

	/** Possible readings of a price: without a decimal separator in its text it may have lost one or
	 *  two decimal places, otherwise it is taken as is. */
	public static final List decimalVariants(String raw, double value) {
		// With no ',' or '.' the digits may hide one or two decimals: raw "1250" read as 1250
		// gives the readings 1250, 125 and 12.5, tried in that order by callers.
		if (!StringUtils.contains(raw, ',') && !StringUtils.contains(raw, '.')) {
			return ArrayUtils.asList(new Double[]{value, value / 10.0, value / 100.0});
		}
		return ComponentUtils.listOf(value);
	}

	/** Rate the offer on R$/km and R$/h; without a duration the R$/km result counts for both. */
	public static OfferScore rateOffer(Offer offer, double avgCostPerKm,
			double minPricePerKm, double minPricePerHour, Double minRating) {
		double distance = offer.totalKm();
		double price = offer.price;
		// Ratios divide by distance and minutes from the offer as given; parseOfferGroup never
		// builds an offer whose two legs sum to zero or less.
		double perKm = price / distance;
		double minutes = offer.minutes;
		// Both rates stay null when minutes is zero or negative; for R$ 30 over 20 minutes perHour
		// is 90 and perMin 1.5.
		Double perHour = minutes > 0.0 ? Double.valueOf(price / (minutes / 60.0)) : null;
		Double perMin = minutes > 0.0 ? Double.valueOf(price / minutes) : null;
		// Profit deducts the driver's running cost over the whole distance: R$ 30 over 10 km at
		// 0.8 R$/km leaves 22, which is 2.2 per km in the summary.
		double profit = price - distance * avgCostPerKm;
		boolean kmOk = perKm >= minPricePerKm;
		// Without a duration hourOk copies kmOk, so such an offer is always GOOD or BAD, never
		// MID.
		boolean hourOk = perHour != null ? perHour.doubleValue() >= minPricePerHour : kmOk;
		Verdict o;
		if (kmOk && hourOk) o = Verdict.GOOD;
		else if (!kmOk && !hourOk) o = Verdict.BAD;
		else o = Verdict.MID;
		// A good offer from a passenger rated below the minimum only counts as MID.
		Double rating;
		// The rating check only downgrades GOOD; a missing minimum or a missing rating leaves the
		// verdict unchanged, and BAD or MID offers are never changed by it.
		if (o == Verdict.GOOD && minRating != null && (rating = offer.rating) != null && rating < minRating)
			o = Verdict.MID;
		return new OfferScore(perKm, perHour, perMin, profit, profit / distance, o);
	}

	/**
	 * A line counts as an address only when it has at least five characters and a letter, matches
	 * none of the metric, rating or noise patterns, and then either starts with a street word or
	 * passes the comma or " - " checks.
	 */
	public static boolean isAddressLine(String t) {
		if (t.length() < 5) return false;
		boolean hasLetter = false;
		for (int i = 0; i < t.length(); i++)
			if (Character.isLetter(t.charAt(i))) {
				hasLetter = true;
				break;
			}
		if (!hasLetter) return false;
		// Metric and noise patterns are checked before the address tests, so a line like "Rua A, 3
		// km" is never taken as an address.
		if (pricePattern.containsMatchIn(t) || pricePerKmPattern.containsMatchIn(t) || distancePattern.containsMatchIn(t) || durationPattern.containsMatchIn(t) || ratingPattern.containsMatchIn(t) || ratingTripsPattern.containsMatchIn(t) || noisePattern.containsMatchIn(t)) return false;
		return addressPattern.containsMatchIn(t) || StringUtils.contains(t, ',') || StringUtils.contains(t, " - ", false);
	}

	/**
	 * Only the unit "m", in either case, is scaled: ("700", "m") gives 0.7 km, while "km" or any
	 * other unit keeps the number unchanged.
	 */
	public static double parseDistanceKm(String num, String unit) {
		double n = parseNumber(num);
		return "m".equalsIgnoreCase(unit) ? n / 1000.0 : n;
	}

	/** The whole line of {@code text} that contains {@code range}. */
	public static String extractLine(String text, IntRange range) {
		// When no newline precedes the range the line starts at index 0, and when none follows it
		// runs to the end of the text.
		int lineStart = StringUtils.lastIndexOf(text, '\n', range.getFirst());
		lineStart = lineStart < 0 ? 0 : lineStart + 1;
		int lineEnd = StringUtils.indexOf(text, '\n', range.getLast());
		return text.substring(lineStart, (lineEnd < 0 ? text.length() : lineEnd));
	}

	/** Splits captured fragments into per-offer groups and parses each one, returning the first
	 *  group that yields a valid {@link Offer}; {@code null} if none does. */
	public static Offer parseOffer(String appKey, ArrayList rawTexts) {
		// Every fragment is split on newlines and all pieces are pooled into one list, so fragment
		// boundaries weigh no more than line breaks.
		ArrayList parts = new ArrayList();
		for (Object __item : rawTexts)
			CollectionUtils.addAll(StringUtils.split((String) __item, new char[]{'\n'}), parts);
		ArrayList lines = new ArrayList(CollectionUtils.sizeOrDefault(parts));
		for (Object __item : parts) {
			// Special spaces become plain spaces first, so the "4 5km" repair also fixes text
			// captured with a non-breaking space between the digits.
			String cleaned = StringUtils.trim(whitespacePattern.replace((String) __item, " ")).toString();
			lines.add(spacedDistancePattern.replace(cleaned, "$1,$2$3"));
		}
		ArrayList nonBlank = new ArrayList();
		for (Object __item : lines) {
			String it = (String) __item;
			if (it.length() > 0) nonBlank.add(it);
		}
		lines = nonBlank;
		// Nothing left after dropping empty lines means there is no offer to parse.
		if (lines.isEmpty()) return null;

		// Split combined offers: a group ends at a "choose / accept for" line; price-only lines
		// right after such a line are skipped.
		ArrayList groups = new ArrayList(), current = new ArrayList();
		boolean lastWasConfirm = false;
		for (Object __item : lines) {
			String line = (String) __item;
			// A line made only of prices right after a choice line is skipped, such as "R$ 12,50
			// R$ 10,00" after "Aceitar por"; it does not reset lastWasConfirm, so a run of such
			// lines is skipped.
			if (lastWasConfirm && repeatedPricePattern.toPattern().matcher(line).matches()) continue;
			current.add(line);
			boolean isChoice = choosePattern.containsMatchIn(line);
			if (isChoice) {
				groups.add(current);
				current = new ArrayList();
			}
			lastWasConfirm = isChoice;
		}
		// Lines after the last choice line form the final group, so text without any choice line
		// yields a single group.
		if (!current.isEmpty()) groups.add(current);

		// Filter groups to only those with duration+distance pairs
		ArrayList offerGroups = new ArrayList();
		for (Object __item : groups) {
			List group = (List) __item;
			String text = Iterables.joinToString(group, "\n", null, null, null, 62);
			// A group qualifies only if its joined text holds a duration+distance pair in either
			// layout; groups without one are never parsed on their own.
			if (durationDistancePattern.containsMatchIn(text) || parenDurationDistancePattern.containsMatchIn(text))
				offerGroups.add(group);
		}
		// Fewer than two qualifying groups means one offer on screen, so all lines are parsed
		// together; otherwise the groups are tried in screen order and the first that parses wins.
		if (offerGroups.size() < 2) {
			return parseOfferGroup(appKey, lines);
		}
		for (Object __item : offerGroups) {
			Offer parsed = parseOfferGroup(appKey, (List) __item);
			if (parsed != null) return parsed;
		}
		return null;
	}

	/**
	 * Builds one Offer from the lines of a single offer: find duration+distance pairs, reject
	 * non-offers, pick the price, derive the legs and minutes, then fill rating, payment,
	 * addresses, product and stops; null when there is no price, no positive distance or no
	 * believable price.
	 */
	public static Offer parseOfferGroup(String appKey, List lines) {
		if (lines.isEmpty()) return null;
		String text = Iterables.joinToString(lines, "\n", null, null, null, 62);
		// Duration+distance pairs in both layouts, sorted, with overlapping matches dropped.
		Sequence[] pairSequences = {durationDistancePattern.findAll(text, 0), parenDurationDistancePattern.findAll(text, 0)};
		Sequence pairArray = ArraysKt.asSequence(pairSequences);
		Sequence pairMatches = new FlatMapSequence(pairArray, new MatchFunction(11), new MatchFunction(10));
		ArrayList picked = new ArrayList();
		ArrayList sorted = new ArrayList();
		for (Iterator it = pairMatches.iterator(); it.hasNext();)
			sorted.add(it.next());
		if (sorted.size() > 1) Collections.sort(sorted, new MatchStartComparator(6));
		candidates:
		for (Object __item : sorted) {
			MatchResult r = (MatchResult) __item;
			for (Object __item0 : picked) {
				MatchResult m = (MatchResult) __item0;
				// The overlap test uses <=, so spans that meet at a boundary index also count as
				// overlapping and the later one in sorted order is dropped.
				if (r.getRange().getFirst() <= m.getRange().getLast() && m.getRange().getFirst() <= r.getRange().getLast())
					continue candidates;
			}
			picked.add(r);
		}

		// Without any pair the text must at least look like a trip; cancelled or expired wording
		// rejects the text in every case.
		if (picked.isEmpty() && !tripKeywordPattern.containsMatchIn(text)) return null;
		if (cancelledPattern.containsMatchIn(text)) return null;
		ArrayList durationStarts = new ArrayList(CollectionUtils.sizeOrDefault(picked));
		for (Object __item : picked)
			durationStarts.add(Integer.valueOf(((MatchResult) __item).getRange().getFirst()));
		Sequence distanceMatches = distancePattern.findAll(text, 0);
		ArrayList divisionPoints = new ArrayList(durationStarts.size() + 10);
		divisionPoints.addAll(durationStarts);
		for (Iterator it = distanceMatches.iterator(); it.hasNext();)
			divisionPoints.add(Integer.valueOf(((MatchResult) it.next()).getRange().getFirst()));
		// Division points are the start offsets of the pairs and of every loose distance; with
		// none of either there is nothing to measure the offer by.
		if (divisionPoints.isEmpty()) return null;
		Sequence priceMatches = pricePattern.findAll(text, 0);
		FilteredIterable filteredPrices = new FilteredIterable(priceMatches, new MatchFilter(text, 3), 1);
		TransformingSequence mappedPrices = new TransformingSequence(filteredPrices, new MatchFunction(2));
		FilteredIterable validPrices = new FilteredIterable(mappedPrices, new MatchFunction(3), 1);
		// The price matches pass through the filters built from the text and the division points;
		// the entries left each carry a value, and their source text is also kept.
		List prices = Iterables.toList(new FilteredIterable(validPrices, new PriceFilter(0, divisionPoints), 2));

		// No price left after filtering rejects the offer; topValue is the default price for the
		// rest of the method.
		if (prices.isEmpty()) return null;
		double topValue = ((Number) ((Triple) Iterables.first(prices)).getSecond()).doubleValue();
		double minutes, legA, legB;
		if (!picked.isEmpty()) {
			// One (minutes, km) leg per duration+distance pair.
			ArrayList values = new ArrayList(CollectionUtils.sizeOrDefault(picked));
			for (Object __item : picked) {
				MatchResult m = (MatchResult) __item;
				// Groups 1 and 2 hold hours and minutes, groups 3 and 4 the distance number and
				// unit; "1h30min" gives 90 minutes and "27 min" gives 27, since a missing hour
				// group adds nothing.
				double km = parseDistanceKm(m.getGroupValues().get(3), m.getGroupValues().get(4));
				Double hours = NumberParser.toDoubleOrNull(m.getGroupValues().get(1));
				Double mins = NumberParser.toDoubleOrNull(m.getGroupValues().get(2));
				double adjMinutes = (hours != null ? hours.doubleValue() : 0.0) * 60.0 + (mins != null ? mins.doubleValue() : 0.0);
				String minStr = String.valueOf((int) adjMinutes);
				// A stray leading "9" on the minutes ("925 min" for "25 min") is stripped when the
				// rest is a plausible duration for the distance.
				if (adjMinutes >= 90.0 && minStr.length() >= 2 && minStr.charAt(0) == '9') {
					Double stripped = NumberParser.toDoubleOrNull(minStr.substring(1));
					if (stripped != null) {
						double strippedValue = stripped;
						double limit = 4.0 * km + 20.0;
						if (adjMinutes > limit && 1.0 <= strippedValue && strippedValue <= limit)
							adjMinutes = strippedValue;
					}
				}
				String kmText = m.getGroupValues().get(3);
				// A whole-number distance implying more than 110 km/h probably lost its decimal separator.
				if (adjMinutes > 0.0 && !StringUtils.contains(kmText, ',') && !StringUtils.contains(kmText, '.') && km >= 10.0 && km < 1000.0) {
					double hoursSpan = adjMinutes / 60.0;
					if (km / hoursSpan > 110.0) {
						double corrected = km / 10.0;
						if (corrected / hoursSpan <= 110.0) km = corrected;
					}
				}
				values.add(new Triple(m, Double.valueOf(adjMinutes), Double.valueOf(km)));
			}
			// Minutes add up over all pairs, so a pickup leg and a trip leg give their combined
			// duration.
			minutes = 0.0;
			for (Object __item : values)
				minutes += ((Number) ((Triple) __item).getSecond()).doubleValue();

			// legA is the pickup leg and legB the trip leg; with several pairs the first pair's km
			// becomes legA and legB accumulates the km of the pairs iterated after it.
			if (values.size() >= 2) {
				legA = ((Number) ((Triple) values.get(0)).getThird()).doubleValue();
				legB = 0.0;
				for (Iterator it = Iterables.dropFirst(values).iterator(); it.hasNext();)
					legB += ((Number) ((Triple) it.next()).getThird()).doubleValue();
			} else {
				// A single pair is the pickup leg only when its line says so.
				Triple only = (Triple) values.get(0);
				MatchResult m = (MatchResult) only.getFirst();
				legA = ((Number) only.getThird()).doubleValue();
				String line = extractLine(text, m.getRange());
				// A pair on a pickup-worded line is the pickup leg; any other lone pair is treated
				// as the trip itself.
				if (pickupPattern.containsMatchIn(line)) {
					legB = 0.0;
				} else {
					legB = legA;
					legA = 0.0;
				}
				// Loose distances that pass the filter built from this pair are summed and added
				// to whichever leg is still zero: after a pickup pair they extend the trip, after
				// a trip pair they become the pickup.
				FilteringIterator otherDistances = new FilteringIterator(new FilteredIterable(distancePattern.findAll(text, 0), new MatchFilter(m, 4), 1));
				double extraKm = 0.0;
				while (otherDistances.hasNext()) {
					MatchResult r = (MatchResult) otherDistances.next();
					extraKm = parseDistanceKm(r.getGroupValues().get(1), r.getGroupValues().get(2)) + extraKm;
				}
				if (legA > 0.0) legB += extraKm;
				else legA += extraKm;
			}
		} else {
			// No pairs: loose distances give the legs, loose durations and hours the minutes.
			List distances = Iterables.toList(new TransformingSequence(distancePattern.findAll(text, 0), new MatchFunction(4)));
			// Without pairs, two or more loose distances split as pickup and trip in the same way,
			// a single one is the trip, and none leaves both legs at zero.
			if (distances.size() >= 2) {
				legA = ((Number) distances.get(0)).doubleValue();
				legB = 0.0;
				for (Iterator it = Iterables.dropFirst(distances).iterator(); it.hasNext();)
					legB += ((Number) it.next()).doubleValue();
			} else if (distances.size() == 1) {
				legB = ((Number) distances.get(0)).doubleValue();
				legA = 0.0;
			} else {
				legA = 0.0;
				legB = 0.0;
			}
			// Every duration match adds its hours and minutes, so "1h30min" and "5 min" total 95
			// minutes.
			List durLineMatches = Iterables.toList(durationPattern.findAll(text, 0));
			double totalMin = 0.0;
			for (Object __item : durLineMatches) {
				MatchResult r = (MatchResult) __item;
				Double hours = NumberParser.toDoubleOrNull(r.getGroupValues().get(1));
				Double mins = NumberParser.toDoubleOrNull(r.getGroupValues().get(2));
				totalMin = (hours != null ? hours.doubleValue() : 0.0) * 60.0 + (mins != null ? mins.doubleValue() : 0.0) + totalMin;
			}
			// Bare hour counts that pass the filter built from the duration matches add 60 minutes
			// per hour, so "2h" adds 120.
			FilteringIterator hourMatches = new FilteringIterator(new FilteredIterable(hoursPattern.findAll(text, 0), new MatchFilter(durLineMatches, 5), 1));
			double totalH = 0.0;
			while (hourMatches.hasNext()) {
				MatchResult h = (MatchResult) hourMatches.next();
				totalH = Double.parseDouble(h.getGroupValues().get(1)) * 60.0 + totalH;
			}
			minutes = totalMin + totalH;
		}
		double distance = legA + legB;
		// A non-positive total distance rejects the offer, which also keeps rateOffer's per-km
		// division away from zero for offers built here.
		if (distance <= 0.0) return null;
		// The star form is tried first, with group 1 holding a score written before the star and
		// group 2 one written after it; the fallback reads the score in front of a trip count such
		// as "4.9 1523 corridas".
		MatchResult ratingFull = ratingPattern.find(text, 0);
		Double ratingVal;
		if (ratingFull != null) {
			String starAfter = ratingFull.getGroupValues().get(1);
			ratingVal = parseNumber(starAfter.length() == 0 ? ratingFull.getGroupValues().get(2) : starAfter);
		} else {
			MatchResult ratingTrips = ratingTripsPattern.find(text, 0);
			ratingVal = ratingTrips != null ? Double.valueOf(parseNumber(ratingTrips.getGroupValues().get(1))) : null;
		}
		MatchResult paymentFull = paymentPattern.find(text, 0);
		String paymentVal;
		if (paymentFull != null) {
			Locale locale = Locale.ROOT;
			// Lowercasing with the root locale keeps the result independent of the device
			// language: "PIX" becomes "Pix" and "pgto. no app" becomes "Pago no app".
			paymentVal = paymentFull.getValue().toLowerCase(locale);
			if (StringUtils.contains(paymentVal, "app", false)) {
				paymentVal = "Pago no app";
			} else if (paymentVal.length() > 0) {
				paymentVal = String.valueOf(paymentVal.charAt(0)).toUpperCase(locale) + paymentVal.substring(1);
			}
		} else {
			paymentVal = null;
		}
		// With two or more pairs, the address after the first pair is the origin and the one
		// after the last pair the destination.
		String destAddr, origAddr;
		if (picked.size() >= 2) {
			// lineTop holds each line's start offset in the joined text, adding one per newline,
			// so the offsets line up with match positions in text, which is the same lines joined
			// by "\n".
			int[] lineTop = new int[lines.size()];
			int lineIndex = 0;
			int offset = 0;
			for (Object __item : lines) {
				lineTop[lineIndex] = offset;
				offset += ((String) __item).length() + 1;
				lineIndex++;
			}
			MatchResult firstLeg = (MatchResult) picked.get(0);
			int splitByte = ((MatchResult) picked.get(1)).getRange().getFirst();
			int splitLineIdx = -1;
			// The origin runs from the first pair up to, but not including, the line holding the
			// second pair's start; the destination runs from the last pair to the end of the
			// lines.
			for (int lineIdx = lines.size() - 1; lineIdx >= 0; lineIdx--)
				if (lineTop[lineIdx] <= splitByte) {
					splitLineIdx = lineIdx;
					break;
				}
			origAddr = buildAddress(lines, lineTop, firstLeg, splitLineIdx);
			if (picked.isEmpty()) throw new NoSuchElementException("List is empty.");
			destAddr = buildAddress(lines, lineTop, (MatchResult) picked.get(picked.size() - 1), lines.size());
		} else {
			destAddr = null;
			origAddr = null;
		}
		// When the pairs gave no destination, address-like lines fill the gap: the last one
		// becomes the destination and, with at least two and no origin yet, another of them
		// becomes the origin.
		if (destAddr == null) {
			ArrayList addrLines = new ArrayList();
			for (Object __item : lines)
				if (isAddressLine((String) __item))
					addrLines.add(__item);
			if (origAddr == null && addrLines.size() >= 2) origAddr = (String) Iterables.first(addrLines);
			destAddr = addrLines.isEmpty() ? null : (String) addrLines.get(addrLines.size() - 1);
		}
		// Each stored price keeps its value and its second component, which decimalVariants
		// receives as the price's raw text.
		ArrayList storedPrices = new ArrayList(CollectionUtils.sizeOrDefault(prices));
		for (Object __item : prices)
			storedPrices.add(new Pair(((Triple) __item).getSecond(), ((Triple) __item).getThird()));
		Double chosen;
		if (distance <= 0.0) chosen = topValue;
		else {
			// A stated R$/km rate checks the price; a price far above 15 R$/km probably lost its
			// decimal separator.
			MatchResult wordPriceKm = pricePerKmPattern.find(text, 0);
			Double wordPerKm;
			if (wordPriceKm != null) {
				double rate = parseNumber(wordPriceKm.getGroupValues().get(1));
				wordPerKm = rate;
				if (!(0.3 <= rate) || !(rate <= 15.0)) wordPerKm = null;
			} else {
				wordPerKm = null;
			}
			// The default price is plausible up to 15 R$/km: R$ 250 over 10 km (25 R$/km) is not.
			boolean leftPlausible = topValue / distance <= 15.0;
			if (wordPerKm != null) {
				// Example: a rate of 1.8 over 10 km expects 18; a default of 1800 read from "1800"
				// is not close, but its variant 18 is, so the price becomes 18.00.
				double expected = wordPerKm * distance;
				if (!close(expected, topValue)) {
					Pair top = null;
					for (Object __item : storedPrices)
						if (((Number) ((Pair) __item).getFirst()).doubleValue() == topValue) {
							top = (Pair) __item;
							break;
						}
					Double byVariant = null;
					if (top != null) {
						double topCandidate = ((Number) top.getFirst()).doubleValue();
						for (Iterator it = Iterables.dropFirst(decimalVariants((String) top.getSecond(), topCandidate)).iterator(); it.hasNext();) {
							Object v = it.next();
							if (close(expected, ((Number) v).doubleValue())) {
								byVariant = (Double) v;
								break;
							}
						}
					}
					if (byVariant != null) {
						chosen = Math.round(byVariant.doubleValue() * 100.0) / 100.0;
					} else {
						// When no variant of the default fits, the first stored price close to the
						// expected fare is used as it is.
						Pair near = null;
						for (Object __item : storedPrices)
							if (close(expected, ((Number) ((Pair) __item).getFirst()).doubleValue())) {
								near = (Pair) __item;
								break;
							}
						if (near != null) {
							chosen = (Double) near.getFirst();
						} else if (!leftPlausible) {
							// A default that is still implausible is replaced by the first variant
							// of any stored price close to the expected fare, or failing that by
							// the expected fare itself, rounded to cents.
							ArrayList variantMap = new ArrayList();
							for (Object __item : storedPrices) {
								Pair it = (Pair) __item;
								CollectionUtils.addAll(decimalVariants((String) it.getSecond(), ((Number) it.getFirst()).doubleValue()), variantMap);
							}
							Double byKm = null;
							for (Object v : variantMap)
								if (close(expected, ((Number) v).doubleValue())) {
									byKm = (Double) v;
									break;
								}
							chosen = Math.round((byKm != null ? byKm.doubleValue() : expected) * 100.0) / 100.0;
						} else {
							chosen = topValue;
						}
					}
				} else {
					chosen = topValue;
				}
			} else if (!leftPlausible) {
				Pair top = null;
				for (Object __item : storedPrices)
					if (((Number) ((Pair) __item).getFirst()).doubleValue() == topValue) {
						top = (Pair) __item;
						break;
					}
				if (top != null && top.getSecond() != null) {
					String raw = (String) top.getSecond();
					Double byRatio = null;
					for (Iterator it = Iterables.dropFirst(decimalVariants(raw, topValue)).iterator(); it.hasNext();) {
						Object v = it.next();
						double ratio = ((Number) v).doubleValue() / distance;
						if (0.4 <= ratio && ratio <= 15.0) {
							byRatio = (Double) v;
							break;
						}
					}
					if (byRatio != null) chosen = Math.round(byRatio.doubleValue() * 100.0) / 100.0;
					else chosen = null;
				} else {
					chosen = null;
				}
			} else {
				chosen = topValue;
			}
		}
		// A price that could not be made believable rejects the whole offer.
		if (chosen == null) return null;
		double finalPrice = chosen;
		// Product: the first pattern that matches within the first few characters of a short,
		// non-address line.
		ArrayList positional = new ArrayList();
		for (Object __item : lines) {
			String l = (String) __item;
			if (l.length() <= 40 && !isAddressLine(l))
				positional.add(l);
		}
		Pair productMatch = null;
		products:
		for (Object __item : productPatterns) {
			Pair p = (Pair) __item;
			Regex regex = (Regex) p.getSecond();
			for (Object __line : positional) {
				MatchResult found = regex.find((String) __line, 0);
				IntRange range;
				int start = found != null && (range = found.getRange()) != null ? range.getFirst() : 99;
				if (start <= 3) {
					productMatch = p;
					break products;
				}
			}
		}
		String product = productMatch != null ? (String) productMatch.getFirst() : null;
		int stopCount = 0;
		// The first "N parada" match gives the stop count; when absent or unparsable it stays 0.
		MatchResult stopMatch = stopsPattern.find(text, 0);
		String stopRaw = stopMatch != null ? stopMatch.getGroupValues().get(1) : null;
		if (stopRaw != null) {
			Integer parsed = NumberParser.toIntOrNull(stopRaw);
			if (parsed != null) stopCount = parsed;
		}
		return new Offer(appKey, finalPrice, legA, legB, minutes, ratingVal, origAddr, destAddr, paymentVal, product, stopCount);
	}

	/** Address text after a duration+distance pair: the rest of its line plus following lines
	 *  (before {@code endLine}), at most two parts, stopping at noise or metric lines. */
	public static final String buildAddress(List lines, int[] lineStarts, MatchResult r, int endLine) {
		// The pair's line is the last one whose start offset is not past the match start.
		int startByte = r.getRange().getFirst();
		int startLine = -1;
		for (int lineIdx = lineStarts.length - 1; lineIdx >= 0; lineIdx--)
			if (lineStarts[lineIdx] <= startByte) {
				startLine = lineIdx;
				break;
			}
		ArrayList addrLines = new ArrayList();
		String matchLine = (String) lines.get(startLine);
		// The text after the pair's end on that same line is taken, with the offset clamped to the
		// line's bounds.
		String trailing = StringUtils.trim(matchLine.substring(RangesKt.coerceIn(r.getRange().getLast() + 1 - lineStarts[startLine], 0, matchLine.length()))).toString();
		// Drop leading ") · - " separators so only the address remains.
		char[] inlineSep = new char[]{')', '\u00b7', '-', ' '};
		String sepLine2 = "";
		for (int i = 0; i < trailing.length(); i++) {
			char c = trailing.charAt(i);
			boolean isSep = false;
			for (int k = 0; k < 4; k++)
				if (c == inlineSep[k]) {
					isSep = true;
					break;
				}
			if (!isSep) {
				sepLine2 = trailing.substring(i);
				break;
			}
		}
		// Inline text is kept only when it has at least four characters and is neither pickup nor
		// ignored wording.
		if (sepLine2.length() >= 4 && !pickupPattern.containsMatchIn(sepLine2) && !ignorePattern.containsMatchIn(sepLine2))
			addrLines.add(sepLine2);
		int l = startLine;
		// Following lines are added until endLine or two parts in total, and the first ignored,
		// metric, rating-with-trips, noise, choice or stop-count line stops the scan.
		while (++l < endLine && addrLines.size() < 2) {
			String la = (String) lines.get(l);
			if (ignorePattern.containsMatchIn(la) || pricePattern.containsMatchIn(la) || distancePattern.containsMatchIn(la) || durationPattern.containsMatchIn(la) || ratingTripsPattern.containsMatchIn(la) || noisePattern.containsMatchIn(la) || choosePattern.containsMatchIn(la) || stopsPattern.containsMatchIn(la))
				break;
			addrLines.add(la);
		}
		String addr2 = StringUtils.trim(Iterables.joinToString(addrLines, " ", null, null, null, 62)).toString();
		// A joined address shorter than four characters counts as no address.
		return addr2.length() >= 4 ? addr2 : null;
	}

	/** Parses "1.234,56", "12,5", "12.5" or "1.234"; 0.0 when unreadable. */
	public static double parseNumber(String raw) {
		raw = StringUtils.trim(raw).toString();
		String normalized;
		// With both separators the dots are thousands marks: "1.234,56" gives 1234.56.
		if (StringUtils.contains(raw, '.') && StringUtils.contains(raw, ',')) normalized = StringUtils.replace(StringUtils.replace(raw, ".", ""), ",", ".");
		else {
			int dots = 0;
			for (int i = 0; i < raw.length(); i++)
				if (raw.charAt(i) == '.') dots++;
			// A single dot with exactly three digits after it, no comma, and a length over four is
			// a thousands mark: "1.234" gives 1234, while "12.5" and "1.23" stay decimals.
			normalized = dots == 1 && StringUtils.substringAfter(raw, '.').length() == 3 && !StringUtils.contains(raw, ',') && raw.length() > 4 ? StringUtils.replace(raw, ".", "") : StringUtils.replace(raw, ",", ".");
		}
		Double v = NumberParser.toDoubleOrNull(normalized);
		// Unreadable text yields 0.0 rather than an exception, so callers get a zero distance or
		// rating instead of a failure.
		return v != null ? v : 0.0;
	}
}
