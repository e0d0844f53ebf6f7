package net.zalteren.billing.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds SKU details and purchases, each keyed by SKU.
 */
public final class Inventory {

    /**
     * Both maps are keyed by SKU, so adding a second entry with the same SKU replaces the first.
     */
    private final Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();

    private final Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    /** Default constructor of Inventory. */
    public Inventory() {

    }

    /**
     * Returns purchase information for a given product, or <code>null</code> if there is no purchase.
     *
     * @param sku The sku to look up
     * @return the purchase for the given SKU if present in the inventory, otherwise null
     */
    public final Purchase getPurchase(final String sku) {
        return purchaseMap.get(sku);
    }

    /**
     * Returns a list of SKUs from the inventory.
     *
     * @param itemType the {@link SkuType} to query
     * @return the list of SKU's based on their type
     */
    public final List<String> getSkusByType(final SkuType itemType) {
        List<String> skus = new ArrayList<String>();
        // Built from purchases only, not SKU details, so a SKU with no purchase is never listed.
        // Order follows the hash map and is not fixed.
        for (final Purchase purchase : purchaseMap.values()) {
            if (purchase.getItemType() == itemType) {
                skus.add(purchase.getSku());
            }
        }
        return skus;
    }

    public final void addSkuDetails(SkuDetails d) {
        skuMap.put(d.getSku(), d);
    }

    public final void addPurchase(Purchase p) {
        purchaseMap.put(p.getSku(), p);
    }

    @Override
    public final String toString() {
        return "Inventory{skus=" + skuMap.values() + ", purchases=" + purchaseMap.values() + "}";
    }
}
