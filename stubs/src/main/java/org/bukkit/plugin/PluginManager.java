// Bukkit API stand-in: enabling, disabling and listener registration.
package org.bukkit.plugin;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager
{
	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		if(!plugin.isEnabled())
			throw new IllegalStateException("Plugin attempted to register " + listener.getClass().getName() + " while not enabled");
	}

	/**
	 * No onDisable call here, unlike Bukkit's disablePlugin.
	 */
	public void disablePlugin(JavaPlugin plugin) { plugin.setEnabled(false); }
}
