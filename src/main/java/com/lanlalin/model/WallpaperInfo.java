/*
 * Plain getter and setter pairs with no checks or defaults beyond Java's, so null strings and any
 * int values are stored and returned exactly as given.
 */
package com.lanlalin.model;

/**
 * Holds one wallpaper's date, position, url and category fields. index is write-only here.
 */
public class WallpaperInfo {
    private String date;
	private int index;
	private String url;
	private String category;
	private int catIndex;
	
	public String getDate() {
		return this.date;
	}
	
	public void setDate(String date) {
		this.date = date;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public String getUrl() {
		return this.url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getCategory() {
		return this.category;
	}
	
	public void setCategory(String category) {
		this.category = category;
	}
	
	public int getCatIndex() {
		return this.catIndex;
	}
	
	public void setCatIndex(int catIndex) {
		this.catIndex = catIndex;
	}
}
