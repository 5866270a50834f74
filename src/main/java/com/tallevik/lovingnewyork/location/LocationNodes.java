/*
 * A Serializable record for one place, so it can travel between activities as an intent extra. It
 * holds category, title, HTML content, an image URL or file path, sublocation, viator, and
 * parallel arrays of addresses, coordinates and opening times. A static list is shared by all
 * instances: one screen stores its loaded places there, and any instance can read them back
 * through GetArrayList.
 */
package com.tallevik.lovingnewyork.location;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class LocationNodes implements Serializable {
    /**
     * Static, so SetArrayList and GetArrayList act on one list for the whole process, whichever
     * instance is used. Being static, it is not part of the serialized state.
     */
    public static ArrayList<LocationNodes> arrayList = new ArrayList<LocationNodes>();

    public LocationNodes(){

    }

    /**
     * Replaces the shared list for every instance, not only this one.
     */
    public void SetArrayList(ArrayList<LocationNodes> arrayList) {
        this.arrayList = arrayList;
    }

    public ArrayList<LocationNodes> GetArrayList(){
        return this.arrayList;
    }

    private String category;
    private String title;
    private String content;
    private String image;
    /**
     * Index i of address, longitude, latitude and opening all describe the same location of this
     * place.
     */
    private String[] address;
    private String[] longitude;
    private String[] latitude;
    private String[] opening;
    private String subLocation;
    private String viator;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage(String imageURL) {
        this.image = imageURL;
    }

    public void setAddress(String[] address) {
        this.address = address;
    }

    public void setLongitude(String[] longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String[] latitude) {
        this.latitude = latitude;
    }

    public void setOpening(String[] opening) {
        this.opening = opening;
    }

    public void setSubLocation(String subLocation) {
        this.subLocation = subLocation;
    }

    public void setViator(String viator) {
        this.viator = viator;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String[] getAddress() {
        return address;
    }

    public String[] getLongitude() {
        return longitude;
    }

    public String[] getLatitude() {
        return latitude;
    }

    public String[] getOpening() {
        return opening;
    }

    public String getSubLocation() {
        return subLocation;
    }

    public String getViator() {
        return viator;
    }

    @Override
    public String toString(){
        // Arrays.toString prints "null" for any array that was never set.
        return "Title : " + getTitle() + "\n" + "Image : " + getImage() + "\n" + "Address : " + Arrays.toString(getAddress()) + "\n" + "Longitude : " + Arrays.toString(getLongitude()) + "\n" + "Latitude : " + Arrays.toString(getLatitude()) + "\n"+ "Opening : " + Arrays.toString(getOpening()) + "\n" + "Sublocation : " + getSubLocation() + "\n" + "Viator : " + getViator();
    }
}
