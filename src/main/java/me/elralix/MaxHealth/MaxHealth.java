/*
 * Main plugin class. On enable it prepares database.yml in the data folder, loads it into an
 * in-memory YamlConfiguration, writes the default config, and only then creates the listener that
 * starts event handling. getYamlDatabase hands out that configuration, and saveDatabase writes it
 * back unless loading failed. On disable, the hook of every online player is saved through
 * PlayerManager. Four commands read or change a player's health through the same hooks.
 */
package me.elralix.MaxHealth;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class MaxHealth extends JavaPlugin {
	
	public static MaxHealth plugin;
	/**
	 * Messages go to the server's shared "Minecraft" logger, so each one is prefixed by hand with
	 * the plugin name.
	 */
	public final Logger logger = Logger.getLogger("Minecraft");
	public MHListener listener;
	private File databaseFile;
	private FileConfiguration database;
	
	private final ChatColor RED = ChatColor.RED;
	private final ChatColor GREEN = ChatColor.GREEN;
	private final ChatColor WHITE = ChatColor.WHITE;

	public void onDisable() {
		// Hooks are persisted while the players are still listed as online, before the disable
		// message is logged.
		PlayerManager.saveAll();
		PluginDescriptionFile pdf = this.getDescription();
		logger.info("[" + pdf.getName() + "] disabled!");
	}

	public void onEnable() {
		PluginDescriptionFile pdf = this.getDescription();
		// Errors while creating or loading the file are only printed. On a load failure the empty
		// configuration stays in use, and no save writes it over the file.
		this.databaseFile = new File(getDataFolder(), "database.yml");
	    if(!databaseFile.exists()) {
	    	// On the first run the data folder may not exist yet, so it is created before the
	    	// empty file.
	    	databaseFile.getParentFile().mkdirs();
	    	try {
				databaseFile.createNewFile();
				logger.info("[" + pdf.getName() + "] Generating flat-file database!");
			} catch (IOException wtf) {
				wtf.printStackTrace();
			}
	    }
	    this.database = new YamlConfiguration();
	    try {
			this.database.load(databaseFile);
			logger.info("[" + pdf.getName() + "] Loading database!");
		} catch (Exception wtf) {
			wtf.printStackTrace();
			this.databaseFile = null;
		}
		// copyDefaults fills keys missing from config.yml with the bundled defaults, and
		// saveConfig writes the result to disk.
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();
		// Created last, so handlers only run once the database has been loaded; the constructor
		// registers the listener itself.
		this.listener = new MHListener(this);
		logger.info("[" + pdf.getName() + "] version " + pdf.getVersion() + " is enabled!");
	}

	/**
	 * Each branch takes its target from args[0], or from the sender when no name is given and the
	 * sender is a player. getPlayer returns null when no online player matches, which leads to the
	 * no-player message. Every path returns true, so Bukkit never prints the plugin.yml usage
	 * text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		Player target = null;
		int index = 0;
		if(cmd.getName().equalsIgnoreCase("health")) {
			if(args.length > 0) {
				target = this.getServer().getPlayer(args[0]);
			} else {
				if(sender instanceof Player) {
					target = (Player)sender;
				}
			}
			if(target != null) {
				PlayerHook ph = PlayerManager.getHook(target);
				String name = target.getName();
				sender.sendMessage(name + "'s health: [" + this.GREEN + ph.getHearts() + this.WHITE + "/" + this.GREEN + ph.getMaxHearts() + this.WHITE + "]");
			} else {
				this.noPlayerMessage(sender);
			}
		} else if(cmd.getName().equalsIgnoreCase("mend")) {
			if(sender.hasPermission("MaxHealth.mend")) {
				if(args.length > 0) {
					target = this.getServer().getPlayer(args[0]);
				} else {
					if(sender instanceof Player) {
						target = (Player)sender;
					}
				}
				if(target != null) {
					PlayerHook ph = PlayerManager.getHook(target);
					ph.heal();
				} else {
					this.noPlayerMessage(sender);
				}
			} else {
				this.noPermsMessage(sender);
			}
		} else if(cmd.getName().equalsIgnoreCase("setmax")) {
			if(sender.hasPermission("MaxHealth.setmax")) {
				// With two or more arguments, the first is the player name and the second the
				// amount; with one, it is the amount for the sender. Any extra arguments are
				// ignored.
				if(args.length > 1) {
					target = this.getServer().getPlayer(args[0]);
					index = 1;
				} else if(args.length == 1) {
					if(sender instanceof Player) {
						target = (Player)sender;
						index = 0;
					}
				} else {
					// With no arguments the target stays null, so the sender gets the usage lines
					// followed by the no-player message.
					this.sendSHUsage(sender);
				}
				if(target != null) {
					try {
						// Amount is given in hearts, stored in half-hearts
						int setAmount = (int)(Double.parseDouble(args[index]) * 2);
						// For example, "7.5" gives 15 half-hearts, and "7.3" gives 14.6, which the
						// int cast truncates to 14. A non-numeric amount lands in the catch below.
						PlayerManager.getHook(target).setMaxHealth(setAmount);
					} catch(NumberFormatException ex) {
						// The usage text names /sethealth even for /setmax, because both share
						// sendSHUsage.
						this.sendSHUsage(sender);
					}
				} else {
					this.noPlayerMessage(sender);
				}
			} else {
				this.noPermsMessage(sender);
			}
		} else if(cmd.getName().equalsIgnoreCase("sethealth")) {
			if(sender.hasPermission("MaxHealth.set")) {
				if(args.length > 1) {
					target = this.getServer().getPlayer(args[0]);
					index = 1;
				} else if(args.length == 1) {
					if(sender instanceof Player) {
						target = (Player)sender;
						index = 0;
					}
				} else {
					this.sendSHUsage(sender);
				}
				if(target != null) {
					try {
						// Same conversion as /setmax: hearts times two, truncated toward zero.
						int setAmount = (int)(Double.parseDouble(args[index]) * 2);
						PlayerManager.getHook(target).setHealth(setAmount);
					} catch(NumberFormatException ex) {
						this.sendSHUsage(sender);
					}
				} else {
					this.noPlayerMessage(sender);
				}
			} else {
				this.noPermsMessage(sender);
			}
		}
		return true;
	}
	
	public FileConfiguration getYamlDatabase() {
		// Returns the same object that saveDatabase writes, so any change made through it is saved
		// on the next call.
		return this.database;
	}
	
	public void saveDatabase() {
		if(this.databaseFile == null) {
			return;
		}
		try {
			this.database.save(this.databaseFile);
		} catch (IOException wtf) {
			wtf.printStackTrace();
		}
	}
	
	private void sendSHUsage(CommandSender sender) {
		sender.sendMessage(this.RED + "Usage: " + this.WHITE + "/sethealth [player] [amount]");
		sender.sendMessage(this.RED + "Usage: " + this.WHITE + "/sethealth [amount]");
	}
	
	private void noPermsMessage(CommandSender sender) {
		sender.sendMessage(this.RED + "You don't have permission to perform this action!");
	}
	
	private void noPlayerMessage(CommandSender sender) {
		sender.sendMessage(this.RED + "No player found!");
	}
}
