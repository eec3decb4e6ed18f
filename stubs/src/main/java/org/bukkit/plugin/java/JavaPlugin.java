// Stand-in for Bukkit's JavaPlugin: what the server hands a plugin, and its config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private FileConfiguration config;

	public final void initialize(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	// config.yml of the data folder, over the jar's config.yml as its defaults.
	public FileConfiguration getConfig() {
		if (config == null) {
			config = new YamlConfiguration();
			FileConfiguration defaults = new YamlConfiguration();
			File file = new File(dataFolder, "config.yml");
			try {
				InputStream in = getClass().getResourceAsStream("/config.yml");
				if (in != null) {
					defaults.load(in);
				}
				if (file.exists()) {
					// Bukkit logs a config.yml that fails to load and goes on without it; here the
					// error propagates.
					config.load(file);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			config.setDefaults(defaults);
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			// Bukkit's saveConfig logs a failed save instead of throwing.
			throw new UncheckedIOException(e);
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
