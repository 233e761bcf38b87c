// Stand-in for the Bukkit API's Bukkit: the state of the console server (stubs/server) that the plug-in reaches.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    /** The online players by name. */
    public static final Map<String, Player> players = new LinkedHashMap<>();
    private static BukkitScheduler scheduler = new BukkitScheduler();
    private static PluginManager pluginManager = new PluginManager();

    private Bukkit() {
    }

    /** A new server start: no players, listeners or tasks. */
    public static void reset() {
        players.clear();
        scheduler = new BukkitScheduler();
        pluginManager = new PluginManager();
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    /** A copy, so that a player can be kicked while it is looped over. */
    public static Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        Player online = players.get(name);
        return online != null ? online : () -> uuidOf(name);
    }

    /** The same UUID for a name whether the player is online or not. */
    public static UUID uuidOf(String name) {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }
}
