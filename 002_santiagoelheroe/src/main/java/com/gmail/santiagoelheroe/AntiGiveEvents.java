/*
 * Bukkit listener that forwards each player event to the matching AntiGiveSystem check. The
 * handlers hold no state and use the default priority, and they also receive events that other
 * plugins have already cancelled.
 */
package com.gmail.santiagoelheroe;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class AntiGiveEvents implements Listener {

    private final AntiGive plugin;

    public AntiGiveEvents(AntiGive plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        plugin.system().checkClick(event);
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        plugin.system().blockPlace(event);
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // The bottle check runs for every action, including clicks in air. The container checks
        // need a clicked block, so they run only on RIGHT_CLICK_BLOCK, where getClickedBlock is
        // not null.
        plugin.system().blockExpBottle(event);
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            plugin.system().checkAll(event);
        }
    }

    @EventHandler
    public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
        // Minecart, item frame and horse checks run here; the armor stand check is wired to the
        // at-entity event below.
        plugin.system().checkEntitys(event);
    }

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent event) {
        plugin.system().blockCommand(event);
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent event) {
        plugin.system().blockDrop(event);
    }
    
    @EventHandler
    public void onPlayerInteractAtEntity(PlayerInteractAtEntityEvent event) {
        plugin.system().blockArmorStand(event);
    }

}
