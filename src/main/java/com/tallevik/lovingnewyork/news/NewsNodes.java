/*
 * Holds the strings of one news entry. Its fields are public and settable, but getters exist only
 * for title, thumbnail and id, so content, date and headerImage are read through the fields.
 */
package com.tallevik.lovingnewyork.news;

public class NewsNodes {
	public String title, thumbnail, content, date, id, headerImage;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setHeaderImage(String headerImage) {
		this.headerImage = headerImage;
	}

	public String getTitle() {
		return title;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getId() {
		return id;
	}
}
