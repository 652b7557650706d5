// Stand-in for Minecraft's Attributes: the attributes VoiceMod changes.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute f_22279_ = new Attribute("movement_speed"); // MOVEMENT_SPEED
    public static final Attribute f_22281_ = new Attribute("attack_damage"); // ATTACK_DAMAGE
}
