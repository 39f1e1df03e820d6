/*
 * Plugin entry point. On enable it registers the EventosLoginVip listener, writes the default
 * config if absent, and stores Vault's Chat service in the static chat field used for prefixes.
 * onCommand serves /lv, whose subcommands show help, reload the config, save the player's position
 * as spawn, teleport there, and broadcast fake join or quit lines. Each subcommand checks its own
 * lv.* permission.
 */
package com.gmail.santiagoelheroe;

import java.util.logging.Logger;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class LoginVip extends JavaPlugin {
public static final Logger log = Logger.getLogger("Minecraft");
	
/**
 * This initializer runs during construction, so EventosLoginVip.plugin is already set before
 * onEnable.
 */
private final EventosLoginVip eventos = new EventosLoginVip(this);


public class classname {
	FileConfiguration config;
	public classname(LoginVip instance)
    {
       EventosLoginVip.plugin = instance;
    }
	}

/**
 * Stays null when no Vault chat provider is registered, and every prefix lookup checks for that.
 */
public static Chat chat = null;

/**
 * Returns whether a provider was found. A missing registration leaves chat unchanged.
 */
private boolean setupChat() {
    RegisteredServiceProvider<Chat> chatProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.chat.Chat.class);
    if (chatProvider != null) {
        chat = chatProvider.getProvider();
    }

    return (chat != null);
}
	
	
public void onEnable() 
	{
	

		PluginManager manager = getServer().getPluginManager();
	    manager.registerEvents(eventos, this);
	    this.saveDefaultConfig();
	    
       if (setupChat()) {
        }

	     

	}


/**
 * These field initializers read the config once, when the plugin object is built. /lv reload does
 * not refresh them.
 */
String textpermisos = getConfig().getString("Configuration.NoPermissionsMessage");
String permisos = ChatColor.translateAlternateColorCodes('&', textpermisos);
String prefixtext = getConfig().getString("Configuration.Prefix");
String prefix = ChatColor.translateAlternateColorCodes('&', prefixtext);
	

	public boolean onCommand(CommandSender sender, Command cmd,
			String label, String[] args) { 
		
		// Returning false here makes Bukkit also show the command's usage text to the console.
		if (!(sender instanceof Player)) {
			sender.sendMessage(prefix + "§cOnly players can use the commands");
			return false;
				}
		final Player player = (Player) sender;
		
		// With no arguments this branch always returns, so the later args[0] reads for /lv only
		// happen with at least one argument.
		if ( (cmd.getName().equalsIgnoreCase("lv")) && args.length == 0)
		{ 
			if (sender.hasPermission("lv.main"))
			{
				sender.sendMessage("§7--------------------[§6LV§7]--------------------");
				sender.sendMessage("§3Commands : §b/lv §7Main command - help ");
				sender.sendMessage("§3Commands : §b/lv reload §7Reload configuration ");
				sender.sendMessage("§3Commands : §b/lv setspawn §7Set LoginVip spawn");	
				sender.sendMessage("§3Commands : §b/lv spawn §7Teleport to LoginVip spawn");	
				sender.sendMessage("§3Commands : §b/lv fakejoin §7Send fake join message");
				sender.sendMessage("§3Commands : §b/lv fakequit §7Send fake quit message");		
				sender.sendMessage("§7--------------------[§6LV§7]--------------------");
				return true;
			} else if (!sender.hasPermission("lv.main")) {
				sender.sendMessage(prefix + permisos);
				return true;
			}
		
		} if ( (args[0].equalsIgnoreCase("reload")) && args.length == 1)
		{
			if (sender.hasPermission("lv.reload"))
			{
					// Restores config.yml if it was deleted, so reloadConfig has a file to read.
					this.saveDefaultConfig();
			        this.reloadConfig();
			        sender.sendMessage(prefix + "§aReload complete");
					 return true; 
			} else if (!sender.hasPermission("lv.reload")) {
				sender.sendMessage(prefix + permisos);
				return true;
			}
		
		} if ( (args[0].equalsIgnoreCase("setspawn")) && args.length == 1)
		{
			if (sender.hasPermission("lv.setspawn"))
			{
				        // Rewrites each Configuration key with its current value, then stores the
				        // sender's world name and coordinates. saveConfig writes everything to
				        // disk.
				        getConfig().set("Configuration.JoinMessage", getConfig().getString("Configuration.JoinMessage"));
				        getConfig().set("Configuration.JoinMessageActive", getConfig().getBoolean("Configuration.JoinMessageActive"));
				        getConfig().set("Configuration.QuitMessage", getConfig().getString("Configuration.QuitMessage"));
				        getConfig().set("Configuration.QuitMessageActive", getConfig().getBoolean("Configuration.QuitMessageActive"));
				        getConfig().set("Configuration.NoPermissionsMessage", getConfig().getString("Configuration.NoPermissionsMessage"));
				        getConfig().set("Configuration.Prefix", getConfig().getString("Configuration.Prefix"));
				        getConfig().set("Configuration.TpSpawnOnJoin", getConfig().getBoolean("Configuration.TpSpawnOnJoin"));				        
				        getConfig().set("Coordinates.World", player.getLocation().getWorld().getName());
				        getConfig().set("Coordinates.X", player.getLocation().getX());
				        getConfig().set("Coordinates.Y", player.getLocation().getY());
				        getConfig().set("Coordinates.Z", player.getLocation().getZ());
				        saveConfig();
						sender.sendMessage(prefix + "§aSpawn placed");
				    return true;
			} else if(!sender.hasPermission("lv.setspawn")) { 
				sender.sendMessage(prefix + permisos);
				return true;
			}

		} if ( (args[0].equalsIgnoreCase("spawn")) && args.length == 1)
		{
			// A sender without lv.spawn gets no reply and falls through to the final return true.
			if (sender.hasPermission("lv.spawn") && getConfig().getConfigurationSection("Coordinates") == null)
			{
				sender.sendMessage(prefix + "§cSpawn not placed");
				return true;
			} else if (sender.hasPermission("lv.spawn")) { 
				World w = Bukkit.getServer().getWorld(getConfig().getString("Coordinates.World"));
				double x = getConfig().getDouble("Coordinates.X");
				double y = getConfig().getDouble("Coordinates.Y");
				double z = getConfig().getDouble("Coordinates.Z");
				player.teleport(new Location(w, x, y, z));
				sender.sendMessage(prefix + "§aTeleporting...");
				 return true;
			}
		
		} if ( (args[0].equalsIgnoreCase("fakejoin")) && args.length == 1)
		{
			// Builds the same text as EventosLoginVip.onJoin and broadcasts it without checking
			// JoinMessageActive.
			if (!sender.hasPermission("lv.fakejoin"))
			{
				return true;
			} else if (sender.hasPermission("lv.fakejoin")) { 

				// This local variable shadows the prefix field, so %prefix% gets the chat prefix,
				// not the configured plugin prefix.
				String prefixtext = chat == null ? "" : chat.getPlayerPrefix(player);
				String prefix = ChatColor.translateAlternateColorCodes('&', prefixtext);
				
				String MensajeJoin = EventosLoginVip.plugin.getConfig().getString("Configuration.JoinMessage");
				String Join = ChatColor.translateAlternateColorCodes('&', MensajeJoin);
				Join = Join.replaceAll("%player%", player.getName());
				Join = Join.replaceAll("%prefix%", prefix);
											
														Bukkit.broadcastMessage(Join);
				 return true;
			}
		} if ( (args[0].equalsIgnoreCase("fakequit")) && args.length == 1)
		{
			if (sender.hasPermission("lv.fakequit")) { 

				String prefixtext = chat == null ? "" : chat.getPlayerPrefix(player);
				String prefix = ChatColor.translateAlternateColorCodes('&', prefixtext);

				String MensajeQuit = EventosLoginVip.plugin.getConfig().getString("Configuration.QuitMessage");
				String Quit = ChatColor.translateAlternateColorCodes('&', MensajeQuit);
				Quit = Quit.replaceAll("%player%", player.getName());
				Quit = Quit.replaceAll("%prefix%", prefix);
											Bukkit.broadcastMessage(Quit);
				 
			}
		}
			// Unknown subcommands and extra arguments, such as /lv reload x, end here with true,
			// so no usage text is shown.
			return true; 

		}


}
