// Stand-in for the empty entity listener base of older Bukkit versions.
package org.bukkit.event.entity;

public class EntityListener {
}
