/*
 * Handles the /event and /e commands for players holding the EventManager.admin permission. It
 * dispatches on the first argument to create, remove, configure, list, start or stop named
 * item-spawning events. Stored event settings go through PL_Manager methods, while start and stop
 * write directly into its EventTime, EventNextSpawnTime and EventLocation maps, which the
 * scheduled tasks in main read. An event counts as running while EventTime holds its name.
 * Infinite runs are also recorded in EventManager/InfinitEvent.yml so that main can restart them
 * when the plugin is enabled.
 */
package fr.BravaTra.EventManager;

import fr.OmegaWerewolf.BasicCoreAPI.Data.API_manager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CcmdManager implements CommandExecutor{
	/**
	 * Plugin instance; its IPL_Manager holds the run-state maps shared with the scheduled tasks in
	 * main.
	 */
	private main pl;
	public CcmdManager(main plugin) {
		pl = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender Sender, Command cmd, String msg, String[] args) 
	{
		// Console and other non-player senders fall through with no reply; the method still
		// returns true, so Bukkit never prints the command's usage text.
		if (Sender instanceof Player) 
		{
			// Both names are checked because main registers this executor for the event and e
			// commands.
			if (cmd.getName().equalsIgnoreCase("event") || cmd.getName().equalsIgnoreCase("e")) 
			{
				Player p = (Player) Sender;
				// Always the plugin's IPL_Manager, so map changes made here are the same entries
				// the timers in main iterate over.
				PL_Manager Manager = pl.IPL_Manager;
				if (p.hasPermission("EventManager.admin")) 
				{
					if (args.length > 0) 
					{
						if(args[0].equalsIgnoreCase("create")) 
						{	//=========================/EVENT/ CREATE =======================//
							if(args.length > 1) 
							{
								// Creation is refused when the name is already taken; otherwise
								// CreateEvent's boolean result picks the success or error message.
								if(!Manager.EventExist(args[1])) 
								{
									if(Manager.CreateEvent(args[1]))
										p.sendMessage("§aEvent créé avec succès");
									else 
										p.sendMessage("§cUne erreur est survenue. Veuillez réessayer");
								}
								else 
									p.sendMessage("§cUn event de se nom existe déjà");
							}
							else
								p.sendMessage("§cArguments invalides. Tapez /help pour afficher l'aide");
						}
						else if(args[0].equalsIgnoreCase("remove")) 
						{	//=========================/EVENT/ REMOVE =======================//
							if(args.length > 1) 
							{
								if(Manager.EventExist(args[1])) 
								{
									if(Manager.RemoveEvent(args[1]))
										p.sendMessage("§aEvent supprimé avec succès");	
									else
										p.sendMessage("§cUne erreur est survenue");
								}
							}
							else
								p.sendMessage("§cArguments invalides. Tapez /help pour afficher l'aide");
						}
						else if(args[0].equalsIgnoreCase("config")) 
						{	//=========================/EVENT/ CONFIG =======================//
							if(args.length > 1) 
							{
								if(args[1].equalsIgnoreCase("list")) 
								{
									p.sendMessage("§5range <Distance>: Définir la zone de spawn des items");
									p.sendMessage("§2SpawnFrequencyMinimal|Minimal <Temps en ticks>: Définir le temps de spawn minimal des items");
									p.sendMessage("§1SpawnFrequencyMaximal|Maximal <Temps en ticks>: Définir le temps de spawn maximal des items");
									p.sendMessage("§3LootTable <set|add|clear|get>: Définir les loots possible lors de l'event");
								}
								else if(Manager.EventExist(args[1])) 
								{
									if(args.length > 2 ) 
									{
										if(args[2].equalsIgnoreCase("range")) 
										{
											if(args.length > 3) 
											{
												// args[1] is the event name, args[2] the setting and
												// args[3] the value, parsed as an integer distance.
												if(Manager.ConfigEventRange(args[1],Integer.parseInt(args[3])))
													p.sendMessage("§aConfiguration sauvegardée");
												else
													p.sendMessage("§cUne erreur est survenue. Veuillez réessayer");
											}
											else 
											{
												p.sendMessage("Veuillez définir une distance");
											}
										}
										else if(args[2].equalsIgnoreCase("SpawnFrequencyMinimal") || args[2].equalsIgnoreCase("Minimal")) 
										{
											if(args.length > 3) 
											{
												// The minimal and maximal values are tick counts;
												// main draws each next spawn delay between them,
												// both ends included.
												if(Manager.ConfigEventSpawnFrequencyMinimal(args[1],Integer.parseInt(args[3])))
													p.sendMessage("§aConfiguration sauvegardée");
												else
													p.sendMessage("§cUne erreur est survenue. Veuillez réessayer");
											}
											else 
											{
												p.sendMessage("§cVeuillez définir un temps en ticks");
											}
										}
										else if(args[2].equalsIgnoreCase("SpawnFrequencyMaximal") || args[2].equalsIgnoreCase("Maximal"))
										{
											if(args.length > 3) 
											{
												if(Manager.ConfigEventSpawnFrequencyMaximal(args[1],Integer.parseInt(args[3])))
													p.sendMessage("§aConfiguration sauvegardée");
												else
													p.sendMessage("§cUne erreur est survenue. Veuillez réessayer");
											}
											else 
											{
												p.sendMessage("§cVeuillez définir un temps en ticks");
											}
										}
										else if(args[2].equalsIgnoreCase("LootTable")) 
										{
											if(args.length > 3) 
											{
												if(args[3].equalsIgnoreCase("set")) 
												{
													// getStorageContents covers the main inventory and
													// hotbar but not armour or off-hand, so only items
													// in those slots are passed on.
													ItemStack[] Items = p.getInventory().getStorageContents();
													if(Manager.ConfigEventSetLootTable(args[1], Items))
														p.sendMessage("§aConfiguration sauvegardée");
													else
														p.sendMessage("§cUne erreur est survenue. Veuillez réessayer");
												}
												else if(args[3].equalsIgnoreCase("add")) 
												{
													ItemStack[] Items = p.getInventory().getStorageContents();
													if(Manager.ConfigEventAddLootTable(args[1], Items))
														p.sendMessage("§aConfiguration sauvegardée");
													else
														p.sendMessage("§cUne erreur est survenue. Veuillez réessayer");
												}
												else if(args[3].equalsIgnoreCase("clear")) 
												{
													if(Manager.ConfigEventClearLootTable(args[1]))
														p.sendMessage("§aConfiguration sauvegardée");
													else
														p.sendMessage("§cUne erreur est survenue. Veuillez réessayer");
												}
												else if(args[3].equalsIgnoreCase("get")) 
												{		
													
													// Copies the stored loot table into the player's
													// inventory from slot 0 upward, overwriting whatever
													// those slots held.
													int index = 0;
													for(ItemStack item : Manager.ConfigEventGetLootTable(args[1])) 
													{
														p.getInventory().setItem(index,item);
														index++;
													}
													
													return true;
												}
											}
											else 
											{
												p.sendMessage("Paramètres manquants. <set|add|clear|get>");
											}
										}
										else 
										{
											p.sendMessage("§cParamètres invalide. Tapez /event config list");
										}
									}
									else
									{
										p.sendMessage("§cParamètres manquants. Tapez /event config list");
									}
								}
								else
								{
									p.sendMessage("§cEvent inexistant");
								}
							}
							else
							{
								p.sendMessage("§cParamètres manquants. Tapez /event config list");
							}
						}
						else if(args[0].equalsIgnoreCase("start")) 
						{	//=========================/EVENT/ START =======================//
							if(args.length > 1) 
							{
								if(Manager.EventExist(args[1])) 
								{
									// A second start is refused while EventTime still holds the
									// name, which lasts until stop or expiry removes it.
									if(!Manager.EventTime.containsKey(args[1]))
									{
										if(args.length > 2) 
										{
											if(args[2].equalsIgnoreCase("infinit")) 
											{
												// The player's location is saved under the event
												// name so main.onEnable can restart the event after
												// a reload; 999999999 seconds, decremented once per
												// second by main, outlasts any realistic uptime.
												API_manager.SetConf("EventManager/InfinitEvent.yml", args[1], p.getLocation());
												Manager.EventTime.put(args[1], 999999999);
												// A countdown of 0 makes main's per-tick task spawn
												// the first item on its next run.
												Manager.EventNextSpawnTime.put(args[1], 0);
												Manager.EventLocation.put(args[1], p.getLocation());
											}else
											{
												// Any other third argument is parsed as a duration
												// in seconds, because main decrements EventTime once
												// every 20 ticks; for example 300 ends the event
												// about five minutes later.
												Manager.EventTime.put(args[1], Integer.parseInt(args[2]));
												Manager.EventNextSpawnTime.put(args[1], 0);
												Manager.EventLocation.put(args[1], p.getLocation());
											}
											
											p.sendMessage("§aEvent lancé");
										}
										else 
										{
											p.sendMessage("§cVeuillez définir la durée de l'event en secondes");
										}
									}
									else 
									{
										p.sendMessage("§cCette event est deja en cours");
									}
								}
								else 
								{
									p.sendMessage("§cEvent inexistant");
								}
							}
							else 
							{
								p.sendMessage("§cArguments invalides. Tapez /help pour afficher l'aide");
							}
						}
						else if(args[0].equalsIgnoreCase("stop")) 
						{	//=========================/EVENT/ STOP =======================//
							if(args.length > 1) 
							{
								if(Manager.EventExist(args[1])) 
								{
									if(Manager.EventTime.containsKey(args[1])) 
									{
										// The infinite-run record is deleted first so the event is
										// not restarted on the next enable; it is then dropped
										// from all three run-state maps.
										if(API_manager.ConfExist("EventManager/InfinitEvent.yml", args[1]))
											API_manager.RemoveConf("EventManager/InfinitEvent.yml", args[1]);
										Manager.EventTime.remove(args[1]);
										Manager.EventNextSpawnTime.remove(args[1]);
										Manager.EventLocation.remove(args[1]);
										p.sendMessage("§aEvent stoppé");
									}
									else 
									{
										p.sendMessage("§cCette event n'est pes encore lancé");
									}
								}
								else
								{
									p.sendMessage("§cEvent inexistant.");
								}
							}
							else
							{
								p.sendMessage("§cArguments invalides. Tapez /help pour afficher l'aide");
							}
						}
						else if(args[0].equalsIgnoreCase("list")) 
						{	//=========================/EVENT/ LIST =======================//	
							// Any exception while listing is answered with a no-event message,
							// after the header line may already have been sent.
							try 
							{
								p.sendMessage("§6§l<Nom de l'event> §a§l: §2<SpawnFrequencyMinimal> §a§l-> §1<SpawnFrequencyMaximal>§a§l, §5<Range>§a§l, §3<Nombre d'items>");
								// One line per event found in the EventsList directory.
								for(String EvName : API_manager.GetFileList("EventManager/EventsList")) 
								{
									// Each line shows the minimal and maximal spawn ticks, the
									// range, and the number of loot-table entries for that event.
									p.sendMessage("§6§l"+EvName+" §a§l: §2"+Manager.GetConfigEventSpawnFrequencyMinimal(EvName)+" §a§l-> §1"+Manager.GetConfigEventSpawnFrequencyMaximal(EvName)+"§a§l, §5"+Manager.GetConfigEventRange(EvName)+"§a§l, §3"+Manager.ConfigEventGetLootTable(EvName).length);
								}
							}
							catch(Exception ex) 
							{
								p.sendMessage("§c§lAucun event trouvé !");
							}
						}
						else if(args[0].equalsIgnoreCase("help")) 
						{	//=========================/EVENT/ HELP =======================//	
							p.sendMessage("§bCréer un event : §6§l/event create <nom>");
							p.sendMessage("§bListe des events : §6§l/event list");
							p.sendMessage("§bSupprimer un event : §6§l/event remove <nom>");
							p.sendMessage("§bConfig un event : §6§l/event config ((<nom de l'event> <config> [valeur]) | list)");
							p.sendMessage("§bDémarrer un event : §6§l/event start <nom> (<durée en seconde>|infinit)");
							p.sendMessage("§bStopper un event : §6§l/event stop <nom>");
						}
						else 
						{
							p.sendMessage("§cArguments invalides. Tapez /help pour afficher l'aide");
						}
					}
					else
					{
						p.sendMessage("§c/event help pour afficher l'aide");
					}
					
				}
				else 
				{
					p.sendMessage("§cVous n'avez pas la permission d'effectuer cette commande");
				}
			}
		
		}
		return true;
	}

}
