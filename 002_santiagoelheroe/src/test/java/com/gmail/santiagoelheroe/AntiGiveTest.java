/*
 * Checks a plugin loaded from target/classes on a new StandInServer for each test, feeding it
 * hand-built events and chat or console commands. Block states, chests, furnaces, minecarts,
 * horses and dropped items are lambdas or anonymous classes over inventories made with
 * createInventory, so each test fixes exactly what the plugin sees. Results are read from the
 * event's cancelled flag, the player's open inventory, player.messages and captured standard
 * output. The permissions on a player choose which protection runs, and players lacking a
 * permission are left alone wherever that is tested.
 */
package com.gmail.santiagoelheroe;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.DoubleChest;
import org.bukkit.block.Furnace;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Horse;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.minecart.StorageMinecart;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

class AntiGiveTest {

    /**
     * Most plugin replies start with this prefix, but the permission refusal and the exp bottle,
     * armor stand, spawn egg and item frame refusals do not.
     */
    static final String PREFIX = "\u00a77[\u00a7bAntiGive\u00a77] ";

    @TempDir
    File folder;
    StandInServer server;
    File dataFolder;

    /**
     * Nothing is written beforehand, so the plugin runs on the defaults it copies into dataFolder.
     */
    @BeforeEach
    void load() throws Exception {
        server = new StandInServer(folder);
        server.loadPlugin(new File("target/classes"));
        dataFolder = new File(folder, "plugins/AntiGive");
    }

    /**
     * Every player is named Steve, whatever the variable is called, so tests tell players apart by
     * object.
     */
    StandInPlayer player(String... permissions) {
        return new StandInPlayer("Steve", new Location(server.addWorld("world"), 0, 0, 0), false, permissions);
    }

    /**
     * Either value may be null: container clicks pass no type, and placements pass no state.
     */
    Block block(Material type, BlockState state) {
        return new Block() {
            public BlockState getState() {
                return state;
            }

            public Material getType() {
                return type;
            }
        };
    }

    /**
     * Sets the contents to a one-item array and returns the same inventory so calls can be
     * chained.
     */
    Inventory holding(Inventory inventory, Material item) {
        inventory.setContents(new ItemStack[] {new ItemStack(item)});
        return inventory;
    }

    <E extends Event> E call(E event) {
        // Returning the event lets a test check isCancelled in one expression.
        server.callEvent(event);
        return event;
    }

    /**
     * The copy must be a different object with the given title and size. Arrays.copyOf trims the
     * copy to the container's length, so only the leading slots are compared. For example, a
     * 17-slot donkey inventory is checked against the first 17 slots of a 27-slot copy.
     */
    void assertCopy(StandInPlayer player, Inventory container, String title, int size) {
        Inventory copy = player.getOpenInventory().getTopInventory();
        assertNotSame(container, copy);
        assertEquals(title, copy.getName());
        assertEquals(size, copy.getContents().length);
        assertArrayEquals(container.getContents(), Arrays.copyOf(copy.getContents(), container.getContents().length));
    }

    /**
     * Console replies go to standard output, which is captured here; the finally block restores it
     * even if dispatch throws.
     */
    String console(String commandLine) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream standard = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            server.dispatch(server.console, commandLine);
        } finally {
            System.setOut(standard);
        }
        return out.toString();
    }

    /**
     * Both files must be byte-identical to the bundled resources.
     */
    @Test
    void enableWritesMessagesAndConfig() throws Exception {
        for (String name : new String[] {"messages.yml", "config.yml"}) {
            assertArrayEquals(Files.readAllBytes(new File("src/main/resources", name).toPath()), Files.readAllBytes(new File(dataFolder, name).toPath()));
        }
    }

    /**
     * Console /ag prints help that names /ag reload. After the config is replaced so that only
     * kill is blocked, both the console reload and the player reload succeed and /kill is refused.
     * Alex, who lacks antigive.command, gets the unprefixed refusal.
     */
    @Test
    void agShowsHelpReloadsOrRefuses() throws Exception {
        StandInPlayer steve = player("antigive.command", "antigive.protection.command");
        StandInPlayer alex = player();
        assertTrue(console("ag").contains("/ag reload"));
        Files.write(new File(dataFolder, "config.yml").toPath(), Arrays.asList("BlockedCommands:", "- kill"));
        assertTrue(console("ag reload").contains(PREFIX + "\u00a7aReload complete !"));
        server.chat(steve, "/ag reload");
        server.chat(steve, "/kill");
        server.chat(alex, "/ag");
        assertEquals(Arrays.asList(PREFIX + "\u00a7aReload complete !", PREFIX + "\u00a7cThe command /kill is blocked"), steve.messages);
        assertEquals(Collections.singletonList("\u00a74You don't have permission to do that."), alex.messages);
    }

    /**
     * Steve's right-click is cancelled and opens a 27-slot copy with a notice. Alex's click passes
     * and opens nothing, so his open inventory stays null.
     */
    @Test
    void chestClickOpensACopyOnlyWithThePermission() {
        Inventory own = holding(server.createInventory(null, 27, "Chest"), Material.DIAMOND);
        Chest chest = () -> own;
        StandInPlayer steve = player("antigive.protection.chest");
        StandInPlayer alex = player();
        assertTrue(call(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, block(null, chest))).isCancelled());
        assertFalse(call(new PlayerInteractEvent(alex, Action.RIGHT_CLICK_BLOCK, block(null, chest))).isCancelled());
        assertCopy(steve, own, "\u00a78Copy of chest", 27);
        assertEquals(Collections.singletonList(PREFIX + "\u00a77You opened a read-only copy of the chest"), steve.messages);
        assertNull(alex.getOpenInventory());
    }

    /**
     * A Chest whose inventory belongs to a DoubleChest yields a 54-slot double chest copy. The
     * furnace copy has 3 slots, the FURNACE default size.
     */
    @Test
    void doubleChestAndFurnaceClicksOpenCopies() {
        DoubleChest doubleChest = new DoubleChest();
        holding(doubleChest.getInventory(), Material.DIAMOND);
        Chest half = () -> doubleChest.getInventory();
        Inventory burning = holding(server.createInventory(null, InventoryType.FURNACE, "Furnace"), Material.STONE);
        Furnace furnace = () -> burning;
        StandInPlayer steve = player("antigive.protection.doublechest", "antigive.protection.furnace");
        assertTrue(call(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, block(null, half))).isCancelled());
        assertCopy(steve, doubleChest.getInventory(), "\u00a78Copy of double chest", 54);
        assertTrue(call(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, block(null, furnace))).isCancelled());
        assertCopy(steve, burning, "\u00a78Copy of furnace", 3);
    }

    /**
     * The minecart copy has 27 slots. A donkey click passes unless Steve is sneaking; when he
     * sneaks, the click is cancelled and gives a 27-slot copy of the 17-slot saddlebag.
     */
    @Test
    void minecartAndSneakingHorseClicksOpenCopies() {
        Inventory cargo = holding(server.createInventory(null, 27, "Minecart with Chest"), Material.DIAMOND);
        StorageMinecart minecart = () -> cargo;
        Inventory saddlebag = holding(server.createInventory(null, 17, "Donkey"), Material.DIAMOND);
        Horse donkey = new Horse() {
            public boolean isCarryingChest() {
                return true;
            }

            public Inventory getInventory() {
                return saddlebag;
            }
        };
        StandInPlayer steve = player("antigive.protection.storageminecart", "antigive.protection.donkey");
        assertTrue(call(new PlayerInteractEntityEvent(steve, minecart)).isCancelled());
        assertCopy(steve, cargo, "\u00a78Copy of storage minecart", 27);
        assertFalse(call(new PlayerInteractEntityEvent(steve, donkey)).isCancelled());
        steve.setSneaking(true);
        assertTrue(call(new PlayerInteractEntityEvent(steve, donkey)).isCancelled());
        assertCopy(steve, saddlebag, "\u00a78Copy of donkey", 27);
    }

    /**
     * A click inside the copy is cancelled but a click in the source chest is not, so only the
     * copies are read-only.
     */
    @Test
    void clicksAreCancelledOnlyInsideCopies() {
        Inventory own = server.createInventory(null, 27, "Chest");
        Chest chest = () -> own;
        StandInPlayer steve = player("antigive.protection.chest");
        call(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, block(null, chest)));
        assertTrue(call(new InventoryClickEvent(steve, steve.getOpenInventory().getTopInventory())).isCancelled());
        assertFalse(call(new InventoryClickEvent(steve, own)).isCancelled());
    }

    /**
     * With place alone, BEDROCK is refused but STONE is allowed, while place.* refuses STONE too;
     * each refusal names the material.
     */
    @Test
    void placingListedBlocksIsRefused() {
        StandInPlayer steve = player("antigive.protection.place");
        StandInPlayer alex = player("antigive.protection.place.*");
        assertTrue(call(new BlockPlaceEvent(block(Material.BEDROCK, null), steve)).isCancelled());
        assertFalse(call(new BlockPlaceEvent(block(Material.STONE, null), steve)).isCancelled());
        assertTrue(call(new BlockPlaceEvent(block(Material.STONE, null), alex)).isCancelled());
        assertEquals(Collections.singletonList(PREFIX + "\u00a7cYou can't place BEDROCK"), steve.messages);
        assertEquals(Collections.singletonList(PREFIX + "\u00a7cYou can't place STONE"), alex.messages);
    }

    /**
     * /minecraft:give is refused as /give, and /deop is reported as /op. /ag is not blocked, only
     * refused because Steve lacks antigive.command.
     */
    @Test
    void listedCommandsAreRefusedInEveryForm() {
        StandInPlayer steve = player("antigive.protection.command");
        server.chat(steve, "/give Steve 264");
        server.chat(steve, "/minecraft:give Steve 264");
        server.chat(steve, "/deop Steve");
        server.chat(steve, "/ag");
        assertEquals(Arrays.asList(PREFIX + "\u00a7cThe command /give is blocked", PREFIX + "\u00a7cThe command /give is blocked",
                PREFIX + "\u00a7cThe command /op is blocked", "\u00a74You don't have permission to do that."), steve.messages);
    }

    /**
     * The dropped item is a lambda returning a diamond stack, and the refusal names DIAMOND.
     */
    @Test
    void droppingIsRefused() {
        StandInPlayer steve = player("antigive.protection.drop");
        assertTrue(call(new PlayerDropItemEvent(steve, () -> new ItemStack(Material.DIAMOND))).isCancelled());
        assertEquals(Collections.singletonList(PREFIX + "\u00a7cYou can't drop DIAMOND"), steve.messages);
    }

    /**
     * The bottle is put in hand before the air click, whose clicked block is null.
     */
    @Test
    void expBottleUseIsRefused() {
        StandInPlayer steve = player("antigive.protection.expbottle");
        steve.setItemInHand(new ItemStack(Material.EXP_BOTTLE));
        assertTrue(call(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_AIR, null)).isCancelled());
        assertEquals(Collections.singletonList("\u00a7cYou can't use exp bottles"), steve.messages);
    }

    /**
     * Sent as PlayerInteractAtEntityEvent, the subclass, with an empty ArmorStand.
     */
    @Test
    void armorStandUseIsRefused() {
        StandInPlayer steve = player("antigive.protection.armorstand");
        assertTrue(call(new PlayerInteractAtEntityEvent(steve, new ArmorStand() { })).isCancelled());
        assertEquals(Collections.singletonList("\u00a7cYou can't use armor stands"), steve.messages);
    }

    /**
     * The block has type STONE and an empty state, so it is not a container, and the egg in hand
     * is refused.
     */
    @Test
    void spawnEggUseOnABlockIsRefused() {
        StandInPlayer steve = player("antigive.protection.monsteregg");
        steve.setItemInHand(new ItemStack(Material.MONSTER_EGG));
        assertTrue(call(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, block(Material.STONE, new BlockState() { }))).isCancelled());
        assertEquals(Collections.singletonList("\u00a7cYou can't use spawn eggs"), steve.messages);
    }

    /**
     * Sent as a plain PlayerInteractEntityEvent with an empty ItemFrame.
     */
    @Test
    void itemFrameUseIsRefused() {
        StandInPlayer steve = player("antigive.protection.frame");
        assertTrue(call(new PlayerInteractEntityEvent(steve, new ItemFrame() { })).isCancelled());
        assertEquals(Collections.singletonList("\u00a7cYou can't use item frames"), steve.messages);
    }
}
