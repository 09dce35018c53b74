// Stand-in for the app's booking server (stubs/server), for tests and the start command:
// the in-memory state (users, tokens, offers, bookings, payment methods, favourites, recents).
package bookingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/** Everything the server keeps; one instance per server, guarded by the server's lock. */
final class State {

    /** Booking statuses in the order a booking moves through them. */
    static final String[] STEPS = {"Confirmed", "DriverOffered", "Dispatched", "VehicleArrived", "PassengerOnBoard",
            "ArrivedAtDestination", "Completed"};
    /** Where each step starts, in status steps after the booking's start. */
    static final int[] STEP_AT = {0, 1, 2, 4, 6, 8, 9};

    static final class User {
        String firstName = "", lastName = "", email = "", phone = "", countryId = "", password = "";
        boolean marketing, phoneVerified;
        /** The version of the terms last accepted. */
        int termsAccepted;
        /** Size of the last profile image sent (base64 characters). */
        int imageSize;
        /** The last profile image sent, as its bytes. */
        byte[] image;
        String token, modifyToken, oauthProvider, oauthId, deviceToken;
        final List<JsonObject> wallet = new ArrayList<>();
        long defaultPaymentId;
        final Map<Long, JsonObject> favourites = new LinkedHashMap<>();
        final List<JsonObject> recents = new ArrayList<>();
        /** Loyalty credit earned, one entry per completed booking id, and spent, one per booking placed with a reward. */
        final Map<Long, BigDecimal> loyalty = new LinkedHashMap<>(), loyaltySpent = new LinkedHashMap<>();
        /** Business account ids by the wallet payment method id they were saved as. */
        final Map<Long, String> accountIds = new LinkedHashMap<>();
    }

    /** A priced offer waiting to be confirmed. */
    static final class Offer {
        long id;
        User user;
        JsonObject pickup, via1, via2, destination, paymentType;
        int specId;
        String vendorId, driverNote, callSign;
        long pickupMillis, eta, duration;
        double metres;
        boolean asap, payAtEnd;
        BigDecimal price, upper;
        /** The loyalty credit taken off the price (a search that spends the reward). */
        BigDecimal reward = BigDecimal.ZERO;
        /** The fare before a promotion code's discount, if one applied. */
        BigDecimal originalPrice;
        Long travelProgramId;
    }

    static final class Booking {
        long id;
        Offer offer;
        long createdAt, startAt, updatedAt;
        /** "Cancelled" once the passenger cancels; the status then stays. */
        String endStatus;
        long endedAt;
        BigDecimal cancellationCharge = BigDecimal.ZERO, tip = BigDecimal.ZERO;
        Integer rating;
        String comment;
        /** NotPaid, PreAuthorised, Paid or Declined. */
        String paymentStatus = "NotPaid";
        /** Released bookings leave the passenger's booking list. */
        boolean released;
        /** No car of its type is free: it waits as Confirmed; the events feed offered other types once (altOffered). */
        boolean noCar, altOffered;
    }

    final Map<String, User> usersByToken = new LinkedHashMap<>();
    final List<User> users = new ArrayList<>();
    final Map<Long, Offer> offers = new LinkedHashMap<>();
    final Map<Long, Booking> bookings = new LinkedHashMap<>();
    /** One-time codes by State.phoneKey, and the tokens confirmed codes gave (token -> phoneKey). */
    final Map<String, String> otpCodes = new LinkedHashMap<>();
    final Map<String, String> otpTokens = new LinkedHashMap<>();
    /** Failed or repeated code attempts by phoneKey or email. */
    final Map<String, Integer> attempts = new LinkedHashMap<>();
    /** Forgot-password codes by email, and the tokens they gave (token -> email). */
    final Map<String, String> resetCodes = new LinkedHashMap<>();
    final Map<String, String> resetTokens = new LinkedHashMap<>();
    /** Business accounts a passenger may add to the wallet: account number -> {password, name}. */
    final Map<String, String[]> accounts = new LinkedHashMap<>(Map.of(
            "100100", new String[]{"eastmere", "Eastmere Borough Council"},
            "200200", new String[]{"lakeside", "Lakeside Business Park Ltd"}));
    /** PayPal accounts vaulted at PayPal by token id: their status and the app's return and cancel pages. */
    final Map<String, JsonObject> payPalAccounts = new LinkedHashMap<>();
    /** Travel programmes of accounts that have more than one (account number -> programme names). */
    final Map<String, String[]> programmes = Map.of("200200", new String[]{"Lakeside Site Visits", "Lakeside Staff Travel"});
    /** Card identifiers Opayo's stand-in issued, with the card's last four digits and type. */
    final Map<String, JsonObject> cardIdentifiers = new LinkedHashMap<>();
    final Set<String> sessionKeys = new HashSet<>();
    /** Cards vaulted at PayPal by token id, with the card's last four digits, type and expiry. */
    final Map<String, JsonObject> vaultedCards = new LinkedHashMap<>();
    final AtomicLong ids = new AtomicLong(5000);
    final AtomicLong bookingIds = new AtomicLong(700100);

    User byToken(String token) {
        return token == null ? null : usersByToken.get(token);
    }

    User byEmail(String email) {
        return email == null ? null : users.stream().filter(u -> u.email.equalsIgnoreCase(email.trim())).findFirst().orElse(null);
    }

    /** The user with this number, compared on its last nine digits (so 07700 900123 matches 44 7700 900123). */
    User byPhone(String phone) {
        String p = phoneKey(phone);
        return p.length() < 7 ? null : users.stream().filter(u -> phoneKey(u.phone).equals(p)).findFirst().orElse(null);
    }

    static String phoneKey(String phone) {
        String d = digits(phone);
        return d.length() > 9 ? d.substring(d.length() - 9) : d;
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    User newUser(String first, String last, String email, String phone, String countryId, String password) {
        User u = new User();
        u.firstName = nz(first);
        u.lastName = nz(last);
        u.email = nz(email);
        u.phone = nz(phone);
        u.countryId = nz(countryId);
        u.password = nz(password);
        JsonObject cash = paymentMethod(ids.incrementAndGet(), "CASH");
        u.wallet.add(walletEntry(cash, "Cash", null, 0));
        u.defaultPaymentId = pmId(cash);
        users.add(u);
        return u;
    }

    String login(User u) {
        u.token = UUID.randomUUID().toString();
        u.modifyToken = UUID.randomUUID().toString();
        usersByToken.put(u.token, u);
        return u.token;
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    /** feeddata.UserProfile. */
    static JsonObject profile(User u) {
        return Json.obj("FirstName", u.firstName, "LastName", u.lastName, "Email", u.email,
                "Telephone", u.phone, "CountryID", u.countryId, "MarketingAllowed", u.marketing,
                "PasswordEnabled", !u.password.isEmpty(), "PhoneEnabled", u.phoneVerified,
                "GoogleEnabled", "Google".equalsIgnoreCase(u.oauthProvider),
                "FacebookEnabled", "Facebook".equalsIgnoreCase(u.oauthProvider),
                "AppleEnabled", "Apple".equalsIgnoreCase(u.oauthProvider));
    }

    /** feeddata.PaymentMethod: its id and PaymentType name. */
    static JsonObject paymentMethod(long id, String paymentType) {
        return Json.obj("PaymentMethodId", id, "PaymentType", paymentType);
    }

    static long pmId(JsonObject pm) {
        return Json.lng(pm, -1, "PaymentMethodId");
    }

    static String pmType(JsonObject pm) {
        String t = Json.str(pm, "PaymentType");
        return t == null ? "CASH" : t;
    }

    /** feeddata.GetPaymentMethodsContent for a wallet entry. */
    static JsonObject walletEntry(JsonObject pm, String description, JsonObject card, int invoiceMode) {
        return Json.obj("PaymentMethodId", pm, "Description", description, "CreditCardData", card,
                "InvoiceMode", invoiceMode, "IsDefault", false, "IsPayAtEndSupported", List.of("CREDIT_CARD", "PAYPAL", "GOOGLE_PAY").contains(pmType(pm)),
                "CanPayAsDirected", true, "ShowBookingPricesOnComplete", true, "ShowBookingQuotes", true);
    }

    JsonArray walletOf(User u) {
        JsonArray a = new JsonArray();
        for (JsonObject w : u.wallet) {
            JsonObject c = w.deepCopy();
            c.addProperty("IsDefault", pmId(c.getAsJsonObject("PaymentMethodId")) == u.defaultPaymentId);
            a.add(c);
        }
        return a;
    }

    JsonObject walletEntryById(User u, long id) {
        return u.wallet.stream().filter(w -> pmId(w.getAsJsonObject("PaymentMethodId")) == id)
                .findFirst().orElse(null);
    }

    // region Booking lifecycle.

    /** The status the booking has reached at now: steps of stepMillis from its start, or its end. */
    String status(Booking b, long now, long stepMillis) {
        if (b.endStatus != null) return b.endStatus;
        String step = STEPS[stepIndex(b, now, stepMillis)];
        boolean unpaid = BookingServer.payAtEnd && b.offer.payAtEnd && !b.paymentStatus.equals("Paid");
        return step.equals("Completed") && unpaid ? "PaymentRequired" : step;
    }

    int stepIndex(Booking b, long now, long stepMillis) {
        if (b.noCar) return 0;
        int i = 0;
        for (int k = 0; k < STEPS.length; k++) if (now >= b.startAt + STEP_AT[k] * stepMillis) i = k;
        return i;
    }

    long stepTime(Booking b, int k, long stepMillis) {
        return b.startAt + STEP_AT[k] * stepMillis;
    }

    /** The vehicle's position at now: approaching the pickup, at it, then along the journey. */
    double[] vehicleAt(Booking b, long now, long stepMillis) {
        double[] pickup = point(b.offer.pickup);
        double[] dest = b.offer.destination != null ? point(b.offer.destination) : new double[]{pickup[0] + 0.01, pickup[1] + 0.01};
        double[] start = {pickup[0] + 0.012, pickup[1] + 0.015};
        long t2 = stepTime(b, 2, stepMillis), t3 = stepTime(b, 3, stepMillis), t4 = stepTime(b, 4, stepMillis), t5 = stepTime(b, 5, stepMillis);
        if (b.endStatus != null) now = Math.min(now, b.endedAt);
        if (now < t2) return start;
        if (now < t3) return Geo.lerp(start, pickup, (now - t2) / (double) (t3 - t2));
        if (now < t4) return pickup;
        return Geo.lerp(pickup, dest, (now - t4) / (double) (t5 - t4));
    }

    static double[] point(JsonObject stage) {
        return new double[]{Json.dbl(stage, Geo.CENTRE_LAT, "Latitude", "lat"), Json.dbl(stage, Geo.CENTRE_LNG, "Longitude", "lng")};
    }

    // endregion Booking lifecycle.
}
