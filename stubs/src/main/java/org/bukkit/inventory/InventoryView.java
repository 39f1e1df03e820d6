// Stand-in for the Bukkit API.
package org.bukkit.inventory;

public abstract class InventoryView {

    public abstract Inventory getTopInventory();
}
