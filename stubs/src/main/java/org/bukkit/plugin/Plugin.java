// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import org.bukkit.command.CommandExecutor;

/**
 * Declares no methods, unlike Bukkit's Plugin.
 */
public interface Plugin extends CommandExecutor {
}
