/*
 * Shows remaining playtime. With no arguments a player sees their own stored seconds split into
 * hours, minutes and seconds. With one argument a sender holding playtime.admin sees another
 * player's time. Both paths read the UUID.time entry from the shared data config, and the
 * playtime.unlimited permission selects the unlimited message instead.
 */
package commands;

import static main.LimitedPlaytime.cfg_data;
import static main.LimitedPlaytime.cfg_messages;
import static main.LimitedPlaytime.prefix;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permissible;

public class TimeCMD implements CommandExecutor {
	
    @Override
    public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) { 		
		// Console senders with no arguments, and one-argument senders without playtime.admin, fall
		// through with no reply.
		if(args.length == 0 && cs instanceof Player) {
			Player p = (Player) cs;
			
			UUID uuid = p.getUniqueId();
		
			Integer hours = 0;
			Integer min = 0;
			// With no stored entry getInt returns its default of 0, so the player sees 0 h 0 min 0
			// s.
			Integer sec = cfg_data.getInt(uuid + ".time");
				
			while(sec >= 60) {
				sec = sec - 60;
				min = min + 1;
			}
			while(min >= 60) {
				min = min - 60;
				hours = hours + 1;
			}
				
			if(p.hasPermission("playtime.unlimited")) {
				p.sendMessage(prefix + cfg_messages.getString("leftTimeUnlimited").replaceAll("&", "§"));			
			} else {
				p.sendMessage(prefix + cfg_messages.getString("leftTime").replace("{hours}", hours + "").replace("{minutes}", min + "").replace("{seconds}", sec + "").replaceAll("&", "§"));
			}
		}
		
		if((args.length == 1) && (cs.hasPermission("playtime.admin"))) {
			OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(args[0]);
			UUID uuid = offlinePlayer.getUniqueId();
			// Unlike the own-time path, a missing entry gives the never-online error.
			if(cfg_data.contains(uuid + ".time")) {
				Integer hours = 0;
				Integer min = 0;
				Integer sec = cfg_data.getInt(uuid + ".time");
					
				while(sec >= 60) {
					sec = sec - 60;
					min = min + 1;
				}
				while(min >= 60) {
					min = min - 60;
					hours = hours + 1;
				}
				
				// Only online players carry permissions
				if(offlinePlayer instanceof Permissible && ((Permissible) offlinePlayer).hasPermission("playtime.unlimited")) {
					cs.sendMessage(prefix + cfg_messages.getString("leftTimeUnlimitedOther").replace("{Player}", args[0]).replaceAll("&", "§"));
				} else {
					cs.sendMessage(prefix + cfg_messages.getString("leftTimeOther").replace("{Player}", args[0]).replace("{hours}", hours + "").replace("{minutes}", min + "").replace("{seconds}", sec + "").replaceAll("&", "§"));
				}
			} else {
				cs.sendMessage(prefix + cfg_messages.getString("neverOnlineError").replaceAll("&", "§"));
			}
		}
		
		
        return true;
    }
}
