// Stand-in for Bukkit's Server interface: the members the plugin calls.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {

	PluginManager getPluginManager();

	Player[] getOnlinePlayers();

	Player getPlayer(String name);
}
