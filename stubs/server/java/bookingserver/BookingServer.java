// Stand-in for the app's booking server (stubs/server), for tests and the start command:
// an in-process HTTP server that answers the app's feeds from in-memory state.
package bookingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import javax.imageio.ImageIO;

/**
 * The booking server the app's feeds talk to (see the brief's wire protocol): every request is a
 * POST whose path names the method, whose body is a JSON object and whose `Token` header names
 * the user; the answer is {"<Method>Result": {Status, Info, Content}}.
 */
public final class BookingServer {

    private static final String CURRENCY = "GBP";
    private static final String PASSWORD_REGEX = "^(?=.*[A-Za-z])(?=.*\\d).{8,}$";
    private static final int CODE_LENGTH = 6;
    private static final int MAX_ATTEMPTS = 5;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String SIDE_MENU_IMAGE = "/images/side-menu.png";
    /** Result names that do not follow the method-name rule (as the app's feeds read them). */
    private static final Map<String, String> RESULT_NAMES = Map.of("MyProfile/Delete", "DeleteResult",
            "stripe/CreateSetupIntent", "CreateSetupIntentResult", "HailToApp/ValidateVehicle", "ValidateVehicleResult",
            "passengerprofile/image", "UploadPassengerImageResult");

    private static volatile boolean paymentsApproved;
    private static volatile long minAppVersion = 170000;
    private static volatile boolean signInProvidersEnabled;
    private static volatile boolean loyaltyEnabled;
    private static volatile boolean imagesServed;
    /** Read by State too: a pay-at-end booking then waits for its payment (see setPayAtEnd). */
    static volatile boolean payAtEnd;
    private static volatile String cardGateway = "PayPal";
    private static volatile int termsVersion = 1;
    private static volatile boolean promotionsEnabled;
    /** Promotion codes and the percentage each takes off a fare. */
    private static final Map<String, Integer> PROMOTION_CODES = Map.of("EASTMERE10", 10, "SPRING25", 25, "NIGHTOWL15", 15);
    private static volatile long statusStepMillis = 10_000;
    private static volatile int noCarVehicle = -1;
    private static volatile BookingServer last;

    private final HttpServer http;
    private final State state = new State();

    private BookingServer(HttpServer http) {
        this.http = http;
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static BookingServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            BookingServer server = new BookingServer(http);
            http.createContext("/", server::exchange);
            http.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "booking-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            last = server;
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("booking server cannot bind port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        ((ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** Runs the server on port args[0] (default 8765) until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        BookingServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println(server.url());
        System.out.flush();
        Thread.currentThread().join();
    }

    /** Card, PayPal, Stripe and Google Pay calls succeed only after a test calls this with true. */
    public static void setPaymentsApproved(boolean approved) {
        paymentsApproved = approved;
    }

    /** The lowest app version (versionCode) the server supports; older apps are sent the store URL (default 170000). */
    public static void setMinimumAppVersion(long version) {
        minAppVersion = version;
    }

    /** Whether the settings offer sign-in with Facebook, Google and Apple (default false). */
    public static void setSignInProvidersEnabled(boolean enabled) {
        signInProvidersEnabled = enabled;
    }

    /** Whether the settings run the loyalty scheme: completed journeys earn credit, which a booking may spend (default false). */
    public static void setLoyaltyEnabled(boolean enabled) {
        loyaltyEnabled = enabled;
    }

    /**
     * With true, GET requests are answered with images: the passenger's uploaded photo, a drawn
     * picture of a booking's driver once one is assigned and the side menu's background (named
     * by the sideMenuImageUrl preference); without, they find nothing (404).
     */
    public static void setImagesServed(boolean served) {
        imagesServed = served;
    }

    /**
     * With true, card and PayPal journeys are paid at their end: their offers say so, and such a
     * booking is PaymentRequired after its journey until SubmitPayAtEndPaymentRequest pays it.
     */
    public static void setPayAtEnd(boolean on) {
        payAtEnd = on;
    }

    /**
     * The gateway the wallet names for adding a card (CreditCardData.PaymentGateway): PayPal (the
     * default), SagePay (Opayo), TalroNo, MyPOS, Stripe, or the server's own EbizCharge or PayU.
     */
    public static void setCardGateway(String gateway) {
        cardGateway = gateway;
    }

    /** The version of the terms; passengers who accepted an older one are told at sign-in (default 1). */
    public static void setTermsVersion(int version) {
        termsVersion = version;
    }

    /** The app's promotion codes are on (isPromotionEnabled); off by default. */
    public static void setPromotionsEnabled(boolean enabled) {
        promotionsEnabled = enabled;
    }

    /** Saves a card with this expiry (MM/yy) as the passenger's default payment method, for tests. */
    public static void addCard(String email, String lastFour, String expiry) {
        BookingServer s = last;
        synchronized (s.state) {
            State.User u = s.state.byEmail(email);
            JsonObject pm = State.paymentMethod(s.state.ids.incrementAndGet(), "CREDIT_CARD");
            u.wallet.add(State.walletEntry(pm, "Card ending " + lastFour,
                    Json.obj("LastFour", lastFour, "CardType", 1, "PaymentGateway", "PayPal", "ExpiryDate", expiry), 0));
            u.defaultPaymentId = State.pmId(pm);
        }
    }

    /** Whether the passenger has accepted the current terms, for tests. */
    public static boolean termsAccepted(String email) {
        BookingServer s = last;
        synchronized (s.state) {
            return s.state.byEmail(email).termsAccepted >= termsVersion;
        }
    }

    /** Seconds between a booking's status steps (default 10). */
    public static void setStatusStepSeconds(long seconds) {
        statusStepMillis = seconds * 1000;
    }

    /**
     * Bookings of this vehicle type (VehicleSpecificationId) find no car: they wait as Confirmed, and
     * two status steps on the events feed offers the other types once (AlternateVehicleOptions);
     * -1 (the default) gives every type its cars.
     */
    public static void setNoCarFor(int vehicleSpecificationId) {
        noCarVehicle = vehicleSpecificationId;
    }

    /** The one-time code last sent to this telephone number (its last nine digits compared), for tests. */
    public static String otpCode(String telephone) {
        BookingServer s = last;
        if (s == null) return null;
        synchronized (s.state) {
            return s.state.otpCodes.get(State.phoneKey(telephone));
        }
    }

    /** The forgot-password code last sent to this email, for tests. */
    public static String passwordResetCode(String email) {
        BookingServer s = last;
        if (s == null) return null;
        synchronized (s.state) {
            return s.state.resetCodes.get(email.toLowerCase(Locale.ROOT));
        }
    }

    // region HTTP.

    /** One request as the handlers see it. */
    private record Req(String method, JsonObject body, Map<String, String> query, State.User user) {
        String s(String... keys) {
            String v = Json.str(body, keys);
            if (v == null) for (String k : keys) for (var e : query.entrySet()) if (e.getKey().equalsIgnoreCase(k)) return e.getValue();
            return v;
        }

        long l(long def, String... keys) {
            String v = s(keys);
            try {
                return v == null || v.isEmpty() ? def : new BigDecimal(v).longValue();
            } catch (NumberFormatException e) {
                return def;
            }
        }

        BigDecimal money(String... keys) {
            String v = s(keys);
            try {
                return v == null || v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
            } catch (NumberFormatException e) {
                return BigDecimal.ZERO;
            }
        }

        boolean b(String... keys) {
            String v = s(keys);
            return v != null && (v.equalsIgnoreCase("true") || v.equals("1"));
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        int code = 200;
        JsonElement answer;
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath().replace("+", "%2B"), StandardCharsets.UTF_8);
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JsonObject body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
            Map<String, String> query = new HashMap<>();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String p : q.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) query.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
            }
            synchronized (state) {
                State.User user = state.byToken(ex.getRequestHeaders().getFirst("Token"));
                if (ex.getRequestMethod().equals("GET") && !path.startsWith("/approve/")) { // PayPal's approval page is not an image
                    byte[] image = imagesServed ? image(path, query, user) : null;
                    ex.getResponseHeaders().add("Content-Type", image == null ? "text/plain" : "image/png");
                    ex.sendResponseHeaders(image == null ? 404 : 200, image == null ? -1 : image.length);
                    try (OutputStream os = ex.getResponseBody()) {
                        if (image != null) os.write(image);
                    }
                    return;
                }
                String method;
                boolean enveloped = true;
                if (path.startsWith("/TaxiProApi.svc/")) {
                    method = path.substring("/TaxiProApi.svc/".length());
                    // the proxy endpoints carry two fixed trailing segments
                    for (String proxy : new String[]{"Route", "SnapToRoads", "Geocode", "Autocomplete", "AddressDetail"}) {
                        if (method.startsWith(proxy + "/")) method = proxy;
                    }
                } else if (path.startsWith("/api/paypal/")) {
                    method = "paypal/" + path.substring("/api/paypal/".length());
                } else if (path.startsWith("/passengerprofile/image")) {
                    method = "passengerprofile/image";
                } else {
                    method = path.substring(1);
                    enveloped = false;
                }
                Req req = new Req(method, body, query, user);
                JsonObject result = enveloped ? route(req) : external(req, ex.getRequestHeaders().getFirst("Authorization"));
                if (result == null) {
                    code = 404;
                    answer = Json.obj("error", "no such method: " + method);
                } else if (enveloped) {
                    answer = Json.obj(resultName(method), result);
                } else {
                    if (result.has("_http")) code = result.remove("_http").getAsInt();
                    if (result.has("_location")) ex.getResponseHeaders().add("Location", result.remove("_location").getAsString());
                    answer = result;
                }
            }
        } catch (RuntimeException e) {
            code = 500;
            answer = Json.obj("error", String.valueOf(e));
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** `v2/X` -> XV2Result, `paypal/X` -> XResult, `A/B` -> ABResult, `X` -> XResult. */
    static String resultName(String method) {
        if (RESULT_NAMES.containsKey(method)) return RESULT_NAMES.get(method);
        if (method.startsWith("v2/")) return method.substring(3) + "V2Result";
        if (method.startsWith("paypal/")) method = method.substring("paypal/".length());
        return method.replace("/", "") + "Result";
    }

    // endregion HTTP.

    private JsonObject route(Req r) {
        String m = r.method();
        switch (m) {
            case "v2/Register", "Login", "v2/Login", "OAuthLogin", "OTPRegister", "ConfirmEmail", "ConfirmTelephone",
                 "SendOTPCode", "ConfirmOTPCode", "SendForgotPasswordCodeEmail", "ConfirmForgotPasswordCodeEmail",
                 "GetAppPreferences", "GetPasswordValidationRegex", "Route", "SnapToRoads", "Geocode", "Autocomplete",
                 "AddressDetail", "AppGetAddressesByQuery", "GetAirlines", "GetFlightsByAirportAndAirline",
                 "HailToApp/ValidateVehicle", "VerifyPhone" -> {
                return publicRoute(r);
            }
            case "UpdatePassword" -> {
                if (r.s("FmpToken") != null) return publicRoute(r);
            }
            default -> {
            }
        }
        State.User u = r.user();
        if (u == null) return Json.fail("NotLoggedIn", "Please log in again.");
        return switch (m) {
            // accounts
            case "UpdateOAuth" -> updateOAuth(r, u);
            case "UpdateOAuthName" -> {
                u.firstName = State.nz(r.s("FirstName"));
                u.lastName = State.nz(r.s("LastName"));
                yield Json.ok(null);
            }
            case "GetMyProfile" -> Json.ok(State.profile(u));
            case "SaveProfile" -> saveProfile(r, u);
            case "MyProfile/Delete" -> deleteProfile(r, u);
            case "UpdatePassword" -> changePassword(r, u);
            case "RegisterDeviceForNotifications" -> {
                u.deviceToken = r.s("deviceToken");
                yield Json.ok(u.deviceToken != null && !u.deviceToken.isBlank());
            }
            case "UnRegisterDeviceForNotifications" -> {
                u.deviceToken = null;
                yield Json.ok(true);
            }
            case "passengerprofile/image" -> passengerImage(r);
            // places
            case "GetAppRecents", "GetAppRecentsForLocation" -> recents(r, u);
            case "GetMapMarkers" -> Json.ok(Json.arr(u.favourites.values()));
            case "SaveFavourite" -> saveFavourite(r, u);
            case "DeleteFavourite" -> {
                JsonObject removed = u.favourites.remove(r.l(-1, "favouriteId", "FavouriteId", "id"));
                yield removed == null ? Json.fail("NoFavourite", "No such favourite.") : Json.ok(removed);
            }
            // booking
            case "GetBookingVendor" -> bookingVendor(r);
            case "SearchBestOfferPapp5" -> searchBestOffer(r, u);
            case "HailToApp/SearchOffer" -> hailSearchOffer(r, u);
            case "AppConfirmOffer", "HailToApp/ConfirmOffer" -> confirmOffer(r, u);
            case "GetAppBookingById" -> withBooking(r, b -> Json.ok(booking(b)));
            case "GetAppBookingListForUser" -> {
                JsonArray out = new JsonArray();
                for (State.Booking b : state.bookings.values()) if (b.offer.user == u && !b.released) out.add(booking(b));
                yield Json.ok(out);
            }
            case "GetCarLocation", "GetCarDetails" -> withBooking(r, b -> vehicleDetails(b) == null
                    ? Json.fail("NoVehicle", "No vehicle is assigned yet.") : Json.ok(vehicleDetails(b)));
            case "GetBookingRoute" -> withBooking(r, this::bookingRoute);
            case "AppCancelBooking" -> withBooking(r, this::cancel);
            case "ReleaseBooking" -> withBooking(r, this::release);
            case "GetAlternateVehicleOptions" -> withBooking(r, this::alternatives);
            case "ModifyBookingVehicle" -> withBooking(r, b -> modifyVehicle(r, b));
            case "GetAppEventsForUser" -> events(r, u);
            case "GetVehicleMarkers" -> vehicleMarkers(r);
            case "GetLoyaltyCardTransactionsFromDate" -> loyalty(r, u);
            case "GetTravelPrograms" -> travelPrograms(r, u);
            case "ValidateTravelProgramQA" -> validateQA(r);
            // payment
            case "GetMyWallet" -> Json.ok(Json.obj("Wallet", state.walletOf(u),
                    "SupportedPaymentMethods", Json.arr(List.of("CreditCard", "GooglePay", "PayPal")), "PaymentGateway", cardGateway));
            case "SetAppDefaultPaymentMethod" -> setDefault(r, u);
            case "AppDeletePaymentMethod" -> deletePaymentMethod(r, u);
            case "CreateCreditCardWithThreeDSecure", "SagePayCreateCreditCardFromIdentifier", "SaveTalroNoCreditCardUsingToken",
                 "SaveMyPosCreditCardUsingToken", "UpdatePassengerCreditCardWithToken", "paypal/SaveCardToken" -> saveCard(r, u);
            case "SagePayCreateSessionKey", "TalroNoCreateSessionKey" -> {
                String key = UUID.randomUUID().toString();
                state.sessionKeys.add(key);
                yield Json.ok(key);
            }
            case "ValidateNonPurseBookingAccount" -> validateAccount(r);
            case "SaveNonPurseBookingAccount" -> saveAccount(r, u);
            case "GetPassengerCreditCard" -> {
                JsonObject res = Json.ok(null);
                res.addProperty("HasCreditCard", u.wallet.stream().anyMatch(w -> "CREDIT_CARD".equals(State.pmType(w.getAsJsonObject("PaymentMethodId")))));
                yield res;
            }
            case "SubmitPayAtEndPaymentRequest" -> withBooking(r, b -> payAtEnd(r, b));
            case "GetTransactionAuthorizedStatus" -> withBooking(r, b -> {
                boolean taken = b.paymentStatus.equals("Paid") || b.paymentStatus.equals("PreAuthorised");
                return Json.ok(Json.obj("Status", taken ? "ACCEPTED" : "DECLINED", "ErrorCode", taken ? null : 526));
            });
            case "stripe/CreateSetupIntent" -> paymentsApproved
                    ? Json.ok(Json.obj("CreditCardId", stripeCard(u), "ClientSecret", "seti_" + UUID.randomUUID().toString().replace("-", "") + "_secret"))
                    : declined();
            case "TipBooking" -> withBooking(r, b -> tip(r, b));
            case "RateJourney" -> withBooking(r, b -> rate(r, b));
            case "paypal/GetOAuthToken" -> paymentsApproved ? Json.ok("A21AA" + UUID.randomUUID().toString().replace("-", "")) : declined();
            case "paypal/SaveAccountToken", "paypal/SavePayPalAccount" -> savePayPalAccount(r, u);
            case "paypal/CheckOrderStatus", "paypal/CheckPayPalCreditCard", "paypal/ConfirmPayPalCreditCard",
                 "paypal/CheckPayPalAccount", "paypal/ConfirmPayPalAccount" -> paymentsApproved
                    ? Json.ok(Json.obj("OrderId", r.s("orderId", "id"), "ReferenceId", r.s("referenceId"), "Status", "COMPLETED")) : declined();
            default -> null;
        };
    }

    /** Methods answered without a signed-in user. */
    private JsonObject publicRoute(Req r) {
        return switch (r.method()) {
            case "v2/Register" -> register(r);
            case "OTPRegister" -> otpRegister(r);
            case "Login", "v2/Login" -> login(r);
            case "OAuthLogin" -> oauthLogin(r);
            case "ConfirmEmail" -> {
                String email = r.s("Email");
                if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) yield Json.fail("InvalidEmail", "Enter a valid email address.");
                yield state.byEmail(email) == null ? Json.ok(null) : Json.fail("EmailInUse", "An account with this email already exists.");
            }
            case "ConfirmTelephone" -> {
                String phone = r.s("PhoneNumber");
                if (State.digits(phone).length() < 7) yield Json.fail("InvalidPhone", "Enter a valid telephone number.");
                yield state.byPhone(phone) == null ? Json.ok(null) : Json.fail("PhoneInUse", "An account with this telephone number already exists.");
            }
            case "SendOTPCode" -> sendOtp(r);
            case "ConfirmOTPCode", "VerifyPhone" -> confirmOtp(r);
            case "SendForgotPasswordCodeEmail" -> sendResetCode(r);
            case "ConfirmForgotPasswordCodeEmail" -> confirmResetCode(r);
            case "UpdatePassword" -> resetPassword(r);
            case "GetAppPreferences" -> preferences(r);
            case "GetPasswordValidationRegex" -> Json.ok(PASSWORD_REGEX);
            case "Route" -> routeBetween(r);
            case "SnapToRoads" -> snapToRoads(r);
            case "Geocode" -> geocode(r);
            case "Autocomplete", "AppGetAddressesByQuery" -> searchAddresses(r);
            case "AddressDetail" -> {
                Geo.Place p = Geo.byId(r.l(-1, "placeId", "PlaceId", "addressId", "id"));
                yield p == null ? Json.fail("NoAddress", "Unknown place.") : Json.ok(Geo.address(p));
            }
            case "GetAirlines" -> Json.ok(Json.arr(List.of(Json.obj("Code", "EA", "Name", "Eastmere Air"),
                    Json.obj("Code", "NF", "Name", "Northfly"), Json.obj("Code", "MW", "Name", "Midway Airways"))));
            case "GetFlightsByAirportAndAirline" -> flights(r);
            case "HailToApp/ValidateVehicle" -> validateVehicle(r);
            default -> null;
        };
    }

    private static JsonObject declined() {
        return Json.fail("PaymentDeclined", "The payment provider declined the request.");
    }

    // region Accounts.

    private JsonObject loginContent(State.User u) {
        state.login(u);
        return Json.obj("Profile", State.profile(u), "Token", u.token, "ModifyToken", u.modifyToken);
    }

    private JsonObject inUse(String email, String phone, State.User self) {
        State.User byEmail = email == null || email.isBlank() ? null : state.byEmail(email);
        if (byEmail != null && byEmail != self) return Json.fail("EmailInUse", "An account with this email already exists.");
        State.User byPhone = phone == null || phone.isBlank() ? null : state.byPhone(phone);
        if (byPhone != null && byPhone != self) return Json.fail("PhoneInUse", "An account with this telephone number already exists.");
        return null;
    }

    private JsonObject register(Req r) {
        String email = r.s("Email"), phone = r.s("PhoneNumber"), password = r.s("Password");
        JsonObject used = inUse(email, phone, null);
        if (used != null) return used;
        if (password == null || !password.matches(PASSWORD_REGEX)) return Json.fail("InvalidPassword", "The password needs 8 characters with letters and digits.");
        State.User u = state.newUser(r.s("FirstName"), r.s("LastName"), email, phone, r.s("CountryID"), password);
        u.termsAccepted = termsVersion;
        return Json.ok(loginContent(u));
    }

    private JsonObject otpRegister(Req r) {
        String phone = r.s("PhoneNumber");
        String tokenPhone = state.otpTokens.get(State.nz(r.s("OtpToken")));
        if (tokenPhone == null || !tokenPhone.equals(State.phoneKey(phone))) return Json.fail("InvalidToken", "Confirm your telephone number again.");
        JsonObject used = inUse(null, phone, null);
        if (used != null) return used;
        state.otpTokens.remove(r.s("OtpToken"));
        State.User u = state.newUser(r.s("FirstName"), r.s("LastName"), "", phone, r.s("CountryID"), "");
        u.phoneVerified = true;
        return Json.ok(loginContent(u));
    }

    private JsonObject login(Req r) {
        String userName = r.s("userName"), password = r.s("password");
        State.User u = userName != null && !userName.isBlank() ? state.byEmail(userName) : state.byPhone(r.s("PhoneNumber"));
        // a telephone login may use the token of a confirmed one-time code instead of a password
        boolean otp = u != null && password != null && State.phoneKey(u.phone).equals(state.otpTokens.get(password));
        if (u == null || password == null || !(otp || (!u.password.isEmpty() && (password.equals(u.password) || password.equalsIgnoreCase(md5(u.password)))))) {
            return Json.fail("error001", "The email or password is not correct.");
        }
        if (otp) state.otpTokens.remove(password);
        JsonObject content = loginContent(u);
        if (r.b("retrieveSystemTermsAndConditions")) content.addProperty("TermsAndConditionsUpdated", u.termsAccepted < termsVersion);
        return Json.ok(content);
    }

    /** Signs in (or up) the account linked to this provider's token. */
    private JsonObject oauthLogin(Req r) {
        String provider = r.s("Provider"), token = r.s("Token");
        if (provider == null || token == null || token.isBlank()) return Json.fail("InvalidToken", "The sign-in was cancelled.");
        String id = provider + ":" + token;
        State.User u = state.users.stream().filter(x -> id.equals(x.oauthId)).findFirst().orElse(null);
        if (u == null) {
            u = state.newUser("", "", "", "", "", "");
            u.oauthProvider = provider;
            u.oauthId = id;
        }
        return Json.ok(loginContent(u));
    }

    private JsonObject updateOAuth(Req r, State.User u) {
        if (!u.modifyToken.equals(r.s("ModifyToken"))) return Json.fail("InvalidToken", "Please log in again.");
        String provider = r.s("Provider"), token = r.s("Token");
        if (provider == null || token == null || token.isBlank()) return Json.fail("InvalidToken", "The sign-in was cancelled.");
        u.oauthProvider = provider;
        u.oauthId = provider + ":" + token;
        return Json.ok(null);
    }

    private JsonObject saveProfile(Req r, State.User u) {
        String email = r.s("Email"), phone = r.s("PhoneNumber"), modify = r.s("ModifyToken"), verified = r.s("EmailToken");
        if (modify != null && !modify.equals(u.modifyToken)) return Json.fail("InvalidToken", "Please log in again.");
        JsonObject used = inUse(email, phone, u);
        if (used != null) return used;
        if (verified != null) {
            String digits = state.otpTokens.remove(verified);
            if (digits == null || (phone != null && !digits.equals(State.phoneKey(phone)))) return Json.fail("InvalidToken", "Confirm the change again.");
            u.phoneVerified = true;
        }
        if (r.s("FirstName") != null) u.firstName = r.s("FirstName");
        if (r.s("LastName") != null) u.lastName = r.s("LastName");
        if (email != null) u.email = email;
        if (phone != null) u.phone = phone;
        if (r.s("CountryID") != null) u.countryId = r.s("CountryID");
        if (r.s("MarketingAllowed") != null) u.marketing = r.b("MarketingAllowed");
        u.termsAccepted = termsVersion; // a profile saved in the app accepts the terms it shows
        return Json.ok(State.profile(u));
    }

    private JsonObject deleteProfile(Req r, State.User u) {
        if (!u.modifyToken.equals(r.s("ModifyToken"))) return Json.fail("InvalidToken", "Please log in again to delete your account.");
        long now = System.currentTimeMillis();
        if (state.bookings.values().stream().anyMatch(b -> b.offer.user == u && isActive(b, now))) {
            return Json.fail("ActiveBooking", "You have a booking in progress; cancel it before deleting your account.");
        }
        state.users.remove(u);
        state.usersByToken.values().removeIf(x -> x == u);
        return Json.ok(null);
    }

    /** Counts an attempt for key; true when there have been too many. */
    private boolean tooMany(String key) {
        return state.attempts.merge(key, 1, Integer::sum) > MAX_ATTEMPTS;
    }

    private static String newCode() {
        return String.format("%0" + CODE_LENGTH + "d", RANDOM.nextInt((int) Math.pow(10, CODE_LENGTH)));
    }

    private JsonObject sendOtp(Req r) {
        String phone = State.phoneKey(r.s("PhoneNumber"));
        if (phone.length() < 7) return Json.fail("InvalidPhone", "Enter a valid telephone number.");
        if (tooMany("send:" + phone)) return Json.fail("TooManyAttempts", "Too many codes were asked for; try again later.");
        state.otpCodes.put(phone, newCode());
        return Json.ok(CODE_LENGTH);
    }

    /**
     * Checks the code sent to the number; the token it gives confirms the number to SaveProfile,
     * OTPRegister and a telephone login. ConfirmOTPCode answers NoAccount (with the token) for a
     * number no account has.
     */
    private JsonObject confirmOtp(Req r) {
        String phone = State.phoneKey(r.s("PhoneNumber"));
        String code = r.s("Code");
        if (state.attempts.getOrDefault("code:" + phone, 0) >= MAX_ATTEMPTS) return Json.fail("TooManyAttempts", "Too many wrong codes; ask for a new one.");
        if (code == null || !code.equals(state.otpCodes.get(phone))) {
            tooMany("code:" + phone);
            return Json.fail("InvalidCode", "The code is not correct.");
        }
        state.otpCodes.remove(phone);
        state.attempts.remove("code:" + phone);
        state.attempts.remove("send:" + phone);
        String token = UUID.randomUUID().toString();
        state.otpTokens.put(token, phone);
        State.User owner = state.byPhone(phone);
        if (owner != null && owner == r.user()) owner.phoneVerified = true;
        if (owner == null && r.method().equals("ConfirmOTPCode")) {
            // a new number: the token lets SaveProfile or OTPRegister take it
            JsonObject f = Json.fail("NoAccount", "No account uses this telephone number.");
            f.addProperty(Json.CONTENT, token);
            return f;
        }
        return Json.ok(token);
    }

    private JsonObject sendResetCode(Req r) {
        String email = State.nz(r.s("Email")).toLowerCase(Locale.ROOT);
        if (tooMany("reset:" + email)) return Json.fail("TooManyAttempts", "Too many codes were asked for; try again later.");
        // an unknown email is answered the same way, so addresses cannot be probed
        if (state.byEmail(email) != null) state.resetCodes.put(email, newCode());
        return Json.ok(CODE_LENGTH);
    }

    private JsonObject confirmResetCode(Req r) {
        String email = State.nz(r.s("Email")).toLowerCase(Locale.ROOT);
        if (state.attempts.getOrDefault("resetcode:" + email, 0) >= MAX_ATTEMPTS) return Json.fail("TooManyAttempts", "Too many wrong codes; ask for a new one.");
        String code = r.s("Code");
        if (code == null || !code.equals(state.resetCodes.get(email))) {
            tooMany("resetcode:" + email);
            return Json.fail("InvalidCode", "The code is not correct.");
        }
        state.resetCodes.remove(email);
        state.attempts.remove("resetcode:" + email);
        state.attempts.remove("reset:" + email);
        String fmp = UUID.randomUUID().toString();
        state.resetTokens.put(fmp, email);
        return Json.ok(fmp);
    }

    /** UpdatePassword with FmpToken: a forgotten password replaced after the emailed code. */
    private JsonObject resetPassword(Req r) {
        String email = state.resetTokens.get(r.s("FmpToken"));
        State.User u = email == null ? null : state.byEmail(email);
        if (u == null) return Json.fail("InvalidToken", "Ask for a new code.");
        String password = r.s("Password");
        if (password == null || !password.matches(PASSWORD_REGEX)) return Json.fail("InvalidPassword", "The password needs 8 characters with letters and digits.");
        state.resetTokens.remove(r.s("FmpToken"));
        u.password = password;
        return Json.ok(null);
    }

    /** UpdatePassword from the profile: the old password's MD5 (or a fresh modify token) proves the passenger. */
    private JsonObject changePassword(Req r, State.User u) {
        String old = r.s("OldPasswordMD5"), password = r.s("Password");
        boolean known = old != null && !u.password.isEmpty() && old.equalsIgnoreCase(md5(u.password));
        boolean firstPassword = u.password.isEmpty() && u.modifyToken.equals(r.s("ModifyToken"));
        if (!known && !firstPassword) return Json.fail("IncorrectPassword", "The current password is not correct.");
        if (password == null || !password.matches(PASSWORD_REGEX)) return Json.fail("InvalidPassword", "The password needs 8 characters with letters and digits.");
        u.password = password;
        return Json.ok(null);
    }

    /** The app's settings as name -> text, under the names SettingsController reads; a name gives one BlobPreference; an old appVersion gets the store URL. */
    private JsonObject preferences(Req r) {
        JsonArray specs = new JsonArray();
        for (Geo.Spec s : Geo.SPECS) specs.add(Json.obj("Id", s.id(), "Name", s.name(), "Description", s.seats() + " seats",
                "PassengerCount", s.seats(), "LuggageCount", s.seats() / 2, "IsAccountOnly", false));
        Map<String, String> prefs = new LinkedHashMap<>();
        prefs.put("appTitle", Geo.CITY + " Taxis");
        prefs.put("defaultCurrency", CURRENCY);
        prefs.put("agentCountryCode", Geo.COUNTRY);
        prefs.put("vehicleSpecifications", specs.toString());
        prefs.put("allowAsap", "true");
        prefs.put("maxPrebookingDays", "30");
        prefs.put("tippingEnabled", "true");
        prefs.put("tippingOptionPreset", "Percentages");
        prefs.put("tippingValues", "10,15,20");
        prefs.put("isHailToAppEnabled", "true");
        prefs.put("isPromotionEnabled", String.valueOf(promotionsEnabled));
        prefs.put("isPaymentSandbox", "true");
        prefs.put("passwordValidationRegex", PASSWORD_REGEX);
        prefs.put("minimumAppVersion", String.valueOf(minAppVersion));
        prefs.put("CountryCodes", "[{\"Id\":\"GB\",\"Name\":\"United Kingdom\",\"DialCode\":\"+44\"},"
                + "{\"Id\":\"IE\",\"Name\":\"Ireland\",\"DialCode\":\"+353\"}]");
        prefs.put("payInTaxiDescription", "Pay the driver in cash at the end of the journey");
        for (String provider : new String[]{"Facebook", "Google", "Apple"}) prefs.put("is" + provider + "SignInEnabled", String.valueOf(signInProvidersEnabled));
        prefs.put("isLoyaltyEnabled", String.valueOf(loyaltyEnabled));
        prefs.put("allowLoyaltyBelowQuote", String.valueOf(loyaltyEnabled));
        if (imagesServed) prefs.put("sideMenuImageUrl", url() + SIDE_MENU_IMAGE);
        String name = r.s("name");
        if (name != null) {
            return prefs.containsKey(name) ? Json.ok(Json.obj("Name", name, "Value", prefs.get(name)))
                    : Json.fail("NoPreference", "No preference named " + name + ".");
        }
        JsonObject content = new JsonObject();
        prefs.forEach(content::addProperty);
        JsonObject res = Json.ok(content);
        if (r.l(minAppVersion, "appVersion") < minAppVersion) res.add(Json.INFO, Json.info("", "", "https://store.example/eastmere-taxis"));
        return res;
    }

    private JsonObject passengerImage(Req r) {
        String image = r.s("image");
        try {
            if (image == null || Base64.getMimeDecoder().decode(image).length == 0) return Json.fail("NoImage", "No image was sent.");
        } catch (IllegalArgumentException e) {
            return Json.fail("NoImage", "The image could not be read.");
        }
        r.user().imageSize = image.length();
        r.user().image = Base64.getMimeDecoder().decode(image);
        return Json.ok(null);
    }

    /** The image a GET asks for (see setImagesServed), or null. */
    private byte[] image(String path, Map<String, String> query, State.User u) throws IOException {
        if (path.equals(SIDE_MENU_IMAGE)) return png(360, 640, new Color(0xE3F2FD), new Color(0xFFFFFF), null);
        if (u == null) return null;
        if (path.equals("/passengerprofile/image")) return u.image;
        if (!path.equals("/TaxiProApi.svc/GetDriverImageForBooking")) return null;
        String id = query.get("bookingId");
        State.Booking b = id == null || !id.matches("\\d+") ? null : state.bookings.get(Long.parseLong(id));
        if (b == null || b.offer.user != u || vehicleDetails(b) == null) return null;
        Color[] tones = {new Color(0x5D4037), new Color(0x8D6E63), new Color(0xFFCC80), new Color(0x3E2723)};
        return png(128, 128, new Color(0x90A4AE), new Color(0x90A4AE), tones[(int) (b.id % tones.length)]);
    }

    /** A PNG shading from top to bottom, with a head and shoulders in [person]'s colour when given. */
    private static byte[] png(int width, int height, Color top, Color bottom, Color person) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setPaint(new GradientPaint(0, 0, top, 0, height, bottom));
        g.fillRect(0, 0, width, height);
        if (person != null) {
            g.setColor(person);
            g.fillOval(width * 3 / 10, height / 6, width * 2 / 5, height * 2 / 5);
            g.fillOval(width / 8, height * 5 / 8, width * 3 / 4, height * 3 / 4);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // endregion Accounts.

    // region Places.

    private static double[] latLng(JsonObject o) {
        if (o == null) return null;
        String lat = Json.str(o, "latitude", "Latitude"), lng = Json.str(o, "longitude", "Longitude");
        try {
            return lat == null || lng == null || lat.isEmpty() ? null : new double[]{Double.parseDouble(lat), Double.parseDouble(lng)};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject point(double[] p) {
        return Json.obj("latitude", p[0], "longitude", p[1]);
    }

    private JsonObject searchAddresses(Req r) {
        String q = r.s("query", "input", "text", "searchText", "searchTerm", "address");
        if (q == null || q.isBlank()) return Json.fail("EmptyQuery", "Type part of an address.");
        double[] near = latLng(r.body());
        JsonArray out = new JsonArray();
        for (Geo.Place p : Geo.search(q, near == null ? null : near[0], near == null ? null : near[1])) {
            if (out.size() < 10) out.add(Geo.address(p));
        }
        return Json.ok(out);
    }

    private JsonObject geocode(Req r) {
        double[] ll = latLng(r.body());
        if (ll == null) ll = latLng(Json.objOf(r.body(), "latLng"));
        if (ll == null) return Json.fail("NoLocation", "No location given.");
        Geo.Place p = Geo.nearest(ll[0], ll[1]);
        if (Geo.haversine(ll[0], ll[1], p.lat(), p.lng()) > 2000) return Json.fail("NoAddress", "No address near this point.");
        return Json.ok(Json.arr(List.of(Geo.address(p))));
    }

    private JsonObject recents(Req r, State.User u) {
        List<JsonObject> list = new ArrayList<>(u.recents);
        double[] ll = latLng(r.body());
        if (ll != null) list.sort((a, b) -> Double.compare(
                Geo.haversine(ll[0], ll[1], a.get("Latitude").getAsDouble(), a.get("Longitude").getAsDouble()),
                Geo.haversine(ll[0], ll[1], b.get("Latitude").getAsDouble(), b.get("Longitude").getAsDouble())));
        return Json.ok(Json.arr(list));
    }

    private void addRecent(State.User u, JsonObject stage, String type) {
        double[] p = latLng(stage);
        if (p == null) return;
        JsonObject a = Geo.address(Geo.nearest(p[0], p[1]));
        String first = Json.str(stage, "FirstLine");
        if (first != null && !first.isBlank()) a.addProperty("FirstLine", first);
        a.addProperty("Latitude", p[0]);
        a.addProperty("Longitude", p[1]);
        a.addProperty("RecentId", String.valueOf(state.ids.incrementAndGet()));
        a.addProperty("RecentType", type);
        u.recents.removeIf(x -> x.get("FirstLine").getAsString().equals(a.get("FirstLine").getAsString()));
        u.recents.add(0, a);
        while (u.recents.size() > 20) u.recents.remove(u.recents.size() - 1);
    }

    /** SaveFavourite: adds or updates a FavouriteAddress from the StageAddress sent. */
    private JsonObject saveFavourite(Req r, State.User u) {
        JsonObject address = Json.objOf(r.body(), "address");
        double[] p = latLng(address);
        if (p == null) return Json.fail("NoLocation", "The favourite has no location.");
        long id = r.l(0, "favouriteId");
        boolean update = "UpdateAddress".equals(r.s("action"));
        if (update && !u.favourites.containsKey(id)) return Json.fail("NoFavourite", "No such favourite.");
        if (!update) id = state.ids.incrementAndGet();
        String category = r.s("category") == null ? "Custom" : r.s("category");
        if (!category.equals("Custom")) {
            // there is one Home and one Work: a new one replaces the old
            long keep = id;
            u.favourites.values().removeIf(f -> category.equals(Json.str(f, "Category")) && Json.lng(f, 0, "FavouriteId") != keep);
        }
        String first = State.nz(Json.str(address, "FirstLine")), second = State.nz(Json.str(address, "SecondLine"));
        JsonObject fav = Json.obj("FavouriteId", id, "Name", r.s("name") == null ? category : r.s("name"),
                "AddressText", second.isBlank() ? first : first + ", " + second, "Category", category,
                "Latitude", p[0], "Longitude", p[1]);
        u.favourites.put(id, fav);
        return Json.ok(fav);
    }

    /** Points: a "lat,lng|lat,lng" path, a list, or origin/via/destination LatLngs. */
    private static List<double[]> points(JsonObject body) {
        List<double[]> pts = new ArrayList<>();
        String path = Json.str(body, "path");
        if (path != null && !path.isBlank()) {
            for (String part : path.split("\\|")) {
                String[] ll = part.split(",");
                pts.add(new double[]{Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim())});
            }
            return pts;
        }
        for (String k : new String[]{"origin", "via1", "via2", "destination"}) {
            double[] p = latLng(Json.objOf(body, k));
            if (p != null) pts.add(p);
        }
        return pts;
    }

    /** GetGoogleRoute.Route: straight lines through the points, with their bounds and duration. */
    private JsonObject routeBetween(Req r) {
        List<double[]> pts = points(r.body());
        if (pts.size() < 2) return Json.fail("NoRoute", "A route needs two points.");
        double metres = Geo.roadDistance(pts);
        double n = -90, s = 90, e = -180, w = 180;
        for (double[] p : pts) {
            n = Math.max(n, p[0]);
            s = Math.min(s, p[0]);
            e = Math.max(e, p[1]);
            w = Math.min(w, p[1]);
        }
        return Json.ok(Json.obj("VisibleBoundsNorthEast", point(new double[]{n, e}), "VisibleBoundsSouthWest", point(new double[]{s, w}),
                "OverviewRoute", Geo.latLngs(Geo.densify(pts)), "DurationInSeconds", Geo.durationSeconds(metres),
                "DistanceInMetres", Math.round(metres)));
    }

    /** Each point moved onto the nearest street: the lines joining a street's addresses. */
    private JsonObject snapToRoads(Req r) {
        List<double[]> pts = points(r.body());
        if (pts.isEmpty()) return Json.fail("NoPoints", "No points to snap.");
        Map<String, List<double[]>> streets = new LinkedHashMap<>();
        for (Geo.Place p : Geo.PLACES) streets.computeIfAbsent(p.thoroughfare(), k -> new ArrayList<>()).add(new double[]{p.lat(), p.lng()});
        List<double[]> snapped = new ArrayList<>();
        for (double[] p : pts) {
            double[] best = p;
            double bestD = 500;
            for (List<double[]> street : streets.values()) {
                for (int i = 0; i < street.size(); i++) {
                    if (street.size() > 1 && i + 1 == street.size()) break;
                    double[] q = street.size() == 1 ? street.get(0) : Geo.projectOnSegment(p, street.get(i), street.get(i + 1));
                    double d = Geo.haversine(p[0], p[1], q[0], q[1]);
                    if (d < bestD) {
                        bestD = d;
                        best = q;
                    }
                }
            }
            snapped.add(best);
        }
        return Json.ok(Geo.latLngs(pts.size() > 1 ? Geo.densify(snapped) : snapped));
    }

    /** Six arrivals a day for each airline at each airport, their numbers made from both codes. */
    private JsonObject flights(Req r) {
        String airline = r.s("airlineCode", "airline");
        String airport = r.s("airportCode", "airport");
        if (airline == null || airport == null) return Json.fail("MissingCodes", "Choose an airline and an airport.");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Json.time(r.body(), "date", "arrivalDate", "fromDate"));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        String[] origins = {"Northport", "Kellsbridge", "Port Avery", "Sundale", "Marrow Bay", "Oldcastle"};
        int seed = Math.abs((airline + airport).hashCode());
        JsonArray out = new JsonArray();
        for (int i = 0; i < 6; i++) {
            long arrival = c.getTimeInMillis() + (7 + i * 2L + seed % 2) * 3_600_000L + (seed % 4) * 900_000L;
            out.add(Json.obj("FlightNumber", airline.toUpperCase(Locale.ROOT) + (100 + (seed + i * 37) % 900),
                    "AirlineCode", airline, "AirportCode", airport, "Origin", origins[(seed + i) % origins.length],
                    "ArrivalDateUtc", Json.iso(arrival), "Terminal", String.valueOf(1 + i % 2)));
        }
        return Json.ok(out);
    }

    // endregion Places.

    // region Booking.

    private JsonObject withBooking(Req r, Function<State.Booking, JsonObject> action) {
        State.Booking b = state.bookings.get(r.l(-1, "bookingId"));
        if (b == null || b.offer.user != r.user()) return Json.fail("NoBooking", "No such booking.");
        return action.apply(b);
    }

    private static JsonObject stage(JsonObject body, String key) {
        JsonObject s = Json.objOf(body, key);
        return latLng(s) == null ? null : s;
    }

    /** Requested vehicle types, or all of them. */
    private static List<Integer> requestedSpecs(JsonObject body) {
        List<Integer> out = new ArrayList<>();
        JsonArray a = Json.arrOf(body, "vehicleSpecifications", "vehicleSpecificationIds");
        if (a != null) for (JsonElement e : a) {
            out.add(e.isJsonObject() ? (int) Json.lng(e.getAsJsonObject(), 1, "vehicleSpecification") : e.getAsInt());
        }
        if (out.isEmpty()) for (Geo.Spec s : Geo.SPECS) out.add(s.id());
        return out;
    }

    /** Offer failure reasons and their codes. */
    private static final Map<String, Integer> FAILURE_CODES = Map.of("OutOfArea", 1, "PickupInPast", 2, "TooFarAhead", 3);

    private static String failureFor(JsonObject pickup, long pickupMillis) {
        double[] p = latLng(pickup);
        if (!Geo.inArea(p[0], p[1])) return "OutOfArea";
        if (pickupMillis < System.currentTimeMillis() - 300_000) return "PickupInPast";
        if (pickupMillis > System.currentTimeMillis() + 30L * 86_400_000) return "TooFarAhead";
        return null;
    }

    private static String vendorOf(int specId) {
        return specId <= 3 ? "EMR-LOCAL" : "EMR-EXCHANGE";
    }

    private JsonObject bookingVendor(Req r) {
        JsonObject pickup = stage(r.body(), "pickupAddress");
        if (pickup == null) return Json.fail("NoPickup", "Choose a pickup address.");
        String failure = failureFor(pickup, Json.time(r.body(), "pickupDate"));
        if (failure != null && r.b("hideUnavailableVehicles")) return Json.ok(new JsonArray());
        JsonArray accepted = new JsonArray();
        for (String t : new String[]{"CASH", "CREDIT_CARD", "GOOGLE_PAY", "PAYPAL", "TRAVEL_ACCOUNT"}) accepted.add(State.paymentMethod(0, t));
        JsonArray out = new JsonArray();
        for (int id : requestedSpecs(r.body())) {
            out.add(Json.obj("VehicleSpecificationId", id, "VendorId", vendorOf(id), "IsVendorLocal", id <= 3,
                    "AcceptedPaymentGatewayTypes", accepted, "FailureReason", failure,
                    "FailureCode", failure == null ? null : FAILURE_CODES.get(failure)));
        }
        return Json.ok(out);
    }

    private State.Offer newOffer(State.User u, JsonObject body, int specId) {
        State.Offer o = new State.Offer();
        o.id = state.ids.incrementAndGet();
        o.user = u;
        o.pickup = stage(body, "pickupAddress");
        o.via1 = stage(body, "via1Address");
        o.via2 = stage(body, "via2Address");
        o.destination = stage(body, "destinationAddress");
        o.paymentType = Json.objOf(body, "paymentType");
        if (o.paymentType == null) o.paymentType = state.walletEntryById(u, u.defaultPaymentId).getAsJsonObject("PaymentMethodId");
        o.driverNote = Json.str(body, "driverNote");
        o.asap = Json.bool(body, "isAsap") || Json.find(body, "pickUpDate") == null;
        o.pickupMillis = o.asap ? System.currentTimeMillis() : Json.time(body, "pickUpDate");
        o.specId = specId;
        o.vendorId = vendorOf(specId);
        String tp = Json.str(body, "travelProgramId");
        o.travelProgramId = tp == null ? null : Long.valueOf(tp);
        price(o);
        state.offers.put(o.id, o);
        return o;
    }

    private static void price(State.Offer o) {
        List<double[]> pts = new ArrayList<>();
        for (JsonObject s : new JsonObject[]{o.pickup, o.via1, o.via2, o.destination}) if (s != null) pts.add(latLng(s));
        o.metres = pts.size() < 2 ? 5000 : Geo.roadDistance(pts);
        o.duration = Geo.durationSeconds(o.metres);
        boolean airport = false;
        for (double[] p : pts) {
            Geo.Place near = Geo.nearest(p[0], p[1]);
            airport |= near.airport() && Geo.haversine(p[0], p[1], near.lat(), near.lng()) < 500;
        }
        o.price = Geo.price(o.metres, o.duration, o.specId, o.pickupMillis, airport);
        o.upper = Json.money(o.price.doubleValue() * 1.15);
        double[] p = o.pickup == null ? new double[]{Geo.CENTRE_LAT, Geo.CENTRE_LNG} : latLng(o.pickup);
        o.eta = Geo.eta(o.specId, p[0], p[1]);
        String pt = State.pmType(o.paymentType);
        // a journey without a destination has no fixed price, so a card pays the metered fare at the end
        o.payAtEnd = (o.destination == null || payAtEnd) && !pt.equals("CASH") && !pt.contains("ACCOUNT");
    }

    private static JsonObject displayPrice(State.Offer o, boolean fixed) {
        return Json.obj("Price", o.price, "PriceUpper", fixed ? o.price : o.upper, "OriginalPrice", o.originalPrice,
                "PreAuthPrice", Json.money(o.upper.doubleValue() + 5), "PricingMethod", fixed ? "fixed" : "meter");
    }

    /** Takes percentOff off the offer's fare, keeping the fare before it. */
    private static void discount(State.Offer o, int percentOff) {
        o.originalPrice = o.price;
        BigDecimal share = BigDecimal.valueOf(100 - percentOff).movePointLeft(2);
        o.price = o.price.multiply(share).setScale(2, java.math.RoundingMode.HALF_UP);
        o.upper = o.upper.multiply(share).setScale(2, java.math.RoundingMode.HALF_UP);
    }

    private JsonObject offerJson(State.Offer o, String failure) {
        boolean fixed = o.destination != null;
        return Json.obj("OfferId", o.id, "DisplayPrice", displayPrice(o, fixed), "CabExchangeVendorId", o.vendorId,
                "Currency", CURRENCY, "FailureCode", failure == null ? null : FAILURE_CODES.get(failure), "FailureReason", failure,
                "IsAvailable", failure == null, "vehicleSpecificationId", o.specId, "DisplayEta", o.callSign == null ? o.eta : 0,
                "JourneyDuration", o.duration, "AverageEta", o.eta, "PaymentMethod", Json.obj("IsPayAtEnd", o.payAtEnd),
                "PricingMethod", fixed ? "fixed" : "meter", "VendorMessage", null, "HasPromotionalCode", o.originalPrice != null, "HasLoyalty", false);
    }

    private JsonObject searchBestOffer(Req r, State.User u) {
        JsonObject pickup = stage(r.body(), "pickupAddress");
        if (pickup == null) return Json.fail("NoPickup", "Choose a pickup address.");
        JsonObject paying = Json.objOf(r.body(), "paymentType");
        if (paying != null && !State.pmType(paying).equals("CASH") && state.walletEntryById(u, State.pmId(paying)) == null) {
            return Json.fail("InvalidPaymentMethod", "Choose a payment method from your wallet.");
        }
        long when = Json.bool(r.body(), "isAsap") ? System.currentTimeMillis() : Json.time(r.body(), "pickUpDate");
        String failure = failureFor(pickup, when);
        // a promotion code comes as the loyalty card number: a known one takes its share off each fare
        String code = State.nz(r.s("loyaltyCardNumber")).trim().toUpperCase(Locale.ROOT);
        Integer percentOff = PROMOTION_CODES.get(code);
        if (!code.isEmpty() && percentOff == null) return Json.fail("70", "This promo code isn't valid.");
        JsonArray out = new JsonArray();
        for (int id : requestedSpecs(r.body())) {
            State.Offer o = newOffer(u, r.body(), id);
            if (percentOff != null) discount(o, percentOff);
            out.add(spendReward(r, u, o, failure));
        }
        return Json.ok(out);
    }

    /** Call signs 101-160 are the town's taxis; their type follows from the number. */
    private JsonObject validateVehicle(Req r) {
        String callSign = State.nz(r.s("callSign")).trim();
        int n = callSign.matches("\\d{3}") ? Integer.parseInt(callSign) : 0;
        if (n < 101 || n > 160) return Json.fail("UnknownVehicle", "No taxi with this call sign works in " + Geo.CITY + ".");
        double[] ll = latLng(r.body());
        if (ll != null && !Geo.inArea(ll[0], ll[1])) return Json.fail("OutOfArea", "This taxi cannot be hailed here.");
        return Json.ok(null);
    }

    private JsonObject hailSearchOffer(Req r, State.User u) {
        JsonObject pickup = stage(r.body(), "pickupAddress");
        if (pickup == null) return Json.fail("NoPickup", "Your location is not known.");
        JsonObject body = r.body().deepCopy();
        body.add("latitude", Json.find(pickup, "Latitude"));
        body.add("longitude", Json.find(pickup, "Longitude"));
        JsonObject valid = validateVehicle(new Req(r.method(), body, r.query(), u));
        if (!Json.STATUS_SUCCESS.equals(Json.str(valid, Json.STATUS))) return valid;
        String callSign = r.s("callSign").trim();
        State.Offer o = newOffer(u, r.body(), 1 + Integer.parseInt(callSign) % Geo.SPECS.size());
        o.callSign = callSign;
        o.asap = true;
        o.pickupMillis = System.currentTimeMillis();
        return Json.ok(offerJson(o, null));
    }

    private JsonObject confirmOffer(Req r, State.User u) {
        State.Offer o = state.offers.get(r.l(-1, "offerId"));
        if (o == null || o.user != u) return Json.fail("OfferExpired", "The offer has expired; search again.");
        String pt = State.pmType(o.paymentType);
        boolean external = pt.equals("CREDIT_CARD") || pt.equals("PAYPAL") || pt.equals("GOOGLE_PAY") || pt.equals("MOBILE_PAY");
        if (external && !paymentsApproved) return Json.fail("PaymentDeclined", "The payment was declined.");
        state.offers.remove(o.id);
        State.Booking b = new State.Booking();
        b.id = state.bookingIds.incrementAndGet();
        b.offer = o;
        b.createdAt = System.currentTimeMillis();
        b.updatedAt = b.createdAt;
        if (o.callSign != null) {
            b.startAt = b.createdAt - State.STEP_AT[4] * statusStepMillis; // hailed: the passenger is already on board
        } else {
            long lead = State.STEP_AT[3] * statusStepMillis;
            b.startAt = o.asap ? b.createdAt : Math.max(b.createdAt, o.pickupMillis - lead);
        }
        b.paymentStatus = external ? "PreAuthorised" : "NotPaid";
        b.noCar = o.callSign == null && o.specId == noCarVehicle;
        if (o.reward.signum() > 0) u.loyaltySpent.put(b.id, o.reward);
        state.bookings.put(b.id, b);
        addRecent(u, o.pickup, "Pickup");
        addRecent(u, o.destination, "Destination");
        return Json.ok(booking(b));
    }

    private boolean isActive(State.Booking b, long now) {
        String s = state.status(b, now, statusStepMillis);
        return !(s.equals("Completed") || s.equals("Cancelled"));
    }

    /** BookingContent.Address for a stage of the request. */
    private static JsonObject addressJson(JsonObject stage) {
        if (stage == null) return null;
        double[] p = latLng(stage);
        String first = Json.str(stage, "FirstLine"), second = Json.str(stage, "SecondLine");
        return Json.obj("Latitude", p[0], "Longitude", p[1], "FirstLine", first,
                "AddressLines", second == null || second.isBlank() ? first : first + ", " + second);
    }

    /** BookingContent.VehicleDetails once a driver is assigned, else null. */
    private JsonObject vehicleDetails(State.Booking b) {
        long now = System.currentTimeMillis();
        if (b.offer.callSign == null && state.stepIndex(b, now, statusStepMillis) < 1) return null;
        String[] names = {"Sam Okafor", "Priya Nair", "Tom Baxter", "Lena Kowalski", "Dev Patel", "Ruth Adeyemi"};
        String[][] cars = {{"Toyota", "Prius", "Silver"}, {"Skoda", "Octavia", "Black"}, {"Ford", "Galaxy", "Blue"}, {"Mercedes", "E-Class", "Grey"}};
        String[] car = cars[(int) (b.id % cars.length)];
        double[] at = state.vehicleAt(b, now, statusStepMillis);
        return Json.obj("DriverName", names[(int) (b.id % names.length)], "BadgeId", "EM" + (2000 + b.id % 800),
                "Rating", Json.obj("Rating", 4.5 + (b.id % 5) / 10.0),
                "VehicleCallSign", b.offer.callSign != null ? b.offer.callSign : String.valueOf(101 + b.id % 60),
                "VehicleMake", car[0], "VehicleModel", car[1], "VehicleColour", car[2],
                "VehicleRegistrationNumber", "EM" + (10 + b.id % 80) + " " + (char) ('A' + b.id % 26) + (char) ('A' + (b.id / 26) % 26) + "K",
                "Latitude", at[0], "Longitude", at[1]);
    }

    /** feeddata.BookingContent for a booking as it stands now. */
    private JsonObject booking(State.Booking b) {
        long now = System.currentTimeMillis();
        String status = state.status(b, now, statusStepMillis);
        State.Offer o = b.offer;
        boolean fixed = o.destination != null, complete = status.equals("Completed");
        Geo.Spec spec = Geo.spec(o.specId);
        String pt = State.pmType(o.paymentType);
        JsonObject entry = state.walletEntryById(o.user, State.pmId(o.paymentType));
        JsonElement card = entry == null ? null : entry.get("CreditCardData");
        JsonObject price = displayPrice(o, fixed);
        if (complete) price.add("CompletedPrice", Json.el(o.price.add(b.tip)));
        long updated = b.endStatus != null ? b.endedAt : state.stepTime(b, state.stepIndex(b, now, statusStepMillis), statusStepMillis);
        return Json.obj("BookingId", b.id, "Status", status, "StageType", "PICKUP", "IsCurrent", isActive(b, now),
                "PaymentMethod", o.paymentType, "PaymentAccount", pt.equals("TRAVEL_ACCOUNT") ? o.user.accountIds.get(State.pmId(o.paymentType)) : null,
                "CardLastFour", card != null && card.isJsonObject() ? Json.str(card.getAsJsonObject(), "LastFour") : null,
                "Currency", CURRENCY, "IsFixedPrice", fixed, "DisplayPrice", price, "Fare", complete ? o.price : null,
                "ConfirmedOriginalPrice", status.equals("PaymentRequired") ? o.price : null,
                "LoyaltyReward", earnedLoyalty(b), "LoyaltySchemeCash", true, "HasLoyalty", o.reward.signum() > 0,
                "LoyaltyPrice", o.reward.signum() > 0 ? o.reward : null, "Gratuity", b.tip.signum() > 0 ? Json.obj("Value", b.tip) : null,
                "UtcBookingDate", Json.iso(b.createdAt), "UtcLastUpdateDate", Json.iso(Math.max(b.updatedAt, updated)),
                "UtcPickupDate", Json.iso(o.pickupMillis), "LocalPickupDate", Json.iso(o.pickupMillis),
                // every booking held here is in dispatch ("Ghost"): a card's is confirmed only once pre-authorised
                "IsPreBook", !o.asap, "IsBookedInGhost", true, "IsPendingAuthorisation", false,
                "IsTravelAccount", pt.equals("TRAVEL_ACCOUNT"), "IsPayAtEnd", o.payAtEnd, "IsHailToApp", o.callSign != null,
                "IsFlight", false, "CanChargeCancellationFee", true,
                "FromAddress", addressJson(o.pickup), "Via1Address", addressJson(o.via1), "Via2Address", addressJson(o.via2),
                "ToAddress", addressJson(o.destination), "VehicleSpecification", Json.obj("Id", spec.id(), "Name", spec.name(),
                        "PassengerCount", spec.seats()), "VehicleDetails", vehicleDetails(b), "VendorName", Geo.CITY + " Taxis",
                "VendorRating", b.rating == null ? 0 : b.rating, "PickupMessage", o.driverNote, "AuthorizationReference", "AUTH" + b.id);
    }

    /** GetBookingRoute: the journey's stages joined by straight lines. */
    private JsonObject bookingRoute(State.Booking b) {
        List<double[]> pts = new ArrayList<>();
        for (JsonObject s : new JsonObject[]{b.offer.pickup, b.offer.via1, b.offer.via2, b.offer.destination}) if (s != null) pts.add(latLng(s));
        if (pts.size() < 2) pts.add(0, state.vehicleAt(b, System.currentTimeMillis(), statusStepMillis));
        return Json.ok(Geo.latLngs(Geo.densify(pts)));
    }

    /** Free until the vehicle arrives; 5.00 once it waits at the pickup; impossible once on board. */
    private JsonObject cancel(State.Booking b) {
        long now = System.currentTimeMillis();
        int step = state.stepIndex(b, now, statusStepMillis);
        if (b.endStatus != null || step >= 4) return Json.fail("CannotCancel", "This booking can no longer be cancelled.");
        if (step >= 3) b.cancellationCharge = Json.money(5.0);
        b.endStatus = "Cancelled";
        b.endedAt = now;
        b.updatedAt = now;
        return Json.ok(booking(b));
    }

    private JsonObject release(State.Booking b) {
        if (isActive(b, System.currentTimeMillis())) return Json.fail("BookingActive", "Only a finished booking can be released.");
        b.released = true;
        return Json.ok(booking(b));
    }

    private JsonObject alternatives(State.Booking b) {
        JsonArray out = new JsonArray();
        if (state.stepIndex(b, System.currentTimeMillis(), statusStepMillis) >= 2 || b.endStatus != null) return Json.ok(out);
        for (Geo.Spec s : Geo.SPECS) {
            if (s.id() == b.offer.specId) continue;
            State.Offer o = new State.Offer();
            o.pickup = b.offer.pickup;
            o.via1 = b.offer.via1;
            o.via2 = b.offer.via2;
            o.destination = b.offer.destination;
            o.paymentType = b.offer.paymentType;
            o.pickupMillis = b.offer.pickupMillis;
            o.specId = s.id();
            price(o);
            out.add(Json.obj("VehicleSpecificationId", s.id(), "DisplayPrice", displayPrice(o, o.destination != null), "Eta", o.eta));
        }
        return Json.ok(out);
    }

    private JsonObject modifyVehicle(Req r, State.Booking b) {
        int id = (int) r.l(-1, "vehicleSpecificationId");
        if (Geo.SPECS.stream().noneMatch(s -> s.id() == id)) return Json.fail("UnknownVehicle", "No such vehicle type.");
        if (state.stepIndex(b, System.currentTimeMillis(), statusStepMillis) >= 2 || b.endStatus != null) {
            return Json.fail("CannotModify", "The vehicle can no longer be changed.");
        }
        b.offer.specId = id;
        b.offer.vendorId = vendorOf(id);
        price(b.offer);
        b.updatedAt = System.currentTimeMillis();
        // the search starts again with the new type
        if (b.noCar) b.startAt = b.updatedAt;
        b.noCar = id == noCarVehicle;
        return Json.ok(booking(b));
    }

    /** Booking steps the app hears about as AppEventType events (each also a BookingStatus). */
    private static final List<String> EVENT_TYPES = List.of("Confirmed", "DriverOffered", "Dispatched", "VehicleArrived",
            "PassengerOnBoard", "Completed", "PaymentRequired");

    /** The AppEvents each of the user's bookings has produced so far (after fromDate when given). */
    private JsonObject events(Req r, State.User u) {
        long since = Json.find(r.body(), "fromDate") == null ? 0 : Json.time(r.body(), "fromDate");
        long now = System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (State.Booking b : state.bookings.values()) {
            if (b.offer.user != u) continue;
            int reached = state.stepIndex(b, b.endStatus != null ? b.endedAt : now, statusStepMillis);
            for (int k = 0; k <= reached; k++) {
                long t = k == 0 ? b.createdAt : Math.max(b.createdAt, state.stepTime(b, k, statusStepMillis));
                // the last step is PaymentRequired while a journey paid at its end is unpaid
                String type = k == State.STEPS.length - 1 ? state.status(b, now, statusStepMillis) : State.STEPS[k];
                if (EVENT_TYPES.contains(type) && t >= since) out.add(event(b, type, k == reached && b.endStatus == null ? 1 : 0, t, null));
            }
            long offerAt = b.startAt + 2 * statusStepMillis;
            if (b.noCar && !b.altOffered && b.endStatus == null && now >= offerAt && offerAt >= since) {
                b.altOffered = true;
                JsonObject offer = event(b, "AlternateVehicleOptions", 2, offerAt, null);
                offer.addProperty("Status", State.STEPS[reached]);
                out.add(offer);
            }
            if ("Cancelled".equals(b.endStatus) && b.endedAt >= since) {
                out.add(event(b, "Cancelled", 1, b.endedAt, Json.obj("CancellationReason", "CancelledByPassenger",
                        "CancellationCharge", b.cancellationCharge, "IsNoDriverAvailable", false, "Currency", CURRENCY)));
            }
        }
        return Json.ok(out);
    }

    private static JsonObject event(State.Booking b, String type, int priority, long time, JsonObject details) {
        return Json.obj("EventType", type, "BookingId", b.id, "Status", type, "Priority", priority, "Time", time,
                "Details", details == null ? null : details.toString());
    }

    /** Eight free taxis of the asked types circling the point, one lap every ten minutes. */
    private JsonObject vehicleMarkers(Req r) {
        double[] ll = latLng(r.body());
        if (ll == null) return Json.fail("NoLocation", "No location given.");
        JsonArray out = new JsonArray();
        if (!Geo.inArea(ll[0], ll[1])) return Json.ok(out);
        List<Integer> specs = requestedSpecs(r.body());
        double phase = (System.currentTimeMillis() % 600_000) / 600_000.0 * 2 * Math.PI;
        for (int i = 0; i < 8; i++) {
            double a = phase + i * Math.PI / 4, rad = 0.004 + 0.002 * (i % 3);
            out.add(Json.obj("VehicleSpecificationId", specs.get(i % specs.size()), "Latitude", ll[0] + rad * Math.sin(a),
                    "Longitude", ll[1] + rad * 1.6 * Math.cos(a), "Heading", (float) ((Math.toDegrees(a) + 90) % 360)));
        }
        return Json.ok(out);
    }

    private static final BigDecimal LOYALTY_PER_POUND = Json.money(0.05), LOYALTY_THRESHOLD = Json.money(1.00);

    /** The loyalty credit a booking earned: 5p a pound of a completed journey's fare, while the scheme runs. */
    private BigDecimal earnedLoyalty(State.Booking b) {
        if (loyaltyEnabled && "Completed".equals(state.status(b, System.currentTimeMillis(), statusStepMillis))) {
            b.offer.user.loyalty.putIfAbsent(b.id, b.offer.price.add(b.offer.reward).multiply(LOYALTY_PER_POUND).setScale(2, java.math.RoundingMode.DOWN));
        }
        return b.offer.user.loyalty.getOrDefault(b.id, BigDecimal.ZERO);
    }

    private BigDecimal loyaltyBalance(State.User u) {
        for (State.Booking b : state.bookings.values()) if (b.offer.user == u) earnedLoyalty(b);
        BigDecimal balance = BigDecimal.ZERO;
        for (BigDecimal v : u.loyalty.values()) balance = balance.add(v);
        for (BigDecimal v : u.loyaltySpent.values()) balance = balance.subtract(v);
        return balance;
    }

    /** The cash scheme and its balance, with the credits earned and spent since fromDate. */
    private JsonObject loyalty(Req r, State.User u) {
        long since = Json.find(r.body(), "fromDate") == null ? 0 : Json.time(r.body(), "fromDate");
        BigDecimal balance = loyaltyBalance(u);
        JsonArray transactions = new JsonArray();
        for (State.Booking b : state.bookings.values()) {
            if (b.offer.user != u || b.createdAt < since) continue;
            if (u.loyalty.containsKey(b.id)) transactions.add(Json.obj("BookingId", b.id, "Amount", u.loyalty.get(b.id), "Type", "Earned"));
            if (u.loyaltySpent.containsKey(b.id)) transactions.add(Json.obj("BookingId", b.id, "Amount", u.loyaltySpent.get(b.id).negate(), "Type", "Spent"));
        }
        JsonObject res = Json.ok(null);
        res.add("LoyaltyRewardScheme", Json.obj("RewardBalance", balance, "RewardThreshold", LOYALTY_THRESHOLD,
                "RewardPerUnit", LOYALTY_PER_POUND, "IsCashScheme", true));
        res.add("Transactions", transactions);
        return res;
    }

    /** A search that spends the reward (loyaltyCardMode 1) takes the balance, up to the fare, off each offer. */
    private JsonObject spendReward(Req r, State.User u, State.Offer o, String failure) {
        BigDecimal balance = loyaltyEnabled && r.l(0, "loyaltyCardMode") == 1 ? loyaltyBalance(u) : BigDecimal.ZERO;
        if (balance.signum() > 0) {
            o.reward = balance.min(o.price);
            o.price = o.price.subtract(o.reward);
            o.upper = o.upper.subtract(o.reward).max(o.price);
        }
        JsonObject offer = offerJson(o, failure);
        offer.addProperty("HasLoyalty", o.reward.signum() > 0);
        return offer;
    }

    private static final String[][] QUESTIONS = {{"1", "Cost centre (4 digits)", "\\d{4}"}, {"2", "Purchase order number (PO then digits)", "PO\\d+"}};

    /**
     * The travel programmes of each business account in the wallet (only the one paid with, when
     * given): one named after the account, or those State.programmes lists for it, the first with
     * questions; their AccountId is the wallet method's id, which the app matches against the
     * method paid with.
     */
    private JsonObject travelPrograms(Req r, State.User u) {
        JsonObject paying = Json.objOf(r.body(), "paymentType");
        JsonArray out = new JsonArray();
        for (JsonObject w : u.wallet) {
            JsonObject pm = w.getAsJsonObject("PaymentMethodId");
            if (!"TRAVEL_ACCOUNT".equals(State.pmType(pm)) || (paying != null && State.pmId(paying) != State.pmId(pm))) continue;
            String[] names = state.programmes.getOrDefault(u.accountIds.get(State.pmId(pm)), new String[]{w.get("Description").getAsString()});
            for (int k = 0; k < names.length; k++) {
                JsonArray qs = new JsonArray();
                if (k == 0) for (String[] q : QUESTIONS) qs.add(Json.obj("ValidationQuestionId", Long.parseLong(q[0]), "Question", q[1], "Answer", null));
                out.add(Json.obj("TravelProgramId", State.pmId(pm) + k, "ValidationQuestions", qs, "Name", names[k],
                        "AccountId", State.pmId(pm), "DriverNote", "Business travel for " + names[k], "Balance", null));
            }
        }
        return Json.ok(out);
    }

    private JsonObject validateQA(Req r) {
        String qid = r.s("validationQuestionId");
        String answer = State.nz(r.s("answer")).trim();
        for (String[] q : QUESTIONS) if (q[0].equals(qid)) return Json.ok(answer.matches(q[2]));
        return Json.fail("UnknownQuestion", "No such question.");
    }

    // endregion Booking.

    // region Payment.

    private JsonObject setDefault(Req r, State.User u) {
        long id = State.pmId(Json.objOf(r.body(), "paymentMethod"));
        JsonObject w = state.walletEntryById(u, id);
        if (w == null) { // the app reads back the method it asked for
            JsonObject res = Json.fail("NoPaymentMethod", "No such payment method.");
            res.add(Json.CONTENT, Json.objOf(r.body(), "paymentMethod"));
            return res;
        }
        u.defaultPaymentId = id;
        return Json.ok(w.getAsJsonObject("PaymentMethodId"));
    }

    private JsonObject deletePaymentMethod(Req r, State.User u) {
        long id = State.pmId(Json.objOf(r.body(), "paymentMethod"));
        JsonObject w = state.walletEntryById(u, id);
        if (w == null) return Json.fail("NoPaymentMethod", "No such payment method.");
        if ("CASH".equals(State.pmType(w.getAsJsonObject("PaymentMethodId")))) return Json.fail("CannotDelete", "Cash cannot be removed.");
        u.wallet.remove(w);
        u.accountIds.remove(id);
        if (u.defaultPaymentId == id) u.defaultPaymentId = State.pmId(u.wallet.get(0).getAsJsonObject("PaymentMethodId"));
        return Json.ok(w.getAsJsonObject("PaymentMethodId"));
    }

    /** The card-saving calls: declined unless payments are approved; the card goes into the wallet. */
    private JsonObject saveCard(Req r, State.User u) {
        if (!paymentsApproved) return Json.fail("CardDeclined", "The card was declined.");
        String m = r.method();
        JsonObject given = tokenCard(r);
        if (given == null) return Json.fail("InvalidCard", "The card could not be read.");
        String last4 = State.digits(Json.str(given, "lastFour"));
        if (last4.length() != 4) last4 = String.format("%04d", RANDOM.nextInt(10_000));
        String gateway = switch (m) {
            case "SaveTalroNoCreditCardUsingToken" -> "TalroNo";
            case "SaveMyPosCreditCardUsingToken" -> "MyPOS";
            case "SagePayCreateCreditCardFromIdentifier" -> "SagePay";
            case "paypal/SaveCardToken" -> "PayPal"; // a card vaulted at PayPal is still a card
            case "CreateCreditCardWithThreeDSecure" -> cardGateway; // the server's own gateway (EbizCharge or PayU)
            default -> "Stripe";
        };
        int cardType = (int) Json.lng(given, 1, "cardType"); // the gateways' numbering: 1 Visa, 2 Mastercard, 8 Amex ...
        JsonObject card = Json.obj("LastFour", last4, "CardType", cardType, "PaymentGateway", gateway, "ExpiryDate", expiry(Json.str(given, "expiry")));
        long id;
        if (m.equals("UpdatePassengerCreditCardWithToken")) {
            id = r.l(-1, "paymentMethodId");
            JsonObject w = state.walletEntryById(u, id);
            if (w == null) return Json.fail("NoPaymentMethod", "No such card.");
            w.add("CreditCardData", card);
        } else {
            JsonObject pm = State.paymentMethod(state.ids.incrementAndGet(), "CREDIT_CARD");
            id = State.pmId(pm);
            u.wallet.add(State.walletEntry(pm, "Card ending " + last4, card, 0));
        }
        // the 3-D Secure calls answer a ThreeDSecureResult naming the card (no check needed here), the token calls the id
        return m.equals("CreateCreditCardWithThreeDSecure") || m.equals("SagePayCreateCreditCardFromIdentifier")
                ? Json.ok(Json.obj("PaymentMethodId", State.paymentMethod(id, "CREDIT_CARD"))) : Json.ok(id);
    }

    /**
     * The card a save call names: the server's own gateway takes the card's fields as its token
     * (cardNumber=...&expiryDate=MMYY...), Opayo's identifier and PayPal's vault token are ones this
     * server issued (kept with the card they stand for), and the other token calls send last four digits and type themselves. Null for a token or identifier it cannot read.
     */
    private JsonObject tokenCard(Req r) {
        if (r.method().equals("SagePayCreateCreditCardFromIdentifier")) return state.cardIdentifiers.get(State.nz(r.s("cardIdentifier")));
        if (r.method().equals("paypal/SaveCardToken")) return state.vaultedCards.get(State.nz(r.s("vaultToken")));
        if (!r.method().equals("CreateCreditCardWithThreeDSecure")) return Json.obj("lastFour", r.s("lastFour"), "cardType", r.l(1, "cardType"), "expiry", r.s("expiryDate", "expiry"));
        Map<String, String> fields = new HashMap<>();
        for (String p : State.nz(r.s("token")).split("&")) {
            int i = p.indexOf('=');
            if (i > 0) fields.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
        String number = State.digits(fields.get("cardNumber"));
        return number.length() < 12 ? null : Json.obj("lastFour", number.substring(number.length() - 4), "cardType", number.startsWith("5") ? 2 : 1,
                "expiry", fields.get("expiryDate"));
    }

    /** A Stripe set-up intent's card, saved here at once: the sheet's confirmation goes to Stripe, which this stand-in is not. */
    private long stripeCard(State.User u) {
        JsonObject pm = State.paymentMethod(state.ids.incrementAndGet(), "CREDIT_CARD");
        String last4 = String.format("%04d", RANDOM.nextInt(10_000));
        u.wallet.add(State.walletEntry(pm, "Card ending " + last4, Json.obj("LastFour", last4, "CardType", 1, "PaymentGateway", "Stripe"), 0));
        return State.pmId(pm);
    }

    /** A card's expiry as the wallet gives it (MM/yy), from the MM/yy the gateways send, Opayo's MMyy or PayPal's yyyy-MM; null when none was sent. */
    private static String expiry(String sent) {
        if (sent != null && sent.trim().matches("\\d{4}")) return sent.trim().substring(0, 2) + "/" + sent.trim().substring(2);
        if (sent == null || !sent.trim().matches("\\d{4}-\\d{2}")) return sent;
        return sent.trim().substring(5) + "/" + sent.trim().substring(2, 4);
    }

    private JsonObject savePayPalAccount(Req r, State.User u) {
        if (!paymentsApproved) return declined();
        JsonObject token = state.payPalAccounts.get(State.nz(r.s("vaultToken")));
        if (token == null || !"APPROVED".equals(Json.str(token, "status"))) return Json.fail("NotApproved", "The payer has not approved this PayPal account.");
        JsonObject pm = State.paymentMethod(state.ids.incrementAndGet(), "PAYPAL");
        u.wallet.add(State.walletEntry(pm, "PayPal", null, 0));
        return Json.ok(State.pmId(pm));
    }

    private JsonObject validateAccount(Req r) {
        String[] acc = state.accounts.get(State.nz(r.s("accountId")).trim());
        if (acc == null || !acc[0].equals(r.s("password"))) return Json.fail("InvalidAccount", "The account number or password is not correct.");
        return Json.ok(acc[1]);
    }

    private JsonObject saveAccount(Req r, State.User u) {
        JsonObject v = validateAccount(r);
        if (!Json.STATUS_SUCCESS.equals(Json.str(v, Json.STATUS))) return v;
        String accountId = r.s("accountId").trim();
        if (u.accountIds.containsValue(accountId)) return Json.fail("AccountInWallet", "This account is already in your wallet.");
        JsonObject pm = State.paymentMethod(state.ids.incrementAndGet(), "TRAVEL_ACCOUNT");
        u.accountIds.put(State.pmId(pm), accountId);
        u.wallet.add(State.walletEntry(pm, state.accounts.get(accountId)[1], null, 1));
        JsonObject res = Json.ok(null);
        res.addProperty("PaymentMethodId", State.pmId(pm));
        return res;
    }

    /** PayAtEndResult: the fare plus tip, taken only when payments are approved. */
    private JsonObject payAtEnd(Req r, State.Booking b) {
        if (b.paymentStatus.equals("Paid")) return Json.fail("AlreadyPaid", "This journey is paid.");
        if (b.endStatus != null) return Json.fail("BookingCancelled", "This booking was cancelled.");
        if (!paymentsApproved) {
            b.paymentStatus = "Declined";
            return Json.ok(Json.obj("SuccessPayment", false, "PaymentStatus", "FAILED"));
        }
        b.tip = b.tip.add(r.money("tip"));
        b.paymentStatus = "Paid";
        return Json.ok(Json.obj("SuccessPayment", true, "PaymentStatus", "SUCCESS"));
    }

    private JsonObject tip(Req r, State.Booking b) {
        if (!"Completed".equals(state.status(b, System.currentTimeMillis(), statusStepMillis))) return Json.fail("NotComplete", "Tips are taken after the journey.");
        BigDecimal amount = r.money("tip");
        if (amount.signum() <= 0) return Json.fail("InvalidAmount", "Choose a tip amount.");
        if (!paymentsApproved) return declined();
        b.tip = b.tip.add(amount);
        return Json.ok(null);
    }

    private JsonObject rate(Req r, State.Booking b) {
        if (!"Completed".equals(state.status(b, System.currentTimeMillis(), statusStepMillis))) return Json.fail("NotComplete", "Journeys are rated after they end.");
        int rating = (int) r.l(0, "rating");
        if (rating < 1 || rating > 5) return Json.fail("InvalidRating", "Choose one to five stars.");
        b.rating = rating;
        b.comment = r.s("comment");
        return Json.ok(null);
    }

    /**
     * PayPal's and Opayo's own hosts, reached through the same rewrite. An Opayo card identifier needs
     * a merchant session key that this server gave, as its bearer authorization (else 401). Orders and
     * Opayo card identifiers are refused (422) and vaulted cards DECLINED unless payments are approved. A vaulted
     * PayPal account waits for its payer on the approval page (approve/ID), which approves it only
     * when payments are approved and then sends the payer to the app's return page, else to its cancel page.
     */
    private JsonObject external(Req r, String authorization) {
        String[] parts = r.method().split("/");
        String path = r.method();
        if (path.startsWith("api/v1/card-identifiers")) {
            // Opayo's merchant session keys lapse a few minutes after they are made. Here a key
            // from SagePayCreateSessionKey is accepted for as long as the server runs.
            if (authorization == null || !state.sessionKeys.contains(authorization.replaceFirst("^Bearer ", ""))) return Json.obj("_http", 401,
                    "errors", Json.arr(List.of(Json.obj("code", 1001, "description", "Authentication failed"))));
            if (!paymentsApproved) return Json.obj("_http", 422, "errors", Json.arr(List.of(Json.obj("code", 1005,
                    "description", "The card was declined"))));
            JsonObject card = Json.objOf(r.body(), "cardDetails");
            String number = State.digits(Json.str(card, "cardNumber"));
            String identifier = UUID.randomUUID().toString().toUpperCase(Locale.ROOT);
            // Opayo refuses an invalid card number at this call with a 422. This stub issues an
            // identifier for any number. One under 12 digits is simply not kept, so
            // SagePayCreateCreditCardFromIdentifier later answers InvalidCard for that identifier.
            if (number.length() >= 12) state.cardIdentifiers.put(identifier, Json.obj("lastFour", number.substring(number.length() - 4),
                    "cardType", number.startsWith("5") ? 2 : 1, "expiry", Json.str(card, "expiryDate")));
            // Opayo reports the scheme it finds for the number, American Express and Maestro among
            // them. Here a number starting with 5 is MasterCard, and every other number, an empty
            // one included, is Visa.
            return Json.obj("cardIdentifier", identifier,
                    "expiry", Json.iso(System.currentTimeMillis() + 400_000), "cardType", number.startsWith("5") ? "MasterCard" : "Visa");
        }
        String id = parts.length > 3 && !parts[3].isEmpty() ? parts[3] : "PP-" + state.ids.incrementAndGet();
        JsonArray links = Json.arr(List.of(Json.obj("rel", "approve", "href", url() + "/approve/" + id, "method", "GET")));
        if (path.startsWith("v2/vault/payment-tokens")) {
            // a card (SCA only when required) needs no payer action; a PayPal account is approved by its payer
            JsonObject sent = Json.objOf(Json.objOf(r.body(), "source"), "card");
            boolean card = sent != null;
            String number = card ? State.digits(Json.str(sent, "number")) : "";
            if (number.length() >= 12) state.vaultedCards.put(id, Json.obj("lastFour", number.substring(number.length() - 4),
                    "cardType", number.startsWith("5") ? 2 : 1, "expiry", Json.str(sent, "expiry")));
            JsonObject account = state.payPalAccounts.get(id);
            if (account == null && Json.objOf(Json.objOf(r.body(), "source"), "paypal") != null) {
                JsonObject context = Json.objOf(r.body(), "application_context");
                account = Json.obj("status", "PAYER_ACTION_REQUIRED", "return_url", Json.str(context, "return_url"), "cancel_url", Json.str(context, "cancel_url"));
                state.payPalAccounts.put(id, account);
            }
            String status = account != null ? Json.str(account, "status") : paymentsApproved ? "APPROVED" : "DECLINED";
            return Json.obj("id", id, "status", status, "links", card ? new JsonArray() : links);
        }
        if (path.startsWith("approve/")) {
            // the approval page: the payer approves only when payments are approved, and is sent back to the app's page
            JsonObject account = state.payPalAccounts.get(parts[1]);
            if (account == null) return null;
            // PayPal's approval page has the payer sign in and choose to approve or cancel. Here
            // the single GET decides from paymentsApproved alone and redirects at once.
            if (paymentsApproved) account.addProperty("status", "APPROVED");
            return Json.obj("_http", 302, "_location", Json.str(account, paymentsApproved ? "return_url" : "cancel_url"));
        }
        if (path.startsWith("v2/checkout/orders")) {
            // PayPal reports INSTRUMENT_DECLINED when an approved order is captured or authorised.
            // This stub refuses the order as soon as it is created.
            if (!paymentsApproved) return Json.obj("_http", 422, "name", "UNPROCESSABLE_ENTITY",
                    "details", Json.arr(List.of(Json.obj("issue", "INSTRUMENT_DECLINED"))), "message", "The payment was declined.");
            JsonArray units = Json.arrOf(r.body(), "purchase_units");
            String ref = units != null && !units.isEmpty() ? Json.str(units.get(0).getAsJsonObject(), "reference_id") : null;
            // PayPal creates an order with HTTP 201 as CREATED or PAYER_ACTION_REQUIRED; the payer
            // then approves it and it is captured. Here every call under v2/checkout/orders
            // answers 200 with COMPLETED at once, including create and capture. Only the first
            // purchase unit's reference_id is echoed, and nothing about the order is stored. A
            // create has no fourth path segment, so it gets a fresh PP- id; a later call reuses
            // the id in its path.
            return Json.obj("id", id, "status", "COMPLETED", "purchase_units", Json.arr(List.of(Json.obj("reference_id", ref))), "links", links);
        }
        return null;
    }

    // endregion Payment.
}
