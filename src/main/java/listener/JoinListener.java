package listener;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.UUID;

import main.LimitedPlaytime;

import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Seeds a first-time player's daily allowance, refills it when the stored day is not today,
 * and kicks on join if nothing is left.
 */
public class JoinListener implements Listener {
	
	@EventHandler
	   public void onJoin(PlayerJoinEvent e) {
		 Player p = e.getPlayer();
		 UUID uuid = p.getUniqueId();
		 Configuration cfg = LimitedPlaytime.instance.getConfig();	 
		 // Allowance in seconds, e.g. 1 hour, 30 minutes, 0 seconds gives 3600 + 1800 + 0 = 5400.
		 Integer playtime = cfg.getInt("playtime.hours") * 60 * 60 + cfg.getInt("playtime.minutes") * 60 + cfg.getInt("playtime.seconds");
		 Integer premium_playtime = cfg.getInt("premium_playtime.hours") * 60 * 60 + cfg.getInt("premium_playtime.minutes") * 60 + cfg.getInt("premium_playtime.seconds");
		 
		 GregorianCalendar calendar = new GregorianCalendar();
	     Integer date = calendar.get(Calendar.DAY_OF_YEAR);
		 
	    if(!LimitedPlaytime.cfg_data.contains(uuid + "")) {
		    if(!p.hasPermission("playtime.premium")) {
		    	LimitedPlaytime.cfg_data.set(uuid + ".time", playtime);				    	
				try {
		            LimitedPlaytime.cfg_data.save(LimitedPlaytime.data);
		        } catch (IOException ex)
		        {
		            ex.printStackTrace();
		        }
			} else {
		    	LimitedPlaytime.cfg_data.set(uuid + ".time", premium_playtime);	
	            try {
	                LimitedPlaytime.cfg_data.save(LimitedPlaytime.data);
	            } catch (IOException ex)
	            {
	                ex.printStackTrace();
	            }
			}
	    }
	        
	    // The scheduler stamps ".date" every second, so a stored day-of-year other than today's marks a
	    // new day, also one from last year. The reset is not saved here; the scheduler's next save writes it.
	    if(LimitedPlaytime.cfg_data.getInt(uuid + ".date") != date) {          	
	       	if(p.hasPermission("playtime.premium")) {
	       		LimitedPlaytime.cfg_data.set(uuid + ".time", premium_playtime);	       		
	        } else {
	        	LimitedPlaytime.cfg_data.set(uuid + ".time", playtime);
	        }
	    }  
	        
	    // Day-of-year restarts at 1 in January, so a stored 365 with any other day today counts as
	    // a new year.
	    if(LimitedPlaytime.cfg_data.getInt(uuid + ".date") == 365 && date != 365) {          	
	        if(p.hasPermission("playtime.premium")) {
		        LimitedPlaytime.cfg_data.set(uuid + ".time", premium_playtime);   
	        } else {
	        	LimitedPlaytime.cfg_data.set(uuid + ".time", playtime);
	        }
	    }      
	        
	        Integer time = LimitedPlaytime.cfg_data.getInt(uuid + ".time");	    
	        
	        // Zero or less means today's allowance is used up.
	        if(time <= 0) {
		    	p.kickPlayer(LimitedPlaytime.cfg_messages.getString("kickMessage").replaceAll("&", "§"));
		    }
	    } 
	}
