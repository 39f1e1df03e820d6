/*
 * Locates messages.yml in the plugin's data folder, copies the bundled file there when it is
 * absent, and parses it for message lookups. createMessagesFile must run first, since the other
 * methods dereference messagesfile.
 */
package com.gmail.santiagoelheroe;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class AntiGiveConfigSystem {

    private final AntiGive plugin;

    File messagesfile;
    FileConfiguration messagesconfig;

    public AntiGiveConfigSystem(AntiGive plugin) {
        this.plugin = plugin;
    }

    public void createMessagesFile() {
        messagesfile = new File(plugin.getDataFolder() + File.separator + "messages.yml");
        if (!messagesfile.exists()) {
            plugin.saveResource("messages.yml", true);
            AntiGive.log.info("Creating file messages.yml...");
            AntiGive.log.info("File messages.yml created!");
        } else {
            messagesconfig = YamlConfiguration.loadConfiguration(messagesfile);
        }
    }

    /**
     * Parses the file again on every call, so edits to messages.yml take effect on the next
     * message without /ag reload, at the cost of one disk read per lookup.
     */
    public FileConfiguration getMessages() {
        if (!messagesfile.exists()) {
            createMessagesFile();
        }
        return YamlConfiguration.loadConfiguration(messagesfile);
    }

    public void reloadMessages() {
        if (!messagesfile.exists()) {
            createMessagesFile();
        }
        messagesconfig = YamlConfiguration.loadConfiguration(messagesfile);
    }

}
