/*
 * Runs the per-second playtime countdown for every online player and saves it to data.yml. A
 * player with a stored time loses one second and gets name, time and today's day-of-year written;
 * countdown then warns or kicks based on the new value. A player without a record is only seeded
 * with the normal or premium allowance in that run. The join listener compares the date stamp with
 * today to decide whether a new day's allowance is due.
 */
package scheduler;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.UUID;

import main.LimitedPlaytime;

import org.bukkit.Bukkit;
import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Player;

public class Scheduler {
	
	public static void start() {
		
		// Starts at once and repeats every 20 ticks, which is one second at the normal tick rate,
		// on the main server thread.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(LimitedPlaytime.instance, new Runnable() {
			
			@Override
	        public void run() {
				Configuration cfg = LimitedPlaytime.instance.getConfig();
				
		        GregorianCalendar calendar = new GregorianCalendar();
		        Integer date = calendar.get(Calendar.DAY_OF_YEAR);
				
	            for (final Player ap : Bukkit.getOnlinePlayers()) {
	            	UUID uuid = ap.getUniqueId();
	            	String name = ap.getName();
	            	
	            	Integer playtime = cfg.getInt("playtime.hours") * 60 * 60 + cfg.getInt("playtime.minutes") * 60 + cfg.getInt("playtime.seconds");
	                Integer premium_playtime = cfg.getInt("premium_playtime.hours") * 60 * 60 + cfg.getInt("premium_playtime.minutes") * 60 + cfg.getInt("premium_playtime.seconds");
	                
	                if(LimitedPlaytime.cfg_data.contains(uuid + ".time")) {
	                	Integer time = LimitedPlaytime.cfg_data.getInt(uuid + ".time");
		                
		                time = time - 1;
		            	
		                LimitedPlaytime.cfg_data.set(uuid + ".name", name);
		            	LimitedPlaytime.cfg_data.set(uuid + ".time", time);
		            	// The stamp is refreshed every second the player is online, so it holds
		            	// the last day-of-year on which they played.
		            	LimitedPlaytime.cfg_data.set(uuid + ".date", date);
		            	try {
				            // The file is written once per counted player in each run.
				            LimitedPlaytime.cfg_data.save(LimitedPlaytime.data);
				        } catch (IOException e) {
				            e.printStackTrace();
				        }
				        
				        Scheduler.countdown(uuid, ap);
	                } else {
	                	if(!ap.hasPermission("playtime.premium")) {
	                		LimitedPlaytime.cfg_data.set(uuid + ".time", playtime);
	    		        	
	    	            	try {
	    			            LimitedPlaytime.cfg_data.save(LimitedPlaytime.data);
	    			        } catch (IOException e) {
	    			            e.printStackTrace();
	    			        }
	                	} else {
	                		LimitedPlaytime.cfg_data.set(uuid + ".time", premium_playtime);
	        	        	
	        	            try {
	        		            LimitedPlaytime.cfg_data.save(LimitedPlaytime.data);
	        		        } catch (IOException e) {
	        		            e.printStackTrace();
	        		        }
	                	}
	                	
	                }
	                
	                
	            }
	        }
	    }, 0L, 20L);
		
	}
	
	public static void countdown(UUID uuid, Player ap) {
		Integer time = LimitedPlaytime.cfg_data.getInt(uuid + ".time");
        // Exactly 15 sends one warning. From 10 down, a warning goes out every second, including
        // at 0 just before the kick. Example: a stored 11 becomes 10 in run, so the first of these
        // per-second warnings shows 10.
        if (time == 15) {
            ap.sendMessage(LimitedPlaytime.prefix + LimitedPlaytime.cfg_messages.getString("playtimeEnds").replace("{seconds}", time + "").replaceAll("&", "§"));
        }
        
        if (time <= 10) {
            ap.sendMessage(LimitedPlaytime.prefix + LimitedPlaytime.cfg_messages.getString("playtimeEnds").replace("{seconds}", time + "").replaceAll("&", "§"));
        }
        
        
        // Kicks once the count reaches zero or less. On a rejoin the same day, the join listener
        // kicks again while the stored time is still at or below zero.
        if (time <= 0) {
            ap.kickPlayer(LimitedPlaytime.cfg_messages.getString("kickMessage").replaceAll("&", "§"));
        }
	}

}
