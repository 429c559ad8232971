// Part of the stand-in for the app's server (see Backend): the records it keeps in memory.
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Records {

    private Records() {
    }

    static final class User {
        String id, email, password, firebaseUid, photo, cover;
        /** The profile fields a PATCH may change, by their JSON names. */
        final Map<String, Object> fields = new HashMap<>();
        final Set<String> blocked = new HashSet<>();
    }

    static final class City {
        int id;
        String placeId, name, country;
    }

    static final class Trip {
        String id, owner;
        int city;
        LocalDate start, end;
    }

    static final class Album {
        String id, owner, name, cover, created;
        long seq;
    }

    static final class Media {
        String id, owner, album, url, created;
        Integer city;
        boolean video;
        long seq;
        final Set<String> likes = new HashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static final class Comment {
        String user, text, created;
    }

    static final class Friendship {
        String from, to;
        boolean accepted;
    }

    static final class Chat {
        String id, creator, name, image, lastMessage, lastUpdated;
        boolean group;
        long seq;
        final Set<String> active = new LinkedHashSet<>();
        final Set<String> pending = new LinkedHashSet<>();
    }

    static final class Notification {
        String id, to, creator, requester, trip, media, chat;
        int type;
        long seq;
    }
}
