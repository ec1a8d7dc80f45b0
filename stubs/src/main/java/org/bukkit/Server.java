// Stand-in for Bukkit's Server interface.
package org.bukkit;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

/**
 * Only four of Bukkit's many Server methods.
 */
public interface Server {
    PluginManager getPluginManager();

    ServicesManager getServicesManager();

    int broadcastMessage(String message);

    Inventory createInventory(InventoryHolder owner, int size, String title);
}
