// Stand-in for Bukkit's Entity: what an entity event hands on.
package org.bukkit.entity;

public interface Entity {
}
