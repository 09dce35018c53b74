// Stand-in for the app's booking server (stubs/server), for tests and the start command:
// JSON helpers for request bodies and the result envelope.
package bookingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

/** Reads request values leniently and builds feeddata.BaseResult-shaped answers. */
final class Json {

    /** feeddata.BaseResult's JSON names: Status, Info {Code, Details, Url} and Content. */
    static final String INFO = "Info";
    static final String STATUS = "Status";
    static final String CONTENT = "Content";
    static final String STATUS_SUCCESS = "Success";
    static final String STATUS_FAILURE = "Failure";

    private Json() {
    }

    /** A successful result carrying content (null content is left out). */
    static JsonObject ok(Object content) {
        JsonObject r = new JsonObject();
        r.addProperty(STATUS, STATUS_SUCCESS);
        r.add(INFO, info("", "", ""));
        if (content != null) r.add(CONTENT, el(content));
        return r;
    }

    /** A failed result: status Failure and info code/details. */
    static JsonObject fail(String code, String details) {
        JsonObject r = new JsonObject();
        r.addProperty(STATUS, STATUS_FAILURE);
        r.add(INFO, info(code, details, ""));
        return r;
    }

    static JsonObject info(String code, String details, String url) {
        JsonObject i = new JsonObject();
        i.addProperty("Code", code);
        i.addProperty("Details", details);
        i.addProperty("Url", url);
        return i;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Date d) return new JsonPrimitive(iso(d.getTime()));
        return new JsonPrimitive(v.toString());
    }

    /** Builds an object from key/value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object it : items) a.add(el(it));
        return a;
    }

    static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    static BigDecimal money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP);
    }

    /** The first of keys present (case-insensitive) in o, else null. */
    static JsonElement find(JsonObject o, String... keys) {
        if (o == null) return null;
        for (String k : keys) {
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (e.getKey().equalsIgnoreCase(k) && !e.getValue().isJsonNull()) return e.getValue();
            }
        }
        return null;
    }

    static String str(JsonObject o, String... keys) {
        JsonElement e = find(o, keys);
        if (e == null) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject objOf(JsonObject o, String... keys) {
        JsonElement e = find(o, keys);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray arrOf(JsonObject o, String... keys) {
        JsonElement e = find(o, keys);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
    }

    static long lng(JsonObject o, long def, String... keys) {
        String s = str(o, keys);
        try {
            return s == null || s.isEmpty() ? def : new BigDecimal(s).longValue();
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static double dbl(JsonObject o, double def, String... keys) {
        String s = str(o, keys);
        try {
            return s == null || s.isEmpty() ? def : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean bool(JsonObject o, String... keys) {
        String s = str(o, keys);
        return s != null && (s.equalsIgnoreCase("true") || s.equals("1"));
    }

    /**
     * A time from a request: Gson writes a Calendar as {year, month, dayOfMonth, hourOfDay,
     * minute, second}; epoch millis and ISO strings are accepted too. Missing gives now.
     */
    static long time(JsonObject o, String... keys) {
        JsonElement e = find(o, keys);
        if (e == null) return System.currentTimeMillis();
        if (e.isJsonObject()) {
            JsonObject c = e.getAsJsonObject();
            Calendar cal = Calendar.getInstance();
            cal.set((int) lng(c, cal.get(Calendar.YEAR), "year"), (int) lng(c, 0, "month"),
                    (int) lng(c, 1, "dayOfMonth"), (int) lng(c, 0, "hourOfDay"),
                    (int) lng(c, 0, "minute"), (int) lng(c, 0, "second"));
            cal.set(Calendar.MILLISECOND, 0);
            return cal.getTimeInMillis();
        }
        String s = e.getAsString();
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException ignored) {
            // not millis
        }
        for (String p : new String[]{"yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd'T'HH:mm:ss", "MMM d, yyyy, h:mm:ss a", "MMM d, yyyy h:mm:ss a"}) {
            try {
                return new SimpleDateFormat(p, java.util.Locale.US).parse(s).getTime();
            } catch (java.text.ParseException ignored) {
                // next pattern
            }
        }
        return System.currentTimeMillis();
    }
}
