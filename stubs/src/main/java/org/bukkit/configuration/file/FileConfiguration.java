// Stand-in for Bukkit's FileConfiguration: values at dotted paths over nested maps, read and written as YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration {

	public class Options {
		public Options copyDefaults(boolean set) {
			copyDefaults = set;
			return this;
		}
	}

	private Map<String, Object> root = new LinkedHashMap<String, Object>();
	private FileConfiguration defaults;
	private boolean copyDefaults;

	public void load(File file) throws IOException {
		load(new FileInputStream(file));
	}

	public void load(InputStream in) throws IOException {
		try (InputStream stream = in) {
			// Malformed YAML fails here with SnakeYAML's unchecked exception, not with the checked
			// InvalidConfigurationException of Bukkit's load.
			Map<String, Object> loaded = new Yaml().load(stream);
			root = loaded == null ? new LinkedHashMap<String, Object>() : loaded;
		}
	}

	// With copyDefaults set, the defaults missing from this configuration are written too.
	public void save(File file) throws IOException {
		if (copyDefaults && defaults != null) {
			for (Map.Entry<String, Object> entry : defaults.root.entrySet()) {
				root.putIfAbsent(entry.getKey(), entry.getValue());
			}
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		// Unlike Bukkit's save, which first creates missing parent folders, this fails when the
		// folder does not exist.
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(root, out);
		}
	}

	public void setDefaults(FileConfiguration set) {
		defaults = set;
	}

	public Options options() {
		return new Options();
	}

	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			Object child = section.get(keys[i]);
			if (!(child instanceof Map)) {
				child = new LinkedHashMap<String, Object>();
				section.put(keys[i], child);
			}
			section = (Map<String, Object>) child;
		}
		section.put(keys[keys.length - 1], value);
	}

	public void createSection(String path, Map<String, Object> values) {
		set(path, new LinkedHashMap<String, Object>(values));
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				list.add(String.valueOf(item));
			}
		}
		return list;
	}
}
