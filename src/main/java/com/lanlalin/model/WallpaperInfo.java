package com.lanlalin.model;

/**
 * Holds one wallpaper's url, position and category fields. index is write-only here.
 */
public class WallpaperInfo {
    private String url;
	private int index;
	private String category;
	private String catIndex;
	private int categoryId;
	
	public String getUrl() {
		return this.url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public String getCategory() {
		return this.category;
	}
	
	public void setCategory(String category) {
		this.category = category;
	}
	
	public String getCatIndex() {
		return this.catIndex;
	}
	
	public void setCatIndex(String catIndex) {
		this.catIndex = catIndex;
	}
	
	public int getCategoryId() {
		return this.categoryId;
	}
	
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
}
