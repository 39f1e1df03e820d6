// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private static Server nextServer;
    private static File nextDataFolder;
    private static URLClassLoader nextLoader;

    private final Server server = nextServer;
    private final File dataFolder = nextDataFolder;
    private final URLClassLoader loader = nextLoader;
    private final File configFile = new File(dataFolder, "config.yml");
    private FileConfiguration config;

    public static JavaPlugin create(Server server, File dataFolder, URLClassLoader loader, String main) throws ReflectiveOperationException {
        nextServer = server;
        nextDataFolder = dataFolder;
        nextLoader = loader;
        return (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(configFile);
        // With no bundled config.yml this throws a NullPointerException; Bukkit then keeps the
        // config without defaults.
        try (InputStream in = loader.findResource("config.yml").openStream()) {
            config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveDefaultConfig() {
        saveResource("config.yml", false);
    }

    public void saveResource(String resourcePath, boolean replace) {
        File out = new File(dataFolder, resourcePath);
        // An existing file is skipped without the warning Bukkit logs, and parent folders are not
        // created.
        if (out.exists() && !replace) {
            return;
        }
        try (InputStream in = loader.findResource(resourcePath).openStream()) {
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public PluginCommand getCommand(String name) {
        // Any plugin's command of this name is returned; Bukkit returns only this plugin's.
        return server.getPluginCommand(name);
    }

    public void onEnable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
