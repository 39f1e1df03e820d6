// Stand-in for a Bukkit server: it loads plug-ins and plays the host's part, no more.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, ServicesManager {

    public final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            System.out.println(message);
        }

        public boolean hasPermission(String name) {
            return true;
        }
    };

    private final File folder;
    private final Chat chat = new Chat();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<SimpleEntry<Listener, Method>> handlers = new ArrayList<>();
    private final List<Player> players = new ArrayList<>();

    public StandInServer(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    public static void main(String... jars) throws Exception {
        StandInServer server = new StandInServer(new File("."));
        World world = server.addWorld("world");
        for (String jar : jars) {
            server.loadPlugin(new File(jar));
        }
        StandInPlayer steve = new StandInPlayer("Steve", new Location(world, 0, 64, 0), true);
        server.chat.setPlayerPrefix(steve, "&6[VIP] ");
        server.join(steve);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.chat(steve, line);
        }
        server.quit(steve);
    }

    public World addWorld(String name) {
        World world = () -> name;
        worlds.put(name, world);
        return world;
    }

    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(File jarOrClassesFolder) throws Exception {
        // The plug-in's own classes are tried before the server's loader, reversing Bukkit's
        // parent-first order.
        URLClassLoader loader = new URLClassLoader(new URL[] {jarOrClassesFolder.toURI().toURL()}, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    try {
                        return loaded != null ? loaded : findClass(name);
                    } catch (ClassNotFoundException e) {
                        return super.loadClass(name, resolve);
                    }
                }
            }
        };
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        File dataFolder = new File(folder, "plugins/" + description.get("name"));
        dataFolder.mkdirs();
        JavaPlugin plugin = JavaPlugin.create(this, dataFolder, loader, (String) description.get("main"));
        // A plugin.yml without a commands section throws here; Bukkit treats the section as
        // optional and also registers aliases.
        for (String name : ((Map<String, Object>) description.get("commands")).keySet()) {
            commands.put(name, new PluginCommand(name, plugin));
        }
        plugin.onEnable();
        return plugin;
    }

    public void join(Player player) {
        players.add(player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, "\u00a7e" + player.getName() + " joined the game");
        callEvent(event);
        if (event.getJoinMessage() != null) {
            broadcastMessage(event.getJoinMessage());
        }
    }

    public void quit(Player player) {
        PlayerQuitEvent event = new PlayerQuitEvent(player, "\u00a7e" + player.getName() + " left the game");
        callEvent(event);
        players.remove(player);
        if (event.getQuitMessage() != null) {
            broadcastMessage(event.getQuitMessage());
        }
    }

    public void chat(Player player, String line) {
        if (!line.startsWith("/")) {
            // Plain chat is broadcast directly; no chat event fires, unlike Bukkit.
            broadcastMessage("<" + player.getName() + "> " + line);
            return;
        }
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, line);
        callEvent(event);
        if (!event.isCancelled()) {
            // Dispatches the original line, ignoring any message a handler set; Bukkit dispatches
            // the event's message.
            dispatch(player, line.substring(1));
        }
    }

    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned; Bukkit also picks up the class's own non-public
        // handlers.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new SimpleEntry<>(listener, method));
            }
        }
    }

    public void callEvent(Event event) {
        for (EventPriority priority : EventPriority.values()) {
            for (SimpleEntry<Listener, Method> handler : handlers) {
                Method method = handler.getValue();
                // Cancelled events still reach handlers marked ignoreCancelled, unlike Bukkit.
                if (method.getParameterTypes()[0] == event.getClass() && method.getAnnotation(EventHandler.class).priority() == priority) {
                    try {
                        method.invoke(handler.getKey(), event);
                    } catch (ReflectiveOperationException e) {
                        // A handler's exception stops dispatch and propagates; Bukkit logs it and
                        // calls the remaining handlers.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public ServicesManager getServicesManager() {
        return this;
    }

    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        // Only Chat is provided, backed by the server's own instance; any other service gives
        // null.
        return service == Chat.class ? new RegisteredServiceProvider<>(service.cast(chat)) : null;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public int broadcastMessage(String message) {
        for (Player player : players) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
        return players.size();
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new StandInInventory(owner, size, title);
    }

    public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
        return createInventory(owner, type.getDefaultSize(), title);
    }
}
