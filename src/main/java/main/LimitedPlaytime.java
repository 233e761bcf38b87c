/*
 * Bukkit plugin entry point that holds the state the other classes reach through static fields:
 * the data.yml and messages.yml files, their YAML views and the running instance. Both YAML files
 * are read when the class loads. onEnable then stores the instance, rewrites the playtime settings
 * as normalized hours, minutes and seconds, creates missing files, fills message defaults,
 * registers the commands and the join listener, and starts the once-a-second scheduler. The
 * scheduler and the join listener both read and write cfg_data in memory, so a value one sets is
 * seen by the other without a reload.
 */
package main;

import com.google.common.io.Files;

import commands.LimitedPlaytimeCMD;
import commands.TimeCMD;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import listener.JoinListener;

import messages.SetMessages;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import scheduler.Scheduler;

public class LimitedPlaytime extends JavaPlugin {
	
	/**
	 * Chat prefix put in front of the scheduler's countdown warnings; it is built once in the
	 * static block.
	 */
	public static String prefix;
	public static File data;
	public static YamlConfiguration cfg_data;
	public static File messages;
	public static YamlConfiguration cfg_messages;
	public static LimitedPlaytime instance;
	private static LimitedPlaytime plugin;
	
    /**
     * Returns the field set in onEnable, so it is null before the plugin is enabled; getPlugin
     * returns the same object through instance.
     */
    public static LimitedPlaytime getInstance() {
		return plugin;
	}

	static {
        LimitedPlaytime.prefix = ChatColor.GRAY + "[" + ChatColor.GOLD + "LimitedPlaytime" + ChatColor.GRAY + "] " + ChatColor.RESET;
        LimitedPlaytime.data = new File("plugins/LimitedPlaytime/data.yml");
        // Paths are relative to the process working directory. This load runs when the class is
        // loaded, before onEnable or loadData has created the folder or file.
        LimitedPlaytime.cfg_data = YamlConfiguration.loadConfiguration(LimitedPlaytime.data);
        LimitedPlaytime.messages = new File("plugins/LimitedPlaytime/messages.yml");
        LimitedPlaytime.cfg_messages = YamlConfiguration.loadConfiguration(LimitedPlaytime.messages);
    }

    
    
    public void onEnable() {
        // Set first because Scheduler.start and the join listener reach the config and the
        // scheduler through LimitedPlaytime.instance.
        LimitedPlaytime.instance = this;
        LimitedPlaytime.plugin = this;
        this.loadConfig();
        this.loadMessages();
        this.loadData();
        this.registerCMDs();
        this.registerEvents();
        Scheduler.start();
    }
    
    public void onDisable() {
    }
    
    public void registerCMDs() {
        this.getCommand("admintime").setExecutor(new LimitedPlaytimeCMD());
        this.getCommand("playtime").setExecutor(new TimeCMD());
    }
    
    public void registerEvents() {
        final PluginManager pm = Bukkit.getPluginManager();
        pm.registerEvents(new JoinListener(), this);
    }
    
    public static LimitedPlaytime getPlugin() {
        return LimitedPlaytime.instance;
    }
    
    public void loadConfig() {
        this.getConfig().options().copyDefaults(true);
        this.getFile();
        this.saveConfig();
        this.calcConfig();
    }
    
    /**
     * Turns each allowance into total seconds and splits it back into hours, minutes under 60 and
     * seconds under 60, then saves. Example: 0 h, 90 min and 75 s give 5475 s, which the loops
     * turn into 1 h, 31 min and 15 s. A negative total skips both loops and is stored as seconds
     * with zero hours and minutes.
     */
    public void calcConfig() {
        Integer hours = 0;
        Integer min = 0;
        Integer sec = this.getConfig().getInt("playtime.hours") * 60 * 60 + this.getConfig().getInt("playtime.minutes") * 60 + this.getConfig().getInt("playtime.seconds");
        while (sec >= 60) {
            sec -= 60;
            ++min;
        }
        while (min >= 60) {
            min -= 60;
            ++hours;
        }
        this.getConfig().set("playtime.hours", hours);
        this.getConfig().set("playtime.minutes", min);
        this.getConfig().set("playtime.seconds", sec);
        Integer prem_hours = 0;
        Integer prem_min = 0;
        Integer prem_sec = this.getConfig().getInt("premium_playtime.hours") * 60 * 60 + this.getConfig().getInt("premium_playtime.minutes") * 60 + this.getConfig().getInt("premium_playtime.seconds");
        while (prem_sec >= 60) {
            prem_sec -= 60;
            ++prem_min;
        }
        while (prem_min >= 60) {
            prem_min -= 60;
            ++prem_hours;
        }
        this.getConfig().set("premium_playtime.hours", prem_hours);
        this.getConfig().set("premium_playtime.minutes", prem_min);
        this.getConfig().set("premium_playtime.seconds", prem_sec);
        this.saveConfig();
    }
    
    public void loadData() {
        if (!this.getDataFolder().exists()) {
            this.getDataFolder().mkdir();
        }
        if (!LimitedPlaytime.data.exists()) {
            try {
                LimitedPlaytime.data.createNewFile();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    public void loadMessages() {
        if (!this.getDataFolder().exists()) {
            this.getDataFolder().mkdir();
        }
        if (!LimitedPlaytime.messages.exists()) {
            try {
                LimitedPlaytime.messages.createNewFile();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // Re-reads messages.yml as UTF-8 text after the file has been created if absent. A
            // read or parse error is only printed, and SetMessages still runs.
            LimitedPlaytime.cfg_messages.loadFromString(Files.toString(LimitedPlaytime.messages, Charset.forName("UTF-8")));
        }
        catch (InvalidConfigurationException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        SetMessages.load();
    }

}
