// Bukkit API stand-in: the static door to the running ConsoleServer.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit
{
	static ConsoleServer server;

	public static PluginManager getPluginManager() { return server.pluginManager; }

	public static BukkitScheduler getScheduler() { return server.scheduler; }

	/**
	 * Only the host's one player; Bukkit lists all online players.
	 */
	public static Collection<Player> getOnlinePlayers() { return List.of(server.player); }

	public static World getWorld(String name) { return server.world.getName().equals(name) ? server.world : null; }
}
