// Stand-in for a player on a Bukkit server.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class StandInPlayer implements Player {

    public final List<String> messages = new ArrayList<>();

    private final String name;
    private final boolean operator;
    private final List<String> permissions;
    private Location location;
    private ItemStack itemInHand = new ItemStack(Material.AIR);
    private boolean sneaking;
    private InventoryView openInventory;

    public StandInPlayer(String name, Location location, boolean operator, String... permissions) {
        this.name = name;
        this.location = location;
        this.operator = operator;
        this.permissions = Arrays.asList(permissions);
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }

    public InventoryView openInventory(Inventory inventory) {
        openInventory = new InventoryView() {
            public Inventory getTopInventory() {
                return inventory;
            }
        };
        return openInventory;
    }

    public InventoryView getOpenInventory() {
        return openInventory;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public void setItemInHand(ItemStack item) {
        itemInHand = item;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneak) {
        sneaking = sneak;
    }

    public void sendMessage(String message) {
        // Messages are kept in a list and echoed to standard output instead of reaching a client.
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }

    public boolean hasPermission(String name) {
        // Operators pass every check; others pass only the names given, with no permission
        // defaults.
        return operator || permissions.contains(name);
    }
}
