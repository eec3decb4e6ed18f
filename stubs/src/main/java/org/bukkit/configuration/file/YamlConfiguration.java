// Stand-in for Bukkit's YamlConfiguration: the YAML file configuration.
package org.bukkit.configuration.file;

public class YamlConfiguration extends FileConfiguration {
}
