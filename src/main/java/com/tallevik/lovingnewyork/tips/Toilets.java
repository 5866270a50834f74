/*
 * Holds a named place with latitude and longitude, fixed at construction because there are no
 * setters.
 */
package com.tallevik.lovingnewyork.tips;

public class Toilets {
	private String name;
	private double lat, lng;

	public Toilets(String name, double lat, double lng) {
		this.name = name;
		this.lat = lat;
		this.lng = lng;
	}

	public String getName() {
		return name;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}
}
