// Stand-in for the empty player listener base of older Bukkit versions.
package org.bukkit.event.player;

public class PlayerListener {
}
