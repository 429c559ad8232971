// Stand-in for the app's server, which can't be reached from here: an HTTP server on 127.0.0.1
// that serves the endpoints of es.solnobex.chatripp.api.ApiService, every answer computed from the
// state it keeps in memory. Chat messages go to the Firebase Realtime Database stand-in and custom
// tokens to the Firebase Auth stand-in, as the real server does with Firebase.
package backend;

import com.google.android.libraries.places.api.Cities;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import backend.Records.Album;
import backend.Records.Chat;
import backend.Records.City;
import backend.Records.Comment;
import backend.Records.Friendship;
import backend.Records.Media;
import backend.Records.Notification;
import backend.Records.Trip;
import backend.Records.User;

/**
 * Rules worth knowing: a one-to-one chat request to an accepted friend is active at once; any
 * other request stays pending until every invited user has accepted or declined (left); a request
 * left with fewer than two members is dropped. Lists are pages of 10 with DRF's count/next/results,
 * except my albums (a plain list, all on page 1). An empty place
 * id resolves to the city with id 0 ("no place").
 */
public final class Backend {

    private static final int PAGE_SIZE = 10;
    private static final String[] PROFILE_FIELDS = {"username", "first_name", "last_name", "gender", "birth_date",
            "country", "bio", "city", "show_city", "device_id", "platform", "language"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
    private static final Object LOCK = new Object();

    private static HttpServer server;
    private static String url;

    private static final Map<String, User> users = new LinkedHashMap<>();
    private static final Map<String, String> tokens = new HashMap<>();
    private static final List<City> cities = new ArrayList<>();
    private static final Map<String, Trip> trips = new LinkedHashMap<>();
    private static final Map<String, Album> albums = new LinkedHashMap<>();
    private static final Map<String, Media> medias = new LinkedHashMap<>();
    private static final List<Friendship> friendships = new ArrayList<>();
    private static final Map<String, Chat> chats = new LinkedHashMap<>();
    private static final Map<String, Notification> notifications = new LinkedHashMap<>();
    private static final List<Map<String, Object>> reports = new ArrayList<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    private static final Set<String> writingFlags = new HashSet<>();
    private static int minimumVersion;
    private static long sequence;

    private Backend() {
    }

    /**
     * Starts the server once per process on a free port, points the app at it (system property
     * chatripp.api_url) and returns its base URL, which ends with "/".
     */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", Backend::handle);
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "backend");
                thread.setDaemon(true);
                return thread;
            }));
            // Started from a daemon thread, so that the server's own threads don't keep the JVM alive.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            reset();
        }
        System.setProperty("chatripp.api_url", url);
        return url;
    }

    /** Forgets every account, trip, album, chat and notification, and seeds the cities again. */
    public static void reset() {
        synchronized (LOCK) {
            users.clear();
            tokens.clear();
            trips.clear();
            albums.clear();
            medias.clear();
            friendships.clear();
            chats.clear();
            notifications.clear();
            reports.clear();
            files.clear();
            writingFlags.clear();
            minimumVersion = 0;
            sequence = 0;
            cities.clear();
            for (Cities.Entry entry : Cities.ALL) {
                City city = new City();
                city.id = cities.size() + 1;
                city.placeId = entry.placeId;
                city.name = entry.name;
                city.country = entry.country;
                cities.add(city);
            }
        }
    }

    /** The update check answers detail=true to any app version below this one. */
    public static void setMinimumVersion(int version) {
        synchronized (LOCK) {
            minimumVersion = version;
        }
    }

    /** The reports received so far (reporter, user, description), as the app has no call to read them. */
    public static List<Map<String, Object>> reports() {
        synchronized (LOCK) {
            return new ArrayList<>(reports);
        }
    }

    /** Runs the server on its own and prints its base URL. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println(start());
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange http) throws IOException {
        try {
            Exchange ex = new Exchange(http);
            if (ex.is("GET", "files/*")) {
                byte[] data;
                synchronized (LOCK) {
                    data = files.get(ex.arg(0));
                }
                http.getResponseHeaders().set("Content-Type", contentType(ex.arg(0)));
                ex.sendBytes(data == null ? 404 : 200, data == null ? new byte[0] : data);
                return;
            }
            synchronized (LOCK) {
                route(ex);
            }
        } catch (RuntimeException | Error e) {
            e.printStackTrace();
            http.sendResponseHeaders(500, -1);
            http.close();
        }
    }

    private static void route(Exchange ex) throws IOException {
        if (ex.is("POST", "api/auth/register/")) {
            register(ex);
        } else if (ex.is("POST", "api/auth/token/")) {
            login(ex);
        } else if (ex.is("POST", "api/auth/social/")) {
            socialLogin(ex);
        } else if (ex.is("POST", "api/auth/recover_password/") || ex.is("POST", "api/auth/register_email/")) {
            boolean known = userByEmail(ex.field("email")) != null;
            ex.send(known ? 200 : 404, obj("detail", known ? "Email sent." : "Not found."));
        } else if (ex.is("POST", "api/version/")) {
            String version = ex.field("version");
            int number = toInt(version == null ? "" : version.replaceAll("\\D", ""), -1);
            ex.send(number < 0 ? 400 : 200, obj("platform", ex.field("platform"), "version", version,
                    "detail", number < minimumVersion));
        } else if (ex.is("GET", "api/cities/")) {
            String search = ex.query("search").toLowerCase(Locale.ROOT);
            List<Object> found = new ArrayList<>();
            for (City city : cities) {
                if ((city.name + " " + city.country).toLowerCase(Locale.ROOT).contains(search)) {
                    found.add(city(city.id));
                }
            }
            page(ex, found);
        } else if (ex.is("GET", "api/cities/place/")) {
            City city = cityByPlace(ex.query("place_id"));
            boolean none = ex.query("place_id").isEmpty();
            ex.send(city != null || none ? 200 : 404, none ? obj("id", 0) : city != null ? city(city.id) : obj("detail", "Not found."));
        } else {
            String token = ex.header("Authorization");
            User me = token == null ? null : users.get(tokens.get(token.replaceFirst("^Bearer ", "")));
            if (me == null) {
                ex.send(401, obj("detail", "Authentication credentials were not provided."));
            } else if (!accounts(ex, me) && !trips(ex, me) && !media(ex, me) && !chats(ex, me)) {
                ex.send(404, obj("detail", "Not found."));
            }
        }
    }

    // Accounts, profiles, friends, blocking, reports and notifications

    private static void register(Exchange ex) throws IOException {
        String email = ex.field("email");
        String password = ex.field("password");
        if (blank(email) || blank(password) || !password.equals(ex.field("password_confirm"))
                || userByEmail(email) != null) {
            ex.send(400, obj("detail", "Invalid email or password, or the email is already registered."));
            return;
        }
        User user = newUser(email);
        user.password = password;
        patch(user, ex.json());
        ex.send(201, profile(user, user));
    }

    private static void login(Exchange ex) throws IOException {
        String name = ex.field("username");
        User user = userByEmail(name);
        for (User candidate : users.values()) {
            if (user == null && name != null && name.equals(candidate.fields.get("username"))) {
                user = candidate;
            }
        }
        if (!"password".equals(ex.field("grant_type"))) {
            ex.send(400, obj("error", "unsupported_grant_type"));
        } else if (user == null || user.password == null || !user.password.equals(ex.field("password"))) {
            ex.send(400, obj("error", "invalid_grant"));
        } else {
            ex.send(200, tokensFor(user));
        }
    }

    /** Signs in with a Firebase ID token: an unknown email registers, a password account is refused. */
    private static void socialLogin(Exchange ex) throws IOException {
        JsonObject claims = claims(ex.field("token"));
        String uid = string(claims, "user_id") != null ? string(claims, "user_id") : string(claims, "sub");
        String email = string(claims, "email") != null ? string(claims, "email") : ex.field("email");
        long expiry = claims.has("exp") ? claims.get("exp").getAsLong() : 0;
        if (uid == null || blank(email) || expiry < System.currentTimeMillis() / 1000) {
            ex.send(401, obj("detail", "Invalid token."));
            return;
        }
        User user = userByEmail(email);
        if (user != null && user.password != null) {
            ex.send(400, obj("detail", "This email is registered with a password."));
            return;
        }
        if (user == null) {
            user = newUser(email);
            JsonObject fields = new JsonObject();
            fields.addProperty("first_name", ex.field("first_name"));
            fields.addProperty("last_name", ex.field("last_name"));
            patch(user, fields);
        }
        user.firebaseUid = uid;
        ex.send(200, tokensFor(user));
    }

    private static boolean accounts(Exchange ex, User me) throws IOException {
        if (ex.is("GET", "api/auth/firebase_token/")) {
            String token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
            FirebaseAuth.registerCustomToken(token, uid(me));
            ex.send(200, token);
        } else if (ex.is("POST", "api/auth/change_password/")) {
            // "password" is the current password, "password_confirm" the new one.
            String password = ex.field("password_confirm");
            boolean valid = me.password != null && me.password.equals(ex.field("password"))
                    && password != null && password.length() >= 8;
            if (valid) {
                me.password = password;
            }
            ex.send(valid ? 200 : 400, obj("detail", valid ? "Password updated." : "The current password is incorrect."));
        } else if (ex.is("GET", "api/users/me/")) {
            ex.send(200, profile(me, me));
        } else if (ex.is("GET", "api/users/new_chat/")) {
            String search = ex.query("search").toLowerCase(Locale.ROOT);
            List<User> found = new ArrayList<>();
            for (User user : users.values()) {
                String name = (user.fields.get("first_name") + " " + user.fields.get("last_name")).toLowerCase(Locale.ROOT);
                if (user != me && !blocked(me, user) && name.contains(search)) {
                    found.add(user);
                }
            }
            found.sort(Comparator.comparing(user -> !friends(me.id, user.id)));
            page(ex, profiles(found, me));
        } else if (ex.is("GET", "api/users/blocked/")) {
            List<Object> found = new ArrayList<>();
            for (String id : me.blocked) {
                found.add(chatUser(users.get(id), me));
            }
            page(ex, found);
        } else if (ex.is("GET", "api/notifications/")) {
            List<Notification> mine = new ArrayList<>();
            for (Notification notification : notifications.values()) {
                if (notification.to.equals(me.id)) {
                    mine.add(0, notification);
                }
            }
            List<Object> found = new ArrayList<>();
            for (Notification notification : mine) {
                found.add(notification(notification, me));
            }
            page(ex, found);
        } else if (ex.is("POST", "api/friends/request/")) {
            User user = users.get(ex.field("user"));
            if (user == null) {
                ex.send(404, obj("detail", "Not found."));
            } else if (user == me || friendship(me.id, user.id) != null || blocked(me, user)) {
                ex.send(400, obj("detail", "A friend request can't be sent to this user."));
            } else {
                Friendship friendship = new Friendship();
                friendship.from = me.id;
                friendship.to = user.id;
                friendships.add(friendship);
                notify(2, user.id, null, me.id, null, null, null);
                ex.send(201, obj("detail", "Friend request sent."));
            }
        } else if (ex.is("POST", "api/friends/accept/") || ex.is("POST", "api/friends/reject/")) {
            boolean accept = ex.path.contains("accept");
            String requester = ex.field("user");
            Friendship friendship = friendship(me.id, requester == null ? "" : requester);
            if (friendship == null || friendship.accepted || !friendship.to.equals(me.id)) {
                ex.send(404, obj("detail", "No friend request from this user."));
                return true;
            }
            removeNotifications(me.id, 2, requester, null);
            if (accept) {
                friendship.accepted = true;
                notify(6, requester, null, me.id, null, null, null);
            } else {
                friendships.remove(friendship);
            }
            ex.send(200, obj("detail", accept ? "Friend request accepted." : "Friend request rejected."));
        } else if (ex.is("POST", "api/reports/")) {
            boolean valid = !blank(ex.field("user"));
            if (valid) {
                reports.add(obj("reporter", me.id, "user", ex.field("user"), "description", ex.field("description")));
            }
            ex.send(valid ? 200 : 400, obj("detail", valid ? "Report sent." : "The reported user is missing."));
        } else if (ex.segments.length == 3 && ex.is(ex.method, "api/users/*")) {
            User user = users.get(ex.arg(0));
            if (user == null) {
                ex.send(404, obj("detail", "Not found."));
            } else if (ex.method.equals("GET")) {
                ex.send(200, profile(user, me));
            } else if (ex.method.equals("PATCH") && user == me) {
                String email = ex.field("email");
                if (!blank(email) && (userByEmail(email) == null || userByEmail(email) == me)) {
                    me.email = email;
                }
                patch(me, ex.json());
                ex.send(200, profile(me, me));
            } else {
                ex.send(403, obj("detail", "You can't change this profile."));
            }
        } else if (ex.segments.length == 4 && ex.is(ex.method, "api/users/*/*")) {
            User user = users.get(ex.arg(0));
            String action = ex.method + " " + ex.arg(1);
            if (user == null) {
                ex.send(404, obj("detail", "Not found."));
            } else if (action.equals("POST photo") && user == me) {
                Exchange.Part image = ex.parts().get("image");
                if (image != null) {
                    me.photo = store(image);
                }
                ex.send(image == null ? 400 : 200, profile(me, me));
            } else if (action.equals("POST cover") && user == me) {
                Exchange.Part cover = ex.parts().get("cover");
                if (cover != null) {
                    me.cover = store(cover);
                }
                ex.send(cover == null ? 400 : 200, profile(me, me));
            } else if (action.equals("GET friends")) {
                List<User> found = new ArrayList<>();
                for (User other : users.values()) {
                    if (friends(user.id, other.id)) {
                        found.add(other);
                    }
                }
                page(ex, profiles(found, me));
            } else if ((action.equals("POST block") || action.equals("POST unblock")) && user != me) {
                if (action.equals("POST block")) {
                    me.blocked.add(user.id);
                } else {
                    me.blocked.remove(user.id);
                }
                ex.send(200, obj("detail", "Done."));
            } else if (action.equals("GET trips")) {
                page(ex, tripList(user, Boolean.parseBoolean(ex.query("upcoming"))));
            } else if (action.equals("GET next_trip")) {
                Trip next = null;
                for (Trip trip : trips.values()) {
                    if (trip.owner.equals(user.id) && !trip.end.isBefore(LocalDate.now())
                            && (next == null || trip.start.isBefore(next.start))) {
                        next = trip;
                    }
                }
                ex.send(next == null ? 404 : 200, next == null ? obj("detail", "No upcoming trip.") : trip(next));
            } else if (action.equals("GET feed")) {
                feed(ex, user, me);
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    private static User newUser(String email) {
        User user = new User();
        user.id = String.valueOf(++sequence);
        user.email = email;
        user.fields.put("username", email);
        user.fields.put("show_city", false);
        users.put(user.id, user);
        return user;
    }

    /** Copies the changeable profile fields present in the JSON; a JSON null clears one. */
    private static void patch(User user, JsonObject json) {
        for (String key : PROFILE_FIELDS) {
            JsonElement value = json.get(key);
            if (!json.has(key)) {
                continue;
            }
            if (value == null || value.isJsonNull()) {
                user.fields.remove(key);
                user.fields.put("show_city", Boolean.TRUE.equals(user.fields.get("show_city")));
            } else if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean()) {
                user.fields.put(key, value.getAsBoolean());
            } else if (value.isJsonPrimitive()) {
                user.fields.put(key, value.getAsString());
            }
        }
    }

    private static Map<String, Object> tokensFor(User user) {
        String access = UUID.randomUUID().toString().replace("-", "");
        tokens.put(access, user.id);
        return obj("access_token", access, "token_type", "Bearer", "expires_in", 36000,
                "refresh_token", UUID.randomUUID().toString().replace("-", ""), "scope", "read write");
    }

    /** The user's Firebase uid, issued the first time it is needed. */
    private static String uid(User user) {
        if (user.firebaseUid == null) {
            user.firebaseUid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        }
        return user.firebaseUid;
    }

    private static JsonObject claims(String token) {
        try {
            String payload = new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), Exchange.UTF_8);
            return new JsonParser().parse(payload).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static User userByEmail(String email) {
        for (User user : users.values()) {
            if (user.email != null && user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private static Friendship friendship(String a, String b) {
        for (Friendship friendship : friendships) {
            if ((friendship.from.equals(a) && friendship.to.equals(b)) || (friendship.from.equals(b) && friendship.to.equals(a))) {
                return friendship;
            }
        }
        return null;
    }

    private static boolean friends(String a, String b) {
        Friendship friendship = friendship(a, b);
        return friendship != null && friendship.accepted;
    }

    private static boolean blocked(User a, User b) {
        return a.blocked.contains(b.id) || b.blocked.contains(a.id);
    }

    private static void notify(int type, String to, String creator, String requester, String trip, String media, String chat) {
        Notification notification = new Notification();
        notification.id = String.valueOf(++sequence);
        notification.type = type;
        notification.to = to;
        notification.creator = creator;
        notification.requester = requester;
        notification.trip = trip;
        notification.media = media;
        notification.chat = chat;
        notifications.put(notification.id, notification);
    }

    /** Removes notifications: to a user (or anyone) of a type (or any) from a sender, or about a trip, media or chat. */
    private static void removeNotifications(String to, int type, String from, String about) {
        Iterator<Notification> iterator = notifications.values().iterator();
        while (iterator.hasNext()) {
            Notification n = iterator.next();
            boolean sender = from != null && (from.equals(n.requester) || from.equals(n.creator));
            boolean subject = about != null && (about.equals(n.trip) || about.equals(n.media) || about.equals(n.chat));
            if ((to == null || to.equals(n.to)) && (type < 0 || type == n.type) && (sender || subject)) {
                iterator.remove();
            }
        }
    }

    // Cities and trips

    private static boolean trips(Exchange ex, User me) throws IOException {
        if (ex.is("POST", "api/trips/")) {
            Trip trip = new Trip();
            trip.owner = me.id;
            trip.city = toInt(ex.field("destination"), 0);
            trip.start = date(ex.field("start_date"));
            trip.end = date(ex.field("end_date"));
            if (trip.city < 1 || trip.city > cities.size() || trip.start == null || trip.end == null
                    || trip.end.isBefore(trip.start)) {
                ex.send(400, obj("detail", "A destination and valid dates are needed."));
                return true;
            }
            trip.id = String.valueOf(++sequence);
            trips.put(trip.id, trip);
            // Friends hear of the trip; other travellers to the same city at the same time hear of
            // a new person on their own trip.
            Set<String> told = new HashSet<>();
            for (User user : users.values()) {
                if (friends(me.id, user.id) && !blocked(me, user) && told.add(user.id)) {
                    notify(3, user.id, me.id, null, trip.id, null, null);
                }
            }
            for (Trip other : trips.values()) {
                if (other.city == trip.city && overlap(other, trip) && !other.owner.equals(me.id)
                        && !blocked(me, users.get(other.owner)) && told.add(other.owner)) {
                    notify(1, other.owner, me.id, null, other.id, null, null);
                }
            }
            ex.send(201, trip(trip));
        } else if (ex.is("DELETE", "api/trips/*")) {
            Trip trip = trips.get(ex.arg(0));
            if (trip == null || !trip.owner.equals(me.id)) {
                ex.send(404, obj("detail", "Not found."));
            } else {
                trips.remove(trip.id);
                removeNotifications(null, -1, null, trip.id);
                ex.send(204, null);
            }
        } else if (ex.is("GET", "api/trips/mine/")) {
            page(ex, tripList(me, Boolean.parseBoolean(ex.query("upcoming"))));
        } else if (ex.is("GET", "api/trips/*/attendants/")) {
            Trip trip = trips.get(ex.arg(0));
            if (trip == null) {
                ex.send(404, obj("detail", "Not found."));
                return true;
            }
            String gender = ex.query("gender");
            String countries = "," + ex.query("countries").toUpperCase(Locale.ROOT) + ",";
            int from = ex.intQuery("from_age", 0);
            int to = ex.intQuery("to_age", 0);
            Set<User> found = new LinkedHashSet<>();
            for (Trip other : trips.values()) {
                User user = users.get(other.owner);
                Object country = user.fields.get("country");
                Integer age = age(user);
                if (other.city == trip.city && overlap(other, trip) && !other.owner.equals(trip.owner) && user != me
                        && !blocked(me, user)
                        && (gender.isEmpty() || gender.equals(user.fields.get("gender")))
                        && (countries.equals(",,") || (country != null && countries.contains("," + country + ",")))
                        && (from <= 0 || (age != null && age >= from)) && (to <= 0 || (age != null && age <= to))) {
                    found.add(user);
                }
            }
            page(ex, profiles(new ArrayList<>(found), me));
        } else {
            return false;
        }
        return true;
    }

    private static List<Object> tripList(User user, boolean upcoming) {
        List<Trip> found = new ArrayList<>();
        for (Trip trip : trips.values()) {
            if (trip.owner.equals(user.id) && (!upcoming || !trip.end.isBefore(LocalDate.now()))) {
                found.add(trip);
            }
        }
        found.sort(Comparator.comparing(trip -> trip.start));
        List<Object> list = new ArrayList<>();
        for (Trip trip : found) {
            list.add(trip(trip));
        }
        return list;
    }

    private static boolean overlap(Trip a, Trip b) {
        return !a.end.isBefore(b.start) && !b.end.isBefore(a.start);
    }

    /** Age in years from a birth date written "yyyy-M-d", or null. */
    private static Integer age(User user) {
        LocalDate birth = date((String) user.fields.get("birth_date"));
        return birth == null ? null : Period.between(birth, LocalDate.now()).getYears();
    }

    private static LocalDate date(String text) {
        try {
            String[] parts = text.trim().split("-");
            return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static City cityByPlace(String placeId) {
        for (City city : cities) {
            if (city.placeId.equals(placeId)) {
                return city;
            }
        }
        return null;
    }

    /** The seeded city named by the profile's "City , Country" text, or null. */
    private static Integer cityOf(User user) {
        Object text = user.fields.get("city");
        List<Cities.Entry> found = text == null ? new ArrayList<>() : Cities.search(text.toString());
        City city = found.isEmpty() ? null : cityByPlace(found.get(0).placeId);
        return city == null ? null : city.id;
    }

    // Albums, media, likes, comments and the explore feeds

    private static boolean media(Exchange ex, User me) throws IOException {
        if (ex.is("POST", "api/albums/")) {
            String name = ex.field("name");
            if (blank(name)) {
                ex.send(400, obj("detail", "The album needs a name."));
                return true;
            }
            Album album = new Album();
            album.id = String.valueOf(++sequence);
            album.seq = sequence;
            album.owner = me.id;
            album.name = name;
            album.created = now();
            albums.put(album.id, album);
            ex.send(201, obj("id", album.id, "name", album.name));
        } else if (ex.is("GET", "api/albums/mine/")) {
            List<Object> found = new ArrayList<>();
            for (Album album : albums.values()) {
                if (album.owner.equals(me.id) && ex.intQuery("page", 1) <= 1) {
                    found.add(0, obj("id", album.id, "name", album.name));
                }
            }
            ex.send(200, found);
        } else if (ex.is("GET", "api/albums/*")) {
            Album album = albums.get(ex.arg(0));
            ex.send(album == null ? 404 : 200, album == null ? obj("detail", "Not found.") : album(album, me, true));
        } else if (ex.is("DELETE", "api/albums/*")) {
            Album album = albums.get(ex.arg(0));
            if (album == null || !album.owner.equals(me.id)) {
                ex.send(404, obj("detail", "Not found."));
                return true;
            }
            for (Media media : mediasOf(album)) {
                deleteMedia(media);
            }
            albums.remove(album.id);
            ex.send(204, null);
        } else if (ex.is("POST", "api/media/photo/") || ex.is("POST", "api/media/video/")) {
            boolean video = ex.path.contains("video");
            Exchange.Part file = ex.parts().get(video ? "video" : "image");
            String albumId = blank(ex.field("album")) ? null : ex.field("album").trim();
            Album album = albumId == null ? null : albums.get(albumId);
            int city = blank(ex.field("destination")) ? 0 : toInt(ex.field("destination").trim(), -1);
            if (file == null || (albumId != null && (album == null || !album.owner.equals(me.id)))
                    || city < 0 || city > cities.size()) {
                ex.send(400, obj("detail", "A file, and a valid album and destination if given, are needed."));
                return true;
            }
            Media media = new Media();
            media.id = String.valueOf(++sequence);
            media.owner = me.id;
            media.album = albumId;
            media.city = city == 0 ? null : city;
            media.video = video;
            media.url = store(file);
            media.created = now();
            media.seq = ++sequence;
            medias.put(media.id, media);
            ex.send(201, media(media, me));
        } else if (ex.is("GET", "api/explore/local/") || ex.is("GET", "api/explore/friends/")) {
            boolean local = ex.path.contains("local");
            Integer city = ex.query("search").trim().isEmpty() ? cityOf(me) : (Integer) toInt(ex.query("search").trim(), -1);
            List<Media> shown = new ArrayList<>();
            Map<String, Integer> perAlbum = new HashMap<>();
            for (Media media : medias.values()) {
                User owner = users.get(media.owner);
                if ((local ? city == null || city.equals(media.city) : friends(me.id, owner.id)) && !blocked(me, owner)) {
                    shown.add(0, media);
                    perAlbum.merge(String.valueOf(media.album), 1, Integer::sum);
                }
            }
            // A post of several media in one album is one album row, where its newest media stands.
            List<Object> found = new ArrayList<>();
            Set<String> listedAlbums = new HashSet<>();
            for (Media media : shown) {
                if (media.album == null || perAlbum.get(media.album) < 2) {
                    found.add(media(media, me));
                } else if (listedAlbums.add(media.album)) {
                    found.add(album(albums.get(media.album), me, false));
                }
            }
            page(ex, found);
        } else if (ex.segments.length >= 3 && ex.segments[1].equals("media") && (ex.is(ex.method, "api/media/*")
                || ex.is(ex.method, "api/media/*/*"))) {
            Media media = medias.get(ex.arg(0));
            String action = ex.method + " " + (ex.args.size() > 1 ? ex.arg(1) : "");
            if (media == null) {
                ex.send(404, obj("detail", "Not found."));
            } else if (action.equals("GET ")) {
                ex.send(200, media(media, me));
            } else if (action.equals("DELETE ") && media.owner.equals(me.id)) {
                deleteMedia(media);
                ex.send(204, null);
            } else if (action.equals("POST like")) {
                if (media.likes.add(me.id) && !media.owner.equals(me.id)) {
                    notify(4, media.owner, null, me.id, null, media.id, null);
                }
                ex.send(201, obj("count_likes", media.likes.size(), "like", true));
            } else if (action.equals("DELETE like")) {
                media.likes.remove(me.id);
                ex.send(204, null);
            } else if (action.equals("GET comments")) {
                List<Object> found = new ArrayList<>();
                for (Comment comment : media.comments) {
                    found.add(comment(comment, me));
                }
                page(ex, found);
            } else if (action.equals("POST comments") && !blank(ex.field("text"))) {
                Comment comment = new Comment();
                comment.user = me.id;
                comment.text = ex.field("text");
                comment.created = now();
                media.comments.add(comment);
                if (!media.owner.equals(me.id)) {
                    notify(5, media.owner, null, me.id, null, media.id, null);
                }
                ex.send(201, comment(comment, me));
            } else if (action.equals("POST cover")) {
                String albumId = blank(ex.field("album")) ? media.album : ex.field("album");
                Album album = albumId == null ? null : albums.get(albumId);
                boolean valid = album != null && album.owner.equals(me.id) && album.id.equals(media.album);
                if (valid) {
                    album.cover = media.id;
                }
                ex.send(valid ? 201 : 400, obj("detail", valid ? "Cover set." : "The media is not in one of your albums."));
            } else {
                ex.send(action.startsWith("DELETE") ? 403 : 400, obj("detail", "Not allowed."));
            }
        } else {
            return false;
        }
        return true;
    }

    /** A user's albums that hold media, and the media outside any album, newest first. */
    private static void feed(Exchange ex, User user, User me) throws IOException {
        List<Object[]> entries = new ArrayList<>();
        for (Album album : albums.values()) {
            List<Media> inside = mediasOf(album);
            if (album.owner.equals(user.id) && !inside.isEmpty()) {
                entries.add(new Object[]{Math.max(album.seq, inside.get(0).seq), album(album, me, false)});
            }
        }
        for (Media media : medias.values()) {
            if (media.owner.equals(user.id) && media.album == null) {
                entries.add(new Object[]{media.seq, media(media, me)});
            }
        }
        entries.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
        List<Object> found = new ArrayList<>();
        for (Object[] entry : entries) {
            found.add(entry[1]);
        }
        page(ex, found);
    }

    /** The album's media, newest first. */
    private static List<Media> mediasOf(Album album) {
        List<Media> found = new ArrayList<>();
        for (Media media : medias.values()) {
            if (album.id.equals(media.album)) {
                found.add(0, media);
            }
        }
        return found;
    }

    private static void deleteMedia(Media media) {
        medias.remove(media.id);
        removeNotifications(null, -1, null, media.id);
    }

    /** Keeps an uploaded file and returns the URL this server serves it at. */
    private static String store(Exchange.Part part) {
        String name = part.filename == null ? "" : part.filename;
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase(Locale.ROOT) : "";
        if (!extension.matches("\\.[a-z0-9]{1,5}")) {
            extension = part.type != null && part.type.startsWith("video") ? ".mp4" : ".jpg";
        }
        String key = (++sequence) + extension;
        files.put(key, part.data);
        return url + "files/" + key;
    }

    private static String contentType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1);
        if (extension.equals("mp4")) {
            return "video/mp4";
        }
        return extension.equals("png") || extension.equals("gif") || extension.equals("webp")
                ? "image/" + extension : "image/jpeg";
    }

    // Chats

    private static boolean chats(Exchange ex, User me) throws IOException {
        if (ex.is("POST", "api/chats/")) {
            sendChatRequest(ex, me);
        } else if (ex.is("GET", "api/chats/active/") || ex.is("GET", "api/chats/pending/")) {
            boolean active = ex.path.contains("active");
            List<Chat> found = new ArrayList<>();
            for (Chat chat : chats.values()) {
                if (active ? chat.active.contains(me.id) && chat.pending.isEmpty()
                        : (chat.active.contains(me.id) || chat.pending.contains(me.id)) && !chat.pending.isEmpty()) {
                    found.add(chat);
                }
            }
            found.sort((a, b) -> Long.compare(b.seq, a.seq));
            List<Object> list = new ArrayList<>();
            for (Chat chat : found) {
                list.add(chat(chat, me));
            }
            page(ex, list);
        } else if (ex.segments.length >= 3 && ex.segments[1].equals("chats")
                && (ex.is(ex.method, "api/chats/*") || ex.is(ex.method, "api/chats/*/*"))) {
            Chat chat = chats.get(ex.arg(0));
            String action = ex.method + " " + (ex.args.size() > 1 ? ex.arg(1) : "");
            boolean member = chat != null && (chat.active.contains(me.id) || chat.pending.contains(me.id));
            boolean open = member && chat.active.contains(me.id) && chat.pending.isEmpty();
            if (!member) {
                ex.send(404, obj("detail", "Not found."));
            } else if (action.equals("GET ")) {
                ex.send(200, chat(chat, me));
            } else if (action.equals("POST accept") && chat.pending.remove(me.id)) {
                chat.active.add(me.id);
                removeNotifications(me.id, 0, null, chat.id);
                activate(chat);
                ex.send(200, chat(chat, me));
            } else if (action.equals("POST leave")) {
                boolean wasOpen = open;
                chat.active.remove(me.id);
                chat.pending.remove(me.id);
                removeNotifications(me.id, 0, null, chat.id);
                int left = chat.active.size() + chat.pending.size();
                if (left == 0 || (!wasOpen && left < 2)) {
                    chats.remove(chat.id);
                    removeNotifications(null, 0, null, chat.id);
                } else if (wasOpen) {
                    message(chat, me, "info_leave", me.fields.get("first_name"));
                } else {
                    activate(chat);
                }
                ex.send(200, obj("detail", "You left the chat."));
            } else if (action.equals("POST messages") && open && !blank(ex.field("content"))) {
                ex.send(201, obj("id", message(chat, me, "text", ex.field("content"))));
            } else if (action.equals("POST images") && open && ex.parts().get("image") != null) {
                String file = store(ex.parts().get("image"));
                ex.send(201, obj("id", message(chat, me, "image", obj("file", file, "midsize", file, "thumbnail", file))));
            } else {
                ex.send(open ? 400 : 403, obj("detail", "Not allowed in this chat."));
            }
        } else {
            return false;
        }
        return true;
    }

    private static void sendChatRequest(Exchange ex, User me) throws IOException {
        Set<String> invited = new LinkedHashSet<>();
        for (String id : (ex.field("users") == null ? "" : ex.field("users")).trim().split("\\s+")) {
            User user = users.get(id);
            if (user != null && user != me && !blocked(me, user)) {
                invited.add(id);
            } else if (!id.isEmpty() && user != me) {
                ex.send(user == null ? 404 : 403, obj("detail", "This user can't be invited."));
                return;
            }
        }
        String name = blank(ex.field("chat_name")) ? null : ex.field("chat_name");
        if (invited.isEmpty()) {
            ex.send(400, obj("detail", "Nobody to chat with."));
            return;
        }
        boolean group = invited.size() > 1 || name != null;
        String other = invited.iterator().next();
        for (Chat chat : chats.values()) {
            Set<String> members = new HashSet<>(chat.active);
            members.addAll(chat.pending);
            if (!group && !chat.group && members.contains(me.id) && members.contains(other)) {
                ex.send(200, chat(chat, me));
                return;
            }
        }
        Chat chat = new Chat();
        chat.id = UUID.randomUUID().toString();
        chat.creator = me.id;
        chat.group = group;
        chat.name = name;
        chat.image = ex.parts().get("chat_image") == null ? null : store(ex.parts().get("chat_image"));
        chat.lastUpdated = now();
        chat.seq = ++sequence;
        chat.active.add(me.id);
        if (!group && friends(me.id, other)) {
            chat.active.add(other);
        } else {
            chat.pending.addAll(invited);
        }
        chats.put(chat.id, chat);
        for (String id : chat.pending) {
            notify(0, id, me.id, null, null, null, chat.id);
        }
        activate(chat);
        ex.send(200, chat(chat, me));
    }

    /** Once nobody is pending, gives every member a Chat_Writing flag (false) in the database. */
    private static void activate(Chat chat) {
        if (!chat.pending.isEmpty()) {
            return;
        }
        DatabaseReference writing = FirebaseDatabase.getInstance().getReference("chats").child(chat.id).child("Chat_Writing");
        for (String id : chat.active) {
            String uid = uid(users.get(id));
            if (writingFlags.add(chat.id + "/" + uid)) {
                writing.child(uid).setValue(false);
            }
        }
    }

    /** Writes a message under chats/{id}/messages in the database and returns its key. */
    private static String message(Chat chat, User sender, String type, Object content) {
        DatabaseReference root = FirebaseDatabase.getInstance().getReference("chats").child(chat.id);
        DatabaseReference message = root.child("messages").push();
        message.setValue(obj("sender", uid(sender), "type", type, "date", System.currentTimeMillis() / 1000L,
                "content", content));
        activate(chat);
        root.child("Chat_Writing").child(uid(sender)).setValue(false);
        chat.lastMessage = content instanceof String ? (String) content : "Photo";
        chat.lastUpdated = now();
        chat.seq = ++sequence;
        return message.getKey();
    }

    // JSON of the records, as the app's entities read them

    private static Map<String, Object> profile(User user, User viewer) {
        Map<String, Object> json = obj("id", user.id, "email", user == viewer ? user.email : null);
        json.putAll(user.fields);
        if (user != viewer && Boolean.FALSE.equals(user.fields.get("show_city"))) {
            json.put("city", null);
        }
        json.put("image_medias", images(user.photo));
        json.put("cover_medias", images(user.cover));
        Friendship friendship = friendship(viewer.id, user.id);
        json.put("is_friend", friendship == null ? "None" : friendship.accepted ? "Accepted"
                : friendship.from.equals(viewer.id) ? "Pending" : "To accept");
        json.put("is_blocked", viewer.blocked.contains(user.id));
        return json;
    }

    private static List<Object> profiles(List<User> list, User viewer) {
        List<Object> found = new ArrayList<>();
        for (User user : list) {
            found.add(profile(user, viewer));
        }
        return found;
    }

    private static Map<String, Object> chatUser(User user, User viewer) {
        return obj("id", user.id, "firebase_id", uid(user), "first_name", user.fields.get("first_name"),
                "image", images(user.photo), "image_medias", images(user.photo), "is_blocked", viewer.blocked.contains(user.id));
    }

    /** The three sizes of an image; this server keeps one file for all of them. */
    private static Map<String, Object> images(String file) {
        return file == null ? obj() : obj("file", file, "midsize", file, "thumbnail", file);
    }

    private static Map<String, Object> city(int id) {
        City city = cities.get(id - 1);
        String photo = null;
        for (Media media : medias.values()) {
            if (!media.video && media.city != null && media.city == id) {
                photo = media.url;
            }
        }
        return obj("id", city.id, "name", city.name, "country", obj("name", city.country), "medias", images(photo));
    }

    private static Map<String, Object> trip(Trip trip) {
        return obj("id", trip.id, "user", trip.owner, "destination", city(trip.city),
                "start_date", trip.start.toString(), "end_date", trip.end.toString());
    }

    private static Map<String, Object> media(Media media, User viewer) {
        Album album = media.album == null ? null : albums.get(media.album);
        return obj("id", media.id, "type", "media", "album", media.album, "name", album == null ? null : album.name,
                "video", media.video ? media.url : null, "image_medias", images(media.url), "created_at", media.created,
                "destination", media.city == null ? null : city(media.city), "user", profile(users.get(media.owner), viewer),
                "count_likes", media.likes.size(), "count_comments", media.comments.size(),
                "like", media.likes.contains(viewer.id));
    }

    private static Map<String, Object> album(Album album, User viewer, boolean withMedias) {
        List<Media> inside = mediasOf(album);
        Media cover = inside.isEmpty() ? null : inside.get(0);
        int videos = 0;
        List<Object> list = new ArrayList<>();
        for (Media media : inside) {
            cover = media.id.equals(album.cover) ? media : cover;
            videos += media.video ? 1 : 0;
            list.add(media(media, viewer));
        }
        Map<String, Object> json = obj("id", album.id, "type", "album", "name", album.name, "created_at", album.created,
                "video", null, "image_medias", null, "cover", cover == null ? null : media(cover, viewer),
                "destination", cover == null || cover.city == null ? null : city(cover.city),
                "user", profile(users.get(album.owner), viewer), "image_number", inside.size() - videos,
                "video_number", videos, "count_likes", 0, "count_comments", 0, "like", false);
        if (withMedias) {
            json.put("medias", list);
        }
        return json;
    }

    private static Map<String, Object> comment(Comment comment, User viewer) {
        return obj("user", profile(users.get(comment.user), viewer), "created_at", comment.created, "text", comment.text);
    }

    private static Map<String, Object> notification(Notification n, User viewer) {
        return obj("id", n.id, "type", n.type, "data", obj("id", n.chat,
                "creator", n.creator == null ? null : profile(users.get(n.creator), viewer),
                "requester", n.requester == null ? null : profile(users.get(n.requester), viewer),
                "trip", n.trip == null ? null : trip(trips.get(n.trip)), "media", n.media,
                "url", n.media == null ? null : medias.get(n.media).url));
    }

    /** A chat as the viewer sees it: a group shows its name and image, a one-to-one chat the other user. */
    private static Map<String, Object> chat(Chat chat, User viewer) {
        List<Object> all = new ArrayList<>();
        List<Object> active = new ArrayList<>();
        List<Object> pending = new ArrayList<>();
        List<Object> images = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String id : chat.active) {
            active.add(chatUser(users.get(id), viewer));
        }
        for (String id : chat.pending) {
            pending.add(chatUser(users.get(id), viewer));
        }
        Set<String> members = new LinkedHashSet<>(chat.active);
        members.addAll(chat.pending);
        for (String id : members) {
            User user = users.get(id);
            all.add(profile(user, viewer));
            if (user != viewer) {
                Object last = user.fields.get("last_name");
                names.add(chat.group ? String.valueOf(user.fields.get("first_name"))
                        : (user.fields.get("first_name") + " " + (last == null ? "" : last)).trim());
                if (chat.image == null && images.size() < 4) {
                    images.add(obj("image", images(user.photo)));
                }
            }
        }
        if (chat.image != null) {
            images.add(obj("image", images(chat.image)));
        }
        String name = chat.name != null ? chat.name : names.isEmpty() ? null : String.join(", ", names);
        return obj("id", chat.id, "is_group", chat.group, "chat_image", chat.image, "chat_name", chat.name,
                "users", all, "active_users", active, "pending_users", pending, "not_read", false,
                "last_message", chat.lastMessage, "last_updated", chat.lastUpdated,
                "creator", chatUser(users.get(chat.creator), viewer),
                "display", obj("chat_name", name, "chat_images", images));
    }

    // Small helpers

    /** A DRF page of the list: count, next (this request for the following page, or null) and results. */
    private static void page(Exchange ex, List<?> items) throws IOException {
        int page = Math.max(1, ex.intQuery("page", 1));
        int from = Math.min((page - 1) * PAGE_SIZE, items.size());
        int to = Math.min(from + PAGE_SIZE, items.size());
        ex.send(200, obj("count", items.size(), "next", to < items.size() ? pageUrl(ex, page + 1) : null,
                "previous", page > 1 ? pageUrl(ex, page - 1) : null, "results", new ArrayList<>(items.subList(from, to))));
    }

    private static String pageUrl(Exchange ex, int page) {
        StringBuilder link = new StringBuilder(url).append(ex.path).append("?page=").append(page);
        try {
            for (Map.Entry<String, String> entry : ex.query.entrySet()) {
                if (!entry.getKey().equals("page")) {
                    link.append('&').append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return link.toString();
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> json = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return json;
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    private static int toInt(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(TIME);
    }
}
