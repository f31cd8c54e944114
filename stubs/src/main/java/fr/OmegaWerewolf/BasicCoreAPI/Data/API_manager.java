// BasicCoreAPI stand-in: values kept in YAML files under plugins/.
package fr.OmegaWerewolf.BasicCoreAPI.Data;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

public class API_manager
{
	/** Paths are relative to the server's plugins/ folder. */
	private static File Path(String file) { return new File("plugins", file); }

	private static YamlConfiguration Load(String file) { return YamlConfiguration.loadConfiguration(Path(file)); }

	public static void SetConf(String file, String key, Object value)
	{
		YamlConfiguration conf = Load(file);
		conf.set(key, value);
		conf.save(Path(file));
	}

	public static Object GetConf(String file, String key) { return Load(file).get(key); }

	public static boolean ConfExist(String file, String key) { return Load(file).contains(key); }

	public static void RemoveConf(String file, String key) { SetConf(file, key, null); }

	public static List<String> GetConfList(String file) { return new ArrayList<>(Load(file).getKeys()); }

	/** The names of the folder's files, .yml left off; throws when the folder does not exist. */
	public static List<String> GetFileList(String folder) { return Arrays.stream(Path(folder).list()).sorted().map(name -> name.replaceFirst("\\.yml$", "")).toList(); }
}
