/*
 * Holds every restriction rule; each rule applies only to players who hold its antigive.protection
 * permission. It cancels placing listed blocks, running listed commands, dropping items, and using
 * exp bottles, spawn eggs, item frames and armor stands. Opening a container is replaced by a
 * copy: a new inventory with no holder, whose title comes from Header. checkClick later recognizes
 * that copy by comparing titles and cancels clicks in it. All text comes from messages.yml through
 * getMessage, which rereads the file each time.
 */
package com.gmail.santiagoelheroe;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BrewingStand;
import org.bukkit.block.Chest;
import org.bukkit.block.Dispenser;
import org.bukkit.block.DoubleChest;
import org.bukkit.block.Dropper;
import org.bukkit.block.Furnace;
import org.bukkit.block.Hopper;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Horse;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.entity.minecart.HopperMinecart;
import org.bukkit.entity.minecart.StorageMinecart;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class AntiGiveSystem {

    private final AntiGive plugin;

    public AntiGiveSystem(AntiGive plugin) {
        this.plugin = plugin;
    }

    /**
     * Looks the key up in messages.yml and turns & color codes into section-sign codes; for
     * example, &aDone becomes §aDone.
     */
    public String getMessage(String key) {
        return ChatColor.translateAlternateColorCodes('&', plugin.config().getMessages().getString(key));
    }

    /**
     * Builds the copy's title by putting the FakeIventory.<name> message into ChestHeader at
     * %fakeiventory%. checkClick recomputes the title, so if the file is edited while a copy is
     * open, clicks in that copy are no longer recognized. Because this uses replaceAll, a $ or
     * backslash in the inserted message is interpreted rather than copied.
     */
    public String Header(String name) {
        return getMessage("ChestHeader").replaceAll("%fakeiventory%", getMessage("FakeIventory." + name));
    }

    /**
     * Same substitution as Header, but into ClickMessage, giving the chat line shown when a copy
     * opens.
     */
    public String MessageOpen(String name) {
        return getMessage("ClickMessage").replaceAll("%fakeiventory%", getMessage("FakeIventory." + name));
    }

    /**
     * A chest whose inventory holder is a DoubleChest gets a 54-slot copy of the combined contents
     * and needs the doublechest permission; a single chest gets 27 slots and needs the chest
     * permission. Without the matching permission, the real chest opens normally. Unlike the other
     * container methods, this one tests the block type before any permission.
     */
    public void chest(Player player, Block block, PlayerInteractEvent event) {
        Inventory inventory;
        if (block.getState() instanceof Chest) {
            Chest chest = (Chest) block.getState();
            InventoryHolder holder = chest.getInventory().getHolder();
            if (holder instanceof DoubleChest) {
                if (!player.hasPermission("antigive.protection.doublechest")) {
                    return;
                }
                DoubleChest doublechest = (DoubleChest) holder;
                // The null holder makes this a new standalone inventory, separate from the chest's
                // own, filled only with its current contents.
                inventory = Bukkit.createInventory(null, 54, Header("DoubleChest"));
                inventory.setContents(doublechest.getInventory().getContents());
                player.openInventory(inventory);
                player.sendMessage(AntiGive.prefix + MessageOpen("DoubleChest"));
                // Cancelling the interaction stops the real chest from opening in place of the
                // copy.
                event.setCancelled(true);
                return;
            }
            if (!player.hasPermission("antigive.protection.chest")) {
                return;
            }
            inventory = Bukkit.createInventory(null, 27, Header("Chest"));
            inventory.setContents(chest.getInventory().getContents());
            player.openInventory(inventory);
            player.sendMessage(AntiGive.prefix + MessageOpen("Chest"));
            event.setCancelled(true);
            return;
        }
    }

    /**
     * The remaining block methods share one pattern: a permission check, a block-state type check,
     * then a copy built from the matching InventoryType, so that the slot count fits the contents
     * passed to setContents (FURNACE has 3 slots).
     */
    public void furnace(Player player, Block block, PlayerInteractEvent event) {
        if (!player.hasPermission("antigive.protection.furnace")) {
            return;
        }
        if (block.getState() instanceof Furnace) {
            Inventory inventory = Bukkit.createInventory(null, InventoryType.FURNACE, Header("Furnace"));
            Furnace furnace = (Furnace) block.getState();
            inventory.setContents(furnace.getInventory().getContents());
            player.openInventory(inventory);
            player.sendMessage(AntiGive.prefix + MessageOpen("Furnace"));
            event.setCancelled(true);
            return;
        }
    }

    public void dispenser(Player player, Block block, PlayerInteractEvent event) {
        if (!player.hasPermission("antigive.protection.dispenser")) {
            return;
        }
        if (block.getState() instanceof Dispenser) {
            Inventory inventory = Bukkit.createInventory(null, InventoryType.DISPENSER, Header("Dispenser"));
            Dispenser dispenser = (Dispenser) block.getState();
            inventory.setContents(dispenser.getInventory().getContents());
            player.openInventory(inventory);
            player.sendMessage(AntiGive.prefix + MessageOpen("Dispenser"));
            event.setCancelled(true);
            return;
        }
        return;
    }

    public void dropper(Player player, Block block, PlayerInteractEvent event) {
        if (!player.hasPermission("antigive.protection.dropper")) {
            return;
        }
        if (block.getState() instanceof Dropper) {
            Inventory inventory = Bukkit.createInventory(null, InventoryType.DROPPER, Header("Dropper"));
            Dropper dropper = (Dropper) block.getState();
            inventory.setContents(dropper.getInventory().getContents());
            player.openInventory(inventory);
            player.sendMessage(AntiGive.prefix + MessageOpen("Dropper"));
            event.setCancelled(true);
            return;
        }
        return;
    }

    public void hopper(Player player, Block block, PlayerInteractEvent event) {
        if (!player.hasPermission("antigive.protection.hopper")) {
            return;
        }
        if (block.getState() instanceof Hopper) {
            Inventory inventory = Bukkit.createInventory(null, InventoryType.HOPPER, Header("Hopper"));
            Hopper hopper = (Hopper) block.getState();
            inventory.setContents(hopper.getInventory().getContents());
            player.openInventory(inventory);
            player.sendMessage(AntiGive.prefix + MessageOpen("Hopper"));
            event.setCancelled(true);
            return;
        }
        return;
    }

    public void stand(Player player, Block block, PlayerInteractEvent event) {
        if (!player.hasPermission("antigive.protection.brewingstand")) {
            return;
        }
        if (block.getState() instanceof BrewingStand) {
            Inventory inventory = Bukkit.createInventory(null, InventoryType.BREWING, Header("BrewingStand"));
            BrewingStand brewingstand = (BrewingStand) block.getState();
            inventory.setContents(brewingstand.getInventory().getContents());
            player.openInventory(inventory);
            player.sendMessage(AntiGive.prefix + MessageOpen("BrewingStand"));
            event.setCancelled(true);
            return;
        }
        return;
    }

    /**
     * Entity counterpart of the chest case: a storage minecart holds 27 slots, so a plain 27-slot
     * inventory takes its contents.
     */
    public void storageminecart(Player player, Entity entity, PlayerInteractEntityEvent event) {
        if (!player.hasPermission("antigive.protection.storageminecart")) {
            return;
        }
        if (entity instanceof StorageMinecart) {
            Inventory inventory = Bukkit.createInventory(null, 27, Header("StorageMinecart"));
            StorageMinecart storageminecart = (StorageMinecart) entity;
            inventory.setContents(storageminecart.getInventory().getContents());
            player.openInventory(inventory);
            player.sendMessage(AntiGive.prefix + MessageOpen("StorageMinecart"));
            event.setCancelled(true);
            return;
        }
        return;
    }

    /**
     * A hopper minecart has a hopper's 5 slots, hence InventoryType.HOPPER.
     */
    public void hopperminecart(Player player, Entity entity, PlayerInteractEntityEvent event) {
        if (!player.hasPermission("antigive.protection.hopperminecart")) {
            return;
        }
        if (entity instanceof HopperMinecart) {
            Inventory inventory = Bukkit.createInventory(null, InventoryType.HOPPER, Header("HopperMinecart"));
            HopperMinecart hopperminecart = (HopperMinecart) entity;
            inventory.setContents(hopperminecart.getInventory().getContents());
            player.openInventory(inventory);
            player.sendMessage(AntiGive.prefix + MessageOpen("HopperMinecart"));
            event.setCancelled(true);
            return;
        }
        return;
    }

    /**
     * Every check runs in order and none stops the ones after it, so several can cancel the same
     * event. Each container method calls getState again on the same block.
     */
    public void checkAll(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        Block block = event.getClickedBlock();

        chest(player, block, event);
        furnace(player, block, event);
        dispenser(player, block, event);
        dropper(player, block, event);
        hopper(player, block, event);
        stand(player, block, event);
        blockEggUsage(event);
    }

    /**
     * Each method tests its own permission and entity type, so right-clicks on unrelated entities
     * pass through untouched.
     */
    public void checkEntitys(PlayerInteractEntityEvent event) {
        Player player = event.getPlayer();
        Entity entity = event.getRightClicked();

        storageminecart(player, entity, event);
        hopperminecart(player, entity, event);
        blockFrameUsage(event);
        blockDonkeyUsage(event);
    }

    /**
     * Recognizes the copies only by title. Each branch rebuilds a Header, and on an exact match
     * with the player still holding that type's permission, it cancels the click so nothing can be
     * taken or placed. Any other inventory carrying the same title is treated the same way. Each
     * Header call reads messages.yml twice, so a click matching no title parses the file twenty
     * times.
     */
    public void checkClick(InventoryClickEvent event) {
        Inventory inventory = event.getInventory();
        Player player = (Player) event.getWhoClicked();

        if (inventory.getName().equals(Header("Chest"))) {
            if (player.hasPermission("antigive.protection.chest")) {
                event.setCancelled(true);
                return;
            }
        }
        if (inventory.getName().equals(Header("DoubleChest"))) {
            if (player.hasPermission("antigive.protection.doublechest")) {
                event.setCancelled(true);
                return;
            }
        }
        if (inventory.getName().equals(Header("Furnace"))) {
            if (player.hasPermission("antigive.protection.furnace")) {
                event.setCancelled(true);
                return;
            }
        }
        if (inventory.getName().equals(Header("Dispenser"))) {
            if (player.hasPermission("antigive.protection.dispenser")) {
                event.setCancelled(true);
                return;
            }
        }
        if (inventory.getName().equals(Header("Dropper"))) {
            if (player.hasPermission("antigive.protection.dropper")) {
                event.setCancelled(true);
                return;
            }
        }
        if (inventory.getName().equals(Header("Hopper"))) {
            if (player.hasPermission("antigive.protection.hopper")) {
                event.setCancelled(true);
                return;
            }
        }
        if (inventory.getName().equals(Header("BrewingStand"))) {
            if (player.hasPermission("antigive.protection.brewingstand")) {
                event.setCancelled(true);
                return;
            }
        }
        if (inventory.getName().equals(Header("StorageMinecart"))) {
            if (player.hasPermission("antigive.protection.storageminecart")) {
                event.setCancelled(true);
                return;
            }
        }
        if (inventory.getName().equals(Header("HopperMinecart"))) {
            if (player.hasPermission("antigive.protection.hopperminecart")) {
                event.setCancelled(true);
                return;
            }
        }
        if (inventory.getName().equals(Header("Donkey"))) {
            if (player.hasPermission("antigive.protection.donkey")) {
                event.setCancelled(true);
            }
        }
    }

    /**
     * Two tiers: holding antigive.protection.place.* cancels every placement; otherwise
     * antigive.protection.place cancels only blocks whose numeric id appears in
     * BlockedPlacementBlocks of config.yml.
     */
    public void blockPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        if (!(event.getPlayer() instanceof Player)) {
            return;
        }
        if (player.hasPermission("antigive.protection.place.*")) {
            event.setCancelled(true);
            Material material = event.getBlock().getType();
            player.sendMessage(AntiGive.prefix + ChatColor.translateAlternateColorCodes('&', plugin.config().getMessages().getString("BlockedBlockMessage").replaceAll("%block%", material.name())));
            return;
        }

        if (player.hasPermission("antigive.protection.place")) {
            List<String> blocksid = plugin.getConfig().getStringList("BlockedPlacementBlocks");
            if (blocksid == null) {
                return;
            }
            // The loop does not stop at a match, so an id listed twice sends the message twice.
            for (String blockid : blocksid) {
                // Entries are parsed as numeric ids, and a non-numeric entry makes Integer.valueOf
                // throw, ending the loop. For an unknown id getMaterial gives null, which never
                // equals the placed type, so the name() call inside the branch is not reached.
                int id = Integer.valueOf(blockid);
                if (event.getBlock().getType().equals(Material.getMaterial(id))) {
                    event.setCancelled(true);
                    player.sendMessage(AntiGive.prefix + ChatColor.translateAlternateColorCodes('&', plugin.config().getMessages().getString("BlockedBlockMessage").replaceAll("%block%", Material.getMaterial(id).name())));
                }
            }
        }
    }

    /**
     * Holders of antigive.protection.command are barred from each command named in
     * BlockedCommands.
     */
    public void blockCommand(PlayerCommandPreprocessEvent event) {

        Player player = event.getPlayer();
        if (player.hasPermission("antigive.protection.command")) {
            List<String> cmds = plugin.getConfig().getStringList("BlockedCommands");
            if (cmds == null) {
                return;
            }
            for (String comando : cmds) {
                // Only the first word, lowercased, is compared; for example, "/Minecraft:DeOp bob"
                // becomes "/minecraft:deop".
                String command = event.getMessage().toLowerCase().split(" ")[0];
                // The entry is spliced into a regular expression that must match the whole word:
                // for the entry op, /op, /deop, /minecraft:op and /bukkit:deop all match, while
                // /opme does not. Entries are neither lowercased nor escaped, so an entry with
                // capitals matches nothing and regex characters in it act as patterns.
                if (command.matches("/((bukkit|minecraft):)?(de)?" + comando)) {
                    event.setCancelled(true);
                    player.sendMessage(AntiGive.prefix + ChatColor.translateAlternateColorCodes('&', plugin.config().getMessages().getString("BlockedCommandMessage").replaceAll("%command%", "/" + comando)));
                }
            }
        }
    }

    /**
     * Holders of antigive.protection.drop can drop nothing; the dropped item's material name fills
     * %item% in the reply.
     */
    public void blockDrop(PlayerDropItemEvent event) {
        if (!(event.getPlayer() instanceof Player)) {
            return;
        }
        Player player = event.getPlayer();
        if (!player.hasPermission("antigive.protection.drop")) {
            return;
        }
        event.setCancelled(true);
        Material material = event.getItemDrop().getItemStack().getType();
        player.sendMessage(AntiGive.prefix + ChatColor.translateAlternateColorCodes('&', plugin.config().getMessages().getString("DropItemMessage").replaceAll("%item%", material.name())));
    }

    /**
     * Called for every interaction: right-clicking air or a block while holding an exp bottle is
     * cancelled. The reply carries no prefix, unlike the container and placement replies.
     */
    public void blockExpBottle(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        if (!player.hasPermission("antigive.protection.expbottle")) {
            return;
        }
        if (player.getItemInHand().getType().equals(Material.EXP_BOTTLE) && (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK)) {
            event.setCancelled(true);
            player.sendMessage(getMessage("ExpBottleUsage"));
        }
    }

    /**
     * Any right-click at an armor stand is cancelled for holders of
     * antigive.protection.armorstand.
     */
    public void blockArmorStand(PlayerInteractAtEntityEvent event) {
        Player player = event.getPlayer();
        Entity entity = event.getRightClicked();
        if (!player.hasPermission("antigive.protection.armorstand")) {
            return;
        }
        if (entity instanceof ArmorStand) {
            event.setCancelled(true);
            player.sendMessage(getMessage("ArmorStandUsage"));
        }
    }

    /**
     * Cancels a right-click made while holding a spawn egg (MONSTER_EGG).
     */
    public void blockEggUsage(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        if (!player.hasPermission("antigive.protection.monsteregg")) {
            return;
        }

        if ((event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) && player.getItemInHand().getType().equals(Material.MONSTER_EGG)) {
            event.setCancelled(true);
            player.sendMessage(getMessage("EggUsage"));
        }
    }

    /**
     * Cancels every right-click on an item frame, which also prevents putting an item into it.
     */
    public void blockFrameUsage(PlayerInteractEntityEvent event) {
        Player player = event.getPlayer();
        if (!player.hasPermission("antigive.protection.frame")) {
            return;
        }
        Entity entity = event.getRightClicked();
        if (entity instanceof ItemFrame) {
            event.setCancelled(true);
            player.sendMessage(getMessage("FrameUsage"));
        }
    }

    /**
     * Only a sneaking right-click on a horse carrying a chest is replaced, by a CHEST-type copy
     * titled Header("Donkey") that checkClick protects. Other horse interactions, such as
     * mounting, pass through, and this reply has no prefix.
     */
    public void blockDonkeyUsage(PlayerInteractEntityEvent event) {
        Player player = event.getPlayer();
        if (!player.hasPermission("antigive.protection.donkey")) {
            return;
        }
        Entity entity = event.getRightClicked();
        if (entity instanceof Horse) {
            Horse horse = (Horse) entity;
            if (horse.isCarryingChest() && player.isSneaking()) {
                Inventory inventory = Bukkit.createInventory(null, InventoryType.CHEST, Header("Donkey"));
                inventory.setContents(horse.getInventory().getContents());
                player.openInventory(inventory);
                event.setCancelled(true);
                player.sendMessage(MessageOpen("Donkey"));
            }
        }
    }
}
