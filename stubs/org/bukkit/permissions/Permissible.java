// Stand-in for the Bukkit API's Permissible.
package org.bukkit.permissions;

public interface Permissible {
    boolean hasPermission(String permission);
}
