/*
 * Builds, fills and tears down a floating card, added through the window manager, that rates one
 * ride offer. setupCard builds the view tree only when there is no card or the look settings
 * changed. On every new offer it refills the stats, texts, verdict colours, duck picture and
 * traffic lamps from the offer and its OfferScore. Expanding the card shows pickup and destination
 * rows and an image panel: showImageLoading asks fetchImage, which caches results per offer and
 * mode and merges concurrent requests, and loadPhoto does the blocking map, satellite or
 * street-photo work. Timers posted on a main-looper handler hide or collapse the card, and
 * removeCard resets the state so the next setupCard builds a new card.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.brisaro.OfferReaderService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.ranges.RangesKt;

/**
 * Every view field stays null until setupCard builds the card, and most readers throw through
 * ComponentUtils.missingField when one is still null. Only getScreenBounds, scheduleAutoHide,
 * removeCard, clearImage, updateTabs and scaleText cope without a built card.
 */
public final class OfferCardOverlay {

    /**
     * Tab labels indexed by image mode, where 1 is satellite and 2 is street photo in loadPhoto
     * and showImageLoading. setupCard makes one tab per entry in this order, so a tab's index is
     * the mode it selects.
     */
    public static final List MAP_MODE_LABELS;
    /**
     * Credit text with the same mode indexing. loadPhoto returns it as the caption for rendered
     * maps, and showImageLoading puts it under the image while loading.
     */
    public static final List IMAGE_CREDITS;

    public TextView btnClose;
    public LinearLayout statCell;
    public ImageView img;
    public TextView imgStatus;
    public ProgressBar imgSpin;
    public LinearLayout imgWait;
    public TextView credit;
    /**
     * Key, made of offer key, "|" and mode, of the image now shown or loading. showImageLoading
     * does nothing while it matches, and clearImage sets it to null so the next call loads again.
     */
    public String cardKey;
    public boolean registered;
    /**
     * Offer currently on the card; setupCard compares its key with the incoming offer to tell a
     * new offer from a refresh, and removeCard sets it to null.
     */
    public Offer offer;
    public boolean expanded;
    /**
     * setupCard returns at once when the incoming offer's key equals this value.
     */
    public String offerId;
    public CardState cardState;
    public LinearLayout cardView;
    /**
     * Window parameters made by setupCard; fetchImage takes the image width from them, so it
     * throws through missingField if no card was ever built.
     */
    public WindowManager.LayoutParams layoutParams;
    public TextView line2;
    public TextView headline;
    public TextView badges;
    public TextView alertLine;
    public LinearLayout lightBox;
    public LinearLayout details;
    public TextView verdict;
    public ImageView duck;
    public LinearLayout pickupRow;
    public TextView pickupTxt;
    public TextView pickupLbl;
    public TextView destLbl;
    public LinearLayout destRow;
    public TextView destTxt;
    public TextView btnMore;

    public final OfferReaderService service;
    public final WindowManager windowManager;
    /**
     * Handler on the main looper, so the posted hide and collapse tasks run on the UI thread that
     * owns the views.
     */
    public final Handler handler;
    /**
     * Posted by scheduleAutoHide and cancelled by removeCard; being a single instance lets
     * removeCallbacks drop any earlier post.
     */
    public final CardTask autoHideTask;
    /**
     * Stat value TextViews in the same order as statKeys; the fill loop in setupCard writes them
     * by position, so the two lists must always be rebuilt together.
     */
    public final ArrayList statViews;
    /**
     * At most four distinct stat keys shown on the card; starts as the default four and is
     * replaced from the cardStats setting on each rebuild.
     */
    public List statKeys;
    /**
     * Look signature the current card was built with; setupCard rebuilds the card when the current
     * settings give a different signature.
     */
    public String statsKey;
    /**
     * Exactly the three lamp views of the current card, top to bottom, matched by index with the
     * three lamp colours in setupCard.
     */
    public final ArrayList lightViews;
    /**
     * Text scale in percent that scaleText applies; set from cardScale only when the card is
     * rebuilt.
     */
    public int scalePct;
    /**
     * Posted 90 seconds after the card expands and cancelled when it collapses or is removed.
     */
    public final CardTask collapseTask;
    /**
     * Image mode tabs in MAP_MODE_LABELS order, so updateTabs can compare a tab's position with
     * imageMode.
     */
    public final ArrayList imageTabs;
    /**
     * Selected image mode, read from the imgMode setting with 0 as the default.
     */
    public int imageMode;
    /**
     * Opacity of the collapsed card, from 0.4 to 1.0; an expanded card always draws fully opaque.
     */
    public float cardAlpha;
    /**
     * Finished PhotoResults keyed by offer key, "|" and mode. The plain LruCache counts each entry
     * as one, so it keeps the nine most recently used.
     */
    public final LruCache photoCache;
    /**
     * Maps a key that is loading to the list of callbacks waiting for it, so concurrent requests
     * for one key share a single load.
     */
    public final HashMap pendingLoads;

    /**
     * Only sets up state and reads the stored image mode; no view exists until setupCard runs.
     */
    public OfferCardOverlay(OfferReaderService service) {
        this.service = service;
        this.windowManager = service.getSystemService(WindowManager.class);
        this.handler = new Handler(Looper.getMainLooper());
        this.autoHideTask = new CardTask(this, 0);
        this.statViews = new ArrayList(4);
        // Same default stat list that setupCard falls back to when the cardStats setting yields no
        // known key.
        this.statKeys = StringUtils.split("price,perKm,perHour,profitPct", new char[]{','});
        this.statsKey = "";
        this.lightViews = new ArrayList(3);
        this.scalePct = 100;
        this.collapseTask = new CardTask(this, 1);
        this.imageTabs = new ArrayList(3);
        this.imageMode = KmStore.getIntPref(service, 0, "imgMode");
        this.cardAlpha = 1.0F;
        this.photoCache = new LruCache(9);
        this.pendingLoads = new HashMap();
    }

    /**
     * Returns the card's rectangle in screen coordinates, or null when there is no card or it is
     * not shown. Example: a 600 by 300 pixel card at screen position 40, 120 gives Rect(40, 120,
     * 640, 420).
     */
    public final Rect getScreenBounds() {
        View card = this.cardView;
        if (card != null) {
            if (!card.isShown()) {
                card = null;
            }
            if (card != null) {
                int[] coords = new int[2];
                card.getLocationOnScreen(coords);
                int left = coords[0];
                int top = coords[1];
                int right = card.getWidth() + left;
                int bottom = card.getHeight() + coords[1];
                return new Rect(left, top, right, bottom);
            }
        }
        return null;
    }

    /**
     * Blocks on geocoding, network lookups and bitmap decoding, so it must run off the main
     * thread. It always returns a PhotoResult: either a bitmap with a caption and false, or no
     * bitmap with a Portuguese message and true. Mode 2 hunts for a street photo and falls back to
     * close satellite; mode 1 renders satellite and every other mode renders the map.
     */
    public final PhotoResult loadPhoto(String destName, String destCity, int mode, int targetWidth, int targetHeight) {
        // GeoUtils.cacheDir is a shared static, so it is set before any lookup to keep tile reads
        // and the later cache trim inside the app cache's tiles folder.
        GeoUtils.cacheDir = new File(this.service.getCacheDir(), "tiles");
        PhotoNetwork.mapillaryToken = this.service.getString(app.brisaro.R.string.mapillary_token);
        GeoPoint point = GeoUtils.findDestination(this.service, destName, destCity);
        // Without a geocoded point nothing can be drawn, so the result carries only the message
        // telling the user to open the map from the destination row.
        if (point == null) {
            return new PhotoResult(null, null,
                    "Endere\u00e7o n\u00e3o encontrado no mapa.\nToque em \"Mapa\" ao lado do destino.", true);
        }
        if (mode == 2) {
            IntentList sources = new IntentList(10);
            sources.add(new Pair("Mapillary", new PhotoSearchTask(point, 0)));
            sources.add(new Pair("KartaView", new PhotoSearchTask(point, 1)));
            sources.add(new Pair("Panoramax", new PhotoSearchTask(point, 2)));
            // The three sources are queried in this order, and the order is kept in the results
            // list.
            IntentList builtSources = ComponentUtils.build(sources);
            ArrayList pendingLookups = new ArrayList(CollectionUtils.sizeOrDefault(builtSources));
            ListIterator sourceIterator = builtSources.listIterator(0);
            // query every photo source in parallel
            while (sourceIterator.hasNext()) {
                Pair entry = (Pair) sourceIterator.next();
                String name = (String) entry.getFirst();
                Action search = (Action) entry.getSecond();
                // Each source runs as a LookupTask on the shared PhotoNetwork executor, and its
                // name stays paired with its Future so all three start before any wait begins.
                Future future = PhotoNetwork.executor.submit(new LookupTask(2, search, name));
                pendingLookups.add(new Pair(name, future));
            }
            // all sources share one 9 second budget
            long deadline = 9000L + System.currentTimeMillis();
            ArrayList candidates = new ArrayList();
            int lookupCount = pendingLookups.size();
            int lookupIndex = 0;
            while (lookupIndex < lookupCount) {
                Object lookup = pendingLookups.get(lookupIndex);
                lookupIndex++;
                Future future = (Future) ((Pair) lookup).getSecond();
                Object outcome;
                try {
                    long remaining = deadline - System.currentTimeMillis();
                    // Waits for each future with what is left of the shared budget, never less
                    // than 1 ms. A source that throws or times out becomes a Failure and is
                    // dropped. Example: if the first source takes 7 s, the other two share the
                    // remaining 2 s.
                    outcome = (PhotoCandidate) future.get(remaining < 1L ? 1L : remaining, TimeUnit.MILLISECONDS);
                } catch (Throwable t) {
                    outcome = new Failure(t);
                }
                if (outcome instanceof Failure) {
                    outcome = null;
                }
                PhotoCandidate candidate = (PhotoCandidate) outcome;
                if (candidate != null) {
                    candidates.add(candidate);
                }
            }
            ArrayList nearby = new ArrayList();
            int candidateCount = candidates.size();
            int candidateIndex = 0;
            while (candidateIndex < candidateCount) {
                Object candidate = candidates.get(candidateIndex);
                candidateIndex++;
                // Keeps only candidates at most 800 from the destination point; the caption later
                // prints this distance in metres.
                if (((PhotoCandidate) candidate).distance <= 800) {
                    nearby.add(candidate);
                }
            }
            // Orders the nearby candidates with the LimitCollector(8) comparator before the
            // Wikipedia result is appended, so the Wikipedia photo is only tried after all of
            // them.
            List sorted = Iterables.sortedWith(new LimitCollector(8), nearby);
            Object wikiResult;
            try {
                // The Wikipedia lookup runs on this thread after the parallel wait, so its time
                // adds to the 9 second budget. A failure is logged and treated as no result.
                wikiResult = PhotoNetwork.fetchNearby(point);
            } catch (Throwable t) {
                wikiResult = new Failure(t);
            }
            Throwable wikiError = Outcome.exceptionOrNull(wikiResult);
            if (wikiError != null) {
                OfferDiagnostics.log("rua: Wikip\u00e9dia falhou: " + wikiError.getMessage());
            }
            if (wikiResult instanceof Failure) {
                wikiResult = null;
            }
            ArrayList photos = Iterables.plus(sorted,
                    wikiResult != null ? ComponentUtils.listOf(wikiResult) : Collections.EMPTY_LIST);
            int photoCount = photos.size();
            int photoIndex = 0;
            StreetPhoto bestStreet;
            // Tries the candidates in order and stops at the first that downloads and decodes;
            // when all fail it logs that and leaves bestStreet null so the satellite fallback
            // runs.
            while (true) {
                if (photoIndex >= photoCount) {
                    OfferDiagnostics.log("rua: nenhuma foto perto do destino");
                    bestStreet = null;
                    break;
                }
                Object item = photos.get(photoIndex);
                photoIndex++;
                PhotoCandidate candidate = (PhotoCandidate) item;
                Object decoded;
                try {
                    byte[] data = PhotoNetwork.fetchBytes(candidate.url);
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    // A bounds-only decode reads the image size without allocating pixels, which
                    // picks the sample size before the real decode.
                    BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
                    // largest power-of-two sample size that keeps the width at or above the target
                    int sampleSize = 1;
                    while (true) {
                        int outWidth = bounds.outWidth;
                        int nextSize = sampleSize * 2;
                        // Example: width 4000 and target 1000: halving to 2000 and 1000 passes,
                        // 500 fails, so sampleSize is 4 and the decoded width is 1000. If the
                        // bounds decode fails, outWidth is -1 and the loop stops at 1.
                        if (outWidth / nextSize < targetWidth) {
                            break;
                        }
                        sampleSize = nextSize;
                    }
                    int length = data.length;
                    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                    decodeOptions.inSampleSize = sampleSize;
                    decoded = BitmapFactory.decodeByteArray(data, 0, length, decodeOptions);
                } catch (Throwable t) {
                    decoded = new Failure(t);
                }
                // A download or decode error, or a null bitmap from undecodable data, leaves
                // photoBitmap null and moves on to the next candidate.
                if (decoded instanceof Failure) {
                    decoded = null;
                }
                Bitmap photoBitmap = (Bitmap) decoded;
                if (photoBitmap != null) {
                    OfferDiagnostics.log("rua: foto de " + candidate.author + " a " + candidate.distance + " m ("
                            + (candidate.street ? "rua" : "regi\u00e3o") + ")");
                    bestStreet = new StreetPhoto(photoBitmap, candidate.author, candidate.place, candidate.distance,
                            candidate.street);
                    break;
                }
            }
            if (bestStreet != null) {
                // The label tells a photo of the street itself from a photo of the surrounding
                // area, following the candidate's street flag.
                String label = bestStreet.street ? "Foto da rua" : "Foto da regi\u00e3o";
                Bitmap image = bestStreet.image;
                String author = bestStreet.author;
                String place = bestStreet.place;
                String placeSuffix = place != null ? " \u00b7 ".concat(place) : "";
                int distance = bestStreet.distance;
                // Example: a street photo by A with no place at 120 gives "Foto da rua © A · a 120
                // m do destino"; a place P adds " · P" before the distance.
                String caption = label + " \u00a9 " + author + placeSuffix + " \u00b7 a " + distance + " m do destino";
                return new PhotoResult(image, caption, null, false);
            }
            // No usable photo: falls back to a satellite render at zoom 19, closer than the 18 the
            // satellite tab uses.
            Bitmap closeSatellite = GeoUtils.renderMap(point, true, targetWidth, targetHeight, 19);
            if (closeSatellite != null) {
                return new PhotoResult(closeSatellite,
                        "Sem foto da rua aqui \u00b7 sat\u00e9lite bem de perto \u00a9 Esri", null, false);
            }
            // Both photo lookup and satellite render failed, so the result reports no connection
            // and carries no image.
            return new PhotoResult(null, null, "Sem internet para carregar a imagem.", true);
        }
        // Mode 1 renders satellite at zoom 18; any other mode renders the street map at zoom 17.
        boolean satellite = mode == 1;
        Bitmap bitmap = GeoUtils.renderMap(point, satellite, targetWidth, targetHeight, satellite ? 18 : 17);
        if (bitmap == null) {
            return new PhotoResult(null, null, "Sem internet para carregar a imagem.", true);
        }
        // now and then trim the tile cache: drop tiles older than 14 days, then keep it under 40 MB
        if (Math.random() < 0.05) {
            // About one call in twenty runs the trim, and any error is swallowed, so cleanup never
            // changes the returned image.
            try {
                File tileDir = GeoUtils.cacheDir;
                if (tileDir != null) {
                    File[] files = tileDir.listFiles();
                    if (files != null) {
                        long cutoff = System.currentTimeMillis() - 1209600000L;
                        ArrayList expiredFiles = new ArrayList();
                        for (File tile : files) {
                            if (tile.lastModified() < cutoff) {
                                expiredFiles.add(tile);
                            }
                        }
                        int expiredCount = expiredFiles.size();
                        int expiredIndex = 0;
                        while (expiredIndex < expiredCount) {
                            Object expired = expiredFiles.get(expiredIndex);
                            expiredIndex++;
                            ((File) expired).delete();
                        }
                        long remainingBytes = 0L;
                        for (int index = 0; index < files.length; index++) {
                            remainingBytes += files[index].length();
                        }
                        // Walks the files in LimitCollector(3) order and deletes them while the
                        // running total is at or above the limit. Example: with 45 MB, deleting a
                        // 3 MB file leaves 42 MB, still over, so a second 3 MB file goes too,
                        // leaving 39 MB, and the loop stops.
                        for (File tile : (List<File>) ArrayUtils.sortedWith(files, new LimitCollector(3))) {
                            if (remainingBytes >= 41943040L) {
                                remainingBytes -= tile.length();
                                tile.delete();
                                continue;
                            }
                            break;
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        // A rendered map always comes back with the credit for its mode as the caption.
        return new PhotoResult(bitmap, (String) IMAGE_CREDITS.get(mode), null, false);
    }

    /**
     * Delivers the image for an offer and mode to onDone with at most one load per key. A cache
     * hit calls onDone at once on the caller's thread; a load already running just gains onDone as
     * a waiter; otherwise a new waiter list is registered and a background thread named
     * brisaro-destino runs FetchRunnable. A null onDone, as setupCard passes to prefetch, still
     * starts the load.
     */
    public final void fetchImage(Offer offer, int mode, ImageCallback onDone) {
        String key = offer.signature() + "|" + mode;
        PhotoResult hit = (PhotoResult) this.photoCache.get(key);
        if (hit != null) {
            if (onDone != null) {
                onDone.invoke(hit);
            }
            return;
        }
        Collection waiters = (List) this.pendingLoads.get(key);
        if (waiters != null) {
            if (onDone != null) {
                waiters.add(onDone);
            }
            return;
        }
        ArrayList newWaiters = new ArrayList();
        if (onDone != null) {
            newWaiters.add(onDone);
        }
        // The waiter list is registered before the thread starts, so a second call for the same
        // key joins this load instead of starting another.
        this.pendingLoads.put(key, newWaiters);
        WindowManager.LayoutParams params = this.layoutParams;
        if (params == null) {
            ComponentUtils.missingField("params");
            throw null;
        }
        // Image width is the window width less 24 dp, but at least 200 dp; height is 250 dp, the
        // same as the image frame. Example: a 1036 px window at density 2 gives 1036 - 48 = 988
        // px.
        int width = params.width - ViewFactory.dp(this.service, 24);
        int minWidth = ViewFactory.dp(this.service, 200);
        int targetWidth = width < minWidth ? minWidth : width;
        int targetHeight = ViewFactory.dp(this.service, 250);
        String destName = offer.destination;
        // Nothing is fetched for an offer without a destination name; both callers in this class
        // check destName before calling.
        if (destName != null) {
            ComponentUtils.runOnThread("brisaro-destino",
                    new FetchRunnable(this, destName, offer, mode, targetWidth, targetHeight, key), 23);
        }
    }

    /**
     * Starts showing the image for the current offer and image mode: it highlights the tab, shows
     * the credit, blanks the old picture, and shows the spinner with a per-mode status. Then it
     * requests the image through fetchImage with an ImageCallback bound to this key and mode. It
     * returns early with no offer or destination, or when this key is already shown or loading.
     */
    public final void showImageLoading() {
        Offer current = this.offer;
        if (current == null || current.destination == null) {
            return;
        }
        String key = current.signature() + "|" + this.imageMode;
        if (ComponentUtils.areEqual(this.cardKey, key)) {
            return;
        }
        // Recording the key before fetching makes repeated calls do nothing until clearImage or a
        // mode change gives a different key.
        this.cardKey = key;
        this.updateTabs();
        TextView creditView = this.credit;
        if (creditView == null) {
            ComponentUtils.missingField("credit");
            throw null;
        }
        creditView.setText((CharSequence) IMAGE_CREDITS.get(this.imageMode));
        ImageView imageView = this.img;
        if (imageView == null) {
            ComponentUtils.missingField("img");
            throw null;
        }
        imageView.setImageDrawable(null);
        TextView statusView = this.imgStatus;
        if (statusView == null) {
            ComponentUtils.missingField("imgStatus");
            throw null;
        }
        String status;
        // Mode 2 says several sources are searched, matching loadPhoto's multi-source street
        // lookup; any mode other than 1 or 2 says the map is loading.
        switch (this.imageMode) {
            case 1:
                status = "Carregando sat\u00e9lite\u2026";
                break;
            case 2:
                status = "Procurando foto da rua em v\u00e1rias fontes\u2026";
                break;
            default:
                status = "Carregando mapa\u2026";
        }
        statusView.setText(status);
        View spinner = this.imgSpin;
        if (spinner == null) {
            ComponentUtils.missingField("imgSpin");
            throw null;
        }
        spinner.setVisibility(View.VISIBLE);
        View waitView = this.imgWait;
        if (waitView == null) {
            ComponentUtils.missingField("imgWait");
            throw null;
        }
        waitView.setVisibility(View.VISIBLE);
        int mode = this.imageMode;
        // The callback receives the key and mode it was created for, so it can be matched against
        // whatever the card shows by the time the load finishes.
        this.fetchImage(current, mode, new ImageCallback(this, key, mode));
    }

    /**
     * Flips the expanded state and applies it to the details visibility, the button look and the
     * card opacity. Expanding posts collapseTask for 90 seconds later and starts loading the
     * image. Collapsing clears the image, so expanding again reloads it, from photoCache when the
     * result is still there.
     */
    public final void toggleDetails() {
        boolean wasExpanded = this.expanded;
        this.expanded = !wasExpanded;
        View detailsView = this.details;
        if (detailsView == null) {
            ComponentUtils.missingField("details");
            throw null;
        }
        detailsView.setVisibility(!wasExpanded ? 0 : 8);
        this.updateButtons();
        View card = this.cardView;
        if (card != null) {
            // An expanded card is drawn fully opaque so the map and photo stay readable; a
            // collapsed one returns to the chosen cardAlpha.
            card.setAlpha(this.expanded ? 1.0F : this.cardAlpha);
        }
        // Removing first leaves at most one pending collapse, so quick toggles cannot leave an
        // early collapse behind.
        this.handler.removeCallbacks(this.collapseTask);
        if (this.expanded) {
            this.handler.postDelayed(this.collapseTask, 90000L);
            this.showImageLoading();
            return;
        }
        this.clearImage();
    }

    /**
     * Restarts the auto-hide countdown and does nothing when there is no card. An expanded card
     * waits 30 s; a collapsed one waits cardHold seconds, default 4, giving 4000 ms.
     */
    public final void scheduleAutoHide() {
        if (this.cardView == null) {
            return;
        }
        this.handler.removeCallbacks(this.autoHideTask);
        long delay;
        if (this.expanded) {
            delay = 30000L;
        } else {
            delay = KmStore.getIntPref(this.service, 4, "cardHold") * 1000L;
        }
        this.handler.postDelayed(this.autoHideTask, delay);
    }

    /**
     * Cancels both timers even when no card exists, then removes the window view and ignores any
     * failure from the window manager. Resetting cardView, offer and expanded makes the next
     * setupCard build a new card, collapsed, and treat its offer as new.
     */
    public final void removeCard() {
        this.handler.removeCallbacks(this.autoHideTask);
        this.handler.removeCallbacks(this.collapseTask);
        LinearLayout view = this.cardView;
        if (view == null) {
            return;
        }
        this.clearImage();
        try {
            this.windowManager.removeView(view);
        } catch (Throwable ignored) {
        }
        this.cardView = null;
        this.offer = null;
        this.expanded = false;
    }

    /**
     * Builds one route stop row: a coloured dot, an optional connector, a one-line title, up to
     * three lines of body text, and Mapa and Ver a rua buttons. It appends the row to
     * overlay.details, so details must already exist. The returned Triple holds the row, title
     * and body so setupCard can fill them per offer. Both buttons hand onToggle to
     * RouteButtonClick, with 0 for the map button and 1 for the street button.
     */
    public static final Triple buildRouteRow(OfferCardOverlay overlay, int color, boolean continuesBelow,
            Action onToggle, String domain) {
        OfferReaderService ctx = overlay.service;
        LinearLayout row = new LinearLayout(ctx);
        row.setOrientation(0);
        LinearLayout col = new LinearLayout(ctx);
        col.setOrientation(1);
        col.setGravity(Gravity.CENTER_HORIZONTAL);
        View dot = new View(ctx);
        dot.setBackground(ViewFactory.roundedBackground(ctx, color, 6, -15657709, 2));
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(ViewFactory.dp(ctx, 12), ViewFactory.dp(ctx, 12));
        dotParams.topMargin = ViewFactory.dp(ctx, 2);
        col.addView(dot, dotParams);
        if (continuesBelow) {
            // vertical connector down to the next stop
            View line = new View(ctx);
            line.setBackgroundColor(1090519039);
            // Zero height with weight 1 lets the connector fill whatever height the full-height
            // column has left below the dot, and the negative bottom margin runs it slightly past
            // the row's bottom edge.
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewFactory.dp(ctx, 2), 0, 1.0F);
            lineParams.topMargin = ViewFactory.dp(ctx, 3);
            lineParams.bottomMargin = ViewFactory.dp(ctx, -2);
            col.addView(line, lineParams);
        }
        ViewGroup.MarginLayoutParams colParams = new LinearLayout.LayoutParams(ViewFactory.dp(ctx, 14), -1);
        colParams.setMarginEnd(ViewFactory.dp(ctx, 10));
        row.addView(col, colParams);
        LinearLayout body = new LinearLayout(ctx);
        body.setOrientation(1);
        // A row with a connector below gets 2 dp more bottom padding than the last stop.
        body.setPadding(0, 0, 0, ViewFactory.dp(ctx, continuesBelow ? 14 : 12));
        TextView titleText = ViewFactory.createLabel(ctx, "", overlay.scaleText(10.5F), -6051398, true);
        titleText.setLetterSpacing(0.05F);
        titleText.setMaxLines(1);
        TextUtils.TruncateAt end = TextUtils.TruncateAt.END;
        titleText.setEllipsize(end);
        TextView bodyText = ViewFactory.createText(ctx, "", overlay.scaleText(14.5F), -657670, 16);
        bodyText.setMaxLines(3);
        bodyText.setEllipsize(end);
        bodyText.setLineSpacing(0.0F, 1.18F);
        bodyText.setPadding(0, ViewFactory.dp(ctx, 4), 0, ViewFactory.dp(ctx, 8));
        body.addView(titleText);
        body.addView(bodyText);
        LinearLayout actions = new LinearLayout(ctx);
        actions.setOrientation(0);
        // domain only fills the accessibility description, so screen readers hear which stop the
        // map button opens.
        TextView btnMap = overlay.makeButton("\ud83d\uddfa  Mapa", "Abrir " + domain + " no mapa",
                new RouteButtonClick(onToggle, overlay, 0));
        ViewGroup.MarginLayoutParams mapParams = new LinearLayout.LayoutParams(-2, ViewFactory.dp(ctx, 34));
        mapParams.setMarginEnd(ViewFactory.dp(ctx, 8));
        actions.addView(btnMap, mapParams);
        actions.addView(overlay.makeButton("\ud83d\udc40  Ver a rua", "Ver a rua do ".concat(domain),
                new RouteButtonClick(onToggle, overlay, 1)), new LinearLayout.LayoutParams(-2, ViewFactory.dp(ctx, 34)));
        body.addView(actions);
        row.addView(body, new LinearLayout.LayoutParams(0, -2, 1.0F));
        ViewGroup detailsView = overlay.details;
        if (detailsView == null) {
            ComponentUtils.missingField("details");
            throw null;
        }
        detailsView.addView(row);
        return new Triple(row, titleText, bodyText);
    }

    /**
     * Restyles both bottom buttons for the current expanded state. Collapsed: the more button
     * offers the route and destination, and close shows only the cross at a fixed 56 by 48 dp.
     * Expanded: more offers to collapse, and close gains the Não interessa text, another colour
     * and border, and weight 1, so it shares the row equally with more.
     */
    public final void updateButtons() {
        TextView moreButton = this.btnMore;
        if (moreButton == null) {
            ComponentUtils.missingField("btnMore");
            throw null;
        }
        moreButton.setText(this.expanded ? "\u2303  Recolher" : "Ver rota e destino  \u2304");
        moreButton = this.btnMore;
        if (moreButton == null) {
            ComponentUtils.missingField("btnMore");
            throw null;
        }
        moreButton.setTextColor(-11745);
        moreButton = this.btnMore;
        if (moreButton == null) {
            ComponentUtils.missingField("btnMore");
            throw null;
        }
        moreButton.setBackground(ViewFactory.roundedBackground(this.service, -14800366, 12, 1505165115, 1));
        moreButton = this.btnMore;
        if (moreButton == null) {
            ComponentUtils.missingField("btnMore");
            throw null;
        }
        moreButton.setContentDescription(this.expanded ? "Recolher detalhes" : "Ver rota e destino");
        TextView closeButton = this.btnClose;
        if (closeButton == null) {
            ComponentUtils.missingField("btnClose");
            throw null;
        }
        closeButton.setText(this.expanded ? "\u2715  N\u00e3o interessa" : "\u2715");
        closeButton = this.btnClose;
        if (closeButton == null) {
            ComponentUtils.missingField("btnClose");
            throw null;
        }
        closeButton.setTextColor(this.expanded ? -45745 : -657670);
        closeButton = this.btnClose;
        if (closeButton == null) {
            ComponentUtils.missingField("btnClose");
            throw null;
        }
        closeButton.setBackground(this.expanded
                ? ViewFactory.roundedBackground(this.service, 452942431, 12, -2130748833, 1)
                : ViewFactory.roundedBackground(this.service, -14670801, 12, 0, 0));
        closeButton = this.btnClose;
        if (closeButton == null) {
            ComponentUtils.missingField("btnClose");
            throw null;
        }
        closeButton.setContentDescription("N\u00e3o interessa: fechar o cart\u00e3o");
        closeButton = this.btnClose;
        if (closeButton == null) {
            ComponentUtils.missingField("btnClose");
            throw null;
        }
        closeButton.setLayoutParams(this.expanded
                ? new LinearLayout.LayoutParams(0, ViewFactory.dp(this.service, 48), 1.0F)
                : new LinearLayout.LayoutParams(ViewFactory.dp(this.service, 56), ViewFactory.dp(this.service, 48)));
    }

    /**
     * Sets cardKey to null so the next showImageLoading loads again. It blanks the image and hides
     * the wait overlay only when the image view exists; before the card is built it only resets
     * the key.
     */
    public final void clearImage() {
        this.cardKey = null;
        ImageView imageView = this.img;
        if (imageView != null) {
            imageView.setImageDrawable(null);
            View waitView = this.imgWait;
            if (waitView == null) {
                ComponentUtils.missingField("imgWait");
                throw null;
            }
            waitView.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps onClick in ButtonClick and applies the shared small-button style; its text size goes
     * through scaleText, so scalePct must be set first, as setupCard does before building rows.
     */
    public final TextView makeButton(String label, String contentDesc, Action onClick) {
        ButtonClick buttonClick = new ButtonClick(onClick, 0);
        OfferReaderService ctx = this.service;
        TextView view = ViewFactory.createButton(ctx, label, false, buttonClick);
        // Auto-size off (type 0), or the button would keep createButton's size instead of this one.
        view.setAutoSizeTextTypeWithDefaults(0);
        view.setTextSize(this.scaleText(12.5F));
        view.setTextColor(-657670);
        view.setContentDescription(contentDesc);
        view.setPadding(ViewFactory.dp(ctx, 12), 0, ViewFactory.dp(ctx, 12), 0);
        view.setBackground(ViewFactory.roundedBackground(ctx, 234881023, 17, 872415231, 1));
        return view;
    }

    /**
     * Highlights the tab whose position equals imageMode and clears the highlight and selected
     * state of the others; with no tabs built it does nothing.
     */
    public final void updateTabs() {
        ArrayList tabs = this.imageTabs;
        int size = tabs.size();
        int position = 0;
        int index = 0;
        while (index < size) {
            Object item = tabs.get(index);
            index++;
            TextView tab = (TextView) item;
            boolean selected = position == this.imageMode;
            tab.setTextColor(selected ? -15855594 : -657670);
            GradientDrawable background = null;
            if (selected) {
                background = ViewFactory.roundedBackground(this.service, -11745, 9, 0, 0);
            }
            tab.setBackground(background);
            tab.setSelected(selected);
            position++;
        }
    }

    /**
     * Example: 12.5 sp at 120% gives 12.5 * 120 / 100 = 15.0 sp.
     */
    public final float scaleText(float sp) {
        return sp * this.scalePct / 100.0F;
    }

    /**
     * Shows an offer on the card. It returns at once when the offer key equals offerId, and
     * rebuilds the whole view tree when there is no card or the look settings changed. It then
     * refills every field from offer and smartPrice; source "imagem" adds a camera badge and a
     * non-empty alerts list shows the alert line.
     */
    public final void setupCard(Offer offer, OfferScore smartPrice, String source, boolean registered, List alerts) {
        if (offer.signature().equals(this.offerId)) {
            return;
        }
        this.handler.removeCallbacks(this.autoHideTask);
        // scale and the first signature part read the same setting; scale is applied only if the
        // card is rebuilt below.
        int scale = KmStore.getIntPref(this.service, 100, "cardScale");
        Object[] styleParts = new Object[5];
        OfferReaderService prefsContext = this.service;
        styleParts[0] = KmStore.getIntPref(prefsContext, 100, "cardScale");
        styleParts[1] = KmStore.getStringPref(prefsContext, "cardStats", "price,perKm,perHour,profitPct");
        styleParts[2] = KmStore.getStringPref(prefsContext, "cardPos", "free");
        styleParts[3] = KmStore.getIntPref(prefsContext, 100, "cardAlpha");
        styleParts[4] = KmStore.isOptionEnabled(prefsContext, "cardLock");
        // Example signature: "100|price,perKm|top|80|false". Any change to size, stat list, position,
        // opacity or lock gives a different string and so a rebuild.
        String style = Iterables.joinToString(ArrayUtils.asList(styleParts), "|", null, null, null, 62);
        // a changed look needs a freshly built card
        if (this.cardView != null && !style.equals(this.statsKey)) {
            this.removeCard();
        }
        if (this.cardView == null) {
            this.scalePct = scale;
            this.statsKey = style;
            Iterable rawKeys = StringUtils.split(
                    KmStore.getStringPref(this.service, "cardStats", "price,perKm,perHour,profitPct"), new char[]{','});
            ArrayList trimmedKeys = new ArrayList(CollectionUtils.sizeOrDefault(rawKeys));
            for (String rawKey : (Iterable<String>) rawKeys) {
                trimmedKeys.add(StringUtils.trim(rawKey).toString());
            }
            ArrayList knownKeys = new ArrayList();
            int keyCount = trimmedKeys.size();
            int keyIndex = 0;
            while (keyIndex < keyCount) {
                Object key = trimmedKeys.get(keyIndex);
                keyIndex++;
                if (BadgeLabels.labels.containsKey((String) key)) {
                    knownKeys.add(key);
                }
            }
            // Example: a setting of "perKm, km, perKm, price, min, profit" keeps perKm, km, price,
            // min when all are keys of BadgeLabels.labels. Keys missing from that map are dropped,
            // and if none remain the default four are used.
            List chosenKeys = Iterables.take(4, Iterables.distinct(knownKeys));
            this.statKeys = chosenKeys.isEmpty()
                    ? StringUtils.split("price,perKm,perHour,profitPct", new char[]{','})
                    : chosenKeys;
            // Reads imgMode again with the current mode as default, so a choice saved elsewhere
            // shows on the rebuilt card.
            this.imageMode = KmStore.getIntPref(this.service, this.imageMode, "imgMode");
            Context ctx = this.service;
            LinearLayout card = new LinearLayout(ctx);
            card.setOrientation(1);
            card.setBackground(ViewFactory.roundedBackground(this.service, -15263197, 18, -11745, 2));
            card.setPadding(ViewFactory.dp(ctx, 12), ViewFactory.dp(ctx, 10), ViewFactory.dp(ctx, 12), ViewFactory.dp(ctx, 10));
            card.setClickable(true);
            card.setOnClickListener(new LightClick(this, 0));
            LinearLayout topRow = new LinearLayout(ctx);
            topRow.setOrientation(0);
            topRow.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout lights = new LinearLayout(ctx);
            lights.setOrientation(1);
            lights.setGravity(Gravity.CENTER_HORIZONTAL);
            lights.setBackground(ViewFactory.roundedBackground(this.service, -15065818, 16, -15658735, 3));
            lights.setPadding(ViewFactory.dp(ctx, 6), ViewFactory.dp(ctx, 7), ViewFactory.dp(ctx, 6), ViewFactory.dp(ctx, 7));
            lights.setImportantForAccessibility(1);
            this.lightBox = lights;
            // Clearing before adding keeps exactly three lamps across rebuilds, which the verdict
            // code relies on when it indexes the three-entry lamp colour array.
            this.lightViews.clear();
            // three traffic-light lamps
            for (int i = 0; i < 3; i++) {
                View light = new View(ctx);
                this.lightViews.add(light);
                ViewGroup box = this.lightBox;
                if (box == null) {
                    ComponentUtils.missingField("lightBox");
                    throw null;
                }
                LinearLayout.LayoutParams lightParams = new LinearLayout.LayoutParams(ViewFactory.dp(ctx, 20),
                        ViewFactory.dp(ctx, 20));
                // Only the first two lamps get a bottom margin, so the gaps sit between lamps and
                // not below the last.
                if (i < 2) {
                    lightParams.bottomMargin = ViewFactory.dp(ctx, 6);
                }
                box.addView(light, lightParams);
            }
            LinearLayout box = this.lightBox;
            if (box == null) {
                ComponentUtils.missingField("lightBox");
                throw null;
            }
            ViewGroup.MarginLayoutParams boxParams = new LinearLayout.LayoutParams(-2, -2);
            boxParams.setMarginEnd(ViewFactory.dp(ctx, 12));
            topRow.addView(box, boxParams);
            LinearLayout infoColumn = new LinearLayout(ctx);
            infoColumn.setOrientation(1);
            topRow.addView(infoColumn, new LinearLayout.LayoutParams(0, -2, 1.0F));
            ImageView duckView = new ImageView(ctx);
            // The duck is hidden from accessibility; the lamp box carries the spoken verdict
            // instead.
            duckView.setImportantForAccessibility(2);
            duckView.setImageResource(app.brisaro.R.drawable.pato_normal);
            this.duck = duckView;
            ViewGroup.MarginLayoutParams duckParams = new LinearLayout.LayoutParams(ViewFactory.dp(ctx, 58),
                    ViewFactory.dp(ctx, 58));
            duckParams.setMarginStart(ViewFactory.dp(ctx, 6));
            topRow.addView(duckView, duckParams);
            LinearLayout headRow = new LinearLayout(ctx);
            headRow.setOrientation(0);
            headRow.setGravity(Gravity.CENTER_VERTICAL);
            TextView headView = ViewFactory.createLabel(this.service, "", this.scaleText(12.5F), -6051398, true);
            headView.setMaxLines(1);
            headView.setEllipsize(TextUtils.TruncateAt.END);
            this.headline = headView;
            TextView badgesView = ViewFactory.createLabel(this.service, "", this.scaleText(13.0F), -657670, true);
            badgesView.setMaxLines(1);
            this.badges = badgesView;
            TextView head = this.headline;
            if (head == null) {
                ComponentUtils.missingField("head");
                throw null;
            }
            headRow.addView(head, new LinearLayout.LayoutParams(0, -2, 1.0F));
            TextView badgeLine = this.badges;
            if (badgeLine == null) {
                ComponentUtils.missingField("badges");
                throw null;
            }
            headRow.addView(badgeLine, new LinearLayout.LayoutParams(-2, -2));
            infoColumn.addView(headRow);
            TextView verdictView = ViewFactory.createLabel(this.service, "", this.scaleText(15.0F), -11745, true);
            verdictView.setShadowLayer(6.0F, 0.0F, 1.0F, -872415232);
            verdictView.setLetterSpacing(0.06F);
            verdictView.setMaxLines(1);
            verdictView.setPadding(0, ViewFactory.dp(ctx, 4), 0, ViewFactory.dp(ctx, 6));
            this.verdict = verdictView;
            infoColumn.addView(verdictView);
            TextView alertView = ViewFactory.createLabel(this.service, "", this.scaleText(12.5F), -45745, true);
            alertView.setVisibility(View.GONE);
            alertView.setPadding(ViewFactory.dp(ctx, 8), ViewFactory.dp(ctx, 4), ViewFactory.dp(ctx, 8), ViewFactory.dp(ctx, 4));
            alertView.setBackground(ViewFactory.roundedBackground(this.service, 872369487, 8, 0, 0));
            this.alertLine = alertView;
            LinearLayout.LayoutParams alertParams = new LinearLayout.LayoutParams(-2, -2);
            alertParams.bottomMargin = ViewFactory.dp(ctx, 6);
            infoColumn.addView(alertView, alertParams);
            // Cleared here so the value views added below line up index for index with the freshly
            // chosen statKeys.
            this.statViews.clear();
            LinearLayout firstStatRow = new LinearLayout(ctx);
            firstStatRow.setOrientation(0);
            LinearLayout secondStatRow = new LinearLayout(ctx);
            secondStatRow.setOrientation(0);
            secondStatRow.setPadding(0, ViewFactory.dp(ctx, 8), 0, 0);
            // the first two stats are big, the rest go small on a second row
            Iterator statIterator = this.statKeys.iterator();
            int statIndex = 0;
            while (statIterator.hasNext()) {
                String statKey = (String) statIterator.next();
                ViewGroup targetRow = statIndex < 2 ? firstStatRow : secondStatRow;
                String label = statKey;
                String mappedLabel = (String) BadgeLabels.labels.get(statKey);
                if (mappedLabel != null) {
                    label = mappedLabel;
                }
                // Example: at 100% the first two values use 27 sp and the rest 17 sp.
                float valueSize = this.scaleText(statIndex < 2 ? 27.0F : 17.0F);
                LinearLayout cell = new LinearLayout(ctx);
                cell.setOrientation(1);
                cell.setGravity(Gravity.START);
                TextView value = ViewFactory.createLabel(this.service, "\u2014", valueSize, -1, true);
                value.setMaxLines(1);
                value.setShadowLayer(6.0F, 0.0F, 1.0F, -872415232);
                int maxSize = (int) valueSize;
                if (maxSize < 13) {
                    maxSize = 13;
                }
                // Auto-size shrinks long values down to 12, never past the nominal size, and the
                // maximum is held at 13 or more so it stays above that minimum. The cell is 1.3
                // times the size in dp tall, so 27 sp at 100% gives 35 dp.
                value.setAutoSizeTextTypeUniformWithConfiguration(12, maxSize, 1, 2);
                cell.addView(value, new LinearLayout.LayoutParams(-1, ViewFactory.dp(ctx, (int) (valueSize * 1.3F))));
                TextView labelText = ViewFactory.createLabel(this.service, label, this.scaleText(10.0F), -6051398, true);
                labelText.setLetterSpacing(0.04F);
                labelText.setPadding(0, ViewFactory.dp(ctx, 2), 0, 0);
                cell.addView(labelText);
                targetRow.addView(cell, new LinearLayout.LayoutParams(0, -2, 1.0F));
                this.statViews.add(value);
                statIndex++;
            }
            infoColumn.addView(firstStatRow);
            // The second row is added only when more than two stats exist, so a card with two
            // stats has no empty padded row.
            if (this.statKeys.size() > 2) {
                infoColumn.addView(secondStatRow);
            }
            card.addView(topRow);
            View divider = new View(ctx);
            divider.setBackgroundColor(452984831);
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, ViewFactory.dp(ctx, 1));
            dividerParams.topMargin = ViewFactory.dp(ctx, 10);
            card.addView(divider, dividerParams);
            TextView line2View = ViewFactory.createText(this.service, "", this.scaleText(13.0F), -3155758, 16);
            line2View.setGravity(Gravity.CENTER);
            line2View.setPadding(0, ViewFactory.dp(ctx, 8), 0, ViewFactory.dp(ctx, 8));
            line2View.setMaxLines(2);
            this.line2 = line2View;
            card.addView(line2View);
            LinearLayout detailsView = new LinearLayout(ctx);
            detailsView.setOrientation(1);
            detailsView.setVisibility(View.GONE);
            this.details = detailsView;
            View detailsDivider = new View(ctx);
            detailsDivider.setBackgroundColor(536870911);
            LinearLayout.LayoutParams detailsDividerParams = new LinearLayout.LayoutParams(-1, ViewFactory.dp(ctx, 1));
            detailsDividerParams.bottomMargin = ViewFactory.dp(ctx, 12);
            detailsView.addView(detailsDivider, detailsDividerParams);
            // RouteClick codes follow their use here: 1 for the pickup row, 2 for the destination
            // row, and later 3 for the more button and 0 for close.
            Triple pickup = buildRouteRow(this, -11745, true, new RouteClick(this, 1), "embarque");
            this.pickupRow = (LinearLayout) pickup.getFirst();
            this.pickupLbl = (TextView) pickup.getSecond();
            this.pickupTxt = (TextView) pickup.getThird();
            Triple dest = buildRouteRow(this, -45745, false, new RouteClick(this, 2), "destino");
            this.destRow = (LinearLayout) dest.getFirst();
            this.destLbl = (TextView) dest.getSecond();
            this.destTxt = (TextView) dest.getThird();
            LinearLayout imageBox = new LinearLayout(ctx);
            imageBox.setOrientation(1);
            imageBox.setPadding(0, ViewFactory.dp(ctx, 4), 0, 0);
            // statCell holds the whole image panel: the mode tabs, the image frame and the credit
            // line; its visibility follows whether the offer has a destination.
            this.statCell = imageBox;
            LinearLayout tabsRow = new LinearLayout(ctx);
            tabsRow.setOrientation(0);
            tabsRow.setBackground(ViewFactory.roundedBackground(this.service, -14670801, 12, 0, 0));
            tabsRow.setPadding(ViewFactory.dp(ctx, 3), ViewFactory.dp(ctx, 3), ViewFactory.dp(ctx, 3), ViewFactory.dp(ctx, 3));
            this.imageTabs.clear();
            Iterator tabIterator = MAP_MODE_LABELS.iterator();
            int tabIndex = 0;
            while (tabIterator.hasNext()) {
                String tabLabel = (String) tabIterator.next();
                TextView tab = ViewFactory.createLabel(this.service, tabLabel, this.scaleText(13.0F), -6051398, true);
                tab.setGravity(Gravity.CENTER);
                tab.setContentDescription("Imagem do destino: ".concat(tabLabel));
                // Each tab gets its own index through TabClick, matching its position in
                // MAP_MODE_LABELS and imageTabs.
                tab.setOnClickListener(new TabClick(this, tabIndex));
                this.imageTabs.add(tab);
                tabsRow.addView(tab, new LinearLayout.LayoutParams(0, ViewFactory.dp(ctx, 34), 1.0F));
                tabIndex++;
            }
            ViewGroup boxGroup = this.statCell;
            if (boxGroup == null) {
                ComponentUtils.missingField("imgBox");
                throw null;
            }
            LinearLayout.LayoutParams tabsParams = new LinearLayout.LayoutParams(-1, -2);
            tabsParams.bottomMargin = ViewFactory.dp(ctx, 8);
            boxGroup.addView(tabsRow, tabsParams);
            this.updateTabs();
            // The frame stacks the wait overlay above the image at full size; the overlay stays
            // hidden until showImageLoading shows it.
            FrameLayout frame = new FrameLayout(ctx);
            frame.setBackground(ViewFactory.roundedBackground(this.service, -14670801, 14, 0, 0));
            frame.setClipToOutline(true);
            ImageView imageView = new ImageView(ctx);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setClipToOutline(true);
            imageView.setBackground(ViewFactory.roundedBackground(this.service, -14670801, 14, 0, 0));
            this.img = imageView;
            TextView statusView = ViewFactory.createText(this.service, "", this.scaleText(12.5F), -3155758, 16);
            statusView.setGravity(Gravity.CENTER);
            statusView.setLineSpacing(0.0F, 1.2F);
            statusView.setPadding(ViewFactory.dp(ctx, 16), ViewFactory.dp(ctx, 10), ViewFactory.dp(ctx, 16), 0);
            this.imgStatus = statusView;
            ProgressBar spinner = new ProgressBar(ctx);
            spinner.setIndeterminate(true);
            spinner.setIndeterminateTintList(ColorStateList.valueOf(-11745));
            this.imgSpin = spinner;
            LinearLayout waitView = new LinearLayout(ctx);
            waitView.setOrientation(1);
            waitView.setGravity(Gravity.CENTER);
            waitView.setVisibility(View.GONE);
            this.imgWait = waitView;
            ProgressBar spin = this.imgSpin;
            if (spin == null) {
                ComponentUtils.missingField("imgSpin");
                throw null;
            }
            waitView.addView(spin, new LinearLayout.LayoutParams(ViewFactory.dp(ctx, 30), ViewFactory.dp(ctx, 30)));
            ViewGroup waitGroup = this.imgWait;
            if (waitGroup == null) {
                ComponentUtils.missingField("imgWait");
                throw null;
            }
            TextView status = this.imgStatus;
            if (status == null) {
                ComponentUtils.missingField("imgStatus");
                throw null;
            }
            waitGroup.addView(status, new LinearLayout.LayoutParams(-1, -2));
            ImageView image = this.img;
            if (image == null) {
                ComponentUtils.missingField("img");
                throw null;
            }
            frame.addView(image, new FrameLayout.LayoutParams(-1, -1));
            LinearLayout wait = this.imgWait;
            if (wait == null) {
                ComponentUtils.missingField("imgWait");
                throw null;
            }
            frame.addView(wait, new FrameLayout.LayoutParams(-1, -1));
            ViewGroup frameHolder = this.statCell;
            if (frameHolder == null) {
                ComponentUtils.missingField("imgBox");
                throw null;
            }
            frameHolder.addView(frame, new LinearLayout.LayoutParams(-1, ViewFactory.dp(ctx, 250)));
            TextView creditView = ViewFactory.createText(this.service, (String) IMAGE_CREDITS.get(this.imageMode), 9.5F,
                    -8549757, 16);
            creditView.setGravity(Gravity.END);
            creditView.setPadding(0, ViewFactory.dp(ctx, 3), 0, ViewFactory.dp(ctx, 8));
            this.credit = creditView;
            ViewGroup creditHolder = this.statCell;
            if (creditHolder == null) {
                ComponentUtils.missingField("imgBox");
                throw null;
            }
            creditHolder.addView(creditView);
            ViewGroup detailsGroup = this.details;
            if (detailsGroup == null) {
                ComponentUtils.missingField("details");
                throw null;
            }
            LinearLayout imageSection = this.statCell;
            if (imageSection == null) {
                ComponentUtils.missingField("imgBox");
                throw null;
            }
            detailsGroup.addView(imageSection);
            LinearLayout detailsSection = this.details;
            if (detailsSection == null) {
                ComponentUtils.missingField("details");
                throw null;
            }
            card.addView(detailsSection);
            LinearLayout buttonRow = new LinearLayout(ctx);
            buttonRow.setOrientation(0);
            buttonRow.setPadding(0, ViewFactory.dp(ctx, 4), 0, 0);
            TextView moreButton = ViewFactory.createButton(this.service, "", false, new RouteClick(this, 3));
            moreButton.setAutoSizeTextTypeWithDefaults(0);
            moreButton.setTextSize(this.scaleText(14.5F));
            this.btnMore = moreButton;
            TextView closeButton = ViewFactory.createButton(this.service, "", false, new RouteClick(this, 0));
            closeButton.setAutoSizeTextTypeWithDefaults(0);
            closeButton.setTextSize(this.scaleText(14.5F));
            this.btnClose = closeButton;
            TextView more = this.btnMore;
            if (more == null) {
                ComponentUtils.missingField("btnMore");
                throw null;
            }
            ViewGroup.MarginLayoutParams moreParams = new LinearLayout.LayoutParams(0, ViewFactory.dp(ctx, 48), 1.0F);
            moreParams.setMarginEnd(ViewFactory.dp(ctx, 8));
            buttonRow.addView(more, moreParams);
            TextView close = this.btnClose;
            if (close == null) {
                ComponentUtils.missingField("btnClose");
                throw null;
            }
            buttonRow.addView(close, new LinearLayout.LayoutParams(ViewFactory.dp(ctx, 56), ViewFactory.dp(ctx, 48)));
            card.addView(buttonRow);
            this.updateButtons();
            // Example: a 1080 px wide screen gives 1036 px, and the card uses that unless 460 dp
            // is smaller.
            int screenWidth = (int) (ctx.getResources().getDisplayMetrics().widthPixels * 0.96);
            int maxWidth = ViewFactory.dp(ctx, 460);
            int cardWidth = screenWidth > maxWidth ? maxWidth : screenWidth;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(cardWidth, -2, 2032, 40, -3);
            // top, center and bottom use fixed offsets; free or any other value places the card at
            // the saved cardY, default 40 dp.
            String position = KmStore.getStringPref(ctx, "cardPos", "free");
            switch (position) {
                case "top":
                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    params.y = ViewFactory.dp(ctx, 28);
                    break;
                case "center":
                    params.gravity = Gravity.CENTER;
                    params.y = 0;
                    break;
                case "bottom":
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    params.y = ViewFactory.dp(ctx, 90);
                    break;
                default:
                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    params.y = KmStore.getIntPref(ctx, ViewFactory.dp(ctx, 40), "cardY");
                    break;
            }
            this.layoutParams = params;
            // Example: a cardAlpha setting of 25 is clamped to 40 and gives 0.4; 100 gives 1.0.
            float alpha = this.cardAlpha = RangesKt.coerceIn(KmStore.getIntPref(ctx, 100, "cardAlpha"), 40, 100) / 100.0F;
            card.setAlpha(this.expanded ? 1.0F : alpha);
            // only a freely placed, unlocked card can be dragged
            boolean draggable = KmStore.getStringPref(ctx, "cardPos", "free").equals("free")
                    && !KmStore.isOptionEnabled(ctx, "cardLock");
            // These holders keep the touch start, offset and moved flag across the events that
            // CardDragListener receives.
            TouchStartHolder touchStart = new TouchStartHolder();
            TouchOffsetHolder touchOffset = new TouchOffsetHolder();
            TouchMovedFlag touchMoved = new TouchMovedFlag();
            if (draggable) {
                card.setOnTouchListener(new CardDragListener(touchStart, this, touchOffset, touchMoved, card));
            }
            WindowManager.LayoutParams windowParams = this.layoutParams;
            if (windowParams == null) {
                ComponentUtils.missingField("params");
                throw null;
            }
            // The view is added to the window before cardView is assigned, so cardView is only set
            // once it is on screen.
            this.windowManager.addView(card, windowParams);
            this.cardView = card;
        }
        Offer previous = this.offer;
        // A refresh of the same offer keeps the image and the registered flag; only a new offer
        // clears the image and stores registered.
        boolean sameOffer = ComponentUtils.areEqual(previous != null ? previous.signature() : null, offer.signature());
        this.offer = offer;
        if (!sameOffer) {
            this.clearImage();
            this.registered = registered;
            String destName = offer.destination;
            if (destName != null) {
                GeoUtils.cacheDir = new File(this.service.getCacheDir(), "tiles");
                Object metered;
                // If the metered query throws, the Failure is read as metered below and the
                // prefetch is skipped.
                try {
                    metered = this.service.getSystemService(ConnectivityManager.class).isActiveNetworkMetered();
                } catch (Throwable t) {
                    metered = new Failure(t);
                }
                // on an unmetered network the image is fetched right away
                if (!(Boolean) (metered instanceof Failure ? Boolean.TRUE : metered)) {
                    this.fetchImage(offer, this.imageMode, null);
                } else {
                    // On a metered network destName and offer go to ClickHandler with 1 on a
                    // background thread named brisaro-geo, and fetchImage is not called here.
                    ComponentUtils.runOnThread("brisaro-geo", new ClickHandler(this, destName, offer, 1), 23);
                }
            }
        }
        int verdictColor = ViewFactory.verdictColor(smartPrice.verdict);
        View shownCard = this.cardView;
        Drawable cardBackground = shownCard.getBackground();
        ((GradientDrawable) cardBackground).setStroke(ViewFactory.dp(this.service, 2), verdictColor);
        // statKeys and statViews share one order, so statPosition picks the value view matching
        // each key.
        Iterator keys = this.statKeys.iterator();
        int statPosition = 0;
        while (keys.hasNext()) {
            String statKey = (String) keys.next();
            Integer white = -1;
            double price = offer.price;
            double profit = smartPrice.profit;
            double minutes = offer.minutes;
            double hours = minutes / 60.0;
            Pair stat;
            switch (statKey) {
                case "profitHour":
                    // Example: profit 12 over 30 minutes gives 0.5 h and 24 per hour; zero minutes
                    // shows a dash.
                    stat = new Pair(hours > 0.0 ? ViewFactory.formatDecimal(profit / hours) : "\u2014",
                            profit >= 0.0 ? -10559394 : -45745);
                    break;
                case "profitPct":
                    // Example: profit 12 on price 20 gives 60%, and -3 on 20 gives -15%, truncated
                    // toward zero; a price of zero shows 0%.
                    stat = new Pair((price > 0.0 ? (int) (profit / price * 100.0) : 0) + "%",
                            profit >= 0.0 ? -10559394 : -45745);
                    break;
                case "perMin": {
                    Number perMin = smartPrice.perMin;
                    stat = new Pair(perMin != null ? ViewFactory.formatDecimal(perMin.doubleValue()) : "\u2014", white);
                    break;
                }
                case "profit":
                    stat = new Pair(StringUtils.replace(ViewFactory.formatMoney(profit), "R$ ", "R$"),
                            profit >= 0.0 ? -10559394 : -45745);
                    break;
                case "perHour": {
                    Number perHour = smartPrice.perHour;
                    stat = new Pair(perHour != null ? ViewFactory.formatDecimal(perHour.doubleValue()) : "\u2014",
                            white);
                    break;
                }
                case "km":
                    stat = new Pair(ViewFactory.formatKm(offer.totalKm()), white);
                    break;
                case "min":
                    // Minutes are truncated, so 18.7 shows as 18min; zero or less shows a dash.
                    stat = new Pair(minutes > 0.0 ? (int) minutes + "min" : "\u2014", white);
                    break;
                case "perKm":
                    // perKm is the only stat coloured by the verdict, the same colour as the
                    // border and verdict text.
                    stat = new Pair(ViewFactory.formatDecimal(smartPrice.perKm), verdictColor);
                    break;
                case "price":
                    stat = new Pair(StringUtils.replace(ViewFactory.formatMoney(price), "R$ ", "R$"), white);
                    break;
                default:
                    // A key with no case here still fills its cell with a dash, so every value
                    // view gets text.
                    stat = new Pair("\u2014", white);
                    break;
            }
            String text = (String) stat.getFirst();
            int color = ((Number) stat.getSecond()).intValue();
            ((TextView) this.statViews.get(statPosition)).setText(text);
            ((TextView) this.statViews.get(statPosition)).setTextColor(color);
            statPosition++;
        }
        TextView headView = this.headline;
        if (headView == null) {
            ComponentUtils.missingField("head");
            throw null;
        }
        String title = ViewFactory.titleOf(offer.app);
        String extra = offer.category;
        // Example: title T with extra X reads "T · X"; with no extra only the title is shown.
        headView.setText(title.concat(extra != null ? " \u00b7 ".concat(extra) : ""));
        TextView badgesView = this.badges;
        if (badgesView == null) {
            ComponentUtils.missingField("badges");
            throw null;
        }
        String payment = offer.payment;
        // Payment names starting with one of these prefixes become an emoji; any other name is
        // shown as text and a null payment is left out.
        if (payment != null) {
            if (StringUtils.startsWith(payment, "dinheiro", true)) {
                payment = "\ud83d\udcb5";
            } else if (StringUtils.startsWith(payment, "cart", true)) {
                payment = "\ud83d\udcb3";
            } else if (StringUtils.startsWith(payment, "pix", true)) {
                payment = "\ud83d\udca0";
            } else if (StringUtils.startsWith(payment, "pago", true)) {
                payment = "\ud83d\udcf1";
            }
        }
        Number rating = offer.rating;
        // listOfNotNull drops missing parts, so the badges are payment, rating and camera joined
        // by three spaces, with no empty gaps.
        badgesView.setText(Iterables.joinToString(ArrayUtils.listOfNotNull(new String[]{payment,
                rating != null ? "\u2605 ".concat(ViewFactory.formatDecimal(rating.doubleValue())) : null,
                source.equals("imagem") ? "\ud83d\udcf7" : null}), "   ", null, null, null, 62));
        TextView alertView = this.alertLine;
        if (alertView == null) {
            ComponentUtils.missingField("alertLine");
            throw null;
        }
        alertView.setText(Iterables.joinToString(alerts, "   ", null, null, new SeparatorFormatter(1), 30));
        View alertRow = this.alertLine;
        if (alertRow == null) {
            ComponentUtils.missingField("alertLine");
            throw null;
        }
        // The alert line takes up no space when there are no alerts.
        alertRow.setVisibility(alerts.isEmpty() ? 8 : 0);
        TextView line2View = this.line2;
        if (line2View == null) {
            ComponentUtils.missingField("line2");
            throw null;
        }
        double tripMinutes = offer.minutes;
        String timePart = tripMinutes > 0.0 ? "\ud83d\udd52 " + (int) tripMinutes + " min" : null;
        double pickupKm = offer.pickupKm;
        // Example: pickup 1.2 km and trip 5.4 km show both parts joined by a plus; if either is
        // zero only the total distance is shown.
        String distancePart = pickupKm > 0.0 && offer.tripKm > 0.0
                ? "\ud83d\udccd " + ViewFactory.formatKm(pickupKm) + " + " + ViewFactory.formatKm(offer.tripKm) + " km"
                : "\ud83d\udccd " + ViewFactory.formatKm(offer.totalKm()) + " km";
        line2View.setText(Iterables.joinToString(ArrayUtils.listOfNotNull(new String[]{timePart, distancePart,
                "lucro ".concat(ViewFactory.formatMoney(smartPrice.profit)),
                this.registered ? "\u2713 registrada" : null}), "   \u00b7   ", null, null, null, 62));
        TextView verdictView = this.verdict;
        if (verdictView == null) {
            ComponentUtils.missingField("verdict");
            throw null;
        }
        String verdictText;
        // Verdicts map by ordinal: 0 is worth it, 1 borderline, 2 not worth it; any other ordinal
        // throws, as in the duck, lamp and description switches below.
        switch (smartPrice.verdict.ordinal()) {
            case 0:
                verdictText = "VALE A PENA!";
                break;
            case 1:
                verdictText = "NO LIMITE\u2026 AVALIE";
                break;
            case 2:
                verdictText = "N\u00c3O COMPENSA!";
                break;
            default:
                throw new UnmatchedBranchException();
        }
        verdictView.setText(verdictText);
        TextView verdictLabel = this.verdict;
        if (verdictLabel == null) {
            ComponentUtils.missingField("verdict");
            throw null;
        }
        verdictLabel.setTextColor(verdictColor);
        ImageView duckView = this.duck;
        if (duckView == null) {
            ComponentUtils.missingField("duck");
            throw null;
        }
        int duckImage;
        switch (smartPrice.verdict.ordinal()) {
            case 0:
                duckImage = app.brisaro.R.drawable.pato_feliz;
                break;
            case 1:
                duckImage = app.brisaro.R.drawable.pato_pensativo;
                break;
            case 2:
                duckImage = app.brisaro.R.drawable.pato_bravo;
                break;
            default:
                throw new UnmatchedBranchException();
        }
        duckView.setImageResource(duckImage);
        OfferReaderService ctx = this.service;
        // lamps run red, yellow, green from the top
        int activeLight;
        // Example: verdict ordinal 0 lights lamp 2, the bottom green one, and ordinal 2 lights
        // lamp 0 at the top.
        switch (smartPrice.verdict.ordinal()) {
            case 0:
                activeLight = 2;
                break;
            case 1:
                activeLight = 1;
                break;
            case 2:
                activeLight = 0;
                break;
            default:
                throw new UnmatchedBranchException();
        }
        int[] lightColors = {-45745, -22997, -10559394};
        ArrayList lights = this.lightViews;
        int lightCount = lights.size();
        int lightIndex = 0;
        int lightPosition = 0;
        while (lightPosition < lightCount) {
            Object item = lights.get(lightPosition);
            lightPosition++;
            View light = (View) item;
            int lightColor = lightColors[lightIndex];
            GradientDrawable drawable;
            // The lit lamp keeps its colour, gets a 3 dp ring of the same colour at lower alpha
            // and 4 dp of elevation; the other lamps keep only their colour's RGB at a faint alpha
            // and lie flat.
            if (lightIndex == activeLight) {
                int rgb = 0xffffff & lightColor;
                drawable = ViewFactory.roundedBackground(ctx, lightColor, 10, 0x66000000 | rgb, 3);
                drawable.setStroke(ViewFactory.dp(ctx, 3), rgb | 0x55000000);
            } else {
                drawable = ViewFactory.roundedBackground(ctx, lightColor & 0xffffff | 0x24000000, 10, 0, 0);
            }
            light.setBackground(drawable);
            float elevation;
            if (lightIndex == activeLight) {
                elevation = ViewFactory.dp(ctx, 4);
            } else {
                elevation = 0.0F;
            }
            light.setElevation(elevation);
            lightIndex++;
        }
        View lightsView = this.lightBox;
        if (lightsView == null) {
            ComponentUtils.missingField("lightBox");
            throw null;
        }
        String lightDescription;
        switch (smartPrice.verdict.ordinal()) {
            case 0:
                lightDescription = "verde: vale a pena";
                break;
            case 1:
                lightDescription = "amarelo: no limite";
                break;
            case 2:
                lightDescription = "vermelho: abaixo do seu piso";
                break;
            default:
                throw new UnmatchedBranchException();
        }
        // The lamp box's content description speaks the colour and its meaning, standing in for
        // the duck that accessibility skips.
        lightsView.setContentDescription("Sem\u00e1foro ".concat(lightDescription));
        View pickupView = this.pickupRow;
        if (pickupView == null) {
            ComponentUtils.missingField("pickupRow");
            throw null;
        }
        // The pickup row is hidden when the offer has no pickup name, and its label adds the
        // distance only when it is above zero.
        pickupView.setVisibility(offer.pickupAddress != null ? 0 : 8);
        TextView pickupLabel = this.pickupLbl;
        if (pickupLabel == null) {
            ComponentUtils.missingField("pickupLbl");
            throw null;
        }
        double pickupDistance = offer.pickupKm;
        pickupLabel.setText(pickupDistance > 0.0
                ? "EMBARQUE \u00b7 a " + ViewFactory.formatKm(pickupDistance) + " km de voc\u00ea"
                : "EMBARQUE");
        TextView pickupText = this.pickupTxt;
        if (pickupText == null) {
            ComponentUtils.missingField("pickupTxt");
            throw null;
        }
        String pickupName = offer.pickupAddress;
        pickupText.setText(pickupName == null ? "" : pickupName);
        View destView = this.destRow;
        if (destView == null) {
            ComponentUtils.missingField("destRow");
            throw null;
        }
        // The destination row follows the destination name in the same way, with the trip distance
        // in its label.
        destView.setVisibility(offer.destination != null ? 0 : 8);
        TextView destLabel = this.destLbl;
        if (destLabel == null) {
            ComponentUtils.missingField("destLbl");
            throw null;
        }
        double destDistance = offer.tripKm;
        destLabel.setText(destDistance > 0.0
                ? "DESTINO \u00b7 " + ViewFactory.formatKm(destDistance) + " km de viagem"
                : "DESTINO");
        TextView destText = this.destTxt;
        if (destText == null) {
            ComponentUtils.missingField("destTxt");
            throw null;
        }
        String destName = offer.destination;
        destText.setText(destName == null ? "" : destName);
        View imageSection = this.statCell;
        if (imageSection == null) {
            ComponentUtils.missingField("imgBox");
            throw null;
        }
        // Without a destination there is nothing to geocode, so the image panel is hidden too.
        imageSection.setVisibility(offer.destination != null ? 0 : 8);
        View visibleCard = this.cardView;
        visibleCard.setVisibility(View.VISIBLE);
        // An expanded card showing a new offer starts that offer's image at once; clearImage above
        // has already reset the key, so showImageLoading will not skip it.
        if (this.expanded && !sameOffer) {
            this.showImageLoading();
        }
    }

    static {
        // Label and credit lists share the mode indexing that imageMode, the tabs and loadPhoto
        // all use.
        MAP_MODE_LABELS = ArrayUtils.asList(new String[]{"Mapa", "Sat\u00e9lite", "Rua"});
        IMAGE_CREDITS = ArrayUtils.asList(new String[]{"Mapa \u00a9 OpenStreetMap", "Sat\u00e9lite \u00a9 Esri",
                "Foto da rua: Mapillary / KartaView"});
    }
}
