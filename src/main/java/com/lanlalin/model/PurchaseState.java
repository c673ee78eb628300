/*
 * Holds an sku string and a confirmed flag; confirmed can be set but has no getter here.
 */
package com.lanlalin.model;

public class PurchaseState {
	
	private String sku;
	private boolean confirmed;
	
	public void setConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
	}
	
	public String getSku() {
		return this.sku;
	}
	
	public void setSku(String sku) {
		this.sku = sku;
	}
}
