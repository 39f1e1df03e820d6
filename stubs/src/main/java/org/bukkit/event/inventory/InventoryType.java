// Stand-in for the Bukkit API.
package org.bukkit.event.inventory;

public enum InventoryType {
    /**
     * Six types only, unlike Bukkit.
     */
    CHEST(27), DISPENSER(9), DROPPER(9), FURNACE(3), BREWING(4), HOPPER(5);

    private final int size;

    InventoryType(int size) {
        this.size = size;
    }

    public int getDefaultSize() {
        return size;
    }
}
