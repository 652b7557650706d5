// Stand-in for Minecraft's Level: entity queries over a level's entities, sounds and damage sources.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Scoreboard;

public abstract class Level {
    private final boolean clientSide;
    private final DamageSources damageSources = new DamageSources();

    protected Level(boolean clientSide) { this.clientSide = clientSide; }

    public abstract List<Entity> entities();
    public abstract Scoreboard getScoreboard();
    public void removeEntity(Entity e) {}

    public boolean m_5776_() { return clientSide; } // isClientSide
    public MinecraftServer m_7654_() { return null; } // getServer
    public DamageSources m_269111_() { return damageSources; } // damageSources

    public Entity m_6815_(int id) { // getEntity
        return entities().stream().filter(e -> e.m_19879_() == id).findFirst().orElse(null);
    }

    /** getEntities: the entities but {@code except} whose box touches {@code box} and that pass the filter. */
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        // Scans every entity and never returns multipart pieces, whereas Minecraft also yields
        // parts such as the ender dragon's.
        return entities().stream().filter(e -> e != except && e.m_20191_().intersects(box) && filter.test(e))
                .collect(Collectors.toList());
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) { // getEntitiesOfClass
        return entities().stream().filter(type::isInstance).map(type::cast)
                .filter(e -> e.m_20191_().intersects(box) && filter.test(e)).collect(Collectors.toList());
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { // playSound
        // Only logs the sound, where Minecraft broadcasts it to nearby players, all but the given
        // one on the server.
        log(String.format("[sound] %s at %.1f %.1f %.1f", sound, x, y, z));
    }

    protected void log(String line) { System.out.println(line); }
}
