// Stand-in for Minecraft 1.20.1 net.minecraft.commands.arguments.coordinates.Vec3Argument (no registry serves the host): x y z, each absolute or ~ / ~n relative to the source's position.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public class Vec3Argument implements ArgumentType<double[]> {
    public static Vec3Argument vec3() { return new Vec3Argument(); }
    /** The parsed [x, y, z, relX, relY, relZ] (rel 1 for ~) as a position against the source's. */
    public static Vec3 getVec3(CommandContext<CommandSourceStack> context, String name) {
        double[] c = context.getArgument(name, double[].class);
        Vec3 at = context.getSource().m_81371_();
        return new Vec3(c[0] + c[3] * at.f_82479_, c[1] + c[4] * at.f_82480_, c[2] + c[5] * at.f_82481_);
    }
    @Override public double[] parse(StringReader reader) throws CommandSyntaxException {
        double[] c = new double[6];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') throw CommandSyntaxException.at("Incomplete (expected 3 coordinates)", reader);
                reader.skip();
            }
            if (reader.canRead() && reader.peek() == '~') { reader.skip(); c[i + 3] = 1; }
            if (c[i + 3] == 0 || reader.canRead() && reader.peek() != ' ') c[i] = reader.readDouble();
        }
        return c;
    }
}
