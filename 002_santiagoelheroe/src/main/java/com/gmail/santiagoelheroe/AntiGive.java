/*
 * Plugin entry point: onEnable wires one listener, the messages-file helper, the rule engine and
 * the /ag command, and all of them reach each other through this instance's config() and system().
 * The static plugin, log and prefix fields give other classes global access, and prefix starts
 * most chat replies.
 */
package com.gmail.santiagoelheroe;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class AntiGive extends JavaPlugin {

    public static final Logger log = Logger.getLogger("Minecraft");
    public static String prefix = "§7[§bAntiGive§7] ";
    public static Plugin plugin;

    private AntiGiveConfigSystem config;
    private AntiGiveSystem system;

    /**
     * Registers each given listener with Bukkit under the given plugin; passing no listeners
     * registers nothing.
     */
    public static void registerEvents(Plugin plugin, Listener... listeners) {
        for (Listener listener : listeners) {
            Bukkit.getServer().getPluginManager().registerEvents(listener, plugin);
        }
    }

    public AntiGiveConfigSystem config() {
        return config;
    }

    public AntiGiveSystem system() {
        return system;
    }

    @Override
    public void onEnable() {
        plugin = this;
        registerEvents(this, new AntiGiveEvents(this));
        config = new AntiGiveConfigSystem(this);
        // Must run before any message lookup, because getMessages dereferences the messagesfile
        // field that this call sets.
        config.createMessagesFile();
        system = new AntiGiveSystem(this);
        saveDefaultConfig();
        getCommand("ag").setExecutor(new AntiGiveCommand(this));
       
    }

}
