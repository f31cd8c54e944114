// Bukkit API stand-in: a flat YAML store on SnakeYAML that round-trips Locations and ItemStacks.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration
{
	private final Map<String, Object> values;
	private final Map<String, Object> defaults = new LinkedHashMap<>();

	private YamlConfiguration(Map<String, Object> values) { this.values = values == null ? new LinkedHashMap<>() : values; }

	public static YamlConfiguration loadConfiguration(File file)
	{
		if(!file.exists())
			return new YamlConfiguration(null);
		// An unreadable file throws here; Bukkit logs the error and returns an empty configuration
		// instead.
		try(FileReader reader = new FileReader(file, StandardCharsets.UTF_8))
		{
			return new YamlConfiguration(new Yaml().load(reader));
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public void save(File file)
	{
		file.getParentFile().mkdirs();
		// The IOException is wrapped here, whereas Bukkit's save throws it as a checked exception.
		try(FileWriter writer = new FileWriter(file, StandardCharsets.UTF_8))
		{
			new Yaml().dump(values, writer);
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public void addDefaults(Map<String, Object> defaults) { this.defaults.putAll(defaults); }

	public YamlConfiguration options() { return this; }

	public YamlConfiguration copyDefaults(boolean copy)
	{
		if(copy)
			defaults.forEach(values::putIfAbsent);
		return this;
	}

	public Set<String> getKeys() { return values.keySet(); }

	public boolean contains(String key) { return values.containsKey(key); }

	/**
	 * Defaults count only once copyDefaults(true) has copied them; Bukkit's get falls back to a
	 * default for a missing key.
	 */
	public Object get(String key) { return Restore(values.get(key)); }

	public String getString(String key) { return values.containsKey(key) ? String.valueOf(values.get(key)) : null; }

	/** A null value removes the key. */
	public void set(String key, Object value)
	{
		if(value == null)
			values.remove(key);
		else
			values.put(key, Store(value));
	}

	private static Object Store(Object value)
	{
		if(value instanceof Location l)
			return new TreeMap<>(Map.of("==", "Location", "world", l.getWorld().getName(), "x", l.getX(), "y", l.getY(), "z", l.getZ()));
		if(value instanceof ItemStack i)
			return new TreeMap<>(Map.of("==", "ItemStack", "type", i.getType(), "amount", i.getAmount()));
		if(value instanceof ItemStack[] a)
			value = Arrays.asList(a);
		if(value instanceof List<?> l)
			return l.stream().map(YamlConfiguration::Store).toList();
		return value;
	}

	private static Object Restore(Object value)
	{
		if(value instanceof List<?> l)
			return l.stream().map(YamlConfiguration::Restore).toList();
		if(value instanceof Map<?, ?> m && "Location".equals(m.get("==")))
			return new Location(Bukkit.getWorld((String) m.get("world")), (double) m.get("x"), (double) m.get("y"), (double) m.get("z"));
		if(value instanceof Map<?, ?> m && "ItemStack".equals(m.get("==")))
			return new ItemStack((String) m.get("type"), (int) m.get("amount"));
		return value;
	}
}
