/*
 * The CEP lookup of PlaceSearch.geocodeAddress: searches Photon for the CEP (as 01310-100) near the
 * origin. The first feature whose postcode is that CEP becomes the chosen Place, titled with its
 * street and the typed house number, and is stored in the ChoiceState so it is listed first; the
 * other features are returned for the normal merge.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StructuredLookup implements Callable {
    public final int kind;
    public final AddressQuery info;
    public final GeoPoint origin;
    public final ChoiceState choiceState;

    public StructuredLookup(AddressQuery info, GeoPoint origin, ChoiceState choiceState, int kind) {
        this.kind = kind;
        this.info = info;
        this.origin = origin;
        this.choiceState = choiceState;
    }

    @Override
    public final Object call() throws Exception {
        String cep = info.cep.substring(0, 5) + "-" + info.cep.substring(5);
        ArrayList features = PlaceSearch.searchPhotonFeatures(cep, origin, false, 12);
        ArrayList others = new ArrayList();
        for (Object item : features) {
            JSONObject feature = (JSONObject) item;
            JSONObject props = feature.optJSONObject("properties");
            JSONObject geometry = feature.optJSONObject("geometry");
            JSONArray coords = geometry != null ? geometry.optJSONArray("coordinates") : null;
            String street = props != null ? props.optString("street") : "";
            if (StringUtils.isBlank(street) && props != null) {
                street = props.optString("name");
            }
            if (choiceState.value == null && coords != null && !StringUtils.isBlank(street)
                    && props.optString("postcode").replaceAll("\\D", "").equals(info.cep)) {
                String area = props.optString("district");
                if (StringUtils.isBlank(area)) {
                    area = props.optString("suburb");
                }
                String city = props.optString("city");
                if (StringUtils.isBlank(city)) {
                    city = props.optString("county");
                }
                ArrayList parts = new ArrayList();
                for (String part : new String[]{area, city, props.optString("state")}) {
                    if (!StringUtils.isBlank(part)) {
                        parts.add(part);
                    }
                }
                String title = info.number.length() > 0 ? street + ", " + info.number : street;
                choiceState.value = new Place(title, Iterables.joinToString(parts, " · ", null, null, null, 62),
                        coords.optDouble(1), coords.optDouble(0));
            } else {
                others.add(feature);
            }
        }
        return others;
    }
}
