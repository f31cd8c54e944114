/*
 * Tests the EventManager plug-in end to end: each ConsoleServer host is built from the test
 * resources' plugin.yml, commands are typed as the player or at the console, the scheduler is
 * ticked, and the test reads back the player's messages, the world's drops and the files under
 * plugins/. Event settings live in those files, so a second Host() in the same test sees what an
 * earlier host saved. CleanServerFiles wipes the files before each test.
 */
package fr.BravaTra.EventManager;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import fr.OmegaWerewolf.BasicCoreAPI.Data.API_manager;

import org.bukkit.ConsoleServer;
import org.bukkit.World;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives the plug-in through the console host, as a player types the commands. */
class EventManagerTest
{
	/**
	 * The event file of fete, under the plugins/ folder that the stubs write to in the working
	 * directory.
	 */
	static final File FETE = new File("plugins/EventManager/EventsList/fete.yml");

	static String PluginYml() throws Exception
	{
		return new String(EventManagerTest.class.getResourceAsStream("/plugin.yml").readAllBytes(), "UTF-8");
	}

	static ConsoleServer Host(String... Lines) throws Exception
	{
		ConsoleServer server = new ConsoleServer(PluginYml(), "Steve", "EventManager.admin");
		for(String line : Lines)
			server.dispatch(line);
		return server;
	}

	static String Last(ConsoleServer server)
	{
		return server.player.messages.get(server.player.messages.size() - 1);
	}

	static String Say(ConsoleServer server, String Line)
	{
		server.dispatch(Line);
		return Last(server);
	}

	@BeforeEach
	void CleanServerFiles() throws Exception
	{
		if(new File("plugins").exists())
			try(var files = Files.walk(Path.of("plugins")))
			{
				// Reverse order puts each file before its folder, because File.delete refuses a
				// folder that still holds entries.
				files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
			}
	}

	@Test
	void EnableServesEventAndItsAliasOnlyWithTheAuthor() throws Exception
	{
		// /e is an alias of /event, and the last line of the help is the stop command; enabling
		// the plug-in also writes config.yml with a Server_name key.
		assertEquals("§bStopper un event : §6§l/event stop <nom>", Last(Host("/e help")));
		assertTrue(Files.readString(Path.of("plugins/EventManager/config.yml")).contains("Server_name"));
		// Only the author in plugin.yml differs; dispatch answers "Unknown command" when the
		// plug-in is not enabled or the name matches no command.
		ConsoleServer server = new ConsoleServer(PluginYml().replace("ExampleAuthor", "Other"), "Steve", "EventManager.admin");
		assertTrue(Say(server, "/event help").startsWith("Unknown command"));
	}

	@Test
	void CreateAndRemove() throws Exception
	{
		// The create with no name gets the invalid-arguments reply and /give sends nothing, so
		// these nine lines give eight replies.
		ConsoleServer server = Host("/event create fete", "/event create fete", "/event create", "/give diamond", "/event create autre", "/event config autre LootTable set",
				"/event start autre 100", "/event start fete infinit", "/event remove fete");
		assertEquals(List.of("§aEvent créé avec succès", "§cUn event de se nom existe déjà", "§cArguments invalides. Tapez /help pour afficher l'aide", "§aEvent créé avec succès",
				"§aConfiguration sauvegardée", "§aEvent lancé", "§aEvent lancé", "§aEvent supprimé avec succès"), server.player.messages);
		assertFalse(FETE.exists());
		server.tick(100);
		// autre keeps spawning from its one-item table after fete is removed.
		assertTrue(server.world.drops.size() >= 3, "the other event goes on");
		// RemoveEvent took fete out of InfinitEvent.yml, so a fresh host relaunches nothing and
		// says nothing.
		assertTrue(Host().player.messages.isEmpty());
	}

	@Test
	void Config() throws Exception
	{
		// The defaults are 20 to 40 ticks, so Minimal 41 exceeds the maximum and Maximal 19 falls
		// below the minimum; both are refused.
		ConsoleServer server = Host("/event create fete", "/event config list", "/event config fete Minimal 41", "/event config fete Maximal 19", "/event config fete Maximal",
				"/event config autre range 3", "/event config fete range 3", "/event config fete Minimal 5", "/event config fete SpawnFrequencyMaximal 8",
				"/event config fete range -3", "/event config fete Minimal -1", "/event list");
		// Index 4 is the last line of /event config list; create's reply comes before it, at index
		// 0, and the three earlier lines of the list at indexes 1 to 3.
		assertEquals(List.of("§3LootTable <set|add|clear|get>: Définir les loots possible lors de l'event", "§cUne erreur est survenue. Veuillez réessayer",
				"§cUne erreur est survenue. Veuillez réessayer", "§cVeuillez définir un temps en ticks", "§cEvent inexistant", "§aConfiguration sauvegardée",
				"§aConfiguration sauvegardée", "§aConfiguration sauvegardée"), server.player.messages.subList(4, 12));
		// Range -3 and Minimal -1 were refused, which leaves 5 -> 8, range 3 and an empty table; 8
		// came in through the full key name.
		assertEquals("§6§lfete §a§l: §25 §a§l-> §18§a§l, §53§a§l, §30", Last(server));
	}

	@Test
	void LootTable() throws Exception
	{
		// set stores the 3 diamonds and the stone, then add appends the same two stacks again,
		// which gives 4 entries.
		ConsoleServer server = Host("/event create fete", "/give diamond 3", "/give stone", "/event config fete LootTable set", "/event config fete LootTable add", "/event list");
		assertTrue(Last(server).endsWith("§34"));
		server.dispatch("/event config fete LootTable get");
		// Slots 0 and 1 still hold the given stacks, so the test expects the first entry of the
		// table, the diamonds, in slot 2.
		assertEquals("DIAMOND", server.player.getInventory().getStorageContents()[2].getType());
		server.dispatch("/event config fete LootTable clear");
		assertTrue(Say(server, "/event list").endsWith("§30"));
		// Once the key is gone, ConfigEventGetLootTable returns an empty array: get then replies
		// nothing, and add still saves.
		API_manager.RemoveConf("EventManager/EventsList/fete.yml", "LootTable");
		int said = server.player.messages.size();
		server.dispatch("/event config fete LootTable get");
		assertEquals("§aConfiguration sauvegardée", Say(server, "/event config fete LootTable add"));
		assertEquals(said + 1, server.player.messages.size());
	}

	@Test
	void List() throws Exception
	{
		assertEquals("§c§lAucun event trouvé !", Last(Host("/event list")));
		ConsoleServer server = Host("/event create a", "/event create b", "/event config b range 4", "/give stone", "/event config b LootTable set", "/event list");
		List<String> messages = server.player.messages;
		assertEquals("§6§l<Nom de l'event> §a§l: §2<SpawnFrequencyMinimal> §a§l-> §1<SpawnFrequencyMaximal>§a§l, §5<Range>§a§l, §3<Nombre d'items>", messages.get(messages.size() - 3));
		// a keeps CreateEvent's defaults: 20 -> 40, range 10, no items.
		assertEquals("§6§la §a§l: §220 §a§l-> §140§a§l, §510§a§l, §30", messages.get(messages.size() - 2));
		assertEquals("§6§lb §a§l: §220 §a§l-> §140§a§l, §54§a§l, §31", Last(server));
	}

	@Test
	void StartForSeconds() throws Exception
	{
		// b starts at 0 64 0; a starts after the teleport, so its drops lie near x 100, far from
		// b's 10-block range.
		ConsoleServer server = Host("/event create a", "/event create b", "/give gold 2", "/event config a LootTable set", "/event config b LootTable set", "/event config b Maximal 20",
				"/event config a range 3", "/event config a Minimal 2", "/event config a Maximal 4", "/event start b 5", "/tp 100 70 -50", "/event start a 3");
		assertEquals("§aEvent lancé", Last(server));
		List<Integer> ticksA = new ArrayList<>(), ticksB = new ArrayList<>();
		for(int tick = 1; tick <= 140; tick++)
		{
			int before = server.world.drops.size();
			server.tick(1);
			for(World.Drop drop : server.world.drops.subList(before, server.world.drops.size()))
			{
				assertEquals("GOLD", drop.item().getType());
				boolean a = drop.location().getX() > 50;
				// EventSpawnItem adds 0 on y, so a's drops keep y 70 and stay within range 3 on x
				// and z.
				assertTrue(!a || Math.abs(drop.location().getX() - 100) <= 3 && drop.location().getY() == 70 && Math.abs(drop.location().getZ() + 50) <= 3);
				(a ? ticksA : ticksB).add(tick);
			}
		}
		// For Minimal 2 and Maximal 4, the test expects 3 to 5 ticks between a's drops.
		for(int i = 1; i < ticksA.size(); i++)
			assertTrue(ticksA.get(i) - ticksA.get(i - 1) >= 3 && ticksA.get(i) - ticksA.get(i - 1) <= 5, ticksA.toString());
		// a runs 3 seconds, which is 60 ticks, and b runs 5 seconds, which is 100 ticks, so their
		// last drops fall in (40, 60] and (60, 100].
		assertTrue(ticksA.size() >= 9 && ticksA.get(ticksA.size() - 1) > 40 && ticksA.get(ticksA.size() - 1) <= 60, ticksA.toString());
		assertTrue(ticksB.get(ticksB.size() - 1) > 60 && ticksB.get(ticksB.size() - 1) <= 100, ticksB.toString());
	}

	@Test
	void InfinitComesBackUntilStopped() throws Exception
	{
		// This host starts fete with no end; the files it leaves are what the next Host() reads on
		// enable.
		Host("/event create fete", "/give emerald", "/event config fete LootTable set", "/event start fete infinit").tick(1);
		ConsoleServer server = Host();
		assertEquals("§a§lEvent §c§lfete §a§lrelancé !", Last(server));
		server.tick(81);
		assertEquals(1, server.world.drops.size());
		assertEquals("§aEvent stoppé", Say(server, "/event stop fete"));
		assertEquals("§cCette event n'est pes encore lancé", Say(server, "/event stop fete"));
		server = Host();
		server.tick(100);
		assertTrue(server.world.drops.isEmpty() && server.player.messages.isEmpty());
	}

	@Test
	void OnlyAdminPlayersAreServed() throws Exception
	{
		ConsoleServer server = new ConsoleServer(PluginYml(), "Alex");
		assertEquals("§cVous n'avez pas la permission d'effectuer cette commande", Say(server, "/event create fete"));
		// Lines without a slash come from the console, whose replies go to standard output and not
		// to Steve.
		assertTrue(Host("event create fete", "event help").player.messages.isEmpty());
		assertFalse(FETE.exists());
	}
}
