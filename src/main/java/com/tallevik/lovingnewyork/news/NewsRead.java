/*
 * Plain holder for a read-news record: a numeric id and the post id.
 */
package com.tallevik.lovingnewyork.news;

public class NewsRead {
	public int id;
	public String postID;
	
	// constructor
	public NewsRead(){
		
	}
	
    // constructor
    public NewsRead(String postID){
        this.postID = postID;
    }
}
