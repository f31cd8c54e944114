// Bukkit API stand-in: runs each task once, on the host's tick that it is due.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler
{
	private record Task(JavaPlugin plugin, Runnable task, long tick) {}

	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;
	private int lastId;

	/**
	 * Accepts a disabled plug-in's task, where Bukkit throws instead.
	 */
	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay)
	{
		tasks.add(new Task(plugin, task, currentTick + delay));
		return ++lastId;
	}

	public void tick()
	{
		currentTick++;
		List<Task> due = tasks.stream().filter(task -> task.tick <= currentTick).toList();
		tasks.removeAll(due);
		for(Task task : due)
		{
			if(!task.plugin.isEnabled())
				continue;
			try
			{
				task.task.run();
			}
			catch(RuntimeException e)
			{
				System.out.println("[Server] A task of " + task.plugin.getDescription().getName() + " failed: " + e);
			}
		}
	}
}
