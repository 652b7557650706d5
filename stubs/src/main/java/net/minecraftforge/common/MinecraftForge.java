// Stand-in for Forge's MinecraftForge: the Forge event bus (new for each load by the host).
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    public static IEventBus EVENT_BUS = new IEventBus();
}
