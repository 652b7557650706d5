// Stand-in for Minecraft's ClientLevel: the server level's entities, with the LocalPlayer in place of the ServerPlayer.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

public class ClientLevel extends Level {
    private final ServerLevel serverLevel;

    public ClientLevel(ServerLevel serverLevel) {
        super(true);
        this.serverLevel = serverLevel;
    }

    /**
     * Mirrors the server level, each ServerPlayer shown as the local player, unlike Minecraft's
     * separately synced client entities.
     */
    @Override public List<Entity> entities() {
        return serverLevel.entities().stream().map(e -> e instanceof ServerPlayer ? (Entity) Minecraft.m_91087_().f_91074_ : e).toList();
    }

    @Override public Scoreboard getScoreboard() { return serverLevel.getScoreboard(); }
    public Iterable<Entity> m_104735_() { return entities(); } // entitiesForRendering
}
