// Bukkit API stand-in: a plug-in's command, its aliases and the executor it is handed to.
package org.bukkit.command;

import java.util.List;

public class Command
{
	private final String name;
	private final List<String> aliases;
	private CommandExecutor executor;

	public Command(String name, List<String> aliases)
	{
		this.name = name;
		this.aliases = aliases;
	}

	public String getName() { return name; }

	public boolean isCalled(String label) { return name.equalsIgnoreCase(label) || aliases.stream().anyMatch(label::equalsIgnoreCase); }

	public void setExecutor(CommandExecutor executor) { this.executor = executor; }

	/**
	 * Skips the permission test that Bukkit's PluginCommand runs first.
	 */
	public boolean execute(CommandSender sender, String label, String[] args) { return executor.onCommand(sender, this, label, args); }
}
