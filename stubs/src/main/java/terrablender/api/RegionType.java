// Stand-in for TerraBlender terrablender.api.RegionType (no registry serves the host).
package terrablender.api;

public enum RegionType {
    OVERWORLD,
    NETHER
}
