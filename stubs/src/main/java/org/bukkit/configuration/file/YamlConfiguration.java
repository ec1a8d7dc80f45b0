// Stand-in for Bukkit's YamlConfiguration: the configuration as YAML, through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(values);
    }

    @Override
    public void loadFromString(String contents) {
        Map<?, ?> map = new Yaml().load(contents);
        if (map != null) {
            // Nested maps stay plain maps here, while Bukkit turns them into configuration
            // sections.
            map.forEach((key, value) -> values.put(String.valueOf(key), value));
        }
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try {
                config.load(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return config;
    }
}
