// Stand-in for Bukkit's event priorities.
package org.bukkit.event;

public enum EventPriority {
	NORMAL
}
