/*
 * Bootstraps the plugin: it saves the default config, registers listeners and the command executor
 * under both command names, restores infinite events from EventManager/InfinitEvent.yml, and then
 * starts two self-rescheduling sync tasks. The per-second task counts down each running event's
 * EventTime and ends the event at expiry. The per-tick task counts down EventNextSpawnTime and, at
 * zero, spawns an item and draws a fresh random delay. Both tasks read and write the maps on
 * IPL_Manager, which CcmdManager fills on start and clears on stop.
 */
package fr.BravaTra.EventManager;

import fr.OmegaWerewolf.BasicCoreAPI.Data.API_manager;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin implements Listener {
	
	public static main instance;
	public static String Mdir;
	public static String SRV_name;
	public CcmdManager ICcmdManager = new CcmdManager(this);
	public PL_Manager IPL_Manager = new PL_Manager(this);
	public int TInitEventTimeManager;
	public int TInitEventSpawnTimeManager;
	public void onEnable() 
	{
		CheckAuthors();
		Mdir = this.getDescription().getName();
		instance = this;
		getConfig().options().copyDefaults(true);
		saveConfig();
		SRV_name = getConfig().getString("Server_name");
		final PluginManager pm = Bukkit.getPluginManager();
		pm.registerEvents(this, this);
		pm.registerEvents(new PL_Manager(this), this);
		getCommand("event").setExecutor(new CcmdManager(this));
		getCommand("e").setExecutor(new CcmdManager(this));
		
		// Restart the infinite events saved before the last shutdown
		for(String key : API_manager.GetConfList("EventManager/InfinitEvent.yml")) {
			Location loc = (Location) API_manager.GetConf("EventManager/InfinitEvent.yml", key);
			// Restored events get the same endless countdown as /event start infinit, but they
			// wait 80 ticks before their first spawn instead of spawning at once.
			IPL_Manager.EventTime.put(key, 999999999);
			IPL_Manager.EventNextSpawnTime.put(key, 80);
			IPL_Manager.EventLocation.put(key, loc);
			for(Player p : Bukkit.getOnlinePlayers()) 
			{
				p.sendMessage("§a§lEvent §c§l"+ key +" §a§lrelancé !");
			}
		}
		
		// Each task schedules a single run and queues the next one at the end of run(), so one
		// call keeps it repeating.
		InitEventTimeManager();
		InitEventSpawnTimeManager();
	}
	// Disables the plugin unless plugin.yml lists the expected author
	private void CheckAuthors() 
	{
		if(!this.getDescription().getAuthors().contains("ExampleAuthor")) 
		{
			Bukkit.getPluginManager().disablePlugin(this);
		}
		
	}
	/**
	 * Runs every 20 ticks, about once per second, and reschedules itself. When an event's value is
	 * 1 or less it is removed from both maps, but its location stays.
	 */
	public void InitEventTimeManager() 
	{
		TInitEventTimeManager = Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() 
		{
			@Override
			public void run() 
			{
				for(String EvName : IPL_Manager.EventTime.keySet()) 
				{
					if(IPL_Manager.EventTime.get(EvName) <= 1) 
					{
						IPL_Manager.EventTime.remove(EvName);
						IPL_Manager.EventNextSpawnTime.remove(EvName);
					}
					else 
					{
						IPL_Manager.EventTime.put(EvName, IPL_Manager.EventTime.get(EvName) - 1);
					}
				}
				InitEventTimeManager();
			}
		}, 20L); 
	}
	public void InitEventSpawnTimeManager() 
	{
		TInitEventSpawnTimeManager = Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() 
		{
			@Override
			public void run() 
			{
				for(String EvName : IPL_Manager.EventNextSpawnTime.keySet()) 
				{
					if(IPL_Manager.EventNextSpawnTime.get(EvName) == 0) 
					{
						IPL_Manager.EventSpawnItem(EvName);
						// With a minimum of 20 and a maximum of 60, the next item comes 21 to 61
						// ticks later: the count reaches zero after that many decrements, and the
						// spawn happens on the following tick.
						IPL_Manager.EventNextSpawnTime.put(EvName,RandomInt(IPL_Manager.GetConfigEventSpawnFrequencyMinimal(EvName),IPL_Manager.GetConfigEventSpawnFrequencyMaximal(EvName)));
					}
					else 
					{
						IPL_Manager.EventNextSpawnTime.put(EvName, IPL_Manager.EventNextSpawnTime.get(EvName) - 1);
					}
				}
				InitEventSpawnTimeManager();
			}
		}, 1L); 
	}
	/**
	 * Returns a uniform integer from min to max inclusive; with 20 and 60 the bound is 41, giving
	 * 0 to 40 plus 20. max must be at least min, because a non-positive bound makes nextInt throw
	 * IllegalArgumentException.
	 */
	public static int RandomInt(int min, int max) 
	{
		Random rand = new Random();
	    return rand.nextInt((max - min) + 1) + min;
    }
}
