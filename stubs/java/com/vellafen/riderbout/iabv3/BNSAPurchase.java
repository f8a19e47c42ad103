package com.vellafen.riderbout.iabv3;

/**
 * Stand-in for the store billing library's record of one owned item.
 */
public class BNSAPurchase {
	private final String sku;

	public BNSAPurchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
