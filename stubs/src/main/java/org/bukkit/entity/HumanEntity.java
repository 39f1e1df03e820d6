// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public interface HumanEntity extends Entity {

    String getName();

    Location getLocation();

    boolean teleport(Location location);

    InventoryView openInventory(Inventory inventory);

    ItemStack getItemInHand();
}
