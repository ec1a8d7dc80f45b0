// Stand-in for Bukkit's ServicesManager: where an economy plugin registers its Economy for Vault.
package org.bukkit.plugin;

public interface ServicesManager {
    <T> void register(Class<T> service, T provider);

    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
