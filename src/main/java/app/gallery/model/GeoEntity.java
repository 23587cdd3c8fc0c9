/*
 * Stores one media item's id, modification time, video flag, latitude and longitude, a no-GPS
 * flag, a formatted address and its separate parts from country down to sub-thoroughfare. All
 * fields are public and mutable, and the constructor stores every value as given with no null
 * checks, so any of the eight strings may be null. equals, hashCode and toString cover all
 * fourteen fields, treating two null strings as equal and hashing a null as zero.
 */
package app.gallery.model;

import kotlin.jvm.internal.Intrinsics;

public final class GeoEntity {
    public int id;
    public long lastModify;
    public boolean isVideo;
    public double lat;
    public double lng;
    /**
     * Set independently of lat and lng; the constructor does not derive it from the coordinates.
     */
    public boolean noGpsInfo;
    public String address;

    public  String countryName;

    public  String areaAdmin;

    public  String areaSubAdmin;

    public    String locality;

    public   String subLocality;

    public   String thoroughfare;

    public String subThoroughfare;

    /**
     * Arguments follow field order; nothing is validated, so coordinates outside -90..90 or
     * -180..180 are stored as they are.
     */
    public GeoEntity(int id, long lastModify, boolean isVideo, double lat, double lng, boolean noGpsInfo, String address, String countryName, String areaAdmin, String areaSubAdmin, String locality, String subLocality, String thoroughfare, String subThoroughfare) {
        this.id = id;
        this.lastModify = lastModify;
        this.isVideo = isVideo;
        this.lat = lat;
        this.lng = lng;
        this.noGpsInfo = noGpsInfo;
        this.address = address;
        this.countryName = countryName;
        this.areaAdmin = areaAdmin;
        this.areaSubAdmin = areaSubAdmin;
        this.locality = locality;
        this.subLocality = subLocality;
        this.thoroughfare = thoroughfare;
        this.subThoroughfare = subThoroughfare;
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getAreaAdmin() {
        return this.areaAdmin;
    }

    public final int getId() {
        return this.id;
    }

    public final double getLat() {
        return this.lat;
    }

    public final double getLng() {
        return this.lng;
    }

    public final String getLocality() {
        return this.locality;
    }

    public final String getThoroughfare() {
        return this.thoroughfare;
    }

    public final boolean isVideo() {
        return this.isVideo;
    }

    /**
     * Compares fields in declaration order and returns at the first difference, so the primitive
     * checks run before the string comparisons.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof GeoEntity)) {
            return false;
        } else {
            GeoEntity that = (GeoEntity)other;
            if (this.id != that.id) {
                return false;
            } else if (this.lastModify != that.lastModify) {
                return false;
            } else if (this.isVideo != that.isVideo) {
                return false;
            } else if (Double.compare(this.lat, that.lat) != 0) {
                return false;
            } else if (Double.compare(this.lng, that.lng) != 0) {
                return false;
            } else if (this.noGpsInfo != that.noGpsInfo) {
                return false;
            } else if (!Intrinsics.areEqual(this.address, that.address)) {
                return false;
            } else if (!Intrinsics.areEqual(this.countryName, that.countryName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.areaAdmin, that.areaAdmin)) {
                return false;
            } else if (!Intrinsics.areEqual(this.areaSubAdmin, that.areaSubAdmin)) {
                return false;
            } else if (!Intrinsics.areEqual(this.locality, that.locality)) {
                return false;
            } else if (!Intrinsics.areEqual(this.subLocality, that.subLocality)) {
                return false;
            } else if (!Intrinsics.areEqual(this.thoroughfare, that.thoroughfare)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.subThoroughfare, that.subThoroughfare);
            }
        }
    }

    /**
     * Folds each field with the multiplier 31 in the same order as equals; Boolean.hashCode gives
     * 1231 for true and 1237 for false.
     */
    public int hashCode() {
        int result = (((((Integer.hashCode(this.id) * 31 + Long.hashCode(this.lastModify)) * 31 + Boolean.hashCode(this.isVideo)) * 31 + Double.hashCode(this.lat)) * 31 + Double.hashCode(this.lng)) * 31 + Boolean.hashCode(this.noGpsInfo)) * 31;
        // A null string contributes 0, the same amount as the empty string, whose hashCode is 0;
        // equals still tells the two apart.
        result = (result + (this.address == null ? 0 : this.address.hashCode())) * 31;
        result = (result + (this.countryName == null ? 0 : this.countryName.hashCode())) * 31;
        result = (result + (this.areaAdmin == null ? 0 : this.areaAdmin.hashCode())) * 31;
        result = (result + (this.areaSubAdmin == null ? 0 : this.areaSubAdmin.hashCode())) * 31;
        result = (result + (this.locality == null ? 0 : this.locality.hashCode())) * 31;
        result = (result + (this.subLocality == null ? 0 : this.subLocality.hashCode())) * 31;
        result = (result + (this.thoroughfare == null ? 0 : this.thoroughfare.hashCode())) * 31;

        return result + (this.subThoroughfare == null ? 0 : this.subThoroughfare.hashCode());
    }

    /**
     * Copies the first seven fields into locals and reads the address parts straight from the
     * fields; the output order matches the field order.
     */
    public String toString() {
        int entityId = this.id;
        long modifyTime = this.lastModify;
        boolean video = this.isVideo;
        double latitude = this.lat;
        double longitude = this.lng;
        boolean noGps = this.noGpsInfo;
        String addressText = this.address;
        return ("GeoEntity(id=" + entityId + ", lastModify=" + modifyTime + ", isVideo=" + video + ", lat=" + latitude + ", lng=" + longitude + ", noGpsInfo=" + noGps + ", address=" + addressText + ", countryName=" + this.countryName + ", areaAdmin=" + this.areaAdmin + ", areaSubAdmin=" + this.areaSubAdmin + ", locality=" + this.locality + ", subLocality=" + this.subLocality + ", thoroughfare=" + this.thoroughfare + ", subThoroughfare=" + this.subThoroughfare + ")");
    }

}
