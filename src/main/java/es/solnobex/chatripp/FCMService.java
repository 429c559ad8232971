/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived reads "type",
 * "title" and "body" from the data map and builds an Intent to SignInActivity. The Intent carries
 * the type and, for some types, a trip or chat id parsed with Gson from the "data" JSON. It wraps
 * that Intent in a PendingIntent and passes it to displayNotification or displayChatNotification.
 * Chat notifications collect message bodies in one SharedPreferences file per chat and reuse one
 * id per chat from createChatID, so each new message redraws the same notification with its
 * history. Other notifications draw a fresh id from the static NEXT_ID counter and stack.
 */
package es.solnobex.chatripp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import es.solnobex.chatripp.entitites.Chat;
import es.solnobex.chatripp.entitites.NotificationData;
import es.solnobex.chatripp.entitites.Trip;
import es.solnobex.chatripp.ui.login.SignInActivity;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class FCMService extends FirebaseMessagingService {

    /**
     * The counter is static, so every service instance shares it. It starts at the current time in
     * seconds, so ids keep rising across restarts. For example, a seed of 1700000000 makes the
     * first createID call return 1700000001.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger((int) (System.currentTimeMillis() / 1000));

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        remoteMessage.getNotification();
        String type = remoteMessage.getData().get("type");
        String title = remoteMessage.getData().get("title");
        String body = remoteMessage.getData().get("body");

        Intent intent;
        PendingIntent pendingIntent;
        intent = new Intent(this, SignInActivity.class);
        // Every case routes through SignInActivity; only the extras added below differ.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Gson gson = new Gson();
        // A message without "type" throws NullPointerException here. A type that matches no case
        // shows nothing, and execution still reaches the super call after the switch.
        switch (Objects.requireNonNull(type)) {
            case "new_coincidence":
                // Both the whole trip and its id are put on the Intent, taken from the
                // NotificationData parsed out of "data".
                NotificationData newCoincidence = gson.fromJson(remoteMessage.getData().get("data"), NotificationData.class);
                Trip coincidenceTrip = newCoincidence.getTrip();

                intent.putExtra("type", "new_coincidence");
                intent.putExtra("trip", coincidenceTrip);
                intent.putExtra("tripId", coincidenceTrip.getId());
                // The request code is a new id, so each notification keeps its own extras instead
                // of sharing one PendingIntent with the newest.
                pendingIntent = PendingIntent.getActivity(this, createID(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                displayNotification(title, body, null, pendingIntent);
                break;

            // Both chat types share one path and are tagged "chat_message" for the receiving
            // screen.
            case "chat_message_individual":
            case "chat_message_group":
                Chat chat = gson.fromJson(remoteMessage.getData().get("data"), Chat.class);

                intent.putExtra("type", "chat_message");
                intent.putExtra("chatId", chat.getId());
                // The request code comes from the chat id, so every message of one chat maps to
                // the same PendingIntent. FLAG_UPDATE_CURRENT then refreshes its extras rather
                // than creating a new one.
                pendingIntent = PendingIntent.getActivity(this, createChatID(chat.getId()), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // Skip the notification while the same chat is open on screen
                if (!chat.getId().equals(App.preferences.getOpenedChat()))
                    displayChatNotification(title, body, chat.getId(), chat.getChat_name(), pendingIntent);
                break;

            // This case, like add_like, add_comment and accepted_friendship, carries only the type
            // extra and gets a fresh id.
            case "friendship_request":
                intent.putExtra("type", "friendship_request");
                pendingIntent = PendingIntent.getActivity(this, createID(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                displayNotification(title, body, null, pendingIntent);
                break;

            case "friend_add_trip":
                // This is parsed the same way as new_coincidence: the trip comes from the
                // NotificationData in "data".
                Trip newFriendTrip = gson.fromJson(remoteMessage.getData().get("data"), NotificationData.class).getTrip();
                intent.putExtra("type", "friend_add_trip");
                intent.putExtra("trip", newFriendTrip);
                intent.putExtra("tripId", newFriendTrip.getId());
                pendingIntent = PendingIntent.getActivity(this, createID(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                displayNotification(title, body, null, pendingIntent);
                break;

            case "add_like":
                intent.putExtra("type", "add_like");
                pendingIntent = PendingIntent.getActivity(this, createID(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                displayNotification(title, body, null, pendingIntent);
                break;

            case "add_comment":
                intent.putExtra("type", "add_comment");
                pendingIntent = PendingIntent.getActivity(this, createID(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                displayNotification(title, body, null, pendingIntent);
                break;

            case "accepted_friendship":
                intent.putExtra("type", "accepted_friendship");
                pendingIntent = PendingIntent.getActivity(this, createID(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                displayNotification(title, body, null, pendingIntent);
                break;
        }

        super.onMessageReceived(remoteMessage);

    }

    private void displayNotification(String title, String body, String chatId, PendingIntent pendingIntent) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "Notifications")
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setContentIntent(pendingIntent);

        // The channel is registered again on each notification on Android 8 and later.
        // Re-registering an existing channel id does not change its importance, lights or
        // vibration, so the settings first registered stay in force.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Notifications",
                    "Notifications",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            channel.enableVibration(true);
            // Values are alternating off and on durations in milliseconds, starting with a 100 ms
            // wait. The whole pattern lasts 2800 ms.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationBuilder.setChannelId("Notifications");
            notificationManager.createNotificationChannel(channel);
        }

        if (chatId != null) {
            NotificationCompat.MessagingStyle style = new NotificationCompat.MessagingStyle(title);
            SharedPreferences sharedPreferences = this.getSharedPreferences("NotificationData" + chatId, Context.MODE_PRIVATE);

            for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
                style.addMessage((CharSequence) entry.getValue(), System.currentTimeMillis(), title);
            }
            sharedPreferences.edit().putString(body, body).apply();
            style.addMessage(body, System.currentTimeMillis(), title);

            notificationBuilder.setStyle(style);
            notificationManager.notify(createChatID(chatId), notificationBuilder.build());

        } else {
            // Non-chat notifications get a new id each, so each stacks.
            notificationManager.notify(createID(), notificationBuilder.build());
        }
    }

    /**
     * This builds the same notification as displayNotification but always applies a MessagingStyle
     * that replays the chat's stored messages.
     */
    private void displayChatNotification(String title, String body, String chatId, String chatName, PendingIntent pendingIntent) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "Notifications")
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Notifications",
                    "Notifications",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationBuilder.setChannelId("Notifications");
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.MessagingStyle style = new NotificationCompat.MessagingStyle(title);
        // There is one preferences file per chat, named "NotificationData" plus the chat id. Each
        // body is stored as both key and value, so a repeated identical body stays a single entry.
        SharedPreferences sharedPreferences = this.getSharedPreferences("NotificationData" + chatId, Context.MODE_PRIVATE);

        // Every stored message gets the current time and the title as its sender. For example, if
        // chat c1 got "hi" then "ok", the file holds hi and ok. A new "hi" then shows hi, ok, hi,
        // but the file still holds only two entries.
        for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            style.addMessage((CharSequence) entry.getValue(), System.currentTimeMillis(), title);
        }
        // The body is stored after the loop, so it is not replayed as an old message. apply writes
        // in the background, and the body is added to the style directly on the next line, so it
        // appears without waiting for the write.
        sharedPreferences.edit().putString(body, body).apply();
        style.addMessage(body, System.currentTimeMillis(), title);

        notificationBuilder.setStyle(style);
        // Reusing the chat's id replaces the earlier notification with the longer history. Nothing
        // here clears the stored file.
        notificationManager.notify(createChatID(chatId), notificationBuilder.build());
    }

    /**
     * incrementAndGet is atomic, so concurrent messages each get a distinct value.
     */
    public int createID() {
        // A new id for each notification: an id per second made two messages of one second
        // replace each other.
        return NEXT_ID.incrementAndGet();
    }

    /**
     * The same chat id string always yields the same int. That lets this value serve both as the
     * PendingIntent request code and as the notification id of one chat. A null chat id throws
     * NullPointerException.
     */
    public int createChatID(String chatId) {
        // Chat ids are UUIDs, whose digits overflow an int, so the id's hash is the notification id.
        return chatId.hashCode();
    }
}
