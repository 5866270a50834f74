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
        return "Place - ID: " +id +", Name: " +getPlace().getTitle().substring(0, 5) + ", Content: " + getPlace().getContent().substring(0, 5) + ", Image: " + getPlace().getImage().substring(0, 5);
    }
}
