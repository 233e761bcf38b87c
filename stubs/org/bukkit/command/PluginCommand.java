// Stand-in for the Bukkit API's PluginCommand: a command declared in plugin.yml.
package org.bukkit.command;

public class PluginCommand extends Command {
    private final String permission;
    private CommandExecutor executor;

    public PluginCommand(String permission) {
        this.permission = permission;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Checks the permission from plugin.yml, then hands the command to its executor. */
    public void execute(CommandSender sender, String label, String[] args) {
        if (permission != null && !sender.hasPermission(permission)) {
            sender.sendMessage("You don't have the permission " + permission + " for /" + label + ".");
        } else {
            executor.onCommand(sender, this, label, args);
        }
    }
}
