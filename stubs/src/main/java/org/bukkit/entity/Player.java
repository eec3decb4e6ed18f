// Stand-in for Bukkit's Player: an online player of the stand-in server, with the 0-20 bar.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements Entity, CommandSender {

	private static int nextEntityId = 1;
	private final String name;
	private final PrintStream out;
	private final int entityId = nextEntityId++;
	private final PlayerInventory inventory = new PlayerInventory();
	private GameMode gameMode = GameMode.SURVIVAL;
	private int health = 20;
	private int noDamageTicks;
	private boolean op;

	public Player(String name, PrintStream out) {
		this.name = name;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode set) {
		gameMode = set;
	}

	public int getLevel() {
		return 0;
	}

	public World getWorld() {
		return () -> "world";
	}

	public int getHealth() {
		return health;
	}

	public void setHealth(int set) {
		health = set;
	}

	/**
	 * Only subtracts, floored at 0; Bukkit's damage goes through the game's damage handling, which
	 * respects no-damage ticks.
	 */
	public void damage(int amount) {
		health = Math.max(0, health - amount);
	}

	public int getNoDamageTicks() {
		return noDamageTicks;
	}

	public void setNoDamageTicks(int set) {
		noDamageTicks = set;
	}

	public int getEntityId() {
		return entityId;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public void sendMessage(String message) {
		out.println("[" + name + "] " + ChatColor.stripColor(message));
	}

	public boolean hasPermission(String permission) {
		return op;
	}

	public void setOp(boolean set) {
		op = set;
	}
}
