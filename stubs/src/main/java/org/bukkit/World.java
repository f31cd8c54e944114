// Bukkit API stand-in: a world that prints and keeps the items dropped in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class World
{
	public record Drop(Location location, ItemStack item) {}

	private final String name;
	public final List<Drop> drops = new ArrayList<>();

	public World(String name) { this.name = name; }

	public String getName() { return name; }

	public void dropItemNaturally(Location location, ItemStack item)
	{
		// Kept at the exact location, where Bukkit offsets a natural drop slightly.
		drops.add(new Drop(location.clone(), item));
		System.out.println("[" + name + "] " + item.getType() + " x" + item.getAmount() + " at " + location.getX() + " " + location.getY() + " " + location.getZ());
	}
}
