// Stand-in for the Bukkit API.
package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class DoubleChest implements InventoryHolder {

    /**
     * Makes its own inventory, whereas Bukkit's DoubleChest is built from one.
     */
    private final Inventory inventory = Bukkit.createInventory(this, 54, "Large chest");

    public Inventory getInventory() {
        return inventory;
    }
}
