/*
 * Static registry of one PlayerHook per player, keyed by player name. register replaces any
 * earlier hook for that name, unRegister calls loadToDB before removing the hook, and saveAll
 * calls loadToDB for each online player. getHook returns null for a name that was never
 * registered.
 */
package me.elralix.MaxHealth;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerManager {
	
	private static Map<String, PlayerHook> hookList = new HashMap<String, PlayerHook>();
	
	public static void register(Player p, MaxHealth plugin) {
		PlayerHook hook = new PlayerHook(p, plugin);
		PlayerManager.hookList.put(p.getName(), hook);
	}
	
	public static void unRegister(Player p, MaxHealth plugin) {
		String name = p.getName();
		PlayerHook pHook = PlayerManager.hookList.get(name);
		pHook.loadToDB();
		PlayerManager.hookList.remove(name);
	}
	
	public static PlayerHook getHook(Player p) {
		return PlayerManager.hookList.get(p.getName());
	}
	
	public static void saveAll() {
		for(Player p : Bukkit.getServer().getOnlinePlayers()) {
			PlayerManager.getHook(p).loadToDB();
		}
	}
	
}
