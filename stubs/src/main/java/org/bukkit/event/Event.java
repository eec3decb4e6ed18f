// Stand-in for Bukkit's base Event; the server reads isCancelled after the handlers ran.
package org.bukkit.event;

public abstract class Event {

	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean set) {
		cancelled = set;
	}
}
