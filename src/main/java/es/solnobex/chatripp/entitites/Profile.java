/*
 * Carries a user's profile in both directions. Getters expose what the server returned, and
 * setters fill a fresh object for an update. Some fields have only a setter (username, password,
 * device_id, platform, language) and others only a getter (id, image, the media objects,
 * is_friend). ProfileFragment reads the name, bio, city, show_city, country, media, is_friend and
 * is_blocked to draw its header and action buttons.
 */
package es.solnobex.chatripp.entitites;

import java.io.Serializable;

/**
 * A user profile. Serializable because it travels in Intent extras and inside Chat. Fields are
 * nullable so a PATCH built from a new Profile sends only the fields that were set; selected is
 * a screen flag, not part of the JSON.
 */
public class Profile implements Serializable {
    private String id;
    private String username;
    private String email;
    /**
     * Password and its confirmation have setters only, so they can be sent in a request but are
     * never read back here.
     */
    private String password;
    private String password_confirm;
    private String first_name;
    private String last_name;
    private String gender;
    private String birth_date;
    private String country;
    private String bio;
    private String city;
    /**
     * Boxed so that a missing value stays null; ProfileFragment hides the city only when this is
     * exactly FALSE, so null counts as shown.
     */
    private Boolean show_city;
    private String device_id;
    private String platform;
    private String language;
    private String image;
    private Media image_medias;
    private Media cover_medias;
    /**
     * Kept as text. ProfileFragment compares it with "None" (shows the friend button) and
     * "Accepted" (adds the friends tab); any other value, null included, does neither.
     */
    private String is_friend;
    private Boolean is_blocked;
    private transient boolean selected;

    public String getId() {
        return id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPassword_confirm(String password_confirm) {
        this.password_confirm = password_confirm;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Boolean getShow_city() {
        return show_city;
    }

    public void setShow_city(Boolean show_city) {
        this.show_city = show_city;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getImage() {
        return image;
    }

    public Media getImage_medias() {
        return image_medias;
    }

    public Media getCover_medias() {
        return cover_medias;
    }

    public String getIs_friend() {
        return is_friend;
    }

    public boolean isIs_blocked() {
        // A missing is_blocked reads as not blocked, so callers never unbox a null.
        return is_blocked != null && is_blocked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
