/*
 * Data object that Gson fills from album and media answers and also writes as a request body. It
 * nests itself through cover and medias, so one type serves both an album and its items. Absent
 * counters and an absent like flag read as 0 and false.
 */
package es.solnobex.chatripp.entitites;

import java.io.Serializable;
import java.util.List;

/**
 * An album or a single media item (type "album" or "media"). Serializable (not Parcelable) so
 * putExtra("media", album) stays unambiguous. Counters are nullable so a request body built from
 * a new Album (setAlbumCover) sends only what was set.
 */
public class Album implements Serializable {
    private String id;
    private String name;
    private String type;
    private String video;
    private String created_at;
    private String album;
    private Media image_medias;
    /**
     * An album's cover is a media item of this same type.
     */
    private Album cover;
    private City destination;
    private Profile user;
    /**
     * The items of an album, each itself an Album; null when the answer carried no list.
     */
    private List<Album> medias;
    /**
     * Boxed so that an unset counter stays out of Gson's output; the getters turn null into 0.
     */
    private Integer image_number;
    private Integer video_number;
    private Integer count_likes;
    private Integer count_comments;
    private Boolean like;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getVideo() {
        return video;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public Media getImage_medias() {
        return image_medias;
    }

    public Album getCover() {
        return cover;
    }

    public City getDestination() {
        return destination;
    }

    public Profile getUser() {
        return user;
    }

    public List<Album> getMedias() {
        return medias;
    }

    public int getImage_number() {
        return image_number == null ? 0 : image_number;
    }

    public int getVideo_number() {
        return video_number == null ? 0 : video_number;
    }

    public int getCount_likes() {
        return count_likes == null ? 0 : count_likes;
    }

    /**
     * Stores a boxed value, so once set, even to 0, the counter is no longer null and will be
     * serialized.
     */
    public void setCount_likes(int count_likes) {
        this.count_likes = count_likes;
    }

    public int getCount_comments() {
        return count_comments == null ? 0 : count_comments;
    }

    public void setCount_comments(int count_comments) {
        this.count_comments = count_comments;
    }

    /**
     * A null flag counts as not liked.
     */
    public boolean isLike() {
        return like != null && like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }
}
