/*
 * Declares the server's HTTP endpoints for Retrofit, which DataWebService turns into a live
 * implementation bound to its base URL, so every path here is relative and resolved against that
 * URL. Each {id} segment is filled from the @Path argument, @Query arguments are appended to the
 * URL, and @Body objects and maps are written as JSON by the Gson converter. @Multipart methods
 * send each @Part as its own form part. Retrofit leaves out a @Query whose value is null, but int
 * and boolean parameters are primitives and so are always sent.
 */
package es.solnobex.chatripp.api;

import java.util.List;
import java.util.Map;

import es.solnobex.chatripp.entitites.Album;
import es.solnobex.chatripp.entitites.AppVersion;
import es.solnobex.chatripp.entitites.Chat;
import es.solnobex.chatripp.entitites.City;
import es.solnobex.chatripp.entitites.Comment;
import es.solnobex.chatripp.entitites.Login;
import es.solnobex.chatripp.entitites.Notification;
import es.solnobex.chatripp.entitites.PhotoSet;
import es.solnobex.chatripp.entitites.Profile;
import es.solnobex.chatripp.entitites.Report;
import es.solnobex.chatripp.entitites.Trip;
import es.solnobex.chatripp.entitites.TripSent;
import es.solnobex.chatripp.ui.chat.chat_entities.User;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The server's REST endpoints, one per DataWebService method. ResponseBody marks the calls whose
 * body is handed over as a raw string.
 */
public interface ApiService {

    // Accounts
    @POST("api/auth/register/")
    Call<Profile> postRegister(@Body Profile profile);

    /**
     * Takes the chat-side User type as its body, not the Profile that postRegister sends.
     */
    @POST("api/auth/register_email/")
    Call<ResponseBody> postRegisterEmail(@Body User user);

    /**
     * Token carries the access and refresh tokens; this request still passes through the
     * interceptor, so it sends an Authorization header only if a token is already stored.
     */
    @POST("api/auth/token/")
    Call<Token> postLogin(@Body Login login);

    /**
     * Same Login body and Token answer as postLogin, on a separate path.
     */
    @POST("api/auth/social/")
    Call<Token> postSocialLogin(@Body Login login);

    @GET("api/auth/firebase_token/")
    Call<ResponseBody> getFirebaseToken();

    @POST("api/auth/recover_password/")
    Call<ResponseBody> recoverPassword(@Body User user);

    /**
     * A plain string map as body; DataWebService fills the keys "password" and "password_confirm".
     */
    @POST("api/auth/change_password/")
    Call<ResponseBody> changePassword(@Body Map<String, String> body);

    /**
     * A POST despite the get name: the AppVersion is the JSON body, and the answer fills its
     * detail flag.
     */
    @POST("api/version/")
    Call<AppVersion> getUpdateRequired(@Body AppVersion version);

    // Profiles, friends, blocking
    @GET("api/users/me/")
    Call<Profile> getMe();

    @GET("api/users/{id}/")
    Call<Profile> getProfile(@Path("id") String userId);

    /**
     * PATCH sends the Profile as JSON; Gson's default settings skip null fields, so only the
     * fields that were set go out.
     */
    @PATCH("api/users/{id}/")
    Call<Profile> patchProfile(@Path("id") String userId, @Body Profile profile);

    @Multipart
    @POST("api/users/{id}/photo/")
    Call<Profile> uploadPhoto(@Path("id") String userId, @Part MultipartBody.Part image, @Part("image_type") RequestBody type);

    @Multipart
    @POST("api/users/{id}/cover/")
    Call<Profile> uploadCover(@Path("id") String userId, @Part MultipartBody.Part cover, @Part("image_type") RequestBody type);

    @GET("api/users/{id}/friends/")
    Call<Pager<Profile>> getFriends(@Path("id") String userId, @Query("page") int page);

    @GET("api/users/new_chat/")
    Call<Pager<Profile>> getNewChatUsers(@Query("page") int page, @Query("search") String search);

    @POST("api/friends/request/")
    Call<ResponseBody> postFriendRequest(@Body Map<String, String> body);

    @POST("api/friends/accept/")
    Call<ResponseBody> acceptFriend(@Body Map<String, String> body);

    @POST("api/friends/reject/")
    Call<ResponseBody> rejectFriend(@Body Map<String, String> body);

    /**
     * Blocked users come back as chat User items, unlike the Profile pages of friends.
     */
    @GET("api/users/blocked/")
    Call<Pager<User>> getBlockedUsers(@Query("page") int page);

    /**
     * Block and unblock send no body; the target appears only in the path.
     */
    @POST("api/users/{id}/block/")
    Call<ResponseBody> postBlockUser(@Path("id") String userId);

    @POST("api/users/{id}/unblock/")
    Call<ResponseBody> postUnblockUser(@Path("id") String userId);

    @POST("api/reports/")
    Call<ResponseBody> postReportUser(@Body Report report);

    @GET("api/notifications/")
    Call<Pager<Notification>> getNotifications(@Query("page") int page);

    // Cities and trips
    @GET("api/cities/")
    Call<Pager<City>> getCities(@Query("search") String search, @Query("page") int page);

    @GET("api/cities/place/")
    Call<City> getCityByPlaceId(@Query("place_id") String placeId);

    /**
     * Sends a TripSent and gets the stored trip back as a Trip.
     */
    @POST("api/trips/")
    Call<Trip> postTrip(@Body TripSent trip);

    @DELETE("api/trips/{id}/")
    Call<ResponseBody> deleteTrip(@Path("id") String tripId);

    /**
     * upcoming is a primitive boolean, so the query always holds upcoming=true or upcoming=false.
     */
    @GET("api/trips/mine/")
    Call<Pager<Trip>> getUpcomingTrips(@Query("upcoming") boolean upcoming, @Query("page") int page);

    @GET("api/users/{id}/trips/")
    Call<Pager<Trip>> getTrips(@Path("id") String userId, @Query("upcoming") boolean upcoming, @Query("page") int page);

    @GET("api/users/{id}/next_trip/")
    Call<Trip> getNextTrip(@Path("id") String userId);

    /**
     * gender and countries are dropped from the URL when null, but from_age and to_age are ints
     * and always sent, so a caller without an age filter must still pass some range.
     */
    @GET("api/trips/{id}/attendants/")
    Call<Pager<Profile>> getTripAttendants(@Path("id") String tripId, @Query("gender") String gender,
                                           @Query("countries") String countries, @Query("from_age") int fromAge,
                                           @Query("to_age") int toAge, @Query("page") int page);

    // Albums and media
    @POST("api/albums/")
    Call<PhotoSet> createAlbum(@Body Map<String, String> body);

    /**
     * Returns a bare JSON list, not a Pager, even though it takes a page number.
     */
    @GET("api/albums/mine/")
    Call<List<PhotoSet>> getMyAlbums(@Query("page") int page);

    @GET("api/albums/{id}/")
    Call<Album> getAlbumFeed(@Path("id") String albumId);

    @DELETE("api/albums/{id}/")
    Call<ResponseBody> deleteAlbum(@Path("id") String albumId);

    @GET("api/users/{id}/feed/")
    Call<Pager<Album>> getFeed(@Path("id") String userId, @Query("page") int page);

    /**
     * album and destination are named text parts; DataWebService passes null for a missing one,
     * and Retrofit then leaves that part out.
     */
    @Multipart
    @POST("api/media/photo/")
    Call<ResponseBody> postPhoto(@Part MultipartBody.Part image, @Part("image_type") RequestBody type,
                                 @Part("album") RequestBody album, @Part("destination") RequestBody destination);

    /**
     * Same layout as postPhoto, with the type sent under video_type.
     */
    @Multipart
    @POST("api/media/video/")
    Call<ResponseBody> postVideo(@Part MultipartBody.Part video, @Part("video_type") RequestBody type,
                                 @Part("album") RequestBody album, @Part("destination") RequestBody destination);

    @GET("api/media/{id}/")
    Call<Album> getMediaDetail(@Path("id") String mediaId);

    @DELETE("api/media/{id}/")
    Call<ResponseBody> deleteMedia(@Path("id") String mediaId);

    /**
     * addLike and removeLike share this path and differ only by POST or DELETE.
     */
    @POST("api/media/{id}/like/")
    Call<ResponseBody> addLike(@Path("id") String mediaId);

    @DELETE("api/media/{id}/like/")
    Call<ResponseBody> removeLike(@Path("id") String mediaId);

    @GET("api/media/{id}/comments/")
    Call<Pager<Comment>> getComments(@Path("id") String mediaId, @Query("page") int page);

    /**
     * The body map holds a single "text" key, and the created Comment comes back.
     */
    @POST("api/media/{id}/comments/")
    Call<Comment> postComment(@Path("id") String mediaId, @Body Map<String, String> body);

    /**
     * The path names the media item; the body is an Album whose unset fields Gson leaves out.
     */
    @POST("api/media/{id}/cover/")
    Call<ResponseBody> setAlbumCover(@Path("id") String mediaId, @Body Album album);

    @GET("api/explore/local/")
    Call<Pager<Album>> getLocalExplore(@Query("page") int page, @Query("search") String search);

    @GET("api/explore/friends/")
    Call<Pager<Album>> getFriendsExplore(@Query("page") int page);

    // Chats
    @Multipart
    @POST("api/chats/")
    Call<Chat> sendChatRequest(@Part("users") RequestBody users, @Part("chat_name") RequestBody name,
                               @Part MultipartBody.Part image, @Part("image_type") RequestBody imageType);

    @GET("api/chats/{id}/")
    Call<Chat> getChat(@Path("id") String chatId);

    @GET("api/chats/active/")
    Call<Pager<Chat>> getActiveChats(@Query("page") int page);

    @GET("api/chats/pending/")
    Call<Pager<Chat>> getPendingChats(@Query("page") int page);

    @POST("api/chats/{id}/accept/")
    Call<ResponseBody> acceptChatRequest(@Path("id") String chatId);

    @POST("api/chats/{id}/leave/")
    Call<ResponseBody> exitChat(@Path("id") String chatId);

    /**
     * The message text goes under a "content" key of the body map.
     */
    @POST("api/chats/{id}/messages/")
    Call<ResponseBody> sendMessage(@Path("id") String chatId, @Body Map<String, String> body);

    /**
     * Only the image part is sent; unlike the other uploads, there is no image_type part.
     */
    @Multipart
    @POST("api/chats/{id}/images/")
    Call<ResponseBody> sendImage(@Path("id") String chatId, @Part MultipartBody.Part image);
}
