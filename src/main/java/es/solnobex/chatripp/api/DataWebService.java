/*
 * Each public method builds one ApiService call and passes it to send, which enqueues it and feeds
 * the outcome through a Sink into the caller's DataStrategy callback, so no method blocks or
 * returns a result. The Retrofit service and its OkHttp client are static and shared by all
 * instances; they are built once and rebuilt only when the requested base URL differs from the
 * cached one. The auth header is added by an interceptor each time a request runs, so a token
 * stored after construction is still used. Calls typed ResponseBody reach String callbacks through
 * generic, paged calls reach Pager callbacks through pager, and the rest go straight to Object
 * callbacks.
 */
package es.solnobex.chatripp.api;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import es.solnobex.chatripp.App;
import es.solnobex.chatripp.BuildConfig;
import es.solnobex.chatripp.entitites.Album;
import es.solnobex.chatripp.entitites.AppVersion;
import es.solnobex.chatripp.entitites.Login;
import es.solnobex.chatripp.entitites.Profile;
import es.solnobex.chatripp.entitites.Report;
import es.solnobex.chatripp.entitites.TripSent;
import es.solnobex.chatripp.ui.chat.chat_entities.User;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client of the app's server. Every request carries the stored access token, and every callback
 * runs on the main thread with the HTTP status and the parsed body (code 0 and null when the
 * server cannot be reached). The server is BuildConfig.API_URL unless the system property
 * "chatripp.api_url" names another one.
 */
public class DataWebService {

    /**
     * The URL the cached service was built for; service() compares it with the requested one to
     * decide whether to rebuild.
     */
    private static String baseUrl;
    /**
     * Shared by every instance and guarded by the synchronized service() method.
     */
    private static ApiService service;
    private static OkHttpClient client;

    /**
     * Taken at construction: if another instance later rebuilds the static service for a different
     * URL, this one keeps the service it got.
     */
    private final ApiService api;

    public DataWebService() {
        // The system property overrides the build-time URL for every new instance. Retrofit
        // rejects a base URL whose path does not end in '/', so the value must end with one.
        api = service(System.getProperty("chatripp.api_url", BuildConfig.API_URL));
    }

    /**
     * synchronized so that two instances built on different threads cannot both see a null service
     * and build two clients. A rebuild replaces the shared service for all later constructors.
     */
    private static synchronized ApiService service(String url) {
        if (service == null || !url.equals(baseUrl)) {
            // The interceptor runs on OkHttp's worker thread for each request, not once at build
            // time.
            client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request.Builder request = chain.request().newBuilder();
                // If App.preferences is not set yet, the request goes out without an Authorization
                // header.
                String token = App.preferences != null ? App.preferences.getAccessToken() : null;
                if (token != null) {
                    // Bearer scheme: a stored token abc yields the header "Authorization: Bearer
                    // abc".
                    request.header("Authorization", "Bearer " + token);
                }
                return chain.proceed(request.build());
            }).build();
            // Each callback is posted through a new Handler on the main looper, so DataStrategy
            // callbacks run on the UI thread and can touch views.
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
            // Set after the build, so if Retrofit.Builder throws (for example on a malformed URL),
            // the previous service and URL stay in place.
            baseUrl = url;
        }
        return service;
    }

    /**
     * The common shape every typed callback is adapted to: a status code plus the body as an
     * Object, so send needs no knowledge of the callback type.
     */
    private interface Sink {
        void take(int code, Object value);
    }

    /** Runs the call and hands its status and body (a raw body as a String) to the sink. */
    private static <T> void send(Call<T> call, Sink sink) {
        // enqueue runs the request off the calling thread and returns at once. A Retrofit Call can
        // be executed only once, so each public method builds a fresh one.
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Retrofit sets body() only for 2xx answers; for an error status such as 404 it is
                // null, so the callback gets the code with a null body.
                Object body = response.body();
                if (body instanceof ResponseBody) {
                    try {
                        // string() reads the whole payload into memory and closes the body. A read
                        // failure turns into a null body, while the status code is kept.
                        body = ((ResponseBody) body).string();
                    } catch (IOException e) {
                        body = null;
                    }
                }
                sink.take(response.code(), body);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Network errors, timeouts and conversion failures such as malformed JSON all
                // arrive here and are reported as code 0 with no body.
                sink.take(0, null);
            }
        });
    }

    /**
     * Used only for calls typed ResponseBody, so the value at this point is always a String or
     * null.
     */
    private static Sink generic(DataStrategy.InteractDispatcherGeneric callback) {
        return (code, value) -> callback.response(code, (String) value);
    }

    /**
     * Pager is passed raw, so the element type of getResults() is known only from the endpoint
     * that was called.
     */
    private static Sink pager(DataStrategy.InteractDispatcherPager callback) {
        return (code, value) -> callback.response(code, (Pager) value);
    }

    /**
     * Wraps a string as a text/plain part; null stays null, so Retrofit omits the part instead of
     * sending an empty one.
     */
    private static RequestBody text(String value) {
        return value == null ? null : RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * Builds a body from alternating keys and values, e.g. map("user", "7", "notification", "3")
     * gives {user=7, notification=3}. An odd count throws ArrayIndexOutOfBoundsException, and a
     * repeated key keeps its last value.
     */
    private static Map<String, String> map(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    // Accounts

    public void postRegister(Profile profile, DataStrategy.InteractDispatcherObject callback) {
        // The method reference works because InteractDispatcherObject.response has the same (int,
        // Object) shape as Sink.take.
        send(api.postRegister(profile), callback::response);
    }

    public void postRegisterEmail(User user, DataStrategy.InteractDispatcherGeneric callback) {
        send(api.postRegisterEmail(user), generic(callback));
    }

    public void postLogin(Login login, DataStrategy.InteractDispatcherObject callback) {
        // Delivers the Token object; nothing here stores it, so the interceptor keeps using
        // whatever token the preferences already hold.
        send(api.postLogin(login), callback::response);
    }

    public void postsocialLogin(Login login, DataStrategy.InteractDispatcherObject callback) {
        send(api.postSocialLogin(login), callback::response);
    }

    public void getFirebaseToken(DataStrategy.InteractDispatcherGeneric callback) {
        send(api.getFirebaseToken(), generic(callback));
    }

    public void recoverPassword(User user, DataStrategy.InteractDispatcherGeneric callback) {
        send(api.recoverPassword(user), generic(callback));
    }

    /** Sends the current password ("password") and the new one ("password_confirm"). */
    public void changePassword(String currentPassword, String newPassword, DataStrategy.InteractDispatcherGeneric callback) {
        send(api.changePassword(map("password", currentPassword, "password_confirm", newPassword)), generic(callback));
    }

    public void getUpdateRequired(AppVersion version, DataStrategy.InteractDispatcherObject callback) {
        send(api.getUpdateRequired(version), callback::response);
    }

    // Profiles, friends, blocking, notifications

    public void getMe(DataStrategy.InteractDispatcherObject callback) {
        send(api.getMe(), callback::response);
    }

    public void getProfile(String userId, DataStrategy.InteractDispatcherObject callback) {
        send(api.getProfile(userId), callback::response);
    }

    /**
     * The argument order differs from the endpoint, which takes the id first.
     */
    public void patchProfile(Profile profile, String userId, DataStrategy.InteractDispatcherObject callback) {
        send(api.patchProfile(userId, profile), callback::response);
    }

    public void uploadPhoto(String userId, MultipartBody.Part image, RequestBody type, DataStrategy.InteractDispatcherObject callback) {
        send(api.uploadPhoto(userId, image, type), callback::response);
    }

    public void uploadCover(String userId, MultipartBody.Part cover, RequestBody type, DataStrategy.InteractDispatcherObject callback) {
        send(api.uploadCover(userId, cover, type), callback::response);
    }

    public void getFriends(String userId, int page, DataStrategy.InteractDispatcherPager callback) {
        send(api.getFriends(userId, page), pager(callback));
    }

    public void getNewChatUsers(int page, String search, DataStrategy.InteractDispatcherPager callback) {
        send(api.getNewChatUsers(page, search), pager(callback));
    }

    public void postFriendRequest(String userId, DataStrategy.InteractDispatcherGeneric callback) {
        send(api.postFriendRequest(map("user", userId)), generic(callback));
    }

    public void acceptFriend(String requesterId, String notificationId, DataStrategy.InteractDispatcherGeneric callback) {
        // Accept and reject send the same body keys: user and notification.
        send(api.acceptFriend(map("user", requesterId, "notification", notificationId)), generic(callback));
    }

    public void rejectFriend(String requesterId, String notificationId, DataStrategy.InteractDispatcherGeneric callback) {
        send(api.rejectFriend(map("user", requesterId, "notification", notificationId)), generic(callback));
    }

    public void getBlockedUsers(int page, DataStrategy.InteractDispatcherPager callback) {
        send(api.getBlockedUsers(page), pager(callback));
    }

    public void postBlockUser(String userId, DataStrategy.InteractDispatcherGeneric callback) {
        send(api.postBlockUser(userId), generic(callback));
    }

    public void postUnblockUser(String userId, DataStrategy.InteractDispatcherGeneric callback) {
        send(api.postUnblockUser(userId), generic(callback));
    }

    public void postReportUser(Report report, DataStrategy.InteractDispatcherGeneric callback) {
        send(api.postReportUser(report), generic(callback));
    }

    public void getNotifications(int page, DataStrategy.InteractDispatcherPager callback) {
        send(api.getNotifications(page), pager(callback));
    }

    // Cities and trips

    public void getCities(String search, int page, DataStrategy.InteractDispatcherPager callback) {
        send(api.getCities(search, page), pager(callback));
    }

    public void getCityByPlaceId(String placeId, DataStrategy.InteractDispatcherObject callback) {
        send(api.getCityByPlaceId(placeId), callback::response);
    }

    public void postTrip(TripSent trip, DataStrategy.InteractDispatcherObject callback) {
        send(api.postTrip(trip), callback::response);
    }

    /**
     * Deletes through api.deleteTrip; nothing in the request limits it to upcoming trips.
     */
    public void deleteUpcomingTrip(String tripId, DataStrategy.InteractDispatcherGeneric callback) {
        send(api.deleteTrip(tripId), generic(callback));
    }

    public void getUpcomingTrips(boolean upcoming, int page, DataStrategy.InteractDispatcherPager callback) {
        send(api.getUpcomingTrips(upcoming, page), pager(callback));
    }

    public void getTrips(String userId, boolean upcoming, int page, DataStrategy.InteractDispatcherPager callback) {
        send(api.getTrips(userId, upcoming, page), pager(callback));
    }

    public void getNextTrip(String userId, DataStrategy.InteractDispatcherObject callback) {
        send(api.getNextTrip(userId), callback::response);
    }

    public void getTripAttendants(String tripId, String gender, String countries, int fromAge, int toAge, int page,
                                  DataStrategy.InteractDispatcherPager callback) {
        send(api.getTripAttendants(tripId, gender, countries, fromAge, toAge, page), pager(callback));
    }

    // Albums and media

    public void createAlbum(String name, DataStrategy.InteractDispatcherObject callback) {
        send(api.createAlbum(map("name", name)), callback::response);
    }

    public void getMyAlbums(int page, DataStrategy.InteractDispatcherListObject callback) {
        // This endpoint answers with a plain list, so its value is cast to List instead of going
        // through pager; the value is null on errors, as with every call.
        send(api.getMyAlbums(page), (code, value) -> callback.response(code, (List) value));
    }

    public void getAlbumFeed(String albumId, DataStrategy.InteractDispatcherObject callback) {
        send(api.getAlbumFeed(albumId), callback::response);
    }

    public void deleteAlbum(String albumId, DataStrategy.InteractDispatcherGeneric callback) {
        send(api.deleteAlbum(albumId), generic(callback));
    }

    public void getFeed(String userId, int page, DataStrategy.InteractDispatcherPager callback) {
        send(api.getFeed(userId, page), pager(callback));
    }

    public void postPhoto(MultipartBody.Part image, RequestBody type, String albumId, String destination,
                          DataStrategy.InteractDispatcherGeneric callback) {
        // A missing album or destination id becomes a null part and is left out of the upload.
        send(api.postPhoto(image, type, text(albumId), text(destination)), generic(callback));
    }

    public void postVideo(MultipartBody.Part video, RequestBody type, String albumId, String destination,
                          DataStrategy.InteractDispatcherGeneric callback) {
        send(api.postVideo(video, type, text(albumId), text(destination)), generic(callback));
    }

    public void getMediaDetail(String mediaId, DataStrategy.InteractDispatcherObject callback) {
        send(api.getMediaDetail(mediaId), callback::response);
    }

    public void deleteMedia(String mediaId, DataStrategy.InteractDispatcherGeneric callback) {
        send(api.deleteMedia(mediaId), generic(callback));
    }

    public void addLike(String mediaId, DataStrategy.InteractDispatcherGeneric callback) {
        send(api.addLike(mediaId), generic(callback));
    }

    public void removeLike(String mediaId, DataStrategy.InteractDispatcherGeneric callback) {
        send(api.removeLike(mediaId), generic(callback));
    }

    public void getComments(String mediaId, int page, DataStrategy.InteractDispatcherPager callback) {
        send(api.getComments(mediaId, page), pager(callback));
    }

    public void postComment(String mediaId, String text, DataStrategy.InteractDispatcherObject callback) {
        // The comment text goes under the "text" key, and the created Comment is delivered as the
        // Object.
        send(api.postComment(mediaId, map("text", text)), callback::response);
    }

    public void setAlbumCover(String mediaId, Album album, DataStrategy.InteractDispatcherGeneric callback) {
        send(api.setAlbumCover(mediaId, album), generic(callback));
    }

    public void getLocalExplore(int page, String search, DataStrategy.InteractDispatcherPager callback) {
        send(api.getLocalExplore(page, search), pager(callback));
    }

    public void getFriendsExplore(int page, DataStrategy.InteractDispatcherPager callback) {
        send(api.getFriendsExplore(page), pager(callback));
    }

    // Chats

    public void sendChatRequest(String userIds, String name, MultipartBody.Part image, RequestBody imageType,
                                DataStrategy.InteractDispatcherObject callback) {
        // userIds is one string sent as a single text part, so several ids must already be joined
        // into that string.
        send(api.sendChatRequest(text(userIds), text(name), image, imageType), callback::response);
    }

    public void getChat(String chatId, DataStrategy.InteractDispatcherObject callback) {
        send(api.getChat(chatId), callback::response);
    }

    public void getActiveChats(int page, DataStrategy.InteractDispatcherPager callback) {
        send(api.getActiveChats(page), pager(callback));
    }

    public void getPendingChats(int page, DataStrategy.InteractDispatcherPager callback) {
        send(api.getPendingChats(page), pager(callback));
    }

    public void acceptChatRequest(String chatId, DataStrategy.InteractDispatcherGeneric callback) {
        send(api.acceptChatRequest(chatId), generic(callback));
    }

    public void exitChat(String chatId, DataStrategy.InteractDispatcherGeneric callback) {
        send(api.exitChat(chatId), generic(callback));
    }

    public void sendMessage(String chatId, String text, DataStrategy.InteractDispatcherGeneric callback) {
        // The message text is sent under the "content" key.
        send(api.sendMessage(chatId, map("content", text)), generic(callback));
    }

    public void sendImage(String chatId, MultipartBody.Part image, DataStrategy.InteractDispatcherGeneric callback) {
        send(api.sendImage(chatId, image), generic(callback));
    }
}
