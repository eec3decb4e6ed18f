// Stand-in for the game server: loads the plugin jar, enables it, and turns console lines into players, events and commands.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.PlayerList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class CraftServer implements Server {

	private final PrintStream out;
	private final PlayerList handle;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private JavaPlugin plugin;

	public final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			out.println(ChatColor.stripColor(message));
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	public CraftServer(PrintStream out) {
		this.out = out;
		this.handle = new PlayerList(out);
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		CraftServer server = new CraftServer(System.out);
		server.enable(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, CraftServer.class.getClassLoader()), new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				server.console(line.trim());
			} catch (RuntimeException e) {
				System.out.println("Error: " + e);
			}
		}
		server.disable();
	}

	// Reads plugin.yml through the loader, creates the main class and enables it, its data folder under pluginsFolder.
	public void enable(ClassLoader loader, File pluginsFolder) throws Exception {
		PluginDescriptionFile description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(in);
		}
		plugin = (JavaPlugin) loader.loadClass(description.getMain()).newInstance();
		plugin.initialize(this, description, new File(pluginsFolder, description.getName()));
		plugin.onEnable();
	}

	public void disable() {
		plugin.onDisable();
	}

	public void console(String line) {
		String[] words = line.split(" +");
		switch (words[0]) {
		case "":
			break;
		case "join":
			join(words[1]);
			break;
		case "quit":
			quit(words[1]);
			break;
		case "op":
			online(words[1]).setOp(true);
			break;
		case "mode":
			online(words[1]).setGameMode(GameMode.valueOf(words[2]));
			break;
		case "wear":
			online(words[1]).getInventory().wear(new ItemStack(Material.valueOf(words[2])));
			break;
		case "damage":
			damage(words[1], Integer.parseInt(words[2]), DamageCause.valueOf(words[3]));
			break;
		case "regain":
			regain(words[1], Integer.parseInt(words[2]));
			break;
		case "respawn":
			respawn(words[1]);
			break;
		case "tick":
			tick(Integer.parseInt(words[1]));
			break;
		case "look":
			out.println(look(words[1]));
			break;
		case "as":
			command(online(words[1]), line.split(" +", 3)[2]);
			break;
		default:
			command(console, line);
		}
	}

	public void join(String name) {
		Player player = new Player(name, out);
		players.put(name, player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
	}

	public void quit(String name) {
		pluginManager.callEvent(new PlayerQuitEvent(online(name)));
		players.remove(name);
	}

	public void damage(String name, int amount, DamageCause cause) {
		Player player = online(name);
		EntityDamageEvent event = new EntityDamageEvent(player, cause, amount);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			player.damage(amount);
		}
	}

	public void regain(String name, int amount) {
		Player player = online(name);
		EntityRegainHealthEvent event = new EntityRegainHealthEvent(player, amount);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			player.setHealth(Math.min(20, player.getHealth() + amount));
		}
	}

	public void respawn(String name) {
		Player player = online(name);
		player.setHealth(20);
		pluginManager.callEvent(new PlayerRespawnEvent(player));
	}

	public void tick(int ticks) {
		for (Player player : players.values()) {
			player.setNoDamageTicks(Math.max(0, player.getNoDamageTicks() - ticks));
		}
	}

	public String look(String name) {
		Player player = online(name);
		StringBuilder line = new StringBuilder(name + ": bar " + player.getHealth() + "/20, " + player.getGameMode() + ", no-damage ticks " + player.getNoDamageTicks() + ", armor");
		for (ItemStack piece : player.getInventory().getArmorContents()) {
			line.append(" " + piece.getType() + ":" + piece.getDurability());
		}
		return line.toString();
	}

	// Runs a command of plugin.yml, with or without its leading slash.
	public void command(CommandSender sender, String line) {
		String[] words = line.replaceFirst("^/", "").split(" +");
		if (plugin.getDescription().getCommands().containsKey(words[0].toLowerCase())) {
			plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
		} else {
			sender.sendMessage("Unknown command: " + words[0]);
		}
	}

	private Player online(String name) {
		Player player = getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Player[] getOnlinePlayers() {
		return players.values().toArray(new Player[0]);
	}

	/**
	 * An exact, case-sensitive lookup, unlike CraftBukkit's getPlayer, which also matches a
	 * case-insensitive name prefix.
	 */
	public Player getPlayer(String name) {
		return players.get(name);
	}

	public PlayerList getHandle() {
		return handle;
	}
}
