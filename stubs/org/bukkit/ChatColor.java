// Stand-in for the Bukkit API's ChatColor: only the colours the plug-in uses.
package org.bukkit;

public enum ChatColor {
    GRAY('7'), GOLD('6'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
