/*
 * Rewrites join and quit broadcasts from configured text and can send joining players to a stored
 * location. Each MONITOR handler fills %player% with the account name and %prefix% with the chat
 * prefix from the Vault Chat service held in LoginVip.chat. It then keeps or clears the event
 * message according to the active flag and the lv.join or lv.quit permission.
 */
package com.gmail.santiagoelheroe;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class EventosLoginVip implements Listener
{
/**
 * Assigned by this constructor and by LoginVip's inner class. LoginVip's fakejoin and fakequit
 * read configuration through it.
 */
public static LoginVip plugin;

	public EventosLoginVip(LoginVip instance)
	{
	    plugin = instance;
    }


@EventHandler (priority=EventPriority.MONITOR)
public void onJoin(PlayerJoinEvent event)
{											
	Player player = event.getPlayer(); 
	
			// With no Vault chat provider, %prefix% becomes empty. A prefix of &c[VIP] is colored
			// red before it replaces the placeholder.
			String prefixtext = LoginVip.chat == null ? "" : LoginVip.chat.getPlayerPrefix(player);
			String prefix = ChatColor.translateAlternateColorCodes('&', prefixtext);
	
			String MensajeJoin = plugin.getConfig().getString("Configuration.JoinMessage");
			String Join = ChatColor.translateAlternateColorCodes('&', MensajeJoin);
			Join = Join.replaceAll("%player%", player.getName());
			Join = Join.replaceAll("%prefix%", prefix);
						
			// Inactive keeps the server's default join message. Active shows the text to lv.join
			// holders and hides it for everyone else.
			if(plugin.getConfig().getBoolean("Configuration.JoinMessageActive"))
				{
				 if (player.hasPermission("lv.join"))
					 { 
					 event.setJoinMessage(Join); 
					 } 
				 else if (!player.hasPermission("lv.join"))
				 {
					 event.setJoinMessage(null); 
				 }
				 else if(!plugin.getConfig().getBoolean("Configuration.JoinMessageActive"))
				 {
					 event.setJoinMessage(null); 
				 } 
				 else if(!player.hasPermission("lv.join") || !plugin.getConfig().getBoolean("Configuration.JoinMessageActive"))
				 {
					 event.setJoinMessage(null); 
				 }
				}	

// Uses the world name and X, Y, Z that /lv setspawn saves. Yaw and pitch are not stored, so they
// are left at zero.
if (plugin.getConfig().getBoolean("Configuration.TpSpawnOnJoin")) { 
	
			World w = Bukkit.getServer().getWorld(plugin.getConfig().getString("Coordinates.World"));
			double x = plugin.getConfig().getDouble("Coordinates.X");
			double y = plugin.getConfig().getDouble("Coordinates.Y");
			double z = plugin.getConfig().getDouble("Coordinates.Z");
			player.teleport(new Location(w, x, y, z));
}

}


@EventHandler (priority=EventPriority.MONITOR)
public void onQuit(PlayerQuitEvent event)
{
				Player player = event.getPlayer();	 											
				String prefixtext = LoginVip.chat == null ? "" : LoginVip.chat.getPlayerPrefix(player);
				String prefix = ChatColor.translateAlternateColorCodes('&', prefixtext);
				
				String MensajeQuit = plugin.getConfig().getString("Configuration.QuitMessage");	
				String Quit = ChatColor.translateAlternateColorCodes('&', MensajeQuit);
				Quit = Quit.replaceAll("%player%", player.getName());
				Quit = Quit.replaceAll("%prefix%", prefix);
				
				if(plugin.getConfig().getBoolean("Configuration.QuitMessageActive"))
				{
					 if (player.hasPermission("lv.quit"))
						 { 
						 event.setQuitMessage(Quit); 
						 } 
					 else if (!player.hasPermission("lv.quit"))
					 {
						 event.setQuitMessage(null); 
					 }
					 else if(!plugin.getConfig().getBoolean("Configuration.QuitMessageActive"))
					 {
						 event.setQuitMessage(null); 
					 } 
				}
				else if ((!player.hasPermission("lv.quit")) || (!plugin.getConfig().getBoolean("Configuration.QuitMessageActive")))
				{
						 event.setQuitMessage(null); 
				}
	

}

}
