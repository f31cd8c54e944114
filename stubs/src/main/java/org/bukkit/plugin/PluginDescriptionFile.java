// Bukkit API stand-in: what plugin.yml says of a plug-in.
package org.bukkit.plugin;

import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile
{
	private final Map<String, Object> yml;

	public PluginDescriptionFile(String pluginYml) { yml = new Yaml().load(pluginYml); }

	public String getName() { return (String) yml.get("name"); }

	public String getMain() { return (String) yml.get("main"); }

	/**
	 * Reads only authors; Bukkit also counts a single author key.
	 */
	@SuppressWarnings("unchecked")
	public List<String> getAuthors() { return (List<String>) yml.getOrDefault("authors", List.of()); }

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() { return (Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of()); }
}
