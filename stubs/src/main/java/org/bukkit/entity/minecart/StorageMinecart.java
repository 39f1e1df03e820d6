// Stand-in for the Bukkit API.
package org.bukkit.entity.minecart;

import org.bukkit.entity.Entity;
import org.bukkit.inventory.InventoryHolder;

public interface StorageMinecart extends Entity, InventoryHolder {
}
