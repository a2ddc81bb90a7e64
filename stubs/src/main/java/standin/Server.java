// Stand-in for the host server: loads the plug-in of plugin.yml and runs console lines (join NAME [op], NAME /command args, console /command args, reload, stop).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private static JavaPlugin plugin;
	private static final CommandSender console = new CommandSender() {
		public boolean hasPermission(String permission) {
			return true;
		}

		public void sendMessage(String message) {
			System.out.println(message);
		}
	};

	public static void main(String[] args) throws Exception {
		load();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				run(line);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		plugin.onDisable();
	}

	@SuppressWarnings("unchecked")
	public static void load() throws Exception {
		Bukkit.getPluginManager().listeners.clear();
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		plugin.dataFolder = new File("plugins", (String) description.get("name"));
		((Map<String, Object>) description.get("commands")).forEach((name, command) -> plugin.commands.put(name, new Command(name, "/" + name)));
		plugin.onLoad();
		plugin.onEnable();
	}

	public static void run(String line) throws Exception {
		String[] words = line.trim().split(" +");
		if (words[0].equals("reload")) {
			plugin.onDisable();
			load();
		} else if (words[0].equals("join")) {
			Player player = new Player(words[1], words.length > 2 && words[2].equals("op"));
			Bukkit.players.put(words[1], player);
			Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(player));
		} else if (words.length > 1 && words[1].startsWith("/")) {
			CommandSender sender = words[0].equals("console") ? console : Bukkit.getPlayer(words[0]);
			String label = words[1].substring(1);
			Command command = plugin.getCommand(label);
			// The executor runs here without the permission test that Bukkit's PluginCommand makes
			// before calling it.
			if (!command.executor.onCommand(sender, command, label, Arrays.copyOfRange(words, 2, words.length))) {
				sender.sendMessage(command.usage);
			}
		}
	}
}
