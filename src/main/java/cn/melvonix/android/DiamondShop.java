/*
 * Fixed table of four purchase rows, each holding a tier, a title and a product id, read by index.
 */
package cn.melvonix.android;

public final class DiamondShop {


	/**
	 * Valid indexes are 0 to 3; any other index throws ArrayIndexOutOfBoundsException.
	 */
	public static final String products[][] = { { "6", "充值60钻石", "90216" }, { "12", "充值130钻石", "90217" },
			{ "18", "充值200钻石", "90218" }, { "30", "充值350钻石", "90219" }, };

	public static String getTier(int index) {
		return products[index][0];
	}

	public static String getTitle(int index) {
		return products[index][1];
	}

	public static String getProductId(int index) {
		return products[index][2];
	}

}
