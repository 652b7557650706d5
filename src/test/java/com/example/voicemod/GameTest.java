/*
 * Base for tests that run the mod inside the host. Before each test it points java.io.tmpdir at a
 * fresh tmp folder under the JUnit temp dir and loads target/classes into a new game folder. Its
 * static helpers drive input through Main, spawn mobs and read back the client player, chat, teams
 * and effects.
 */
package com.example.voicemod;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** Loads the mod from target/classes through the host's own loading, in a fresh game dir and temp dir. */
abstract class GameTest {
    @TempDir
    Path dir;

    @BeforeEach
    void startGame() throws Exception {
        // Set before Main.load so that temp files made while loading land under this test's own
        // folder.
        System.setProperty("java.io.tmpdir", Files.createDirectories(dir.resolve("tmp")).toString());
        Main.load(List.of(Path.of("target/classes")), dir.resolve("game"));
    }

    static void act(String... actions) throws Exception {
        for (String a : actions) Main.act(a);
    }

    static LivingEntity spawn(String type, double x, double y, double z) { return (LivingEntity) Main.spawn(type, x, y, z); }

    static LocalPlayer player() { return Minecraft.m_91087_().f_91074_; }

    static ServerPlayer serverPlayer() { return Main.serverPlayer(); }

    static String chat() { return player().chat.stream().map(Component::getString).collect(Collectors.joining("\n")); }

    /**
     * Gives null for an entity on no team, so tests can assert that a glow team was cleared with
     * assertNull.
     */
    static String team(Entity e) { return e.m_5647_() == null ? null : e.m_5647_().m_5758_(); }

    static boolean has(LivingEntity e, MobEffect effect) { return e.getActiveEffects().stream().anyMatch(i -> i.getEffect() == effect); }
}
