// Stand-in for the app's booking server (stubs/server), for tests and the start command:
// the address book (addresses.json), straight-line routes and fare pricing.
package bookingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** Addresses, haversine distances, routes and prices. */
final class Geo {

    /** One address of the town. */
    record Place(long id, String firstLine, String thoroughfare, String subLocality, String postcode,
                 double lat, double lng, String business, boolean airport, String iata) {
        String secondLine() {
            return subLocality + ", " + CITY + " " + postcode;
        }
    }

    /** A vehicle type: id, name, seats and fare multiplier. */
    record Spec(int id, String name, int seats, double factor) {
    }

    static final String CITY;
    static final String COUNTRY;
    static final double CENTRE_LAT;
    static final double CENTRE_LNG;
    static final List<Place> PLACES = new ArrayList<>();
    static final List<Spec> SPECS = List.of(
            new Spec(1, "Saloon", 4, 1.0), new Spec(2, "Estate", 4, 1.2), new Spec(3, "Executive", 4, 1.6),
            new Spec(4, "MPV", 6, 1.4), new Spec(5, "Wheelchair Accessible", 4, 1.3));

    /** Pickups further than this from the centre are out of the service area. */
    static final double SERVICE_RADIUS_M = 30_000;
    static final double ROAD_FACTOR = 1.3;
    static final double SPEED_MPS = 30_000 / 3600.0;

    static {
        try (Reader r = new InputStreamReader(Geo.class.getResourceAsStream("/bookingserver/addresses.json"),
                StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(r).getAsJsonObject();
            CITY = root.get("city").getAsString();
            COUNTRY = root.get("country").getAsString();
            CENTRE_LAT = root.getAsJsonObject("centre").get("lat").getAsDouble();
            CENTRE_LNG = root.getAsJsonObject("centre").get("lng").getAsDouble();
            for (JsonElement e : root.getAsJsonArray("addresses")) {
                JsonObject a = e.getAsJsonObject();
                PLACES.add(new Place(a.get("id").getAsLong(), a.get("firstLine").getAsString(),
                        a.get("thoroughfare").getAsString(), a.get("subLocality").getAsString(),
                        a.get("postcode").getAsString(), a.get("lat").getAsDouble(), a.get("lng").getAsDouble(),
                        Json.str(a, "business"), Json.bool(a, "airport"), Json.str(a, "iata")));
            }
        } catch (Exception e) {
            throw new IllegalStateException("bookingserver/addresses.json unreadable", e);
        }
    }

    private Geo() {
    }

    static Spec spec(int id) {
        return SPECS.stream().filter(s -> s.id() == id).findFirst().orElse(SPECS.get(0));
    }

    /** Great-circle distance in metres. */
    static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static boolean inArea(double lat, double lng) {
        return haversine(lat, lng, CENTRE_LAT, CENTRE_LNG) <= SERVICE_RADIUS_M;
    }

    static Place byId(long id) {
        return PLACES.stream().filter(p -> p.id() == id).findFirst().orElse(null);
    }

    static Place nearest(double lat, double lng) {
        return PLACES.stream().min(Comparator.comparingDouble(p -> haversine(lat, lng, p.lat(), p.lng()))).orElseThrow();
    }

    /** Places whose text holds every word of the query, nearest to (lat, lng) first when given. */
    static List<Place> search(String query, Double lat, Double lng) {
        String[] words = query == null ? new String[0] : query.toLowerCase(Locale.ROOT).trim().split("[\\s,]+");
        List<Place> out = new ArrayList<>();
        for (Place p : PLACES) {
            String text = (p.firstLine() + " " + p.thoroughfare() + " " + p.subLocality() + " " + p.postcode() + " "
                    + (p.business() == null ? "" : p.business()) + " " + (p.airport() ? "airport " + p.iata() : "")
                    + " " + CITY).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) all &= text.contains(w);
            if (all) out.add(p);
        }
        if (lat != null && lng != null) out.sort(Comparator.comparingDouble(p -> haversine(lat, lng, p.lat(), p.lng())));
        return out;
    }

    /** Road distance estimate through the points, metres. */
    static double roadDistance(List<double[]> pts) {
        double d = 0;
        for (int i = 1; i < pts.size(); i++) d += haversine(pts.get(i - 1)[0], pts.get(i - 1)[1], pts.get(i)[0], pts.get(i)[1]);
        return d * ROAD_FACTOR;
    }

    static long durationSeconds(double metres) {
        return Math.round(metres / SPEED_MPS);
    }

    /** The straight lines through pts, with a point about every 100 m. */
    static List<double[]> densify(List<double[]> pts) {
        List<double[]> out = new ArrayList<>();
        for (int i = 0; i < pts.size(); i++) {
            if (i == 0) {
                out.add(pts.get(0));
                continue;
            }
            double[] a = pts.get(i - 1), b = pts.get(i);
            int n = Math.max(1, (int) (haversine(a[0], a[1], b[0], b[1]) / 100));
            for (int k = 1; k <= n; k++) out.add(lerp(a, b, k / (double) n));
        }
        return out;
    }

    static double[] lerp(double[] a, double[] b, double f) {
        f = Math.max(0, Math.min(1, f));
        return new double[]{a[0] + (b[0] - a[0]) * f, a[1] + (b[1] - a[1]) * f};
    }

    /** The point of segment a-b nearest p (planar maths, fine at town scale). */
    static double[] projectOnSegment(double[] p, double[] a, double[] b) {
        double dx = b[0] - a[0], dy = b[1] - a[1];
        double len = dx * dx + dy * dy;
        double t = len == 0 ? 0 : ((p[0] - a[0]) * dx + (p[1] - a[1]) * dy) / len;
        return lerp(a, b, t);
    }

    static JsonArray latLngs(List<double[]> pts) {
        JsonArray a = new JsonArray();
        for (double[] p : pts) a.add(Json.obj("latitude", p[0], "longitude", p[1]));
        return a;
    }

    /**
     * Fare: 3.50 flag plus 1.80 a km and 0.30 a minute, times the vehicle's factor; 25% more from
     * 22:00 to 06:00, 2.00 more from or to an airport. The upper price is 15% above.
     */
    static BigDecimal price(double metres, long seconds, int specId, long pickupMillis, boolean airport) {
        double fare = 3.5 + 1.8 * metres / 1000 + 0.3 * seconds / 60.0;
        fare *= spec(specId).factor();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(pickupMillis);
        int h = c.get(Calendar.HOUR_OF_DAY);
        if (h >= 22 || h < 6) fare *= 1.25;
        if (airport) fare += 2.0;
        return Json.money(fare);
    }

    /** Seconds for a vehicle of this type to reach a pickup at (lat, lng). */
    static long eta(int specId, double lat, double lng) {
        return 240 + 60L * (specId - 1) + Math.round(haversine(lat, lng, CENTRE_LAT, CENTRE_LNG) / 50);
    }

    /** EnhancedPopular.meeting_points: one named meeting point. */
    private static JsonArray latLngsNamed(String name, double lat, double lng) {
        JsonArray a = new JsonArray();
        a.add(Json.obj("name", name, "latitude", lat, "longitude", lng));
        return a;
    }

    /** PopularAddress JSON for a place (its PlaceId also serves autocomplete and geocode answers). */
    static JsonObject address(Place p) {
        return Json.obj("AddressId", p.id(), "FirstLine", p.firstLine(), "SecondLine", p.secondLine(),
                "DisplaySecondLine", p.secondLine(), "OriginalFirstLine", p.firstLine(),
                "Thoroughfare", p.thoroughfare(), "Feature", p.business() != null ? p.business() : p.firstLine(),
                "Locality", CITY, "SubLocality", p.subLocality(), "Postcode", p.postcode(), "Area", p.subLocality(),
                "Country", COUNTRY, "AdministrativeArea", CITY, "BusinessName", p.business(),
                "Source", "GOOGLE_GEOCODE_SOURCE", "Latitude", p.lat(), "Longitude", p.lng(),
                "PlaceId", String.valueOf(p.id()), "enhanced_popular", p.business() == null ? null
                        : Json.obj("point_of_interest_id", "poi-" + p.id(), "is_airport", p.airport(), "meeting_points", p.airport()
                        ? latLngsNamed("Arrivals " + p.iata(), p.lat() + 0.0004, p.lng() - 0.0003) : null));
    }
}
