package it.partytrack.sdk.a;

/**
 * Stand-in for the PartyTrack SDK's payment event: item name, price and currency.
 */
public class h {
	public final String name;
	public final float price;
	public final String currency;

	public h(String name, float price, String currency) {
		this.name = name;
		this.price = price;
		this.currency = currency;
	}
}
