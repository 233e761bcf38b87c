// Stand-in for the Bukkit API's Player: a player typing at the console server (stubs/server).
package org.bukkit.entity;

import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

import server.ConsoleServer;

public class Player implements OfflinePlayer, CommandSender {
    private final String name;
    private final Set<String> permissions;

    public Player(String name, Set<String> permissions) {
        this.name = name;
        this.permissions = permissions;
    }

    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return Bukkit.uuidOf(name);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only the names given at join count; Bukkit also grants permissions that default to true.
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        ConsoleServer.print("[" + name + "] " + message);
    }

    public void kickPlayer(String reason) {
        ConsoleServer.print(name + " was kicked: " + reason);
        Bukkit.players.remove(name);
    }
}
