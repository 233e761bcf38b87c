/*
 * Handles an admin command that sets a player's stored playtime, adds to it or subtracts from it,
 * with the amount given as seconds, minutes and hours. onCommand checks all five arguments first
 * and then runs the branch for the action word. Each branch carries seconds into minutes and
 * minutes into hours, writes a whole-second total under the player's UUID plus ".time" in the
 * shared data config and saves it to the data file. It then replies using templates from the
 * messages config.
 */
package commands;

import static main.LimitedPlaytime.cfg_data;
import static main.LimitedPlaytime.cfg_messages;
import static main.LimitedPlaytime.data;
import static main.LimitedPlaytime.prefix;

import java.io.IOException;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class LimitedPlaytimeCMD implements CommandExecutor {
	
    @Override
    public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) { 	
		// Expected order is action, seconds, minutes, hours, player name. A wrong count, an
		// unknown action or a non-integer amount sends the usage lines and stops, so the branches
		// below can parse args[1] to args[3] safely.
		if(!((args.length == 5) && (this.isCorrect(args[0])) && (this.isInt(args[1])) && (this.isInt(args[2])) && (this.isInt(args[3])) && (Bukkit.getOfflinePlayer(args[4]) != null))) {
			// Replacing & with § turns config colour codes into Minecraft formatting codes, as
			// every reply here does.
			cs.sendMessage(prefix + cfg_messages.getString("wrongUsageLine1").replaceAll("&", "§"));
	        cs.sendMessage(cfg_messages.getString("wrongUsageLine2").replaceAll("&", "§"));
	        return true;
		}
		
		if((args.length == 5) && (args[0].equalsIgnoreCase("set"))) {
			Integer sec = Integer.parseInt(args[1]);
			Integer min = Integer.parseInt(args[2]);
			Integer hour = Integer.parseInt(args[3]);
			
			OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(args[4]);
			UUID uuid = offlinePlayer.getUniqueId();
			
			if((sec != null) && (min != null) && (hour != null)) {
				// Carries whole minutes and hours upward, e.g. 90 s, 59 min, 1 h becomes 30 s, 0
				// min, 2 h; negative amounts skip these loops unchanged.
				while(sec >= 60) {
					sec = sec - 60;
					min = min + 1;
				}
				while(min >= 60) {
					min = min - 60;
					hour = hour + 1;
				}
				
				// Stores total seconds, here 30 + 0 + 7200 = 7230, overwriting any previous value,
				// so set also works for a player without an entry.
				cfg_data.set(uuid + ".time", (sec + (min * 60) + ((hour * 60 * 60))));
				try {
					// A failed save only prints the stack trace; the reply is still sent.
					cfg_data.save(data);
				} catch (IOException e) {
					e.printStackTrace();
				}
	            cs.sendMessage(prefix + cfg_messages.getString("playtimeSetMessage").replace("{Player}", args[4]).replace("{hours}", hour + "").replace("{minutes}", min + "").replace("{seconds}", sec + "").replaceAll("&", "§"));
			}
		}
		
		if((args.length == 5) && (args[0].equalsIgnoreCase("add"))) {
			OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(args[4]);
			UUID uuid = offlinePlayer.getUniqueId();
			// Players without a stored time get the never-online error rather than a new entry.
			if(cfg_data.contains(uuid + ".time")) {
				Integer sec = Integer.parseInt(args[1]);
				Integer min = Integer.parseInt(args[2]);
				Integer hour = Integer.parseInt(args[3]);
				Integer current_time = cfg_data.getInt(uuid + ".time");
				
				
				if((hour != null) && (min != null) && (sec != null)) {
					while(sec >= 60) {
						sec = sec - 60;
						min = min + 1;
					}
					while(min >= 60) {
						min = min - 60;
						hour = hour + 1;
					}
					
					Integer time = current_time + (hour * 60 * 60) + (min * 60) + sec;
					
					cfg_data.set(uuid + ".time", time);
					try {
						cfg_data.save(data);
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					Integer total_hours = 0;
					Integer total_minutes = 0;
					// The new total is read back and split for the reply, e.g. 3620 s shows as 1 h
					// 0 min 20 s, while {hours}, {minutes} and {seconds} show the normalized
					// amount added.
					Integer total_seconds = cfg_data.getInt(uuid + ".time");
					
					while(total_seconds >= 60) {
						total_seconds = total_seconds - 60;
						total_minutes = total_minutes + 1;
					}
					while(total_minutes >= 60) {
						total_minutes = total_minutes - 60;
						total_hours = total_hours + 1;
					}
					
		            cs.sendMessage(prefix + cfg_messages.getString("playtimeAddMessage").replace("{Player}", args[4]).replace("{hours}", hour + "").replace("{minutes}", min + "").replace("{seconds}", sec + "").replace("{total_hours}", total_hours + "").replace("{total_minutes}", total_minutes + "").replace("{total_seconds}", total_seconds + "").replaceAll("&", "§"));
				}	
			} else {
				cs.sendMessage(prefix + cfg_messages.getString("neverOnlineError").replaceAll("&", "§"));
			}	
		}
		
		if((args.length == 5) && (args[0].equalsIgnoreCase("remove"))) {
			OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(args[4]);
			UUID uuid = offlinePlayer.getUniqueId();
			if(cfg_data.contains(uuid + ".time")) {
				Integer sec = Integer.parseInt(args[1]);
				Integer min = Integer.parseInt(args[2]);
				Integer hour = Integer.parseInt(args[3]);
				Integer current_time = cfg_data.getInt(uuid + ".time");
				
				
				if((hour != null) && (min != null) && (sec != null)) {
					while(sec >= 60) {
						sec = sec - 60;
						min = min + 1;
					}
					while(min >= 60) {
						min = min - 60;
						hour = hour + 1;
					}
					
					// The result is not clamped, so removing more than is stored saves a negative
					// total, which the split loops below leave entirely as seconds.
					Integer time = current_time - (hour * 60 * 60) - (min * 60) - sec;
					
					cfg_data.set(uuid + ".time", time);
					try {
						cfg_data.save(data);
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					
					Integer total_hours = 0;
					Integer total_minutes = 0;
					Integer total_seconds = cfg_data.getInt(uuid + ".time");
					
					while(total_seconds >= 60) {
						total_seconds = total_seconds - 60;
						total_minutes = total_minutes + 1;
					}
					while(total_minutes >= 60) {
						total_minutes = total_minutes - 60;
						total_hours = total_hours + 1;
					}
					
		            cs.sendMessage(prefix + cfg_messages.getString("playtimeRemoveMessage").replace("{Player}", args[4]).replace("{hours}", hour + "").replace("{minutes}", min + "").replace("{seconds}", sec + "").replace("{total_hours}", total_hours + "").replace("{total_minutes}", total_minutes + "").replace("{total_seconds}", total_seconds + "").replaceAll("&", "§"));
				}	
			} else {
				cs.sendMessage(prefix + cfg_messages.getString("neverOnlineError").replaceAll("&", "§"));
			}	
		}
		

		
        // Returning true on every path keeps Bukkit from also printing the command's usage text.
        return true;
    }

	/**
	 * Negative values pass; text outside the int range fails, as Integer.parseInt decides.
	 */
	public boolean isInt(String s)
	{
	    try
	    {
	        Integer.parseInt(s);
	        return true;
	    } catch (NumberFormatException nfe) {
	        return false;
	    }
	}
	
	/**
	 * Accepts set, add or remove in any letter case.
	 */
	public boolean isCorrect(String s) {
	    if(!s.equalsIgnoreCase("set") && !s.equalsIgnoreCase("add") && !s.equalsIgnoreCase("remove")) {
	        return false;
	    } else {
	    	return true;
	    }
	}
}
