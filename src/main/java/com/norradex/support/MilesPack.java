package com.norradex.support;

/**
 * One miles pack of the store: its name, miles and localized price, plus the store's own product
 * object, handed back to the store on purchase.
 */
public class MilesPack {
	
	public String name;
	public int miles;
	public String priceString;
	private final Object milesObject;
	
	public MilesPack(String name, int miles, String priceString, Object milesObject) {
		this.name = name;
		this.miles = miles;
		this.priceString = priceString;
		this.milesObject = milesObject;
	}
	
	public Object getMilesObject() {
		return milesObject;
	}
}
