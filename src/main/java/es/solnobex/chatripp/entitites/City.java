/*
 * Destination city that travels between screens either as a Parcel or by Java serialization, and
 * arrives from the server through Gson. writeToParcel writes id, name, country and medias in a
 * fixed order, which the Parcel constructor reads back in the same order. Country and medias go
 * into the parcel as Serializable objects.
 */
package es.solnobex.chatripp.entitites;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.places.api.model.PhotoMetadata;

import java.io.Serializable;

/**
 * A destination city. Both Parcelable and Serializable: screens pass it either way, so writers
 * must cast to pick the putExtra overload. The Places photo is local only and never sent.
 */
public class City implements Parcelable, Serializable {
    private int id;
    private String name;
    private Country country;
    private Media medias;
    /**
     * transient keeps it out of both Java serialization and Gson, and the parcel code skips it, so
     * it is null on any copy made those ways.
     */
    private transient PhotoMetadata photoMetadata;

    public City() {
    }

    protected City(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // Reads must mirror writeToParcel's order; swapping two of them would cast the wrong
        // object and fail.
        country = (Country) in.readSerializable();
        medias = (Media) in.readSerializable();
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeSerializable(country);
        dest.writeSerializable(medias);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public Media getMedias() {
        return medias;
    }

    public void setMedias(Media medias) {
        this.medias = medias;
    }

    public PhotoMetadata getPhotoMetadata() {
        return photoMetadata;
    }
}
