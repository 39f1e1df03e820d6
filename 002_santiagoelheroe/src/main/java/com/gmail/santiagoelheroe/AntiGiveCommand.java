/*
 * Handles /ag: only senders holding antigive.command may use it, and its single subcommand reloads
 * messages.yml and config.yml.
 */
package com.gmail.santiagoelheroe;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class AntiGiveCommand implements CommandExecutor {

    private final AntiGive plugin;

    public AntiGiveCommand(AntiGive plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Compares the label the sender typed, so invoking the command through an alias skips
        // every branch and ends at the final return without any reply.
        if (label.equalsIgnoreCase("ag")) {
            if (!sender.hasPermission("antigive.command")) {
                sender.sendMessage("§4You don't have permission to do that.");
                return true;
            }
            if (args.length == 0) {
                sender.sendMessage(AntiGive.prefix + "§3Command §7: §b/ag reload §7Reload config files");
                return true;
            } else if (args[0].equalsIgnoreCase("reload")) {
                // Extra words after reload are ignored silently: there is no reload and no reply.
                if (args.length > 1) {
                    return true;
                }
                plugin.config().reloadMessages();
                plugin.reloadConfig();
                // Runs after reloadConfig so that a deleted config.yml is rewritten from the
                // bundled default; an existing file is left unchanged.
                plugin.saveDefaultConfig();
                sender.sendMessage(AntiGive.prefix + "§aReload complete !");
                return true;
            }
            sender.sendMessage(AntiGive.prefix + "§3Command §7: §b/ag reload §7Reload config files");
            return true;
        }

        // Returning true on every path keeps Bukkit from printing the usage text from plugin.yml.
        return true;
    }
}
