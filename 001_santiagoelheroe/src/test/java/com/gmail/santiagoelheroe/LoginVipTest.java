/*
 * Checks a plugin loaded from target/classes against a new StandInServer for each test. A test may
 * first write config lines, then it calls load and drives joins, quits or commands. It then checks
 * what the watcher or the acting player received, where a player stands, or what the config holds
 * on disk. Config lines must be written before load so that the plugin sees them when it is
 * enabled.
 */
package com.gmail.santiagoelheroe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

class LoginVipTest {

    @TempDir
    File folder;
    StandInServer server;
    World world;
    File config;
    /**
     * Joins during setup, and most assertions read its message list.
     */
    StandInPlayer watcher;

    @BeforeEach
    void startServer() {
        server = new StandInServer(folder);
        world = server.addWorld("world");
        config = new File(folder, "plugins/LoginVip/config.yml");
        watcher = new StandInPlayer("Watcher", new Location(world, 0, 0, 0), false);
        server.join(watcher);
        // Clearing the list after the watcher's own join means it holds only what the test itself
        // caused.
        watcher.messages.clear();
    }

    /**
     * With no lines, no file is written, so the plugin writes its bundled default config.
     */
    void load(String... configLines) throws Exception {
        if (configLines.length > 0) {
            config.getParentFile().mkdirs();
            Files.write(config.toPath(), Arrays.asList(configLines));
        }
        // The main classes must already be compiled into the Maven output folder.
        server.loadPlugin(new File("target/classes"));
    }

    /**
     * Every player stands at (1, 2, 3), which is why setspawn saves 1.0, 2.0 and 3.0. Without a
     * Chat registration, the provider lookup throws a NullPointerException, so the no-provider
     * test builds its player directly.
     */
    StandInPlayer player(String name, String... permissions) {
        StandInPlayer player = new StandInPlayer(name, new Location(world, 1, 2, 3), false, permissions);
        server.getServicesManager().getRegistration(Chat.class).getProvider().setPlayerPrefix(player, "&6[VIP] ");
        return player;
    }

    String configOnDisk() throws IOException {
        return new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Enabling with nothing on disk must give text equal to src/main/resources/config.yml.
     */
    @Test
    void enableWritesTheDefaultConfig() throws Exception {
        load();
        assertEquals(new String(Files.readAllBytes(new File("src/main/resources/config.yml").toPath()), StandardCharsets.UTF_8), configOnDisk());
    }

    /**
     * The watcher sees only one line, so Alex, who lacks lv.join, gets no join message at all, not
     * even the server's own.
     */
    @Test
    void joinMessageCarriesThePrefixOnlyForLvJoin() throws Exception {
        load();
        server.join(player("Steve", "lv.join"));
        server.join(player("Alex"));
        assertEquals(Collections.singletonList("\u00a76[VIP] \u00a7eSteve \u00a7ajoined the server"), watcher.messages);
    }

    /**
     * When the join message is inactive, the server's plain join line passes even for a player
     * holding lv.join.
     */
    @Test
    void inactiveJoinMessageLeavesTheGameMessage() throws Exception {
        load("Configuration:", "  JoinMessageActive: false");
        server.join(player("Steve", "lv.join"));
        assertEquals(Collections.singletonList("\u00a7eSteve joined the game"), watcher.messages);
    }

    /**
     * Steve has no permissions, so only TpSpawnOnJoin moves him from (1, 2, 3) to the configured
     * spawn.
     */
    @Test
    void joinTeleportsToTheSpawnWhenTpSpawnOnJoin() throws Exception {
        load("Configuration:", "  TpSpawnOnJoin: true", "Coordinates:", "  World: world", "  X: 10.5", "  Y: 70.0", "  Z: -4.0");
        StandInPlayer steve = player("Steve");
        server.join(steve);
        assertEquals(world, steve.getLocation().getWorld());
        assertEquals(10.5, steve.getLocation().getX());
        assertEquals(70.0, steve.getLocation().getY());
        assertEquals(-4.0, steve.getLocation().getZ());
    }

    @Test
    void quitMessageOnlyForLvQuitWhileActive() throws Exception {
        load();
        server.quit(player("Steve", "lv.quit"));
        server.quit(player("Alex"));
        assertEquals(Collections.singletonList("\u00a76[VIP] \u00a7eSteve \u00a7cleft the server"), watcher.messages);
    }

    /**
     * Unlike the inactive join case, not even a plain quit line reaches the watcher.
     */
    @Test
    void inactiveQuitMessageSilencesTheQuit() throws Exception {
        load("Configuration:", "  QuitMessageActive: false");
        server.quit(player("Steve", "lv.quit"));
        assertTrue(watcher.messages.isEmpty());
    }

    /**
     * A player with lv.main gets eight help lines, with index 3 naming /lv setspawn; a player
     * without it gets one prefixed refusal.
     */
    @Test
    void lvShowsTheHelpOrRefuses() throws Exception {
        load();
        StandInPlayer steve = player("Steve", "lv.main");
        StandInPlayer alex = player("Alex");
        server.chat(steve, "/lv");
        server.chat(alex, "/lv");
        assertEquals(8, steve.messages.size());
        assertTrue(steve.messages.get(3).contains("/lv setspawn"));
        assertEquals(Collections.singletonList("\u00a77[\u00a76LoginVip\u00a77] \u00a7cYou don't have permission to do that"), alex.messages);
    }

    /**
     * Restoring System.out in the finally block keeps a failing dispatch from leaving it
     * redirected for later tests.
     */
    @Test
    void consoleCannotUseTheCommands() throws Exception {
        load();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream standard = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            server.dispatch(server.console, "lv spawn");
        } finally {
            System.setOut(standard);
        }
        assertTrue(out.toString().contains("Only players can use the commands"));
    }

    @Test
    void reloadReadsTheConfigAgain() throws Exception {
        load();
        StandInPlayer steve = player("Steve", "lv.reload", "lv.join");
        // The file is written after load, so only the reload command can make JoinMessageActive
        // false take effect.
        Files.write(config.toPath(), Arrays.asList("Configuration:", "  JoinMessageActive: false"));
        server.chat(steve, "/lv reload");
        server.join(steve);
        assertTrue(steve.messages.get(0).endsWith("Reload complete"));
        assertEquals(Collections.singletonList("\u00a7eSteve joined the game"), watcher.messages);
    }

    /**
     * The old text must remain the start of the file, with the Coordinates section appended after
     * it using \n line ends.
     */
    @Test
    void setspawnSavesCoordinatesAndKeepsTheConfiguration() throws Exception {
        load();
        String before = configOnDisk();
        StandInPlayer steve = player("Steve", "lv.setspawn");
        server.chat(steve, "/lv setspawn");
        assertTrue(steve.messages.get(0).endsWith("Spawn placed"));
        assertTrue(configOnDisk().startsWith(before));
        assertTrue(configOnDisk().endsWith("Coordinates:\n  World: world\n  X: 1.0\n  Y: 2.0\n  Z: 3.0\n"));
    }

    /**
     * In Steve's messages, index 0 is the refusal before any spawn exists, index 1 confirms
     * setspawn and index 2 confirms the teleport. Moving him to (50, 60, 70) first proves that the
     * second /lv spawn brings him back to x 1.0 and z 3.0.
     */
    @Test
    void spawnTeleportsOnlyOnceItIsPlaced() throws Exception {
        load();
        StandInPlayer steve = player("Steve", "lv.setspawn", "lv.spawn");
        server.chat(steve, "/lv spawn");
        server.chat(steve, "/lv setspawn");
        steve.teleport(new Location(world, 50, 60, 70));
        server.chat(steve, "/lv spawn");
        assertTrue(steve.messages.get(0).endsWith("Spawn not placed"));
        assertTrue(steve.messages.get(2).endsWith("Teleporting..."));
        assertEquals(1.0, steve.getLocation().getX());
        assertEquals(3.0, steve.getLocation().getZ());
    }

    /**
     * Replaces the setup server with one whose registration lookups return null, so the world and
     * the watcher's join are set up again and messages carry no prefix.
     */
    @Test
    void withoutAChatProviderTheMessagesHaveNoPrefix() throws Exception {
        server = new StandInServer(folder) {
            @Override
            public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
                return null;
            }
        };
        world = server.addWorld("world");
        load();
        server.join(watcher);
        StandInPlayer steve = new StandInPlayer("Steve", new Location(world, 1, 2, 3), false, "lv.join", "lv.quit", "lv.fakejoin", "lv.fakequit");
        server.join(steve);
        server.chat(steve, "/lv fakejoin");
        server.chat(steve, "/lv fakequit");
        server.quit(steve);
        // The four lines are the real join, fake join, fake quit and real quit, in that order, and
        // none carries a prefix.
        assertEquals(Arrays.asList("\u00a7eSteve \u00a7ajoined the server", "\u00a7eSteve \u00a7ajoined the server", "\u00a7eSteve \u00a7cleft the server", "\u00a7eSteve \u00a7cleft the server"), watcher.messages);
    }

    @Test
    void fakeJoinAndQuitBroadcastWithThePrefix() throws Exception {
        load();
        StandInPlayer steve = player("Steve", "lv.fakejoin", "lv.fakequit");
        server.chat(steve, "/lv fakejoin");
        server.chat(steve, "/lv fakequit");
        assertEquals(Arrays.asList("\u00a76[VIP] \u00a7eSteve \u00a7ajoined the server", "\u00a76[VIP] \u00a7eSteve \u00a7cleft the server"), watcher.messages);
    }
}
