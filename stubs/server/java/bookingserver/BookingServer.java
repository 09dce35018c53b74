// Stand-in for the app's booking server (stubs/server), for tests and the start command:
// an in-process HTTP server that answers the app's feeds from in-memory state.
package bookingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * The booking server the app's feeds talk to (see the brief's wire protocol): every request is a
 * POST whose path names the method, whose body is a JSON object and whose `Token` header names
 * the user; the answer is {"<Method>Result": {status, info, Content}}.
 */
public final class BookingServer {

    private static final String CURRENCY = "GBP";
    private static final long MIN_APP_VERSION = 170000;
    private static final String PASSWORD_REGEX = "^(?=.*[A-Za-z])(?=.*\\d).{8,}$";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static volatile boolean paymentsApproved;
    private static volatile long statusStepMillis = 10_000;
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
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** Runs the server on port args[0] (default 8765) until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        BookingServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println(server.url());
        System.out.flush();
        Thread.currentThread().join();
    }

    /** Card, PayPal and Stripe calls succeed only after a test calls this with true. */
    public static void setPaymentsApproved(boolean approved) {
        paymentsApproved = approved;
    }

    /** Seconds between a booking's status steps (default 10). */
    public static void setStatusStepSeconds(long seconds) {
        statusStepMillis = seconds * 1000;
    }

    /** The last one-time code sent to this telephone number (digits compared), for tests. */
    public static String otpCode(String telephone) {
        BookingServer s = last;
        if (s == null) return null;
        synchronized (s.state) {
            String d = State.digits(telephone);
            return s.state.otpCodes.entrySet().stream().filter(e -> e.getKey().endsWith(d) || d.endsWith(e.getKey()))
                    .map(Map.Entry::getValue).findFirst().orElse(null);
        }
    }

    /** The last forgot-password code sent to this email, for tests. */
    public static String passwordResetCode(String email) {
        BookingServer s = last;
        if (s == null) return null;
        synchronized (s.state) {
            return s.state.resetCodes.get(email.toLowerCase(Locale.ROOT));
        }
    }

    // region HTTP.

    /** One request as the handlers see it. */
    private record Req(String method, JsonObject body, Map<String, String> query, State.User user, byte[] raw) {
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

        double d(double def, String... keys) {
            String v = s(keys);
            try {
                return v == null || v.isEmpty() ? def : Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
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
            String rawPath = ex.getRequestURI().getRawPath();
            String path = URLDecoder.decode(rawPath.replace("+", "%2B"), StandardCharsets.UTF_8);
            byte[] raw = ex.getRequestBody().readAllBytes();
            JsonObject body = new JsonObject();
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) body = JsonParser.parseString(text).getAsJsonObject();
            Map<String, String> query = new HashMap<>();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String p : q.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) query.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
            }
            synchronized (state) {
                State.User user = state.byToken(ex.getRequestHeaders().getFirst("Token"));
                String method;
                boolean enveloped = true;
                if (path.startsWith("/TaxiProApi.svc/")) {
                    method = path.substring("/TaxiProApi.svc/".length());
                    // proxy endpoints carry two fixed trailing segments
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
                Req req = new Req(method, body, query, user, raw);
                JsonObject result = enveloped ? route(req) : external(req);
                if (result == null) {
                    code = 404;
                    answer = Json.obj("error", "no such method: " + method);
                } else if (enveloped) {
                    JsonObject env = new JsonObject();
                    env.add(resultName(method), result);
                    answer = env;
                } else {
                    if (result.has("_http")) code = result.remove("_http").getAsInt();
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

    /** `v2/X` -> XV2Result, `A/B` -> ABResult, `X` -> XResult. */
    static String resultName(String method) {
        if (method.startsWith("v2/")) return method.substring(3) + "V2Result";
        if (method.startsWith("paypal/")) method = method.substring("paypal/".length());
        StringBuilder sb = new StringBuilder();
        for (String part : method.split("/")) if (!part.isEmpty()) sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        return sb + "Result";
    }

    // endregion HTTP.

    private JsonObject route(Req r) {
        return switch (r.method()) {
            // accounts
            case "v2/Register" -> register(r, false);
            case "OTPRegister" -> register(r, true);
            case "v2/Login", "Login" -> login(r);
            case "OAuthLogin" -> oauthLogin(r);
            case "UpdateOAuth", "UpdateOAuthName" -> updateOAuth(r);
            case "GetMyProfile" -> r.user() == null ? notLoggedIn() : Json.ok(State.profile(r.user()));
            case "SaveProfile" -> saveProfile(r);
            case "MyProfile/Delete" -> deleteProfile(r);
            case "SendOTPCode", "VerifyPhone" -> sendOtp(r);
            case "ConfirmOTPCode" -> confirmOtp(r);
            case "ConfirmEmail" -> confirmEmail(r);
            case "ConfirmTelephone" -> confirmTelephone(r);
            case "SendForgotPasswordCodeEmail" -> sendResetCode(r);
            case "ConfirmForgotPasswordCodeEmail" -> confirmResetCode(r);
            case "UpdatePassword", "ChangePassword" -> updatePassword(r);
            case "GetPasswordValidationRegex" -> Json.ok(PASSWORD_REGEX);
            case "RegisterDeviceForNotifications", "UnRegisterDeviceForNotifications" -> registerDevice(r);
            case "GetAppPreferences", "GetBlobPreference" -> preferences();
            case "CheckForceUpdate" -> forceUpdate(r);
            case "passengerprofile/image" -> passengerImage(r);
            // places
            case "Autocomplete", "AppGetAddressesByQuery" -> searchAddresses(r);
            case "Geocode" -> geocode(r);
            case "AddressDetail" -> addressDetail(r);
            case "GetAppRecents", "GetAppRecentsForLocation" -> recents(r);
            case "GetMapMarkers" -> r.user() == null ? notLoggedIn() : Json.ok(Json.arr(r.user().favourites.values()));
            case "SaveFavourite" -> saveFavourite(r);
            case "DeleteFavourite" -> deleteFavourite(r);
            case "Route" -> routeBetween(r);
            case "SnapToRoads" -> snapToRoads(r);
            case "GetBookingRoute" -> bookingRoute(r);
            case "GetAirlines" -> Json.ok(airlines());
            case "GetFlightsByAirportAndAirline" -> flights(r);
            // booking
            case "GetBookingVendor" -> bookingVendor(r);
            case "SearchBestOfferPapp5" -> searchBestOffer(r);
            case "AppConfirmOffer", "HailToApp/ConfirmOffer" -> confirmOffer(r);
            case "HailToApp/ValidateVehicle" -> validateVehicle(r);
            case "HailToApp/SearchOffer" -> hailSearchOffer(r);
            case "GetAppBookingById" -> withBooking(r, b -> Json.ok(booking(b)));
            case "GetAppBookingListForUser" -> bookingList(r);
            case "GetCarLocation" -> withBooking(r, this::carLocation);
            case "GetCarDetails" -> withBooking(r, b -> vehicleDetails(b) == null ? Json.fail("NoVehicle", "No driver is assigned yet.") : Json.ok(vehicleDetails(b)));
            case "AppCancelBooking" -> withBooking(r, this::cancel);
            case "ReleaseBooking" -> withBooking(r, this::release);
            case "GetAlternateVehicleOptions" -> withBooking(r, this::alternatives);
            case "ModifyBookingVehicle" -> withBooking(r, b -> modifyVehicle(r, b));
            case "GetAppEventsForUser" -> events(r);
            case "GetVehicleMarkers" -> vehicleMarkers(r);
            case "GetLoyaltyCardTransactionsFromDate" -> loyalty(r);
            case "GetTravelPrograms" -> travelPrograms(r);
            case "ValidateTravelProgramQA" -> validateQA(r);
            // payment
            case "GetMyWallet" -> r.user() == null ? notLoggedIn()
                    : Json.ok(Json.obj("wallet", state.walletOf(r.user()), "supportedPaymentMethods", Json.arr(List.of("CreditCard", "GooglePay"))));
            case "SetAppDefaultPaymentMethod" -> setDefault(r);
            case "AppDeletePaymentMethod" -> deletePaymentMethod(r);
            case "CreateCreditCardWithThreeDSecure", "SaveTalroNoCreditCardUsingToken", "SaveMyPosCreditCardUsingToken",
                 "SagePayCreateCreditCardFromIdentifier", "UpdatePassengerCreditCardWithToken", "paypal/SaveCardToken" -> saveCard(r);
            case "SagePayCreateSessionKey", "TalroNoCreateSessionKey" -> r.user() == null ? notLoggedIn()
                    : Json.ok(Json.obj("sessionKey", UUID.randomUUID().toString(), "merchantSessionKey", UUID.randomUUID().toString()));
            case "ValidateNonPurseBookingAccount" -> validateAccount(r);
            case "SaveNonPurseBookingAccount" -> saveAccount(r);
            case "GetPassengerCreditCard" -> passengerCreditCard(r);
            case "SubmitPayAtEndPaymentRequest" -> withBooking(r, b -> payAtEnd(r, b));
            case "GetTransactionAuthorizedStatus" -> withBooking(r, this::transactionStatus);
            case "stripe/CreateSetupIntent" -> paymentsApproved && r.user() != null
                    ? Json.ok(Json.obj("clientSecret", "seti_" + UUID.randomUUID().toString().replace("-", "") + "_secret",
                    "creditCardId", state.ids.incrementAndGet()))
                    : Json.fail("PaymentDeclined", "The payment provider declined the request.");
            case "TipBooking" -> withBooking(r, b -> tip(r, b));
            case "RateJourney" -> withBooking(r, b -> rate(r, b));
            case "paypal/GetOAuthToken" -> paymentsApproved && r.user() != null
                    ? Json.ok(Json.obj("token", "A21AA" + UUID.randomUUID().toString().replace("-", ""), "expiresIn", 32400))
                    : Json.fail("PaymentDeclined", "PayPal is not available.");
            case "paypal/SaveAccountToken" -> savePayPalAccount(r);
            case "paypal/CheckOrderStatus", "paypal/CheckPayPalCreditCard", "paypal/ConfirmPayPalCreditCard",
                 "paypal/CheckPayPalAccount", "paypal/ConfirmPayPalAccount", "paypal/SavePayPalAccount" -> payPalStatus(r);
            default -> null;
        };
    }

    // region Accounts.

    private static JsonObject notLoggedIn() {
        return Json.fail("NotLoggedIn", "Please log in again.");
    }

    private JsonObject loginContent(State.User u) {
        state.login(u);
        return Json.obj("Profile", State.profile(u), "Token", u.token, "ModifyToken", u.modifyToken);
    }

    private JsonObject register(Req r, boolean otp) {
        String email = r.s("Email", "email"), phone = r.s("PhoneNumber", "phoneNumber", "phone", "telephone");
        String password = r.s("Password", "password");
        if (email != null && state.byEmail(email) != null) return Json.fail("EmailInUse", "An account with this email already exists.");
        if (phone != null && !phone.isBlank() && state.byPhone(phone) != null) return Json.fail("PhoneInUse", "An account with this telephone number already exists.");
        if (otp) {
            String code = r.s("code", "otpCode", "Code");
            if (code == null || !code.equals(state.otpCodes.get(State.digits(phone)))) return Json.fail("InvalidCode", "The code is not correct.");
        } else if (password == null || !password.matches(PASSWORD_REGEX)) {
            return Json.fail("InvalidPassword", "The password needs 8 characters with letters and digits.");
        }
        State.User u = state.newUser(r.s("FirstName", "firstName"), r.s("LastName", "lastName"), email, phone,
                r.s("CountryID", "countryId"), password);
        u.phoneVerified = otp;
        return Json.ok(loginContent(u));
    }

    private JsonObject login(Req r) {
        String userName = r.s("userName"), phone = r.s("PhoneNumber"), password = r.s("password");
        State.User u = userName != null && !userName.isBlank() ? state.byEmail(userName) : state.byPhone(phone);
        if (u == null || password == null || !(password.equals(u.password) || password.equalsIgnoreCase(md5(u.password)))) {
            return Json.fail("error001", "The email or password is not correct.");
        }
        return Json.ok(loginContent(u));
    }

    private JsonObject oauthLogin(Req r) {
        String provider = r.s("provider", "oauthProvider", "type"), email = r.s("email", "Email");
        String token = r.s("token", "idToken", "accessToken", "oauthToken");
        if (token == null || token.isBlank()) return Json.fail("InvalidToken", "The sign-in was cancelled.");
        State.User u = email != null ? state.byEmail(email) : null;
        boolean created = u == null;
        if (u == null) u = state.newUser(r.s("firstName"), r.s("lastName"), email, r.s("phone", "phoneNumber"), r.s("countryId"), "");
        u.oauthProvider = provider;
        JsonObject c = loginContent(u);
        c.addProperty("isNewUser", created);
        return Json.ok(c);
    }

    private JsonObject updateOAuth(Req r) {
        State.User u = r.user();
        if (u == null) return notLoggedIn();
        String provider = r.s("provider", "oauthProvider", "type");
        if (provider != null) u.oauthProvider = provider;
        if (r.s("firstName") != null) u.firstName = r.s("firstName");
        if (r.s("lastName") != null) u.lastName = r.s("lastName");
        return Json.ok(State.profile(u));
    }

    private JsonObject saveProfile(Req r) {
        State.User u = r.user();
        if (u == null) return notLoggedIn();
        String email = r.s("email", "Email"), phone = r.s("phone", "telephone", "PhoneNumber");
        State.User other = email == null ? null : state.byEmail(email);
        if (other != null && other != u) {
            JsonObject f = Json.fail("EmailInUse", "This email is in use.");
            f.addProperty("isEmailInUse", true);
            return f;
        }
        other = phone == null ? null : state.byPhone(phone);
        if (other != null && other != u) {
            JsonObject f = Json.fail("PhoneInUse", "This telephone number is in use.");
            f.addProperty("isPhoneInUse", true);
            return f;
        }
        if (r.s("firstName") != null) u.firstName = r.s("firstName");
        if (r.s("lastName") != null) u.lastName = r.s("lastName");
        if (email != null) u.email = email;
        if (phone != null) u.phone = phone;
        if (r.s("countryId", "CountryID") != null) u.countryId = r.s("countryId", "CountryID");
        if (r.s("marketingAllowed") != null) u.marketing = r.b("marketingAllowed");
        return Json.ok(State.profile(u));
    }

    private JsonObject deleteProfile(Req r) {
        State.User u = r.user();
        if (u == null) return notLoggedIn();
        if (!u.modifyToken.equals(r.s("modifyToken"))) return Json.fail("InvalidToken", "Please log in again to delete your account.");
        long now = System.currentTimeMillis();
        boolean active = state.bookings.values().stream().anyMatch(b -> b.offer.user == u && isActive(b, now));
        if (active) {
            JsonObject f = Json.fail("HasActiveBooking", "You have a booking in progress; cancel it before deleting your account.");
            f.addProperty("hasActiveBooking", true);
            return f;
        }
        state.users.remove(u);
        state.usersByToken.values().removeIf(x -> x == u);
        return Json.ok(true);
    }

    private JsonObject sendOtp(Req r) {
        String phone = State.digits(r.s("phoneNumber", "PhoneNumber", "phone", "telephone"));
        if (phone.isEmpty()) return Json.fail("InvalidPhone", "Enter a telephone number.");
        String code = r.method().equals("VerifyPhone") ? r.s("code") : null;
        if (code != null) return confirmOtp(r);
        String sent = String.format("%06d", RANDOM.nextInt(1_000_000));
        state.otpCodes.put(phone, sent);
        return Json.ok(Json.obj("codeLength", 6, "tooManyAttempts", false));
    }

    private JsonObject confirmOtp(Req r) {
        String phone = State.digits(r.s("phoneNumber", "PhoneNumber", "phone", "telephone"));
        String code = r.s("code", "otpCode");
        if (code == null || !code.equals(state.otpCodes.get(phone))) return Json.fail("InvalidCode", "The code is not correct.");
        state.otpCodes.remove(phone);
        State.User u = r.user() != null ? r.user() : state.byPhone(phone);
        if (u == null) return Json.ok(Json.obj("noAccountWarning", true, "verificationNeededWarning", false, "tooManyAttempts", false));
        u.phoneVerified = true;
        if (r.user() != null) u.phone = phone;
        JsonObject c = loginContent(u);
        c.addProperty("noAccountWarning", false);
        c.addProperty("verificationNeededWarning", false);
        c.addProperty("tooManyAttempts", false);
        return Json.ok(c);
    }

    private JsonObject confirmEmail(Req r) {
        String email = r.s("email", "Email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Json.fail("InvalidEmail", "Enter a valid email address.");
        State.User u = state.byEmail(email);
        return u == null ? Json.ok(Json.obj("canRegister", true))
                : Json.fail("EmailInUse", "An account with this email already exists.");
    }

    private JsonObject confirmTelephone(Req r) {
        String phone = r.s("phoneNumber", "PhoneNumber", "phone", "telephone");
        if (State.digits(phone).length() < 7) return Json.fail("InvalidPhone", "Enter a valid telephone number.");
        return state.byPhone(phone) == null ? Json.ok(Json.obj("canRegister", true))
                : Json.fail("PhoneInUse", "An account with this telephone number already exists.");
    }

    private JsonObject sendResetCode(Req r) {
        String email = r.s("email", "Email");
        if (email == null || state.byEmail(email) == null) return Json.fail("NoAccount", "No account uses this email.");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        state.resetCodes.put(email.toLowerCase(Locale.ROOT), code);
        return Json.ok(Json.obj("codeLength", 6, "tooManyAttempts", false));
    }

    private JsonObject confirmResetCode(Req r) {
        String email = r.s("email", "Email");
        String code = r.s("code", "Code");
        if (email == null || code == null || !code.equals(state.resetCodes.get(email.toLowerCase(Locale.ROOT)))) {
            return Json.fail("InvalidCode", "The code is not correct.");
        }
        state.resetCodes.remove(email.toLowerCase(Locale.ROOT));
        String fmp = UUID.randomUUID().toString();
        state.resetTokens.put(fmp, email.toLowerCase(Locale.ROOT));
        return Json.ok(Json.obj("fmpToken", fmp, "tooManyAttempts", false));
    }

    private JsonObject updatePassword(Req r) {
        String password = r.s("password", "newPassword", "Password");
        String fmp = r.s("fmpToken", "token");
        State.User u = fmp != null && state.resetTokens.containsKey(fmp) ? state.byEmail(state.resetTokens.get(fmp)) : r.user();
        if (u == null) return notLoggedIn();
        if (r.method().equals("ChangePassword") || (fmp == null && !u.password.isEmpty())) {
            String old = r.s("passwordMD5", "oldPassword", "currentPassword");
            boolean modify = u.modifyToken != null && u.modifyToken.equals(r.s("modifyToken"));
            if (!modify && (old == null || !(old.equalsIgnoreCase(md5(u.password)) || old.equals(u.password)))) {
                return Json.fail("error001", "The current password is not correct.");
            }
        }
        if (password == null || !password.matches(PASSWORD_REGEX)) return Json.fail("InvalidPassword", "The password needs 8 characters with letters and digits.");
        u.password = password;
        if (fmp != null) state.resetTokens.remove(fmp);
        return Json.ok(State.profile(u));
    }

    private JsonObject registerDevice(Req r) {
        State.User u = r.user();
        if (u == null) return notLoggedIn();
        boolean register = r.method().startsWith("Register");
        u.deviceToken = register ? r.s("deviceToken") : null;
        return Json.ok(register ? u.deviceToken != null : Boolean.TRUE);
    }

    private JsonObject preferences() {
        JsonArray specs = new JsonArray();
        for (Geo.Spec s : Geo.SPECS) specs.add(Json.obj("id", s.id(), "name", s.name(), "seats", s.seats()));
        return Json.ok(Json.obj("currency", CURRENCY, "country", Geo.COUNTRY, "city", Geo.CITY,
                "vehicleSpecifications", specs, "allowAsap", true, "maxPrebookingDays", 30,
                "tippingEnabled", true, "isPaymentSandbox", true, "isCreditCardSecurityCV2", false,
                "passwordValidationRegex", PASSWORD_REGEX, "minimumAppVersion", MIN_APP_VERSION,
                "latitude", Geo.CENTRE_LAT, "longitude", Geo.CENTRE_LNG));
    }

    private JsonObject forceUpdate(Req r) {
        long version = r.l(MIN_APP_VERSION, "appVersion", "versionCode", "version");
        boolean force = version < MIN_APP_VERSION;
        JsonObject res = Json.ok(Json.obj("forceUpdate", force, "minimumVersion", MIN_APP_VERSION));
        if (force) res.add(Json.INFO, Json.info("", "", "https://store.example/app"));
        return res;
    }

    private JsonObject passengerImage(Req r) {
        if (r.user() == null) return notLoggedIn();
        if (r.raw().length == 0) return Json.fail("NoImage", "No image was sent.");
        return Json.ok(Json.obj("url", "/passengerprofile/image/" + r.user().id, "size", r.raw().length));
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

    private Double[] latLng(Req r) {
        String lat = r.s("latitude", "lat", "Latitude"), lng = r.s("longitude", "lng", "lon", "Longitude");
        JsonObject ll = Json.objOf(r.body(), "latLng", "location", "position");
        if (ll != null) {
            lat = Json.str(ll, "latitude", "lat");
            lng = Json.str(ll, "longitude", "lng");
        }
        try {
            return lat == null || lng == null ? null : new Double[]{Double.parseDouble(lat), Double.parseDouble(lng)};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private JsonObject searchAddresses(Req r) {
        String q = r.s("query", "input", "text", "searchText", "searchTerm", "address", "term");
        if (q == null || q.isBlank()) return Json.fail("EmptyQuery", "Type part of an address.");
        Double[] ll = latLng(r);
        JsonArray out = new JsonArray();
        for (Geo.Place p : Geo.search(q, ll == null ? null : ll[0], ll == null ? null : ll[1])) {
            JsonObject a = Geo.address(p);
            a.addProperty("description", p.firstLine() + ", " + p.secondLine());
            a.addProperty("placeId", String.valueOf(p.id()));
            if (out.size() < 10) out.add(a);
        }
        return Json.ok(out);
    }

    private JsonObject geocode(Req r) {
        Double[] ll = latLng(r);
        if (ll != null) {
            Geo.Place p = Geo.nearest(ll[0], ll[1]);
            if (Geo.haversine(ll[0], ll[1], p.lat(), p.lng()) > 2000) return Json.fail("NoAddress", "No address near this point.");
            return Json.ok(Json.arr(List.of(Geo.address(p))));
        }
        List<Geo.Place> found = Geo.search(r.s("address", "query", "text"), null, null);
        return found.isEmpty() ? Json.fail("NoAddress", "No address matches.") : Json.ok(Json.arr(List.of(Geo.address(found.get(0)))));
    }

    private JsonObject addressDetail(Req r) {
        Geo.Place p = Geo.byId(r.l(-1, "placeId", "addressId", "id"));
        return p == null ? Json.fail("NoAddress", "Unknown place.") : Json.ok(Geo.address(p));
    }

    private JsonObject recents(Req r) {
        State.User u = r.user();
        if (u == null) return notLoggedIn();
        List<JsonObject> list = new ArrayList<>(u.recents);
        Double[] ll = latLng(r);
        if (ll != null) list.sort((a, b) -> Double.compare(
                Geo.haversine(ll[0], ll[1], a.get("Latitude").getAsDouble(), a.get("Longitude").getAsDouble()),
                Geo.haversine(ll[0], ll[1], b.get("Latitude").getAsDouble(), b.get("Longitude").getAsDouble())));
        return Json.ok(Json.arr(list));
    }

    private void addRecent(State.User u, JsonObject stage, String type) {
        if (stage == null) return;
        double[] p = State.point(stage);
        Geo.Place place = Geo.nearest(p[0], p[1]);
        JsonObject a = Geo.address(place);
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

    private JsonObject saveFavourite(Req r) {
        State.User u = r.user();
        if (u == null) return notLoggedIn();
        JsonObject fav = Json.objOf(r.body(), "favourite", "favouriteAddress", "address");
        fav = fav == null ? r.body().deepCopy() : fav.deepCopy();
        long id = Json.lng(fav, 0, "favouriteId", "id");
        if (id == 0 || !u.favourites.containsKey(id)) id = state.ids.incrementAndGet();
        if (Json.find(fav, "latitude") == null) return Json.fail("NoLocation", "The favourite has no location.");
        fav.addProperty("id", id);
        fav.addProperty("favouriteId", id);
        u.favourites.put(id, fav);
        return Json.ok(fav);
    }

    private JsonObject deleteFavourite(Req r) {
        State.User u = r.user();
        if (u == null) return notLoggedIn();
        JsonObject removed = u.favourites.remove(r.l(-1, "favouriteId", "id"));
        return removed == null ? Json.fail("NoFavourite", "No such favourite.") : Json.ok(removed);
    }

    /** Points from the body: a list under points/path/waypoints, or origin and destination. */
    private static List<double[]> points(JsonObject body) {
        List<double[]> pts = new ArrayList<>();
        JsonArray a = Json.arrOf(body, "points", "path", "waypoints", "latLngs", "coordinates");
        if (a != null) {
            for (JsonElement e : a) {
                if (e.isJsonObject()) pts.add(new double[]{Json.dbl(e.getAsJsonObject(), 0, "latitude", "lat"), Json.dbl(e.getAsJsonObject(), 0, "longitude", "lng")});
                else if (e.isJsonArray()) pts.add(new double[]{e.getAsJsonArray().get(0).getAsDouble(), e.getAsJsonArray().get(1).getAsDouble()});
            }
            return pts;
        }
        for (String k : new String[]{"origin", "from", "pickup", "start", "pickupAddress", "via1Address", "via2Address", "destination", "to", "end", "destinationAddress"}) {
            JsonObject o = Json.objOf(body, k);
            if (o != null) pts.add(new double[]{Json.dbl(o, 0, "latitude", "lat"), Json.dbl(o, 0, "longitude", "lng")});
        }
        return pts;
    }

    private static JsonObject routeJson(List<double[]> pts) {
        double metres = Geo.roadDistance(pts);
        List<double[]> line = Geo.densify(pts);
        return Json.obj("distance", Math.round(metres), "duration", Geo.durationSeconds(metres),
                "points", Geo.latLngs(line), "polyline", Geo.encode(line));
    }

    private JsonObject routeBetween(Req r) {
        List<double[]> pts = points(r.body());
        return pts.size() < 2 ? Json.fail("NoRoute", "A route needs two points.") : Json.ok(routeJson(pts));
    }

    /** Each point is moved onto the nearest street: the lines joining a street's addresses. */
    private JsonObject snapToRoads(Req r) {
        List<double[]> pts = points(r.body());
        if (pts.isEmpty()) {
            Double[] ll = latLng(r);
            if (ll == null) return Json.fail("NoPoints", "No points to snap.");
            pts.add(new double[]{ll[0], ll[1]});
        }
        Map<String, List<double[]>> streets = new HashMap<>();
        for (Geo.Place p : Geo.PLACES) streets.computeIfAbsent(p.thoroughfare(), k -> new ArrayList<>()).add(new double[]{p.lat(), p.lng()});
        List<double[]> snapped = new ArrayList<>();
        for (double[] p : pts) {
            double[] best = p;
            double bestD = Double.MAX_VALUE;
            for (List<double[]> s : streets.values()) {
                for (int i = 0; i < s.size(); i++) {
                    double[] q = s.size() == 1 ? s.get(0) : i + 1 < s.size() ? Geo.projectOnSegment(p, s.get(i), s.get(i + 1)) : null;
                    if (q == null) continue;
                    double d = Geo.haversine(p[0], p[1], q[0], q[1]);
                    if (d < bestD) {
                        bestD = d;
                        best = q;
                    }
                }
            }
            snapped.add(bestD <= 500 ? best : p);
        }
        return Json.ok(Json.obj("points", Geo.latLngs(snapped), "snappedPoints", Geo.latLngs(snapped)));
    }

    private JsonObject bookingRoute(Req r) {
        return withBooking(r, b -> {
            List<double[]> pts = new ArrayList<>();
            for (JsonObject s : new JsonObject[]{b.offer.pickup, b.offer.via1, b.offer.via2, b.offer.destination}) if (s != null) pts.add(State.point(s));
            if (pts.size() < 2) pts.add(0, state.vehicleAt(b, System.currentTimeMillis(), statusStepMillis));
            return Json.ok(routeJson(pts));
        });
    }

    private static JsonArray airlines() {
        return Json.arr(List.of(Json.obj("code", "EA", "name", "Eastmere Air"), Json.obj("code", "NF", "name", "Northfly"),
                Json.obj("code", "MW", "name", "Midway Airways")));
    }

    /** Six arrivals a day for each airline at each airport, their numbers made from both codes. */
    private JsonObject flights(Req r) {
        String airline = r.s("airlineCode", "airline", "carrierCode");
        String airport = r.s("airportCode", "airport", "iata");
        if (airline == null || airport == null) return Json.fail("MissingCodes", "Choose an airline and an airport.");
        long day = Json.time(r.body(), "date", "arrivalDate", "fromDate", "localDate");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        JsonArray out = new JsonArray();
        String[] origins = {"Northport", "Kellsbridge", "Port Avery", "Sundale", "Marrow Bay", "Oldcastle"};
        int seed = Math.abs((airline + airport).hashCode());
        for (int i = 0; i < 6; i++) {
            long arrival = c.getTimeInMillis() + (7 + i * 2L + seed % 2) * 3_600_000L + (seed % 4) * 900_000L;
            out.add(Json.obj("flightNumber", airline.toUpperCase(Locale.ROOT) + (100 + (seed + i * 37) % 900),
                    "airlineCode", airline, "airportCode", airport, "origin", origins[(seed + i) % origins.length],
                    "arrivalDateUtc", Json.iso(arrival), "terminal", String.valueOf(1 + i % 2)));
        }
        return Json.ok(out);
    }

    // endregion Places.

    // region Booking.

    private interface BookingAction {
        JsonObject run(State.Booking b);
    }

    private JsonObject withBooking(Req r, BookingAction action) {
        if (r.user() == null) return notLoggedIn();
        State.Booking b = state.bookings.get(r.l(-1, "bookingId", "id", "BookingID"));
        if (b == null || b.offer.user != r.user()) return Json.fail("NoBooking", "No such booking.");
        return action.run(b);
    }

    private static JsonObject stage(JsonObject body, String... keys) {
        JsonObject s = Json.objOf(body, keys);
        if (s == null) return null;
        String lat = Json.str(s, "Latitude", "latitude");
        return lat == null || lat.isEmpty() ? null : s;
    }

    /** Requested vehicle types, or all of them. */
    private static List<Integer> requestedSpecs(JsonObject body) {
        List<Integer> out = new ArrayList<>();
        JsonArray a = Json.arrOf(body, "vehicleSpecifications", "vehicleSpecs", "vendorVehicleSpecifications");
        if (a != null) for (JsonElement e : a) {
            if (e.isJsonObject()) out.add((int) Json.lng(e.getAsJsonObject(), 1, "vehicleSpecification", "vehicleSpecificationId", "id"));
            else out.add(e.getAsInt());
        }
        if (out.isEmpty()) for (Geo.Spec s : Geo.SPECS) out.add(s.id());
        return out;
    }

    private static String failureFor(JsonObject pickup, JsonObject destination, long pickupMillis) {
        if (pickup == null) return "NoPickup";
        double[] p = State.point(pickup);
        if (!Geo.inArea(p[0], p[1])) return "OutOfArea";
        if (pickupMillis < System.currentTimeMillis() - 300_000) return "PickupInPast";
        if (pickupMillis > System.currentTimeMillis() + 30L * 86_400_000) return "TooFarAhead";
        return null;
    }

    /** The payment kinds every vendor here accepts. */
    private static JsonArray paymentTypesAccepted() {
        JsonArray a = new JsonArray();
        for (String t : new String[]{"CASH", "CREDIT_CARD", "GOOGLE_PAY", "PAYPAL", "TRAVEL_ACCOUNT"}) a.add(State.paymentMethod(0, t));
        return a;
    }

    private JsonObject bookingVendor(Req r) {
        JsonObject pickup = stage(r.body(), "pickupAddress", "pickup");
        JsonObject dest = stage(r.body(), "destinationAddress", "destination");
        long when = Json.time(r.body(), "pickUpDate", "pickupDate", "localPickupDate", "pickup_date");
        String failure = failureFor(pickup, dest, when);
        boolean hide = r.b("hideUnavailableVehicles");
        JsonArray out = new JsonArray();
        for (int id : requestedSpecs(r.body())) {
            boolean local = id <= 3;
            if (failure != null && hide) continue;
            out.add(Json.obj("vehicleSpecificationId", id, "vendorId", local ? "EMR-LOCAL" : "EMR-EXCHANGE",
                    "isLocal", local, "isVendorLocal", local, "acceptedPaymentGatewayTypes", paymentTypesAccepted(),
                    "hasFailure", failure != null, "failureReason", failure, "failureCode", failure == null ? null : 400 + failure.length()));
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
        o.paymentType = Json.objOf(body, "paymentType", "paymentMethod");
        if (o.paymentType == null) o.paymentType = u.wallet.isEmpty() ? null : state.walletEntryById(u, u.defaultPaymentId).getAsJsonObject("PaymentMethodId");
        o.driverNote = Json.str(body, "driverNote");
        o.asap = Json.bool(body, "isAsap") || Json.find(body, "pickUpDate", "localPickupDate") == null;
        o.pickupMillis = o.asap ? System.currentTimeMillis() : Json.time(body, "pickUpDate", "localPickupDate");
        o.specId = specId;
        o.vendorId = specId <= 3 ? "EMR-LOCAL" : "EMR-EXCHANGE";
        String tp = Json.str(body, "travelProgramId");
        o.travelProgramId = tp == null ? null : Long.valueOf(tp);
        price(o);
        state.offers.put(o.id, o);
        return o;
    }

    private static void price(State.Offer o) {
        List<double[]> pts = new ArrayList<>();
        for (JsonObject s : new JsonObject[]{o.pickup, o.via1, o.via2, o.destination}) if (s != null) pts.add(State.point(s));
        o.metres = pts.size() < 2 ? 5000 : Geo.roadDistance(pts);
        o.duration = Geo.durationSeconds(o.metres);
        boolean airport = false;
        for (double[] p : pts) {
            Geo.Place near = Geo.nearest(p[0], p[1]);
            airport |= near.airport() && Geo.haversine(p[0], p[1], near.lat(), near.lng()) < 500;
        }
        o.price = Geo.price(o.metres, o.duration, o.specId, o.pickupMillis, airport);
        o.upper = Json.money(o.price.doubleValue() * 1.15);
        double[] p = o.pickup == null ? new double[]{Geo.CENTRE_LAT, Geo.CENTRE_LNG} : State.point(o.pickup);
        o.eta = Geo.eta(o.specId, p[0], p[1]);
        String pt = o.paymentType == null ? "CASH" : State.pmType(o.paymentType);
        o.payAtEnd = pt != null && !pt.equals("CASH") && !pt.contains("ACCOUNT") && o.destination == null;
    }

    private static JsonObject displayPrice(State.Offer o, boolean fixed) {
        return Json.obj("Price", o.price, "PriceUpper", fixed ? o.price : o.upper, "PreAuthPrice", Json.money(o.upper.doubleValue() + 5),
                "PricingMethod", fixed ? "fixed" : "meter");
    }

    private JsonObject searchBestOffer(Req r) {
        if (r.user() == null) return notLoggedIn();
        JsonObject pickup = stage(r.body(), "pickupAddress");
        JsonObject dest = stage(r.body(), "destinationAddress");
        long when = Json.bool(r.body(), "isAsap") ? System.currentTimeMillis() : Json.time(r.body(), "pickUpDate", "localPickupDate");
        String failure = failureFor(pickup, dest, when);
        if (failure != null && pickup == null) return Json.fail("NoPickup", "Choose a pickup address.");
        JsonArray out = new JsonArray();
        for (int id : requestedSpecs(r.body())) {
            State.Offer o = newOffer(r.user(), r.body(), id);
            boolean fixed = o.destination != null;
            out.add(Json.obj("OfferId", o.id, "DisplayPrice", displayPrice(o, fixed), "CabExchangeVendorId", o.vendorId,
                    "Currency", CURRENCY, "FailureCode", failure == null ? null : 400 + failure.length(), "FailureReason", failure,
                    "IsAvailable", failure == null, "vehicleSpecificationId", id, "DisplayEta", o.eta,
                    "JourneyDuration", o.duration, "AverageEta", o.eta, "PaymentMethod", Json.obj("IsPayAtEnd", o.payAtEnd),
                    "PricingMethod", fixed ? "fixed" : "meter", "VendorMessage", null,
                    "HasPromotionalCode", false, "HasLoyalty", Json.str(r.body(), "loyaltyCardNumber") != null));
        }
        return Json.ok(out);
    }

    private JsonObject validateVehicle(Req r) {
        String callSign = r.s("callSign");
        Double[] ll = latLng(r);
        if (callSign == null || !callSign.trim().matches("\\d{3}") || Integer.parseInt(callSign.trim()) < 101 || Integer.parseInt(callSign.trim()) > 160) {
            return Json.fail("UnknownVehicle", "No taxi with this call sign works in " + Geo.CITY + ".");
        }
        if (ll != null && !Geo.inArea(ll[0], ll[1])) return Json.fail("OutOfArea", "This taxi cannot be hailed here.");
        return Json.ok(Json.obj("callSign", callSign.trim(), "vehicleSpecificationId", 1 + Integer.parseInt(callSign.trim()) % 5));
    }

    private JsonObject hailSearchOffer(Req r) {
        if (r.user() == null) return notLoggedIn();
        JsonObject v = validateVehicle(r);
        if (!Json.STATUS_SUCCESS.equals(Json.str(v, Json.STATUS))) return v;
        State.Offer o = newOffer(r.user(), r.body(), v.getAsJsonObject(Json.CONTENT).get("vehicleSpecificationId").getAsInt());
        o.callSign = r.s("callSign").trim();
        o.asap = true;
        o.pickupMillis = System.currentTimeMillis();
        return Json.ok(Json.obj("OfferId", o.id, "Currency", CURRENCY, "DisplayPrice", displayPrice(o, false), "IsAvailable", true,
                "vehicleSpecificationId", o.specId, "DisplayEta", 0, "JourneyDuration", o.duration, "PricingMethod", "meter",
                "PaymentMethod", Json.obj("IsPayAtEnd", o.payAtEnd)));
    }

    private JsonObject confirmOffer(Req r) {
        if (r.user() == null) return notLoggedIn();
        State.Offer o = state.offers.get(r.l(-1, "offerId", "OfferId"));
        if (o == null || o.user != r.user()) return Json.fail("OfferExpired", "The offer has expired; search again.");
        String pt = o.paymentType == null ? "CASH" : State.pmType(o.paymentType);
        boolean card = pt != null && (pt.contains("CARD") || pt.equals("PAYPAL") || pt.equals("GOOGLE_PAY"));
        if (card && !paymentsApproved) {
            return Json.fail("PaymentDeclined", "The card payment was declined.");
        }
        state.offers.remove(o.id);
        State.Booking b = new State.Booking();
        b.id = state.bookingIds.incrementAndGet();
        b.offer = o;
        b.createdAt = System.currentTimeMillis();
        b.updatedAt = b.createdAt;
        if (o.callSign != null) {
            b.startAt = b.createdAt - State.STEP_AT[4] * statusStepMillis; // hailed: already on board
        } else {
            long lead = State.STEP_AT[3] * statusStepMillis;
            b.startAt = o.asap ? b.createdAt : Math.max(b.createdAt, o.pickupMillis - lead);
        }
        b.paymentStatus = card ? "PreAuthorised" : "NotPaid";
        state.bookings.put(b.id, b);
        addRecent(o.user, o.pickup, "Pickup");
        addRecent(o.user, o.destination, "Destination");
        return Json.ok(booking(b));
    }

    private boolean isActive(State.Booking b, long now) {
        String s = state.status(b, now, statusStepMillis);
        return !(s.equals("Completed") || s.equals("Cancelled") || s.equals("NoFare"));
    }

    /** BookingContent.Address for a stage of the request. */
    private static JsonObject addressJson(JsonObject stage) {
        if (stage == null) return null;
        double[] p = State.point(stage);
        String first = Json.str(stage, "FirstLine"), second = Json.str(stage, "SecondLine");
        return Json.obj("Latitude", p[0], "Longitude", p[1], "FirstLine", first,
                "AddressLines", second == null || second.isBlank() ? first : first + ", " + second);
    }

    /** BookingContent.VehicleDetails once a driver is assigned, else null. */
    private JsonObject vehicleDetails(State.Booking b) {
        long now = System.currentTimeMillis();
        int step = state.stepIndex(b, now, statusStepMillis);
        if (b.offer.callSign == null && step < 1) return null;
        String[] names = {"Sam Okafor", "Priya Nair", "Tom Baxter", "Lena Kowalski", "Dev Patel", "Ruth Adeyemi"};
        String[][] cars = {{"Toyota", "Prius", "Silver"}, {"Skoda", "Octavia", "Black"}, {"Ford", "Galaxy", "Blue"}, {"Mercedes", "E-Class", "Grey"}};
        String[] car = cars[(int) (b.id % cars.length)];
        String callSign = b.offer.callSign != null ? b.offer.callSign : String.valueOf(101 + b.id % 60);
        double[] at = state.vehicleAt(b, now, statusStepMillis);
        return Json.obj("DriverName", names[(int) (b.id % names.length)], "BadgeId", "EM" + (2000 + b.id % 800),
                "Rating", Json.obj("Rating", 4.5 + (b.id % 5) / 10.0), "VehicleCallSign", callSign,
                "VehicleMake", car[0], "VehicleModel", car[1], "VehicleColour", car[2],
                "VehicleRegistrationNumber", "EM" + (10 + b.id % 80) + " " + (char) ('A' + b.id % 26) + (char) ('A' + (b.id / 26) % 26) + "K",
                "Latitude", at[0], "Longitude", at[1]);
    }

    /** feeddata.BookingContent for a booking as it stands now. */
    private JsonObject booking(State.Booking b) {
        long now = System.currentTimeMillis();
        String status = state.status(b, now, statusStepMillis);
        State.Offer o = b.offer;
        boolean fixed = o.destination != null;
        Geo.Spec spec = Geo.spec(o.specId);
        String pt = o.paymentType == null ? "CASH" : State.pmType(o.paymentType);
        JsonObject card = o.paymentType == null ? null : state.walletEntryById(o.user, State.pmId(o.paymentType));
        JsonObject cardData = card == null || !card.get("CreditCardData").isJsonObject() ? null : card.getAsJsonObject("CreditCardData");
        boolean complete = status.equals("Completed");
        JsonObject price = displayPrice(o, fixed);
        if (complete) price.add("CompletedPrice", Json.el(o.price.add(b.tip)));
        long updated = b.endStatus != null ? b.endedAt : state.stepTime(b, state.stepIndex(b, now, statusStepMillis), statusStepMillis);
        return Json.obj("BookingId", b.id, "Status", status, "StageType", "PICKUP", "IsCurrent", isActive(b, now),
                "PaymentMethod", o.paymentType, "PaymentAccount", "TRAVEL_ACCOUNT".equals(pt) ? o.user.accountIds.get(State.pmId(o.paymentType)) : null,
                "CardLastFour", cardData == null ? null : Json.str(cardData, "LastFour"),
                "Currency", CURRENCY, "IsFixedPrice", fixed, "DisplayPrice", price, "Fare", complete ? o.price : null,
                "Gratuity", b.tip.signum() > 0 ? Json.obj("Value", b.tip) : null,
                "UtcBookingDate", Json.iso(b.createdAt), "UtcLastUpdateDate", Json.iso(Math.max(b.updatedAt, updated)),
                "UtcPickupDate", Json.iso(o.pickupMillis), "LocalPickupDate", Json.iso(o.pickupMillis),
                "IsPreBook", !o.asap, "IsBookedInGhost", false, "IsPendingAuthorisation", false,
                "IsTravelAccount", "TRAVEL_ACCOUNT".equals(pt), "IsPayAtEnd", o.payAtEnd, "IsHailToApp", o.callSign != null,
                "IsFlight", false, "CanChargeCancellationFee", true,
                "FromAddress", addressJson(o.pickup), "Via1Address", addressJson(o.via1), "Via2Address", addressJson(o.via2),
                "ToAddress", addressJson(o.destination), "VehicleSpecification", Json.obj("id", spec.id(), "name", spec.name()),
                "VehicleDetails", vehicleDetails(b), "VendorName", Geo.CITY + " Taxis", "VendorRating", 5,
                "PickupMessage", o.driverNote, "AuthorizationReference", "AUTH" + b.id);
    }

    private JsonObject bookingList(Req r) {
        if (r.user() == null) return notLoggedIn();
        JsonArray out = new JsonArray();
        for (State.Booking b : state.bookings.values()) if (b.offer.user == r.user() && !"Released".equals(b.paymentStatus)) out.add(booking(b));
        return Json.ok(out);
    }

    private JsonObject carLocation(State.Booking b) {
        long now = System.currentTimeMillis();
        if (state.stepIndex(b, now, statusStepMillis) < 2 && b.offer.callSign == null) return Json.fail("NoVehicle", "No vehicle is on its way yet.");
        double[] at = state.vehicleAt(b, now, statusStepMillis);
        return Json.ok(Json.obj("bookingId", b.id, "latitude", at[0], "longitude", at[1],
                "eta", Math.max(0, (state.stepTime(b, 3, statusStepMillis) - now) / 1000)));
    }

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
        b.paymentStatus = "Released";
        return Json.ok(booking(b));
    }

    private JsonObject alternatives(State.Booking b) {
        if (state.stepIndex(b, System.currentTimeMillis(), statusStepMillis) >= 2 || b.endStatus != null) return Json.ok(new JsonArray());
        JsonArray out = new JsonArray();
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
            out.add(Json.obj("vehicleSpecificationId", s.id(), "displayPrice", displayPrice(o, o.destination != null), "eta", o.eta));
        }
        return Json.ok(out);
    }

    private JsonObject modifyVehicle(Req r, State.Booking b) {
        int id = (int) r.l(-1, "vehicleSpecificationId", "vehicleSpecification");
        if (Geo.SPECS.stream().noneMatch(s -> s.id() == id)) return Json.fail("UnknownVehicle", "No such vehicle type.");
        if (state.stepIndex(b, System.currentTimeMillis(), statusStepMillis) >= 2 || b.endStatus != null) {
            return Json.fail("CannotModify", "The vehicle can no longer be changed.");
        }
        b.offer.specId = id;
        price(b.offer);
        b.updatedAt = System.currentTimeMillis();
        return Json.ok(booking(b));
    }

    /** Booking steps that the app hears about as AppEventType events. */
    private static final List<String> EVENT_TYPES = List.of("Confirmed", "DriverOffered", "Dispatched", "VehicleArrived",
            "PassengerOnBoard", "Completed", "Cancelled");

    /** The events each of the user's bookings has produced so far (since fromDate when given). */
    private JsonObject events(Req r) {
        if (r.user() == null) return notLoggedIn();
        long since = Json.find(r.body(), "fromDate", "since", "lastEventDate") == null ? 0 : Json.time(r.body(), "fromDate", "since", "lastEventDate");
        long now = System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (State.Booking b : state.bookings.values()) {
            if (b.offer.user != r.user()) continue;
            int reached = state.stepIndex(b, b.endStatus != null ? b.endedAt : now, statusStepMillis);
            for (int k = 0; k <= reached; k++) {
                String type = State.STEPS[k];
                if (!EVENT_TYPES.contains(type)) continue;
                long t = Math.max(b.createdAt, state.stepTime(b, k, statusStepMillis));
                if (t < since) continue;
                JsonObject details = null;
                out.add(event(b, type, k == reached && b.endStatus == null ? 1 : 0, t, details));
            }
            if ("Cancelled".equals(b.endStatus) && b.endedAt >= since) {
                out.add(event(b, "Cancelled", 1, b.endedAt, Json.obj("CancellationReason", "CancelledByPassenger",
                        "CancellationCharge", b.cancellationCharge, "IsNoDriverAvailable", false, "Currency", CURRENCY)));
            }
        }
        return Json.ok(out);
    }

    /** feeddata.AppEvent. */
    private JsonObject event(State.Booking b, String type, int priority, long time, JsonObject details) {
        return Json.obj("EventType", type, "BookingId", b.id, "Status", state.status(b, time, statusStepMillis),
                "Priority", priority, "Time", time, "Details", details == null ? null : details.toString());
    }

    /** Eight free taxis circling the point, one lap every ten minutes. */
    private JsonObject vehicleMarkers(Req r) {
        Double[] ll = latLng(r);
        if (ll == null) {
            JsonObject p = stage(r.body(), "pickupAddress", "pickup");
            ll = p == null ? new Double[]{Geo.CENTRE_LAT, Geo.CENTRE_LNG} : new Double[]{State.point(p)[0], State.point(p)[1]};
        }
        if (!Geo.inArea(ll[0], ll[1])) return Json.ok(new JsonArray());
        double phase = (System.currentTimeMillis() % 600_000) / 600_000.0 * 2 * Math.PI;
        JsonArray out = new JsonArray();
        for (int i = 0; i < 8; i++) {
            double a = phase + i * Math.PI / 4, rad = 0.004 + 0.002 * (i % 3);
            out.add(Json.obj("vehicleId", 101 + i, "vehicleSpecificationId", 1 + i % Geo.SPECS.size(),
                    "latitude", ll[0] + rad * Math.sin(a), "longitude", ll[1] + rad * 1.6 * Math.cos(a),
                    "bearing", Math.round((Math.toDegrees(a) + 90) % 360)));
        }
        return Json.ok(out);
    }

    /** A point for each whole pound of every completed, not-cancelled journey. */
    private JsonObject loyalty(Req r) {
        State.User u = r.user();
        if (u == null) return notLoggedIn();
        long now = System.currentTimeMillis();
        for (State.Booking b : state.bookings.values()) {
            if (b.offer.user == u && !b.loyaltyAdded && "Completed".equals(state.status(b, now, statusStepMillis))) {
                b.loyaltyAdded = true;
                u.loyalty.add(Json.obj("bookingId", b.id, "points", b.offer.price.intValue(), "amount", b.offer.price,
                        "date", Json.iso(state.stepTime(b, State.STEPS.length - 1, statusStepMillis)), "description", "Journey " + b.id));
            }
        }
        long from = Json.find(r.body(), "fromDate", "date") == null ? 0 : Json.time(r.body(), "fromDate", "date");
        JsonArray out = new JsonArray();
        int balance = 0;
        for (JsonObject t : u.loyalty) {
            balance += t.get("points").getAsInt();
            if (Json.time(t, "date") >= from) out.add(t);
        }
        return Json.ok(Json.obj("transactions", out, "balance", balance));
    }

    private static final String[][] QUESTIONS = {{"1", "Cost centre (4 digits)", "\\d{4}"}, {"2", "Purchase order number (PO then digits)", "PO\\d+"}};

    private JsonObject travelPrograms(Req r) {
        State.User u = r.user();
        if (u == null) return notLoggedIn();
        JsonArray out = new JsonArray();
        for (JsonObject w : u.wallet) {
            JsonObject pm = w.getAsJsonObject("PaymentMethodId");
            if (!"TRAVEL_ACCOUNT".equals(State.pmType(pm))) continue;
            JsonArray qs = new JsonArray();
            for (String[] q : QUESTIONS) qs.add(Json.obj("validationQuestionId", Long.parseLong(q[0]), "question", q[1], "answer", null));
            out.add(Json.obj("travelProgramId", State.pmId(pm), "accountId", u.accountIds.get(State.pmId(pm)),
                    "name", w.get("Description").getAsString(), "driverNote", "Business travel for " + w.get("Description").getAsString(),
                    "balance", null, "validationQuestions", qs));
        }
        return Json.ok(out);
    }

    private JsonObject validateQA(Req r) {
        if (r.user() == null) return notLoggedIn();
        String qid = r.s("validationQuestionId", "questionId");
        String answer = r.s("answer");
        for (String[] q : QUESTIONS) {
            if (q[0].equals(qid)) {
                JsonObject res = Json.ok(answer != null && answer.trim().matches(q[2]));
                res.addProperty("questionId", Long.parseLong(qid));
                return res;
            }
        }
        return Json.fail("UnknownQuestion", "No such question.");
    }

    // endregion Booking.

    // region Payment.

    private long paymentId(Req r) {
        JsonObject pm = Json.objOf(r.body(), "paymentMethod", "paymentType", "PaymentMethodId");
        return pm != null ? State.pmId(pm) : r.l(-1, "paymentMethodId", "id");
    }

    private JsonObject setDefault(Req r) {
        State.User u = r.user();
        if (u == null) return notLoggedIn();
        JsonObject w = state.walletEntryById(u, paymentId(r));
        if (w == null) return Json.fail("NoPaymentMethod", "No such payment method.");
        u.defaultPaymentId = paymentId(r);
        return Json.ok(w.getAsJsonObject("PaymentMethodId"));
    }

    private JsonObject deletePaymentMethod(Req r) {
        State.User u = r.user();
        if (u == null) return notLoggedIn();
        long id = paymentId(r);
        JsonObject w = state.walletEntryById(u, id);
        if (w == null) return Json.fail("NoPaymentMethod", "No such payment method.");
        if ("CASH".equals(State.pmType(w.getAsJsonObject("PaymentMethodId")))) return Json.fail("CannotDelete", "Cash cannot be removed.");
        u.wallet.remove(w);
        if (u.defaultPaymentId == id) u.defaultPaymentId = State.pmId(u.wallet.get(0).getAsJsonObject("PaymentMethodId"));
        return Json.ok(w.getAsJsonObject("PaymentMethodId"));
    }

    private JsonObject saveCard(Req r) {
        State.User u = r.user();
        if (u == null) return notLoggedIn();
        if (!paymentsApproved) return Json.fail("CardDeclined", "The card was declined.");
        String number = State.digits(r.s("cardNumber", "number", "pan", "lastFour", "cardLastFour"));
        String last4 = number.length() >= 4 ? number.substring(number.length() - 4) : String.format("%04d", RANDOM.nextInt(10_000));
        String expiry = r.s("expiryDate", "expiry", "cardExpiry");
        String type = number.startsWith("4") || number.isEmpty() ? "VISA" : number.startsWith("5") ? "MASTERCARD" : number.startsWith("3") ? "AMEX" : "DISCOVER";
        boolean payPal = r.method().startsWith("paypal/");
        String gateway = payPal ? "PayPal" : switch (r.method()) {
            case "SaveTalroNoCreditCardUsingToken" -> "TalroNo";
            case "SaveMyPosCreditCardUsingToken" -> "MyPOS";
            case "SagePayCreateCreditCardFromIdentifier" -> "SagePay";
            default -> "Stripe";
        };
        JsonObject pm = State.paymentMethod(state.ids.incrementAndGet(), payPal ? "PAYPAL" : "CREDIT_CARD");
        JsonObject card = payPal ? null : Json.obj("LastFour", last4, "CardType", type, "PaymentGateway", gateway);
        u.wallet.add(State.walletEntry(pm, type + " ending " + last4, card, 0));
        if (r.b("setDefault", "isDefault", "makeDefault")) u.defaultPaymentId = State.pmId(pm);
        return Json.ok(pm);
    }

    private JsonObject savePayPalAccount(Req r) {
        State.User u = r.user();
        if (u == null) return notLoggedIn();
        if (!paymentsApproved) return Json.fail("PaymentDeclined", "PayPal declined the account.");
        JsonObject pm = State.paymentMethod(state.ids.incrementAndGet(), "PAYPAL");
        u.wallet.add(State.walletEntry(pm, "PayPal " + State.nz(r.s("email", "payerEmail")), null, 0));
        return Json.ok(pm);
    }

    private JsonObject validateAccount(Req r) {
        if (r.user() == null) return notLoggedIn();
        String[] acc = state.accounts.get(State.nz(r.s("accountId", "accountNumber")).toUpperCase(Locale.ROOT));
        if (acc == null || !acc[0].equals(r.s("password"))) return Json.fail("InvalidAccount", "The account number or password is not correct.");
        return Json.ok(Json.obj("accountName", acc[1]));
    }

    private JsonObject saveAccount(Req r) {
        JsonObject v = validateAccount(r);
        if (!Json.STATUS_SUCCESS.equals(Json.str(v, Json.STATUS))) return v;
        State.User u = r.user();
        String accountId = r.s("accountId", "accountNumber").toUpperCase(Locale.ROOT);
        JsonObject pm = State.paymentMethod(state.ids.incrementAndGet(), "TRAVEL_ACCOUNT");
        u.accountIds.put(State.pmId(pm), accountId);
        u.wallet.add(State.walletEntry(pm, state.accounts.get(accountId)[1], null, 1));
        return Json.ok(pm);
    }

    private JsonObject passengerCreditCard(Req r) {
        State.User u = r.user();
        if (u == null) return notLoggedIn();
        JsonObject card = u.wallet.stream().filter(w -> "CREDIT_CARD".equals(State.pmType(w.getAsJsonObject("PaymentMethodId"))))
                .findFirst().orElse(null);
        JsonObject res = Json.ok(card);
        res.addProperty("hasCreditCard", card != null);
        return res;
    }

    private JsonObject payAtEnd(Req r, State.Booking b) {
        BigDecimal tipAmount = new BigDecimal(State.nz(r.s("tip", "tipAmount")).isEmpty() ? "0" : r.s("tip", "tipAmount"));
        if (!paymentsApproved) {
            b.paymentStatus = "Declined";
            return Json.ok(Json.obj("PaymentStatus", "FAILED", "SuccessPayment", false));
        }
        b.tip = b.tip.add(tipAmount);
        b.paymentStatus = "Paid";
        return Json.ok(Json.obj("PaymentStatus", "SUCCESS", "SuccessPayment", true));
    }

    private JsonObject transactionStatus(State.Booking b) {
        boolean ok = paymentsApproved && !"Declined".equals(b.paymentStatus);
        return Json.ok(Json.obj("Status", ok ? "ACCEPTED" : "DECLINED", "ErrorCode", ok ? null : 526));
    }

    private JsonObject tip(Req r, State.Booking b) {
        if (!"Completed".equals(state.status(b, System.currentTimeMillis(), statusStepMillis))) return Json.fail("NotComplete", "Tips are taken after the journey.");
        if (!paymentsApproved) return Json.fail("PaymentDeclined", "The tip payment was declined.");
        BigDecimal amount = new BigDecimal(State.nz(r.s("amount", "tip", "tipAmount")).isEmpty() ? "0" : r.s("amount", "tip", "tipAmount"));
        if (amount.signum() <= 0) return Json.fail("InvalidAmount", "Choose a tip amount.");
        b.tip = b.tip.add(amount);
        return Json.ok(booking(b));
    }

    private JsonObject rate(Req r, State.Booking b) {
        if (!"Completed".equals(state.status(b, System.currentTimeMillis(), statusStepMillis))) return Json.fail("NotComplete", "Journeys are rated after they end.");
        int rating = (int) r.l(0, "rating", "stars", "score");
        if (rating < 1 || rating > 5) return Json.fail("InvalidRating", "Choose one to five stars.");
        b.rating = rating;
        return Json.ok(booking(b));
    }

    private JsonObject payPalStatus(Req r) {
        String order = r.s("orderId", "referenceId", "id");
        if (order == null) return Json.fail("NoOrder", "No order given.");
        return paymentsApproved ? Json.ok(Json.obj("orderId", order, "status", "COMPLETED"))
                : Json.fail("PaymentDeclined", "PayPal declined the payment.");
    }

    /** PayPal's and Opayo's own hosts, reached through the same rewrite: declined unless approved. */
    private JsonObject external(Req r) {
        String m = r.method();
        if (m.startsWith("v2/checkout/orders")) {
            if (!paymentsApproved) return Json.obj("_http", 422, "name", "UNPROCESSABLE_ENTITY",
                    "details", Json.arr(List.of(Json.obj("issue", "INSTRUMENT_DECLINED"))), "message", "The instrument was declined.");
            String id = m.length() > "v2/checkout/orders/".length() ? m.substring("v2/checkout/orders/".length()).split("/")[0]
                    : "ORDER-" + state.ids.incrementAndGet();
            JsonObject unit = Json.objOf(r.body(), "purchase_units");
            String ref = unit != null ? Json.str(unit, "reference_id") : null;
            JsonArray units = Json.arrOf(r.body(), "purchase_units");
            if (units != null && units.size() > 0) ref = Json.str(units.get(0).getAsJsonObject(), "reference_id");
            return Json.obj("id", id, "status", "COMPLETED", "purchase_units", Json.arr(List.of(Json.obj("reference_id", ref))),
                    "links", Json.arr(List.of(Json.obj("rel", "approve", "href", url() + "/paypal/approve/" + id))));
        }
        if (m.startsWith("v2/vault/payment-tokens") || m.startsWith("api/v1/card-identifiers")) {
            if (!paymentsApproved) return Json.obj("_http", 422, "name", "UNPROCESSABLE_ENTITY", "message", "The card was declined.");
            return Json.obj("id", "TOKEN-" + state.ids.incrementAndGet(), "cardIdentifier", UUID.randomUUID().toString(), "status", "CREATED");
        }
        return null;
    }

    // endregion Payment.
}
