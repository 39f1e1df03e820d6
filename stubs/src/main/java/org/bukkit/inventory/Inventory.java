// Stand-in for the Bukkit API.
package org.bukkit.inventory;

public interface Inventory {

    String getName();

    ItemStack[] getContents();

    void setContents(ItemStack[] items);

    InventoryHolder getHolder();
}
