// Stand-in for Minecraft's Vec3: an immutable 3D vector.
package net.minecraft.world.phys;

public class Vec3 {
    public static final Vec3 f_82478_ = new Vec3(0, 0, 0); // ZERO
    public final double f_82479_, f_82480_, f_82481_; // x, y, z

    public Vec3(double x, double y, double z) { f_82479_ = x; f_82480_ = y; f_82481_ = z; }

    public Vec3 m_82549_(Vec3 o) { return new Vec3(f_82479_ + o.f_82479_, f_82480_ + o.f_82480_, f_82481_ + o.f_82481_); } // add
    public Vec3 m_82490_(double s) { return new Vec3(f_82479_ * s, f_82480_ * s, f_82481_ * s); } // scale
    public Vec3 subtract(Vec3 o) { return m_82549_(o.m_82490_(-1)); }
    public Vec3 normalize() { double l = Math.sqrt(m_82557_(f_82478_)); return l < 1.0E-4 ? f_82478_ : m_82490_(1 / l); }

    public double m_82557_(Vec3 o) { // distanceToSqr
        double dx = f_82479_ - o.f_82479_, dy = f_82480_ - o.f_82480_, dz = f_82481_ - o.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Prints one decimal per axis with no brackets, while the game prints full values in
     * parentheses, separated by commas.
     */
    @Override public String toString() { return String.format("%.1f %.1f %.1f", f_82479_, f_82480_, f_82481_); }
}
