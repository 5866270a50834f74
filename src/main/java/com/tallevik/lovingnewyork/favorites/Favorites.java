/*
 * Pairs a place with an integer id for the favorites list, and gives a short toString that keeps
 * only the first five characters of each text field.
 */
package com.tallevik.lovingnewyork.favorites;

import com.tallevik.lovingnewyork.location.LocationNodes;

public class Favorites {
    private int id;
    private LocationNodes place;

    public Favorites(){

    }

    public Favorites(LocationNodes place){
        this.place = place;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPlace(LocationNodes place) {
        this.place = place;
    }

    public int getId() {
        return id;
    }

    public LocationNodes getPlace() {
        return place;
    }

    @Override
    public String toString(){
        // getPlace() must be non-null, and its title, content and image must be non-null, because
        // start calls substring on each of them.
        return "Place - ID: " +id +", Name: " +start(getPlace().getTitle()) + ", Content: " + start(getPlace().getContent()) + ", Image: " + start(getPlace().getImage());
    }

    // At most the first five characters
    private static String start(String text) {
        // Math.min keeps short strings whole: "abc" stays "abc", while "Brooklyn" becomes "Brook".
        return text.substring(0, Math.min(5, text.length()));
    }
}
