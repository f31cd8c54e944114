// Bukkit API stand-in: a plug-in with its description, config, commands and state.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin
{
	private PluginDescriptionFile description;
	private final List<Command> commands = new ArrayList<>();
	private YamlConfiguration config;
	private boolean enabled;

	/** Called by the host once it has created the plug-in. */
	@SuppressWarnings("unchecked")
	public final void init(PluginDescriptionFile description)
	{
		this.description = description;
		description.getCommands().forEach((name, command) -> commands.add(new Command(name, (List<String>) command.getOrDefault("aliases", List.of()))));
	}

	public void onEnable() {}

	public PluginDescriptionFile getDescription() { return description; }

	public File getDataFolder() { return new File("plugins", description.getName()); }

	public YamlConfiguration getConfig()
	{
		if(config == null)
		{
			config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
			config.addDefaults(new Yaml().load(getClass().getResourceAsStream("/config.yml")));
		}
		return config;
	}

	public void saveConfig() { getConfig().save(new File(getDataFolder(), "config.yml")); }

	/** The command of that name or alias, as plugin.yml declares it. */
	public Command getCommand(String name) { return commands.stream().filter(command -> command.isCalled(name)).findFirst().orElse(null); }

	public boolean isEnabled() { return enabled; }

	/**
	 * Only the flag changes here; Bukkit's setEnabled also calls onEnable or onDisable.
	 */
	public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
