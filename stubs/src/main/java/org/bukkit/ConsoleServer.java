// Stand-in of a Bukkit server, the host's part only: it loads one plug-in, has one player join,
// ticks the scheduler and hands the lines typed at the console to the plug-in's commands.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class ConsoleServer
{
	final PluginManager pluginManager = new PluginManager();
	final BukkitScheduler scheduler = new BukkitScheduler();
	public final World world = new World("world");
	public final Player player;
	public final JavaPlugin plugin;
	private final CommandSender console = message -> System.out.println("[Console] " + message);

	public ConsoleServer(String pluginYml, String playerName, String... permissions) throws ReflectiveOperationException
	{
		Bukkit.server = this;
		PluginDescriptionFile description = new PluginDescriptionFile(pluginYml);
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(description);
		player = new Player(playerName, Set.of(permissions), new Location(world, 0, 64, 0));
		System.out.println("[Server] " + playerName + " joined " + world.getName() + " at 0 64 0");
		plugin.setEnabled(true);
		try
		{
			plugin.onEnable();
		}
		catch(RuntimeException e)
		{
			System.out.println("[Server] Error occurred while enabling " + description.getName() + ": " + e.getMessage());
			pluginManager.disablePlugin(plugin);
		}
		System.out.println("[Server] " + description.getName() + (plugin.isEnabled() ? " enabled" : " disabled"));
	}

	/** A line typed by the player when it starts with '/', else at the server console. */
	public void dispatch(String line)
	{
		// A leading slash marks the line as the player's; a real server takes player commands from
		// the game client, not from its console.
		boolean byPlayer = line.startsWith("/");
		String[] words = line.substring(byPlayer ? 1 : 0).trim().split("\\s+");
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		CommandSender sender = byPlayer ? player : console;
		// Bukkit answers an executor that returns false with the usage text from plugin.yml; this
		// host ignores the returned value.
		Command command = plugin.isEnabled() ? plugin.getCommand(words[0]) : null;
		try
		{
			// This give takes the item and then an amount, and fills the first empty slot; vanilla
			// /give names the target player first.
			if(byPlayer && words[0].equals("give"))
				player.getInventory().setItem(Arrays.asList(player.getInventory().getStorageContents()).indexOf(null), new ItemStack(args[0].toUpperCase(), args.length > 1 ? Integer.parseInt(args[1]) : 1));
			else if(byPlayer && words[0].equals("tp"))
				player.teleport(new Location(world, Double.parseDouble(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2])));
			else if(command != null)
				command.execute(sender, words[0], args);
			else
				sender.sendMessage("Unknown command. Type \"/help\" for help.");
		}
		catch(RuntimeException e)
		{
			sender.sendMessage("An internal error occurred while attempting to perform this command");
		}
	}

	public void tick(int ticks)
	{
		for(int i = 0; i < ticks; i++)
			scheduler.tick();
	}

	/** Arguments: the player's name, then his permissions. */
	public static void main(String[] args) throws Exception
	{
		String pluginYml = new String(ConsoleServer.class.getResourceAsStream("/plugin.yml").readAllBytes(), StandardCharsets.UTF_8);
		ConsoleServer server = new ConsoleServer(pluginYml, args[0], Arrays.copyOfRange(args, 1, args.length));
		ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
		ticker.scheduleAtFixedRate(() -> { synchronized(server) { server.tick(1); } }, 50, 50, TimeUnit.MILLISECONDS);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for(String line; (line = in.readLine()) != null && !line.equals("stop"); )
		{
			if(line.isBlank())
				continue;
			synchronized(server)
			{
				server.dispatch(line);
			}
		}
		ticker.shutdown();
	}
}
