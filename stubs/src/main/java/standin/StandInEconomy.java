// Stand-in for an economy plugin that serves Vault's Economy: balances in memory, starting at 0;
// a withdrawal beyond the balance fails.
package standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import org.bukkit.OfflinePlayer;

public class StandInEconomy implements Economy {
    private final Map<String, Double> balances = new HashMap<>();

    @Override
    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getName(), 0.0);
    }

    @Override
    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        balances.put(player.getName(), getBalance(player) + amount);
        return new EconomyResponse(amount, getBalance(player), null);
    }

    @Override
    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        if (amount > getBalance(player)) {
            return new EconomyResponse(0, getBalance(player), "Insufficient funds");
        }
        return depositPlayer(player, -amount);
    }
}
