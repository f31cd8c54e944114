package fr.BravaTra.EventManager;

import fr.OmegaWerewolf.BasicCoreAPI.Data.API_manager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps each event's settings and loot table in EventManager/EventsList/<name>.yml, and the
 * running events in three maps that main's scheduled tasks read.
 */
public class PL_Manager implements Listener {
	private main pl;
	/**
	 * Concurrent maps, because main's countdown removes an ending event while it iterates them.
	 */
	public ConcurrentHashMap<String, Integer> EventTime = new ConcurrentHashMap<>();
	public ConcurrentHashMap<String, Integer> EventNextSpawnTime = new ConcurrentHashMap<>();
	public ConcurrentHashMap<String, Location> EventLocation = new ConcurrentHashMap<>();
	public PL_Manager(main plugin) {
		pl = plugin;
	}
	
	private String EventFile(String EvName) 
	{
		return main.Mdir + "/EventsList/" + EvName + ".yml";
	}
	public boolean EventExist(String EvName) 
	{
		// An event counts as existing only while its file holds Range, and CreateEvent reads that
		// key back to report success.
		return API_manager.ConfExist(EventFile(EvName), "Range");
	}
	// New events spawn an item every 20 to 40 ticks within 10 blocks, from an empty loot table
	public boolean CreateEvent(String EvName) 
	{
		API_manager.SetConf(EventFile(EvName), "Range", 10);
		API_manager.SetConf(EventFile(EvName), "SpawnFrequencyMinimal", 20);
		API_manager.SetConf(EventFile(EvName), "SpawnFrequencyMaximal", 40);
		ConfigEventClearLootTable(EvName);
		return EventExist(EvName);
	}
	// A running event of that name is stopped too, so main's tasks never read a deleted file
	public boolean RemoveEvent(String EvName) 
	{
		// Without this the removed event would stay listed in InfinitEvent.yml.
		if(API_manager.ConfExist("EventManager/InfinitEvent.yml", EvName))
			API_manager.RemoveConf("EventManager/InfinitEvent.yml", EvName);
		EventTime.remove(EvName);
		EventNextSpawnTime.remove(EvName);
		EventLocation.remove(EvName);
		// False when no such file existed, as File.delete then deletes nothing.
		return new File(pl.getDataFolder(), "EventsList/" + EvName + ".yml").delete();
	}
	// A negative range makes main.RandomInt throw in the spawn task, so it is refused
	public boolean ConfigEventRange(String EvName, int Range) 
	{
		if(Range < 0)
			return false;
		API_manager.SetConf(EventFile(EvName), "Range", Range);
		return true;
	}
	// main.RandomInt throws when the maximum is below the minimum, and a negative delay never counts
	// down to 0, so such values are refused
	public boolean ConfigEventSpawnFrequencyMinimal(String EvName, int Ticks) 
	{
		if(Ticks < 0 || Ticks > GetConfigEventSpawnFrequencyMaximal(EvName))
			return false;
		API_manager.SetConf(EventFile(EvName), "SpawnFrequencyMinimal", Ticks);
		return true;
	}
	public boolean ConfigEventSpawnFrequencyMaximal(String EvName, int Ticks) 
	{
		// No sign check is needed here: Minimal starts at 20 and is refused below 0, so a Maximal
		// of at least Minimal is never negative.
		if(Ticks < GetConfigEventSpawnFrequencyMinimal(EvName))
			return false;
		API_manager.SetConf(EventFile(EvName), "SpawnFrequencyMaximal", Ticks);
		return true;
	}
	public int GetConfigEventRange(String EvName) 
	{
		return (int) API_manager.GetConf(EventFile(EvName), "Range");
	}
	public int GetConfigEventSpawnFrequencyMinimal(String EvName) 
	{
		return (int) API_manager.GetConf(EventFile(EvName), "SpawnFrequencyMinimal");
	}
	public int GetConfigEventSpawnFrequencyMaximal(String EvName) 
	{
		return (int) API_manager.GetConf(EventFile(EvName), "SpawnFrequencyMaximal");
	}
	// The inventory's empty slots are left out, so the table holds real items only
	public boolean ConfigEventSetLootTable(String EvName, ItemStack[] Items) 
	{
		API_manager.SetConf(EventFile(EvName), "LootTable", Arrays.stream(Items).filter(Objects::nonNull).toList());
		return true;
	}
	public boolean ConfigEventAddLootTable(String EvName, ItemStack[] Items) 
	{
		// Copied into an ArrayList because Arrays.asList is fixed-size and addAll on it would
		// throw. Empty slots in Items are dropped by ConfigEventSetLootTable.
		List<ItemStack> LootTable = new ArrayList<>(Arrays.asList(ConfigEventGetLootTable(EvName)));
		LootTable.addAll(Arrays.asList(Items));
		return ConfigEventSetLootTable(EvName, LootTable.toArray(new ItemStack[0]));
	}
	public boolean ConfigEventClearLootTable(String EvName) 
	{
		// An empty list is written rather than the key removed, so the table stays present with 0
		// items.
		return ConfigEventSetLootTable(EvName, new ItemStack[0]);
	}
	// Empty when the event's file has no LootTable
	@SuppressWarnings("unchecked")
	public ItemStack[] ConfigEventGetLootTable(String EvName) 
	{
		List<ItemStack> LootTable = (List<ItemStack>) API_manager.GetConf(EventFile(EvName), "LootTable");
		if(LootTable == null)
			return new ItemStack[0];
		return LootTable.toArray(new ItemStack[0]);
	}
	/**
	 * Drops a copy of one random item of the loot table within Range blocks, on x and z, of the
	 * event's location. Nothing drops while the table is empty.
	 */
	public void EventSpawnItem(String EvName) 
	{
		ItemStack[] LootTable = ConfigEventGetLootTable(EvName);
		if(LootTable.length == 0)
			return;
		ItemStack Item = LootTable[main.RandomInt(0, LootTable.length - 1)];
		int Range = GetConfigEventRange(EvName);
		// clone() first, since Location.add changes the location it is called on and would
		// otherwise move the event's stored centre at every drop. Y is left as is, so items drop
		// at the event's height.
		Location loc = EventLocation.get(EvName).clone().add(main.RandomInt(-Range, Range), 0, main.RandomInt(-Range, Range));
		loc.getWorld().dropItemNaturally(loc, Item.clone());
	}
}
