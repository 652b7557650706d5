// Stand-in for Minecraft's MinecraftServer: the integrated server with one level, a scoreboard, players, commands and ticks.
package net.minecraft.server;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final Scoreboard scoreboard = new Scoreboard();
    private final ServerLevel level = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Map<String, String> gameRules = new HashMap<>(Map.of("sendCommandFeedback", "true"));
    private int tickCount;

    /** Registers the two vanilla commands VoiceMod sends: gamemode and gamerule. */
    public MinecraftServer() {
        LiteralArgumentBuilder<CommandSourceStack> gamemode = Commands.m_82127_("gamemode");
        for (GameType mode : GameType.values()) {
            // There is no permission check here, where vanilla gamemode and gamerule need operator
            // level 2.
            gamemode.then(Commands.m_82127_(mode.m_46405_()).executes(c -> setGameMode((ServerPlayer) c.getSource().m_81373_(), mode)));
        }
        dispatcher.register(gamemode);
        dispatcher.register(Commands.m_82127_("gamerule").then(Commands.m_82129_("rule", StringArgumentType.word())
                .then(Commands.m_82129_("value", StringArgumentType.word()).executes(c -> {
                    // Any rule name and one-word value are stored unchecked, while vanilla rejects
                    // unknown rules and values of the wrong type.
                    gameRules.put(StringArgumentType.getString(c, "rule"), StringArgumentType.getString(c, "value"));
                    return 1;
                }))));
    }

    private int setGameMode(ServerPlayer player, GameType mode) {
        player.gameMode = mode;
        if (Boolean.parseBoolean(gameRules.get("sendCommandFeedback"))) {
            player.m_5661_(Component.m_237113_("Set own game mode to " + mode.m_46405_()), false);
        }
        return 1;
    }

    public void runCommand(ServerPlayer player, String command) {
        try {
            dispatcher.execute(command, new CommandSourceStack(player));
        } catch (IllegalArgumentException e) {
            player.m_5661_(Component.m_237113_(e.getMessage()).m_130940_(ChatFormatting.RED), false);
        }
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }
    public ServerLevel overworld() { return level; }
    public PlayerList m_6846_() { return playerList; } // getPlayerList
    public Iterable<ServerLevel> m_129785_() { return List.of(level); } // getAllLevels
    public Scoreboard m_129896_() { return scoreboard; } // getScoreboard
    public int m_129921_() { return tickCount; } // getTickCount

    /** One server tick: ServerTickEvent START, entity ticks (effect durations), ServerTickEvent END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        tickCount++;
        // Entities only age a tick and count down effects here, not Minecraft's full entity tick
        // with movement and AI.
        for (Entity e : List.copyOf(level.entities())) {
            e.f_19797_++;
            if (e instanceof LivingEntity living) living.tickEffects();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
