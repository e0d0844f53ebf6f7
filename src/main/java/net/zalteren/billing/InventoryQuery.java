/*
 * Arguments for an inventory query; the no-argument constructor sets active to true and leaves
 * both SKU lists null.
 */
package net.zalteren.billing;

import java.util.List;

final class InventoryQuery {

    final boolean active;

    final List<String> itemSkus;

    final List<String> subsSkus;

    public InventoryQuery() {
        active = true;
        itemSkus = null;
        subsSkus = null;
    }
}
