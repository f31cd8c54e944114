// Bukkit API stand-in: a player who prints and keeps the messages sent to him.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender
{
	private final String name;
	private final Set<String> permissions;
	private final PlayerInventory inventory = new PlayerInventory();
	private Location location;
	public final List<String> messages = new ArrayList<>();

	public Player(String name, Set<String> permissions, Location location)
	{
		this.name = name;
		this.permissions = permissions;
		this.location = location;
	}

	@Override
	public void sendMessage(String message)
	{
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

	public boolean hasPermission(String permission) { return permissions.stream().anyMatch(permission::equalsIgnoreCase); }

	public Location getLocation() { return location.clone(); }

	/**
	 * Returns nothing here; Bukkit's teleport returns whether it succeeded.
	 */
	public void teleport(Location location) { this.location = location; }

	public PlayerInventory getInventory() { return inventory; }
}
