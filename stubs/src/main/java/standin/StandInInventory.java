// Stand-in for a Bukkit server's inventory.
package standin;

import java.util.Arrays;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class StandInInventory implements Inventory {

    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final String title;

    /**
     * Accepts any size, unlike Bukkit's createInventory, which requires a multiple of 9.
     */
    public StandInInventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public String getName() {
        return title;
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    public void setContents(ItemStack[] items) {
        if (items.length > this.items.length) {
            throw new IllegalArgumentException("Invalid inventory size; expected " + this.items.length + " or less");
        }
        Arrays.fill(this.items, null);
        System.arraycopy(items, 0, this.items, 0, items.length);
    }

    public InventoryHolder getHolder() {
        return holder;
    }
}
